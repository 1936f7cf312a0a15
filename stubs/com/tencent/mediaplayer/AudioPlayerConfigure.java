// Stand-in for the native audio player library's configuration (com.tencent.mediaplayer): the
// loader of its native libraries, which loads them from the system library path.
package com.tencent.mediaplayer;

public class AudioPlayerConfigure {
    public interface SoLibraryLoader {
        boolean load(String libraryName);
    }

    private static SoLibraryLoader sSoLibraryLoader = new SoLibraryLoader() {
        @Override
        public boolean load(String libraryName) {
            System.loadLibrary(libraryName);
            return true;
        }
    };

    public static SoLibraryLoader getSoLibraryLoader() {
        return sSoLibraryLoader;
    }
}
