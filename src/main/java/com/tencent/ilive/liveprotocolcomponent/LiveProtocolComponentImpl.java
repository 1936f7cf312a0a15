/*
 * Shows the live rules agreement row on the pre-broadcast page: a check icon the user toggles and
 * a text link that opens the rules in an in-app web view. onCreate inflates a portrait or
 * landscape layout and wires both clicks, and init supplies the adapter used for logging,
 * reporting and room data. The checked state changes through a tap, which also sends a report, or
 * through setChecked, which does not; both routes update the icon and notify the listener. A
 * global layout listener on the activity's decor view lifts the row above the soft keyboard in
 * portrait.
 */
package com.tencent.ilive.liveprotocolcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.liveprotocolcomponent.activity.LiveRuleWebActivity;
import com.tencent.ilive.liveprotocolcomponent_interface.LiveProtocolComponent;
import com.tencent.ilive.liveprotocolcomponent_interface.LiveProtocolComponentAdapter;
import com.tencent.ilive.liveprotocolcomponent_interface.OnCheckedChangedListener;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;

/**
 * 直播须知组件：开播准备页协议
 */

public class LiveProtocolComponentImpl extends UIBaseComponent implements ViewTreeObserver.OnGlobalLayoutListener, LiveProtocolComponent {

    private static final String TAG = "LiveProtocolComponentImpl";

    /**
     * Static, so every instance shares the adapter from the most recent init call. It is cleared
     * when a finishing activity pauses, after which the protocol link and both report methods do
     * nothing.
     */
    public static LiveProtocolComponentAdapter mAdapter;

    private LinearLayout mliveProtocolLayout;

    private ImageView mProtocolStateImg; //协议状态按钮（选中或者取消）

    //协议是否被勾选
    private boolean mIsProtocolChecked;

    private Context mContext;

    private OnCheckedChangedListener mOnCheckedChangedListener;

    private TextView mLiveProtocol;

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        ViewStub stub = (ViewStub) rootView;
        // This context is later cast to Activity, so the component must be created from an
        // activity's view hierarchy.
        mContext = rootView.getContext();
        // The layout is picked once, from the orientation at creation time.
        if (UIUtil.isScreenPortrait(rootView.getContext())) {
            stub.setLayoutResource(R.layout.live_protocol_layout);
        } else {
            stub.setLayoutResource(R.layout.live_protocol_landscape_layout);
        }
        mliveProtocolLayout = (LinearLayout) stub.inflate();
        mProtocolStateImg = mliveProtocolLayout.findViewById(R.id.iv_protocol_state);
        mLiveProtocol = mliveProtocolLayout.findViewById(R.id.tv_live_protocol);
        mLiveProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter == null) {
                    return;
                }

                mAdapter.getLogger().i(TAG, "click view live protocol");
                //点击协议，需要汇报
                clickViewProtocolReport();

                // Room id and anchor uid are passed as strings; program id and URL are passed as
                // the adapter returns them.
                Intent intent = new Intent(mContext, LiveRuleWebActivity.class);
                intent.putExtra("roomid", String.valueOf(mAdapter.getRoomId()));
                intent.putExtra("program_id", mAdapter.getProgramId());
                intent.putExtra("anchor", String.valueOf(mAdapter.getUid()));
                intent.putExtra("url", mAdapter.getProtocolUrl());
                StartWebViewHelper.startInnerWebView(mContext, intent);
            }
        });
        mProtocolStateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state before reporting, so the report records the new value.
                mIsProtocolChecked = !mIsProtocolChecked;
                //上报协议状态切换
                switchProtocolStateReport();
                checkStatusChanged(mIsProtocolChecked);
            }
        });
        ((Activity) mContext).getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onActivityPause(LifecycleOwner owner) {
        if (mContext != null) {
            // Cleanup waits for a finishing pause, so an ordinary pause keeps both the listener
            // and the adapter.
            if (((Activity) mContext).isFinishing()) {
                //页面结束时释放适配器并移除布局监听
                mAdapter = null;
                ((Activity) mContext).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    @Override
    public void init(LiveProtocolComponentAdapter liveProtocolComponentAdapter) {
        mAdapter = liveProtocolComponentAdapter;
    }

    @Override
    public void setOnCheckedChangedListener(final OnCheckedChangedListener listener) {
        this.mOnCheckedChangedListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // The icon and listener are only touched when the value actually changes, so repeating the
        // current state sends no callback, and this path sends no report. It requires onCreate to
        // have run, since the icon view is updated.
        if (this.mIsProtocolChecked != checked) {
            this.checkStatusChanged(checked);
        }
        this.mIsProtocolChecked = checked;
    }

    @Override
    public void setVisibility(int visibility) {
        if (this.mliveProtocolLayout != null) {
            this.mliveProtocolLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setTvProtocolDesc(String desc) {
        if (this.mLiveProtocol != null) {
            this.mLiveProtocol.setText(desc);
        }
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    /**
     * Sets the icon to match the given state and tells the host listener; it does not store the
     * state, so callers update mIsProtocolChecked themselves.
     */
    private void checkStatusChanged(boolean checked) {
        LiveLogger.onlineLog().i("开播准备页协议勾选状态改变", TAG, "switch state of live protocol. checked = " + checked);
        mProtocolStateImg.setImageResource(checked ? R.drawable.ic_rule_selected : R.drawable.ic_rule_unselected);
        if (mOnCheckedChangedListener != null) {
            mOnCheckedChangedListener.OnCheckedChanged(checked);
        }
    }

    /*
      协议切换状态上报
     */
    private void switchProtocolStateReport() {
        if (mAdapter != null) {
            // zt_str1 is 1 when the box is now checked and 2 when unchecked.
            mAdapter.getDataReport().newTask().setPage("setting_page").setPageDesc("开播准备页面")
                    .setModule("rule").setModuleDesc("协议")
                    .setActType("click").setActTypeDesc("开播协议前勾选框点击")
                    .addKeyValue("zt_str1", mIsProtocolChecked ? "1" : "2")
                    .addKeyValue("anchor", mAdapter.getUid())
                    .addKeyValue("roomid", mAdapter.getRoomId())
                    .addKeyValue("program_id", mAdapter.getProgramId()).send();
        }
    }

    /*
      点击协议详情上报
     */
    private void clickViewProtocolReport() {
        if (mAdapter != null) {
            mAdapter.getDataReport().newTask().setPage("setting_page").setPageDesc("开播准备页面")
                    .setModule("rule_detail").setModuleDesc("协议详情")
                    .setActType("click").setActTypeDesc("开播协议详情点击")
                    .addKeyValue("anchor", mAdapter.getUid())
                    .addKeyValue("roomid", mAdapter.getRoomId())
                    .addKeyValue("program_id", mAdapter.getProgramId()).send();
        }
    }

    /**
     * 竖屏时根据键盘高度调整协议布局的底部边距
     */
    @Override
    public void onGlobalLayout() {
        if (this.mContext != null) {
            boolean isPortrait = UIUtil.isScreenPortrait(mContext);
            // Stays 0 when no keyboard is shown, which drops any earlier lift on the next layout
            // pass.
            int bottomPadding = 0;
            if (this.mContext != null && isPortrait) {
                if (KeyboardUtil.isKeyboardShown((Activity) this.mContext)) {
                    int keyboardHeight = KeyboardUtil.keyboardHeight((Activity) this.mContext);
                    // Keyboard height minus 60dp: a 900px keyboard on a 3x density screen gives
                    // 900 - 180 = 720px of bottom padding.
                    bottomPadding = keyboardHeight - UIUtil.dp2px(this.mContext, 60);
                }
                // Padding is only reset when it differs, since this runs on every global layout
                // and each change requests another layout. In landscape the padding is left
                // untouched.
                if (mliveProtocolLayout.getPaddingBottom() != bottomPadding) {
                    mliveProtocolLayout.setPadding(0, 0, 0, bottomPadding);
                    mliveProtocolLayout.requestLayout();
                }
            }
        }
    }
}
