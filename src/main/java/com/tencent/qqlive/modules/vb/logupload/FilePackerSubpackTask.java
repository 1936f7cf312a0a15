/*
 * Packs one list of files into a zip named by prefix plus a counter value, then reports the
 * result; all fields must be set before run.
 */
package com.tencent.qqlive.modules.vb.logupload;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class FilePackerSubpackTask implements Runnable {
    String prefix;
    AtomicInteger counter;
    List files;
    IPackCallback callback;
    List groups;
    FilePacker packer;

    @Override
    public void run() {
        // getAndIncrement gives each task sharing the counter its own suffix; the later
        // counter.get() reads the value after that step, so 0 names prefix0 and reports 1.
        String newPrefix = prefix + counter.getAndIncrement();
        String zipFilePath = packer.packToZip(files, newPrefix);
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(zipFilePath)) {
            callback.onSubPackFail(newPrefix, counter.get());
        } else {
            callback.onSubPackSuccess(zipFilePath, counter.get(), groups.size());
        }
    }
}
