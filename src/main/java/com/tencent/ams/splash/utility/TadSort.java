package com.tencent.ams.splash.utility;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/** Orders cache files oldest first, so the oldest go first when space is freed. */
public class TadSort {

    public static void sortFileByModifyTime(File[] files) {
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
    }
}
