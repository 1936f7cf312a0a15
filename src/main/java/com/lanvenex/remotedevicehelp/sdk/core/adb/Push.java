package com.lanvenex.remotedevicehelp.sdk.core.adb;

import android.text.TextUtils;

import com.cgutman.adblib.AdbConnection;
import com.cgutman.adblib.AdbStream;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.utils.CloseableUtil;
import com.lanvenex.remotedevicehelp.sdk.utils.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 推送文件到指定目标电视路径
 */
public class Push {

    private String remotePath;
    private File file;

    private AdbConnection connection;

    //进度回调
    private IAdbPushCallBack callBack;
    public boolean success = false;

    public interface IAdbPushCallBack {
        //结果回调
        //int:1失败，0成功
        void onResult(int errorCode, String result);

        //进度回调
        //这里目前回调的是百分比
        void onProgress(long total, long progress);
    }

    public Push(AdbConnection connection, File file, String remotePath, IAdbPushCallBack callBack) {
        this.connection = connection;
        this.file = file;
        this.remotePath = remotePath;
        this.callBack = callBack;
    }

    /**
     * Sends the file over the ADB sync service as SEND, DATA chunks, DONE, then QUIT. success
     * becomes true only when the device answers OK. Any exception is only printed, leaving success
     * false and calling no onResult.
     */
    public void push() {
        success = false;
        AdbStream sStream = null;
        InputStream fin = null;
        try {
            sStream = connection.open("sync:");
            int fileMode = 33206;
            String sendCommand = remotePath + "," + fileMode;
            // The filename and the file mode are sent as one "path,mode" string,
            // whose total length goes into the SEND header.
            // Mode 33206 is a regular file with permissions 0666.
            int tags = sendCommand.length();
            sStream.write(ByteUtils.concat("SEND".getBytes(), ByteUtils.toLittleEndianBytes(tags)));
            sStream.write(remotePath.getBytes());
            sStream.write(("," + fileMode).getBytes());

            // Each read, and so each DATA payload, is at most the connection's max data size.
            byte[] readBuffer = new byte[connection.getMaxData()];

            fin = new FileInputStream(file);
            byte[] byteArray;
            byte[] newByteArray;
            int readSize;
            int tempProgress;
            int progress = 0;
            long sentSize = 0;
            long total = file.length();
            while (true) {
                readSize = fin.read(readBuffer);
                // An empty file sends no DATA packets, only SEND and DONE.
                if (readSize < 0) {
                    break;
                }
                // Construct a DATA packet using the length (4 bytes), then the data
                sStream.write(ByteUtils.concat("DATA".getBytes(), ByteUtils.toLittleEndianBytes(readSize)));
                // If that send was a full send, then just send readBuffer
                // directly
                if (readSize == readBuffer.length) {
                    sStream.write(readBuffer);
                } else {
                    // Sent a partial read, so send only the partial buffer
                    // (using a new array here for simplicity)
                    byteArray = new byte[readSize];
                    System.arraycopy(readBuffer, 0, byteArray, 0, readSize);
                    sStream.write(byteArray);
                }
                //百分比降低到个位
                sentSize += readSize;
                // Integer percent, with total 0 guarded against division by zero. Example:
                // 1,000,000 of 2,500,000 bytes gives 40. The callback fires only when the percent
                // changes, so about once per percent at most.
                tempProgress = total == 0 ? 0 : (int) (sentSize * 100 / total);
                if (progress != tempProgress) {
                    progress = tempProgress;
                    ICLog.v("Push", "pushing " + progress + "/100");
                    if (callBack != null) {
                        // The total passed is always 100, so progress is a percentage, not a byte
                        // count.
                        callBack.onProgress(100, progress);
                    }
                }
            }

            // Create the "done" message using the current time as the last modified time
            sStream.write(ByteUtils.concat("DONE".getBytes(), ByteUtils.toLittleEndianBytes((int) System.currentTimeMillis())));

            // Wait for the actual done "response"
            newByteArray = sStream.read();
            // An empty reply triggers no callback at all.
            handleResult(newByteArray);
            newByteArray = "QUIT".getBytes();
            // QUIT carries a zero length field.
            tags = 0;
            // Close the SYNC stream
            sStream.write(ByteUtils.concat(newByteArray, ByteUtils.toLittleEndianBytes(tags)));
            ICLog.v("Push", "push finish,close stream");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseableUtil.close(sStream);
            CloseableUtil.close(fin);
        }
    }

    private void handleResult(byte[] bytes) {
        String result = new String(bytes);
        ICLog.d("Push", "push result:" + result);
        if (!TextUtils.isEmpty(result)) {
            if (result.startsWith("OK")) {
                success = true;
                if (callBack != null) {
                    callBack.onResult(0, "success");
                }
            } else {
                if (callBack != null) {
                    callBack.onResult(1, result);
                }
            }
        }
    }

}
