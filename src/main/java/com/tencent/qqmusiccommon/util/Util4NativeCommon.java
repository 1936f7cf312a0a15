/*
 * Exposes a native NEON-support check; the static block loads its library through the player's
 * loader when the class initializes.
 */
package com.tencent.qqmusiccommon.util;

import com.tencent.mediaplayer.AudioPlayerConfigure;

class Util4NativeCommon {
    public static native boolean isSupportNeon();

    static {
        try {
            // A load failure is only printed, so a later isSupportNeon call can still throw
            // UnsatisfiedLinkError.
            AudioPlayerConfigure.getSoLibraryLoader().load("Util4NativeCommon");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
