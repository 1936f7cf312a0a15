/*
 * Draws the full-screen background of a screen-capture view, whose picture and texts depend on
 * which overlay modes are active: mute, privacy or notification. Each set call pushes its mode on
 * mBackgroundStack and draws it at once. Each remove call takes the topmost matching entry out of
 * the stack, then redraws the mode now on top, or the default background when the stack is empty.
 * drawBackground maps a mode to one of four draw helpers, each passing an image and up to three
 * strings to drawView. The set and remove calls expect onCreate to have inflated the layout first,
 * since drawView uses the views directly.
 */
package com.tencent.tmgp.screencapbackgroundcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.tmgp.screencapbackgroundcomponent_interface.ScreenCapBackgroundComponent;

import java.util.Stack;

public class ScreenCapBackgroundComponentImpl extends UIBaseComponent implements
        ScreenCapBackgroundComponent {
    /**
     * Mode codes kept on mBackgroundStack; DEFAULT_MODE is never pushed and is drawn only when the
     * stack is empty.
     */
    private static final int MUTE_MODE = 1;
    private static final int PRIVACY_MODE = 2;
    private static final int NOTIFICATION_MODE = 3;
    private static final int DEFAULT_MODE = 4;
    private static final int MUTE_MODE_RES_ID = R.drawable.screen_cap_mute_background;
    private static final int PRIVACY_MODE_RES_ID = R.drawable.screen_cap_privacy_background;
    private static final int NOTIFICATION_MODE_RES_ID = R.drawable.screen_cap_notification_background;
    private static final int DEFAULT_MODE_RES_ID = R.drawable.screen_cap_background;
    private Context mContext;
    private ImageView mBackgroundPic;
    private TextView mInstructionText;
    private TextView mNoticeText;
    private TextView mDescText;
    private View mRootView;
    /**
     * Active modes, most recent on top. Setting the same mode twice pushes it twice, so it stays
     * shown until it is removed twice.
     */
    private Stack<Integer> mBackgroundStack = new Stack<>();

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);
        super.onCreate(contentView);
        if (contentView instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) contentView;
            viewStub.setLayoutResource(R.layout.screen_cap_background_layout);
            mRootView = viewStub.inflate();
            mContext = mRootView.getContext();
            initView();
        }
    }

    private void initView() {
        mBackgroundPic = mRootView.findViewById(R.id.screen_cap_image);
        mInstructionText = mRootView.findViewById(R.id.screen_cap_live_text);
        mNoticeText = mRootView.findViewById(R.id.screen_cap_notice_text);
        mDescText = mRootView.findViewById(R.id.screen_cap_desc_text);
    }

    @Override
    public void setMuteBackground() {
        mBackgroundStack.push(MUTE_MODE);
        drawBackground(MUTE_MODE);
    }

    @Override
    public void removeMuteBackground() {
        removeBackgroundFromStack(MUTE_MODE);
        setLiveBackground();
    }

    @Override
    public void setPrivacyModeBackground() {
        mBackgroundStack.push(PRIVACY_MODE);
        drawBackground(PRIVACY_MODE);
    }

    @Override
    public void removePrivacyModeBackground() {
        removeBackgroundFromStack(PRIVACY_MODE);
        setLiveBackground();
    }

    @Override
    public void setNotificationBackground() {
        mBackgroundStack.push(NOTIFICATION_MODE);
        drawBackground(NOTIFICATION_MODE);
    }

    @Override
    public void removeNotificationBackground() {
        removeBackgroundFromStack(NOTIFICATION_MODE);
        setLiveBackground();
    }

    private void drawMuteBackground() {
        drawView(MUTE_MODE_RES_ID, getStringFromResId(R.string.mute_mode_instruction_text),
                getStringFromResId(R.string.mute_mode_notice_text), "");
    }

    private void drawPrivacyModeBackground() {
        drawView(PRIVACY_MODE_RES_ID, getStringFromResId(R.string.privacy_mode_instruction_text),
                getStringFromResId(R.string.privacy_mode_notice_text), "");
    }

    private void drawNotificationBackground() {
        drawView(NOTIFICATION_MODE_RES_ID, getStringFromResId(R.string.notification_mode_instruction_text),
                getStringFromResId(R.string.notification_mode_notice_text), getStringFromResId(
                        R.string.notification_mode_desc_text));
    }

    private String getStringFromResId(int resId) {
        return mContext != null ? mContext.getString(resId) : "";
    }

    /**
     * Mode values not listed here fall to the default branch and leave the view as it was.
     */
    private void drawBackground(int mode) {
        switch (mode) {
            case MUTE_MODE:
                drawMuteBackground();
                break;
            case PRIVACY_MODE:
                drawPrivacyModeBackground();
                break;
            case NOTIFICATION_MODE:
                drawNotificationBackground();
                break;
            case DEFAULT_MODE:
                drawDefaultBackground();
                break;
            default:
                break;
        }
    }

    /**
     * An empty descText hides the description line; the notification mode is the only one that
     * passes a description.
     */
    private void drawView(int backgroundSrcId, String instructionText, String noticeText,
            String descText) {
        mBackgroundPic.setImageResource(backgroundSrcId);
        mInstructionText.setText(instructionText);
        mNoticeText.setText(noticeText);
        if (!TextUtils.isEmpty((descText))) {
            mDescText.setText(descText);
            mDescText.setVisibility(View.VISIBLE);
        } else {
            mDescText.setVisibility(View.GONE);
        }
    }

    private void drawDefaultBackground() {
        drawView(DEFAULT_MODE_RES_ID, getStringFromResId(R.string.default_mode_instruction_text),
                getStringFromResId(R.string.default_mode_notice_text), "");
    }

    /**
     * With MUTE then PRIVACY active, removing PRIVACY leaves MUTE on top and the mute background
     * is drawn; removing MUTE too draws the default.
     */
    private void setLiveBackground() {
        if (!mBackgroundStack.isEmpty()) {
            drawBackground(mBackgroundStack.peek());
        } else {
            drawBackground(DEFAULT_MODE);
        }
    }

    /**
     * Removes only the topmost entry equal to mode and keeps the others in order: entries above it
     * are popped into temStack and pushed back afterwards. Example, bottom to top [MUTE, PRIVACY,
     * NOTIFICATION] with mode PRIVACY: NOTIFICATION moves to temStack, PRIVACY is popped and
     * dropped, NOTIFICATION returns, giving [MUTE, NOTIFICATION]. If mode is absent, the whole
     * stack passes through temStack and comes back unchanged.
     */
    private void removeBackgroundFromStack(int mode) {
        Stack<Integer> temStack = new Stack<>();
        while(!mBackgroundStack.isEmpty()) {
            int topElement = mBackgroundStack.pop();
            if (topElement == mode) {
                break;
            }
            temStack.push(topElement);
        }
        while(!temStack.isEmpty()) {
            mBackgroundStack.push(temStack.pop());
        }
    }
}
