/*
 * Shows violation strike notices to the anchor: onCreate registers a listener with the violation
 * strike service, and each strike with a non-empty message is logged and shown as a one-button
 * dialog whose button only dismisses it. The strike type is only logged and does not change the
 * dialog.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilivesdk.violationstrikeservice_interface.ViolationStrikeServiceInterface;

public class PunishNoticeModule extends RoomBizModule {
    private final static String TAG = "PunishNoticeModule";

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        getRoomEngine().getService(ViolationStrikeServiceInterface.class)
                    .setOnStrikeListener(new ViolationStrikeServiceInterface.ViolationStrikeListener() {
                @Override
                public void onStrike(ViolationStrikeServiceInterface.StrikeType type, String msg) {
                    // Null or empty messages are dropped with no log entry and no dialog.
                    if (TextUtils.isEmpty(msg)) {
                        return;
                    }
                    // The context must be a FragmentActivity, because its fragment manager shows
                    // the dialog and its resources give the button colour.
                    final FragmentActivity activity = (FragmentActivity)context;
                    log().i(TAG, "on PunishNotice," + "type: " + type + " " +
                            "msg: " + msg);
                    DialogUtil.createOneBtnDialog(context, null,
                            msg,
                            "确定", new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                            dialog.dismiss();
                        }
                    }).setRightBtnColor(activity.getResources().getColor(R.color.app_theme_color))
                            .show(activity.getSupportFragmentManager(), "supervise");
                }
            });
    }

    /**
     * Looks the log service up on each call rather than keeping it in a field.
     */
    private LogInterface log() {
        return getRoomEngine().getService(LogInterface.class);
    }

}
