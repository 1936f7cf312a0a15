/*
 * Base for the live-over page. onCreate finds the subclass's ViewStub, climbs to the enclosing
 * top_container view, lets the subclass build its component from the stub, and subscribes to
 * ShowLiveOverEvent. Each event's notify text and source are forwarded to showLiveOver, which
 * subclasses override. Helpers show a one-button notice dialog, hide every sibling of
 * top_container, post OverPageExitEvent on close and format a live duration.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.downloader.utils.LogUtil;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilive.pages.room.events.OverPageExitEvent;
import com.tencent.ilive.pages.room.events.ShowLiveOverEvent;

public abstract class BaseLiveOverModule extends RoomBizModule {
    /**
     * The top_container ancestor of the stub; hideLogicLayer keeps it shown while hiding its
     * siblings.
     */
    private ViewGroup vg;
    protected boolean mIsShowLiveOver;
    protected ShowLiveOverEvent.Source source;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        ViewStub stub = (ViewStub) getRootView().findViewById(getViewSlotId());
        vg = (ViewGroup) stub.getParent();
        // top_container must be an ancestor of the stub; the loop climbs one parent per step until
        // the id matches.
        while (vg.getId() != R.id.top_container) {
            vg = (ViewGroup) vg.getParent();
        }
        initComponent(stub);
        initEventListener();
    }

    protected abstract void initComponent(View view);

    protected abstract int getViewSlotId();

    private void initEventListener() {
        getEvent().observe(ShowLiveOverEvent.class, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleLiveOverEvent((ShowLiveOverEvent) o);
            }

            public void handleLiveOverEvent(ShowLiveOverEvent event) {
                // Events that arrive while context is null are ignored.
                if (context == null)
                    return;
                showLiveOver(event.notify, event.source);
            }
        });
    }

    protected void showLiveOver(String notify, ShowLiveOverEvent.Source source) {

    }

    protected void showNotify(String notify) {
        // Empty or null text shows nothing.
        if (TextUtils.isEmpty(notify)) {
            return;
        }
        if (context == null)
            return;
        try {
            // The cast requires the module's context to be a FragmentActivity; a failing cast or a
            // dialog error is caught and logged rather than thrown.
            FragmentActivity activity = (FragmentActivity) this.context;
            DialogUtil.createOneBtnDialog(activity,
                            null,
                            notify,
                            activity.getString(R.string.ilive_ok),
                            new CustomizedDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                                    dialog.dismiss();
                                }
                            })
                    .setRightBtnColor(activity.getResources().getColor(R.color.app_theme_color)).show(activity.getSupportFragmentManager(), "");
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    protected void hideLogicLayer() {
        ViewGroup parent = (ViewGroup) vg.getParent();
        if (parent == null)
            return;
        // Every child of top_container's parent except top_container itself is set GONE, so only
        // top_container stays shown among them.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != vg) {
                child.setVisibility(View.GONE);
            }
        }

    }


    protected abstract void reportLiveOverShow(int liveTime);

    protected void onCloseClick() {
        getEvent().post(new OverPageExitEvent());
    }


    /**
     * liveTime is in seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, formatted "01:02:05";
     * under an hour, 125 gives "02:05" with no hours field.
     */
    protected String getTimeString(int liveTime) {
        int hour = liveTime / 3600;
        int minute = liveTime % 3600 / 60;
        int second = liveTime % 60;
        if (hour == 0) {
            return String.format("%02d:%02d", minute, second);
        }
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

}
