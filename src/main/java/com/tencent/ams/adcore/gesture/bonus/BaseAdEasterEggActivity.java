/*
 * Builds a black full-screen FrameLayout in onCreate that stacks the subclass's content at the
 * bottom, then a hidden skip view, then optional tips, after reading AdBonusPageParams from the
 * intent. Subclasses must supply createContentView. They may also replace the skip view, turn on
 * the tips or react to the confirm-dialog callbacks, which are empty here. The activity stays
 * registered with AdDrawGestureManager as a confirm-dialog listener for its whole life: it
 * registers at the end of onCreate and unregisters in onDestroy, just before Event_DESTROY is
 * dispatched.
 */
package com.tencent.ams.adcore.gesture.bonus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ams.adcore.gesture.AdConfirmDialogListener;
import com.tencent.ams.adcore.gesture.AdDrawGestureManager;

import java.io.Serializable;

/**
 * Base of the full-screen bonus (easter-egg) pages: reads the page parameters from the intent,
 * shows the subclass's content with a skip button (and tips when the subclass wants them), and
 * reports the skip and the page's end to AdDrawGestureManager.
 */
public abstract class BaseAdEasterEggActivity extends Activity implements AdConfirmDialogListener {

    /**
     * Stays null when the intent is missing or holds no AdBonusPageParams under the key, so every
     * read of it must allow for that.
     */
    protected AdBonusPageParams mParams;
    protected View skipView;
    protected TextView tipsTextView;
    /**
     * Set once at the start of onCreate. It is 0 before that, which getDuration reports as 0 ms.
     */
    private long mCreateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreateTime = SystemClock.elapsedRealtime();
        // Runs before any view is made, because the skip view's layout params come from mParams.
        parseParams(getIntent());
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // Added first so the skip view and tips, added later, are drawn above it. A null content
        // leaves only the black background under them.
        View content = createContentView(this);
        if (content != null) {
            root.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        skipView = createSkipView(this, "跳过");
        if (skipView != null) {
            // Falls back to top-right wrap-content when there are no params or the params give no
            // layout.
            FrameLayout.LayoutParams lp = mParams == null ? null : mParams.getSkipViewLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
            }
            // This class never makes the skip view visible, so it can't be clicked until other
            // code shows it.
            skipView.setVisibility(View.GONE);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSkipClick();
                }
            });
            root.addView(skipView, lp);
        }
        if (shouldShowTips()) {
            tipsTextView = new TextView(this);
            tipsTextView.setText("已在WiFi下预加载");
            tipsTextView.setTextColor(Color.WHITE);
            root.addView(tipsTextView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.LEFT | Gravity.TOP));
        }
        setContentView(root);
        AdDrawGestureManager.getInstance().registerConfirmDialogListener(this);
    }

    /** Takes the page parameters that the opener put under {@link AdBonusPageActivity#PARAM_PAGE_INFO}. */
    public void parseParams(Intent intent) {
        Serializable params = intent == null ? null
                : intent.getSerializableExtra(AdBonusPageActivity.PARAM_PAGE_INFO);
        if (params instanceof AdBonusPageParams) {
            mParams = (AdBonusPageParams) params;
        }
    }

    public abstract View createContentView(Context context);

    public View createSkipView(Context context, String skipText) {
        return createSkipTextView(context, skipText);
    }

    protected TextView createSkipTextView(Context context, String skipText) {
        TextView textView = new TextView(context);
        textView.setText(skipText);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0x80000000);
        textView.setPadding(24, 8, 24, 8);
        return textView;
    }

    public boolean shouldShowTips() {
        return false;
    }

    /**
     * The skip event is dispatched before finish. Finishing later triggers onDestroy, so one skip
     * reports Event_Skip_Click and then Event_DESTROY.
     */
    public void onSkipClick() {
        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(this,
                AdDrawGestureManager.BonusPageEvent.Event_Skip_Click, null);
        finish();
    }

    /** How long the page has been open, in ms. */
    protected long getDuration() {
        // Uses the elapsed-realtime difference, which clock changes don't affect: created at 5000
        // ms and called at 8200 ms gives 3200.
        return mCreateTime == 0 ? 0 : SystemClock.elapsedRealtime() - mCreateTime;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShow() {
    }

    @Override
    protected void onDestroy() {
        AdDrawGestureManager.getInstance().unRegisterConfirmDialogListener(this);
        AdDrawGestureManager.getInstance().dispatchBonusPageEvent(this,
                AdDrawGestureManager.BonusPageEvent.Event_DESTROY, null);
        super.onDestroy();
    }
}
