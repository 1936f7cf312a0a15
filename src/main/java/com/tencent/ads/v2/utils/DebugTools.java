/*
 * A hidden tap gesture that opens an environment picker. Each knock call clears the pending reset
 * and posts message 1. The handler counts it and schedules message 2, which puts the count back to
 * zero after 500 ms. Knocks less than 500 ms apart therefore add up. Once the count passes 5, the
 * next knock shows a dialog whose choice sets the debug OID URL in AdConfig.
 */
package com.tencent.ads.v2.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.tencent.ads.service.AdConfig;
import com.tencent.ads.utility.SLog;

public class DebugTools {
   
    private static final String TAG = DebugTools.class.getSimpleName();

    /**
     * Knocks counted since the last 500 ms pause; it is read and written only through the handler
     * and knock.
     */
    private static int count = 0;

    /**
     * Stops a second dialog from opening while one is on screen; the cancel listener sets it back
     * to false.
     */
    private static boolean isDebugPanelShowing = false;

    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                count++;
                sendEmptyMessageDelayed(2, 500);
                SLog.d(TAG, "handlerMessage 1, count ++");
            } else if (msg.what == 2) {
                count = 0;
                SLog.d(TAG, "handlerMessage 2, reset count");
            }
        }
    };

    public static void knock(Context context) {
        // For example, six quick knocks bring count to 6, so the seventh opens the panel.
        if (count > 5) {
            showDebugPanel(context);
            handler.removeMessages(2);
        } else {
            handler.removeMessages(2);
            handler.sendEmptyMessage(1);
        }
    }
    private static void showDebugPanel(Context context) {
        if (isDebugPanelShowing) {
            return;
        }
        // Item 0 selects the production OID URL and item 1 the pre-release one.
        String[] items = new String[]{"正式环境", "预发布环境"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择环境");
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                int pos = item;
                if (pos == 0) {
                    AdConfig.getInstance().setDebugOidUrl(AdConfig.DEFAULT_OID_URL);
                }else if (pos == 1) {
                    AdConfig.getInstance().setDebugOidUrl(AdConfig.PRE_OID_URL);
                }
                // cancel() runs the cancel listener below, which clears isDebugPanelShowing so the
                // panel can open again.
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                isDebugPanelShowing = false;

            }
        });
        builder.show();
        isDebugPanelShowing = true;
    }
}
