/*
 * Keeps the live-start page's room description field and its bottom panel in step with the soft
 * keyboard. init stores the views, puts one EditorUtil length filter of 20 on the field and makes
 * a touch on the info container hide the keyboard. It also registers the module on the window's
 * decor view, so every global layout pass calls relayoutBottomView. unInit removes that
 * registration and is meant to be called after init. getRoomDesc resolves the text to use by
 * falling back from typed text to the hint.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.falco.utils.EditorUtil;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.pages.livestart.LiveStartLogic;

/**
 * 控制直播间描述输入框和美颜滤镜
 */
public class RoomDescModule implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "RoomDescModule";
    private View beautyFilterView;
    private EditText roomDescET;
    private Activity activity;
    private View bottomView;
    private View inputCoverView;
    private View decorView;

    public void init(final Activity activity, View parent, final EditText editText, View beautyFilterView) {
        this.activity = activity;
        this.roomDescET = editText;
        this.beautyFilterView = beautyFilterView;
        // setFilters replaces the whole filter array, so any filter set on this EditText before
        // init is dropped.
        roomDescET.setFilters(new InputFilter[]{new EditorUtil.DisableEnterEditLengthFilter(20)});
        bottomView = parent.findViewById(R.id.ll_bottom);
        inputCoverView = parent.findViewById(R.id.ll_start_live_info_container);
        inputCoverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(activity, editText);
                // Returning false leaves the touch unconsumed, so views under the cover still
                // receive it after the keyboard is hidden.
                return false;
            }
        });
        decorView = activity.getWindow().getDecorView();
        // From here on the decor view's observer holds this module until unInit removes it.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void unInit() {
        // decorView is only set by init, so this guard makes unInit harmless when init never ran.
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void setRoomDesc(String desc, String hint) {
        LiveStartLogic.getLogger().i(TAG, "current room title = " + desc + ", default title = " + hint);
        roomDescET.setText(desc);
        roomDescET.setHint(hint);
        roomDescET.setHintTextColor(Color.parseColor("#7fffffff"));
    }

    public String getRoomDesc() {
        String roomDesc = "";
        // Typed text wins, then the hint, then "". For example, empty text with hint "abc" gives
        // "abc".
        if (roomDescET.getText() != null && !TextUtils.isEmpty(roomDescET.getText().toString())) {
            roomDesc = roomDescET.getText().toString();
        } else if (roomDescET.getHint() != null && !TextUtils.isEmpty(roomDescET.getHint().toString())) {
            roomDesc = roomDescET.getHint().toString();
        }

        return roomDesc;
    }

    public boolean roomDescEmpty(){
        // The third clause makes an empty field count as empty even when a hint would fill in.
        // With text "" and hint "abc", getRoomDesc gives "abc" but the result is still true.
        // Whitespace-only text such as "  " is also true through the trim check.
        return TextUtils.isEmpty(getRoomDesc()) || TextUtils.isEmpty(getRoomDesc().trim()) || (roomDescET.getText() != null && TextUtils.isEmpty(roomDescET.getText().toString()));
    }


    @Override
    public void onGlobalLayout() {
        relayoutBottomView();
    }

    /**
     * 软键盘收起显示美颜滤镜
     * 软键盘弹起隐藏美颜滤镜
     */
    private void relayoutBottomView() {
        // Runs only in portrait; in landscape the bottom margin and filter visibility are left as
        // they were.
        if (activity != null && bottomView != null && UIUtil.isScreenPortrait(activity)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
            int bottomMargin = 0;
            if (KeyboardUtil.isKeyboardShown(activity)) {
                bottomMargin = KeyboardUtil.keyboardHeight(activity);
                beautyFilterView.setVisibility(View.GONE);
            } else {
                beautyFilterView.setVisibility(View.VISIBLE);
            }
            // Layout params are written only when the margin really changes, because
            // setLayoutParams requests a new layout, which fires onGlobalLayout again and would
            // otherwise loop.
            if (layoutParams.bottomMargin != bottomMargin) {
                layoutParams.bottomMargin = bottomMargin;
                bottomView.setLayoutParams(layoutParams);
            }
        }
    }
}
