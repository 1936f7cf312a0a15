package com.tencent.livesdk.soentry;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks that the native libraries an entry needs are in the library directory, fetching the
 * missing ones one by one; reports progress per library and one result at the end.
 */
public class SoEntry {
    private static final SoEntry INSTANCE = new SoEntry();

    public static SoEntry instanse() {
        return INSTANCE;
    }

    public Entry newEntry(Context context, RelyConfig config, SoDownloader downloader) {
        return new Entry(config, downloader);
    }

    /** Builds a RelyConfig. */
    public static class ConfigBuilder {
        private String soPath;
        private final List<String[]> libraries = new ArrayList<>();

        public ConfigBuilder setSopath(String soPath) {
            this.soPath = soPath;
            return this;
        }

        public ConfigBuilder addLibrary(String fileName, String url) {
            libraries.add(new String[]{fileName, url});
            return this;
        }

        public RelyConfig build() {
            return new RelyConfig(soPath, libraries);
        }
    }

    /** One check. */
    public static class Entry {
        private final RelyConfig config;
        private final SoDownloader downloader;
        private Class<?> relyAnnoClass;

        Entry(RelyConfig config, SoDownloader downloader) {
            this.config = config;
            this.downloader = downloader;
        }

        /** The entry class the check runs for, named in the progress and result messages. */
        public Entry setRelyAnnoClass(Class<?> relyAnnoClass) {
            this.relyAnnoClass = relyAnnoClass;
            return this;
        }

        /**
         * True when every library is already there (the result is reported at once); false when
         * some are being fetched, and the result follows when the last one ends.
         */
        public boolean check(final ICheckResult callback) {
            final List<String[]> missing = new ArrayList<>();
            for (String[] lib : config.getLibraries()) {
                if (!new File(config.getSoPath(), lib[0]).isFile()) {
                    missing.add(lib);
                }
            }
            String name = relyAnnoClass == null ? "" : relyAnnoClass.getSimpleName();
            if (missing.isEmpty()) {
                callback.result(true, name + ": all libraries present");
                return true;
            }
            if (downloader == null) {
                callback.result(false, name + ": " + missing.size() + " libraries missing and no downloader");
                return false;
            }
            fetch(missing, 0, name, callback);
            return false;
        }

        private void fetch(final List<String[]> missing, final int index, final String name, final ICheckResult callback) {
            if (index >= missing.size()) {
                callback.result(true, name + ": libraries fetched");
                return;
            }
            final String[] lib = missing.get(index);
            new File(config.getSoPath()).mkdirs();
            downloader.download(lib[1], new File(config.getSoPath(), lib[0]).getAbsolutePath(), new SoDownloader.Listener() {
                @Override
                public void onProgress(int percent) {
                    callback.progress(lib[1], percent);
                }

                @Override
                public void onResult(boolean success, String msg) {
                    if (success) {
                        fetch(missing, index + 1, name, callback);
                    } else {
                        callback.result(false, name + ": " + lib[0] + " failed: " + msg);
                    }
                }
            });
        }
    }
}
