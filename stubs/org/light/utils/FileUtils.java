// Stand-in for the light effect engine (org.light, outside code; a renderer): its file helper.
package org.light.utils;

import java.io.File;

public class FileUtils {
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
