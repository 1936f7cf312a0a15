/*
 * Counts how many times in a row the same failing HTTP code is reported and decides from that
 * whether a network sniff should be shown. A new failing code starts a fresh streak, a repeat of a
 * code in the detect list adds one, and 200 or 0 clears everything. Once the streak reaches eight,
 * every further repeat notifies the listener. A lazily created handler thread wipes the streak
 * when no repeat arrives within 60 seconds. All state is static and shared by every caller.
 */
package com.tencent.httpdns;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class HttpResult {

    private static final String TAG = "HttpResult";
    private static int sLastHttpCode = 0;
    private static int sSameCodeTimes = 0;
    private final static int NETWORK_SNIFF_BACKGROUND_TIME = 8;
    private final static int SHOW_NETWORK_SNIFF_TIME = 3;
    /**
     * Only repeats of these codes are counted; other failing codes are remembered as the last code
     * but never raise the streak.
     */
    private static final int[] ErrorCodeNeedDetect = {2, 3, 5, 6, 7, 10};
    private static final int CLEAR_FAIL_TIME_INTERVAL = 60;
    private static final int CLEAR_FAIL_MSG_ID = 13579;
    private static HandlerThread mThread = null;
    private static Handler mHandler = null;
    private static CGIResultListener mListener = null;
    private static boolean mIsErrorNeedDetect = false;

    public interface CGIResultListener {
        public void onContinueError(int httpCode, int count);
    }

    public static void updateHttpResult(int httpCode) {
        updateParam (httpCode);
    }
    
    public static void setCGIResultListener(CGIResultListener listener){
    	mListener = listener;
    }

    public static boolean isShowNetworkSniff() {
        Log.d(TAG, "isShowNetworkSniff。samecodetimes=" + sSameCodeTimes);
        boolean ret = sSameCodeTimes >= SHOW_NETWORK_SNIFF_TIME;
        // One occurrence of a detect-list code is enough here, before the counter reaches three.
        if (mIsErrorNeedDetect) ret = true;
        return ret;
    }
    
    private static void updateParam(int httpCode) {
        Log.d(TAG, "updateParam" + ".httpCode=" + httpCode + ",sLastHttpCode" + sLastHttpCode + ",sSameCodeTimes=" + sSameCodeTimes);
        if (httpCode != 200 && httpCode != 0) {
            // The first occurrence of a code leaves the count at zero, so the streak counts
            // repeats only.
            if (httpCode != sLastHttpCode) {
                sLastHttpCode = httpCode;
                mIsErrorNeedDetect = isErrorNeedDetect(httpCode);
                sSameCodeTimes = 0;
                if (mHandler != null) mHandler.removeMessages(CLEAR_FAIL_MSG_ID);
            } else {
                mIsErrorNeedDetect = isErrorNeedDetect(httpCode);
                if (mIsErrorNeedDetect) {
                    // Example: the same detect code reported nine times in a row goes 0, 1, ... 8,
                    // so the ninth call notifies with count 8, and each later repeat notifies
                    // again.
                    if (++sSameCodeTimes >= NETWORK_SNIFF_BACKGROUND_TIME && mListener != null) {
                        mListener.onContinueError(sLastHttpCode, sSameCodeTimes);
                    }
                    if (mHandler == null) {
                        newHandler();
                    }
                    if (mHandler != null) {
                        // Re-posting pushes the clear back, so the streak survives while repeats
                        // come less than 60 s apart.
                        mHandler.removeMessages(CLEAR_FAIL_MSG_ID);
                        mHandler.sendEmptyMessageDelayed(CLEAR_FAIL_MSG_ID, 60000);
                    }
                }
            }
        } else {
            sLastHttpCode = httpCode;
            mIsErrorNeedDetect = false;
            sSameCodeTimes = 0;
            if (mHandler != null) mHandler.removeMessages(CLEAR_FAIL_MSG_ID);
        }
    }
    
    /**
     * The null check under the class lock keeps racing first callers from starting a second
     * thread.
     */
    private static synchronized void newHandler() {
        if (mHandler == null) {
            mThread = new HandlerThread("httpresult");
            mThread.start();
            Looper looper = mThread.getLooper();
            // If no looper is returned, mHandler stays null and the next counted repeat tries
            // again.
            if (looper != null) {
                mHandler = new Handler(looper) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == CLEAR_FAIL_MSG_ID) {
                            Log.d(TAG, "receive msg,clear count.");
                            // Resetting the last code as well means the next failure of any code
                            // starts a new streak.
                            sSameCodeTimes = 0;
                            sLastHttpCode = 0;
                        }
                    }
                };
            }
        }
    }
    
    private static boolean isErrorNeedDetect(int code) {
        for (int a : ErrorCodeNeedDetect) {
            if (code == a) {
                return true;
            }
        }
        return false;
    }

}
