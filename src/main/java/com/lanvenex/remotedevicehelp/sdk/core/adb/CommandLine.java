/*
 * Runs one shell command on a device over an ADB connection and returns the first matching piece
 * of its output as text. execute opens a shell stream and reads chunks until one is non-empty and,
 * when keywords are given, contains at least one of them. That chunk is returned and the stream
 * closed. A read error returns the exception message, and a stream that closes without a match
 * returns "fail".
 */
package com.lanvenex.remotedevicehelp.sdk.core.adb;

import android.text.TextUtils;

import com.cgutman.adblib.AdbConnection;
import com.cgutman.adblib.AdbStream;
import com.lanvenex.icsdk.common.ICLog;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 这里封装对指定电视端执行的命令行执行
 */
public class CommandLine {

    private static final String TAG = "CommandLine";

    private AdbConnection connection;
    private String command;
    private String[] keywords;

    /**
     * A null keywords array means any non-empty chunk is accepted; the connection must already be
     * established before execute is called.
     */
    public CommandLine(AdbConnection connection, String command, String[] keywords){
        this.connection = connection;
        this.command = command;
        this.keywords = keywords;
    }

    public String execute() throws IOException, InterruptedException {
        AdbStream stream = null;
        AtomicBoolean abortTransferUpdates = new AtomicBoolean(false);
        try {
            ICLog.i(TAG, "CommandLine:" + command);
            stream = connection.open("shell:"+command);
            byte[] result;
            // Each pass reads one chunk. A keyword is matched only inside that single chunk, so
            // text split across two reads does not count as a match.
            while (!stream.isClosed()) {
                try {
                    result = stream.read();
                    String value = new String(result);
                    if (!TextUtils.isEmpty(value)) {
                        ICLog.i(TAG, "CommandLine result:"+value);
                        if (keywords != null) {
                            boolean find = false;
                            for (String keyword : keywords) {
                                ICLog.i(TAG, "CommandLine need:"+keyword);
                                if (value.contains(keyword)) {
                                    // The loop does not break here, so every keyword is still
                                    // checked and logged even after a match.
                                    find = true;
                                }
                            }
                            if (!find) {
                                // A non-matching chunk is dropped and reading continues until the
                                // stream closes.
                                continue;
                            }
                        }

                        ICLog.i(TAG, "CommandLine result:"+value);
                        stream.close();
                        return value;
                    }
                } catch (IOException e1) {
                    ICLog.e(TAG, "IOException:"+e1.getMessage());
                    //直接这样返回错误信息
                    return e1.getMessage();
                }
            }

            return "fail";
        } finally {
            abortTransferUpdates.set(true);
        }
    }
}
