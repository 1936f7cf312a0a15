/*
 * Toolbox view for the anchor's screen-recording mode, with three buttons: return to the recording
 * page, toggle message notifications and toggle private mode. Each toggle is sent as a
 * RecordScreenEvent (6 for private mode, 7 for notifications) to every LifecycleOwner in
 * EventManger's map. initData subscribes to the same event type on those owners, so toggles made
 * elsewhere update this view. The notification state is stored through SPUtil, and initData has to
 * run before any notification toggle because handleNotifySwitch writes through the mSPUtil that
 * initData creates.
 */
package com.tencent.ilive.pages.room.floatwin.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.floatwindow.utils.Logger;
import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.SPUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.base.event.EventManger;
import com.tencent.ilive.base.event.core.EventImpl;
import com.tencent.ilive.base.page.PageFactory;
import com.tencent.ilive.base.page.PageType;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.events.RecordScreenEvent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 录屏模式（主播）首页工具箱
 */
public class AnchorRecordToolsView extends LinearLayout {

    public static final String TAG = "AnchorRecordToolsView";
    /**
     * Name of the SPUtil store, and KEY_TOOLS_MSG_SWITCH is the key used inside it.
     */
    public static final String KEY_TOOLS_SWITCH = "key_tools_switch";
    public static final String KEY_TOOLS_MSG_SWITCH = "key_tools_msg_switch";

    public AnchorRecordToolsView(Context context) {
        super(context);
        initView(context, null);
    }

    public AnchorRecordToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private ImageView mBackToRecordBtn;
    private ImageView mMsgNotifyBtn;
    private ImageView mPrivateModeBtn;
    /**
     * Notifications start on and private mode starts off until initData loads the stored
     * notification value.
     */
    private boolean mIsOpenNotify = true;
    private boolean mIsOpenPrivate = false;
    private OnClickToolsListener onClickToolsListener;
    private Context mContext;
    private SPUtil mSPUtil;
    private ToastInterface mToast;

    private void initView(Context context, AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.anchor_reocord_tools, this);
        mContext = context;
        mToast = BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class);
        mBackToRecordBtn = rootView.findViewById(R.id.btn_anchor_record_home);
        mMsgNotifyBtn = rootView.findViewById(R.id.btn_anchor_record_msg);
        mPrivateModeBtn = rootView.findViewById(R.id.btn_anchor_record_private);
        mBackToRecordBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackHome();
            }
        });
        mMsgNotifyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state, shows a toast only when switching off, then stores and reports
                // the state and broadcasts it as event 7.
                mIsOpenNotify = !mIsOpenNotify;
                if (mToast != null && !mIsOpenNotify) {
                    mToast.showToast(mContext.getResources().getString(R.string.anchor_record_floating_close_msg_tips));
                }
                handleNotifySwitch(mIsOpenNotify);
                Map<LifecycleOwner, EventImpl> eventMap = EventManger.getInstance().getEventMap();
                RecordScreenEvent recordScreenEvent = new RecordScreenEvent(7);
                recordScreenEvent.isNotificationOpen = mIsOpenNotify;
                // The same event object is posted to every owner registered at click time.
                for (LifecycleOwner owner : eventMap.keySet()) {
                    EventManger.getInstance().post(owner, recordScreenEvent);
                }
            }
        });
        mPrivateModeBtn.setOnClickListener(mOnClickPrivateBtn);
    }

    /**
     * 隐私模式
     */
    private OnClickListener mOnClickPrivateBtn = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Private mode is not stored, so a new view always starts with it off.
            mIsOpenPrivate = !mIsOpenPrivate;
            handlePrivateModeChange(mIsOpenPrivate);

        }
    };

    /**
     * The listener is told first. The last entry in the alive-activity list is then used as the
     * context for opening the anchor screen page.
     */
    private void handleBackHome() {
        if (onClickToolsListener != null) {
            onClickToolsListener.onClickHome();
        }
        ActivityLifeService activityLifeService = BizEngineMgr.getInstance().getLiveEngine().getService(ActivityLifeService.class);
        List<WeakReference<Activity>> weakReferences = activityLifeService.getAliveActivityList();
        if (weakReferences != null && weakReferences.size() > 0) {
            Activity activity = weakReferences.get(weakReferences.size() - 1).get();
            Intent intent = new Intent();
            // The page_type extra and the startActivity argument carry the same page value.
            intent.putExtra("page_type", PageType.LIVE_ROOM_SCREEN_ANCHOR.value);
            PageFactory.startActivity(intent, activity, PageType.LIVE_ROOM_SCREEN_ANCHOR.value);
        } else {
            Logger.e(TAG, "null activity found ");
        }
    }

    /**
     * 切换消息提醒开关
     */
    private void handleNotifySwitch(boolean status) {
        mIsOpenNotify = status;
        // The button is selected when notifications are off, so the selected look marks the muted
        // state.
        mMsgNotifyBtn.setSelected(!status);
        // Stored so that initData restores this value the next time it runs.
        mSPUtil.putBoolean(KEY_TOOLS_MSG_SWITCH, mIsOpenNotify).commit();
        if (onClickToolsListener != null) {
            onClickToolsListener.onClickMsgNotifySwitch(mIsOpenNotify);
        }
    }

    /**
     * 切换隐私模式
     */
    private void handlePrivateModeChange(boolean isOpen) {
        // Unlike the notification switch, nothing is written to SPUtil here.
        mPrivateModeBtn.setSelected(isOpen);
        Map<LifecycleOwner, EventImpl> eventMap = EventManger.getInstance().getEventMap();
        RecordScreenEvent recordScreenEvent = new RecordScreenEvent(6);
        recordScreenEvent.isPrivateModeOpen = isOpen;
        for (LifecycleOwner owner : eventMap.keySet()) {
            EventManger.getInstance().post(owner, recordScreenEvent);
        }
        if (onClickToolsListener != null) {
            onClickToolsListener.onClickPrivateMode(isOpen);
        }
    }

    public void initData(final OnClickToolsListener listener) {
        onClickToolsListener = listener;
        // Opens the store named KEY_TOOLS_SWITCH, which the notification switch reads here and
        // writes in handleNotifySwitch.
        mSPUtil = SPUtil.get(mContext, KEY_TOOLS_SWITCH);
        mSPUtil.applyMode();

        // The stored value is read on the logic thread, and the result is posted back to the UI
        // thread because applying it touches the button and the listener.
        ThreadCenter.postLogicTask(new Runnable() {
            @Override
            public void run() {
                // Defaults to true when nothing is stored, which matches the initial
                // mIsOpenNotify.
                final boolean isMsgSwitchOpen = mSPUtil.getBoolean(KEY_TOOLS_MSG_SWITCH, true);
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        handleSwitchFromSP(isMsgSwitchOpen);
                    }
                });
            }
        });
        //监听消息
        Map<LifecycleOwner, EventImpl> eventMap = EventManger.getInstance().getEventMap();
        // Observers are attached only to owners present at this call, so owners added later get
        // none from this view.
        for (LifecycleOwner owner : eventMap.keySet()) {
            EventManger.getInstance().observe(owner, new Observer() {
                @Override
                public void onChanged(Object o) {
                    onRecordEvent((RecordScreenEvent) o);
                }

                public void onRecordEvent(RecordScreenEvent recordScreenEvent) {
                    handleRecordEvent(recordScreenEvent);
                }
            }, RecordScreenEvent.class);
        }

    }

    /**
     * Event 6 only updates the state and the button, without posting again or calling the
     * listener. Event 7 goes through handleNotifySwitch, which stores the value and calls
     * onClickMsgNotifySwitch.
     */
    private void handleRecordEvent(RecordScreenEvent recordScreenEvent) {
        if (recordScreenEvent != null) {
            switch (recordScreenEvent.mEventName) {
                case 6://切换隐私模式
                    mIsOpenPrivate = recordScreenEvent.isPrivateModeOpen;
                    mPrivateModeBtn.setSelected(mIsOpenPrivate);
                    break;
                case 7:  //切换消息提醒模式
                    handleNotifySwitch(recordScreenEvent.isNotificationOpen);
                default:
                    break;
            }
        }
    }


    /**
     * Unlike handleNotifySwitch, this does not write back to the store and reports through
     * onInitMsgNotifySwitch, so the host can tell a restored value from a change.
     */
    private void handleSwitchFromSP(boolean isMsgSwitchOpen) {
        mIsOpenNotify = isMsgSwitchOpen;
        mMsgNotifyBtn.setSelected(!mIsOpenNotify);
        if (onClickToolsListener != null) {
            onClickToolsListener.onInitMsgNotifySwitch(mIsOpenNotify);
        }
    }

    /**
     * onInitMsgNotifySwitch fires once per initData after the stored value loads.
     * onClickMsgNotifySwitch fires on clicks and on incoming event 7, while onClickPrivateMode
     * fires only on clicks.
     */
    public interface OnClickToolsListener {
        void onInitMsgNotifySwitch(boolean isOpen);

        void onClickMsgNotifySwitch(boolean isOpen);

        void onClickPrivateMode(boolean isOpen);

        void onClickHome();

    }

}
