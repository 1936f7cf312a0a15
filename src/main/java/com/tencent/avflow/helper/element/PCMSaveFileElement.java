/*
 * Appends each consumed PCM buffer to a local file. initHandler opens a FileOutputStream on the
 * path from PCMSaveParams, doConsumer writes each buffer's bytes starting at mBufferOffset for
 * mBufferLen, and releaseHandler closes the stream. The file is complete only after release.
 */
package com.tencent.avflow.helper.element;

import android.util.Log;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.dataitem.PEErrCode;
import com.tencent.avflow.core.handler.ConsumerHandler;
import com.tencent.avflow.core.handler.IParams;
import com.tencent.avflow.logutils.LogWrapper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * PCM指定音频保存本地文件模块
 * 输入音频数据
 */
public class PCMSaveFileElement<T extends AVBuffer> extends ConsumerHandler {
    private PCMSaveParams pcmSaveParams;
    private FileOutputStream fileOutputStream;

    @Override
    protected int initHandler(IParams params) {
        if (params instanceof PCMSaveParams) {
            pcmSaveParams = (PCMSaveParams) params;
            try {
                Log.i(TAG,"SaveFileName:"+pcmSaveParams.getSaveFileName());
                // FileOutputStream truncates an existing file, so each init starts the file empty.
                // If opening fails, the error is reported as fatal and the stream stays null.
                fileOutputStream = new FileOutputStream(new File(pcmSaveParams.getSaveFileName()));
            } catch (Exception e) {
                throwException(PEErrCode.ERROR_LEVEL_FATAL, PEErrCode.AV_MEDIA_FILE_CREAT_ERR,
                        "new FileOutputStream", e);
            }
        }
        return super.initHandler(params);
    }

    /**
     * 当前对象作为Consumer需要实现的数据消费逻辑
     *
     * @param currFrameBuffer
     * @param nextFrameBuffer
     * @return 0:执行成功，-1:执行失败，其他：由开发者自定义
     */
    @Override
    protected int doConsumer(AVBuffer currFrameBuffer, AVBuffer nextFrameBuffer) {
        super.doConsumer(currFrameBuffer, nextFrameBuffer);
        try {
            // Writes only the valid region of the buffer. With a null stream the write throws, and
            // that is reported as a fatal write error.
            fileOutputStream.write(currFrameBuffer.mData, currFrameBuffer.mBufferOffset, currFrameBuffer.mBufferLen);
        } catch (Exception e) {
            throwException(PEErrCode.ERROR_LEVEL_FATAL, PEErrCode.AV_MEDIA_FILE_WRITE_ERR, "write", e);
        }
        return 0;
    }

    /**
     * 释放Handler相关资源
     */
    @Override
    protected int releaseHandler() {
        LogWrapper.i(TAG, "releaseHandler-> fileOutputStream.close() ");
        try {
            // The null check and the reset to null let release run after a failed open or an
            // earlier release.
            if (fileOutputStream != null) {
                fileOutputStream.close();
                fileOutputStream = null;
            }
        } catch (Exception e) {
            throwException(PEErrCode.ERROR_LEVEL_NOTE, PEErrCode.AV_MEDIA_THROW_EXCEPTION,
                    mTag + "->fileOutputStream close", e);
        }
        return super.releaseHandler();
    }

    /**
     * PCM指定音频保存本地文件模块参数类
     */
    public static class PCMSaveParams implements IParams {
        private String saveFileName;

        public String getSaveFileName() {
            return saveFileName;
        }

        public PCMSaveParams setSaveFileName(String value) {
            saveFileName = value;
            return this;
        }
    }
}
