/*
 * Shows a popup over a tapped danmaku with its text, a zan count and a copy button, placed at the
 * item's height inside the container. Only one popup exists at a time, because each new popup
 * first dismisses the previous one. Dismissal goes through one shared runnable posted to the UI
 * thread. It is scheduled 10 seconds out when a popup is shown and 200 ms out when dismiss() is
 * called, and each reschedule first removes the pending post.
 */
package com.tencent.qqsports.player.module.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.face.FaceManager;
import com.tencent.qqsports.player.module.danmaku.core.draw.DanmakuDrawer;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.video.R;

public class DanmakuPopup {
    /**
     * Auto-dismiss delay after a popup is shown.
     */
    private static final long DISMISS_DELAY_LONG = 1000 * 10;
    private static final long DISMISS_DELAY = 200;
    /**
     * Expected popup heights for the horizontal and vertical layouts, used only to line the popup
     * up with the danmaku's top edge.
     */
    private static final int HORIZONTAL_HEIGHT = SystemUtil.dpToPx(40);
    private static final int VERTICAL_HEIGHT = SystemUtil.dpToPx(72);

    private PopupWindow mPopupDanmaku = null;
    private Runnable mDismissRunnable = () -> {
        if (mPopupDanmaku != null && mPopupDanmaku.isShowing()) {
            mPopupDanmaku.dismiss();
        }
        // Cleared so that a later popupDanmaku starts with no popup.
        mPopupDanmaku = null;
    };

    public void popupDanmaku(Context context, AbsDanmaku danmaku, PopupDanmakuAction action, ViewGroup container, boolean isVulkanChat) {
        // Removes any pending dismiss first, so an earlier 200 ms post cannot close the new popup.
        UiThreadUtil.removeRunnable(mDismissRunnable);
        // 将自动消失时间设大一些
        scheduleToDismiss();
        if (mPopupDanmaku != null && mPopupDanmaku.isShowing()) {
            mPopupDanmaku.dismiss();
        }
        mPopupDanmaku = null;
        // The 10-second dismiss stays scheduled even on this early return; when it runs, it finds
        // no popup and does nothing.
        if (context == null || danmaku == null) return;
        View view = LayoutInflater.from(context).inflate(isVulkanChat ? R.layout.danmaku_popup_layout_vertical
                : R.layout.danmaku_popup_layout, null, false);
        mPopupDanmaku = new PopupWindow(context);
        mPopupDanmaku.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupDanmaku.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupDanmaku.setContentView(view);
        mPopupDanmaku.setOutsideTouchable(true);
        mPopupDanmaku.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupDanmaku.setAnimationStyle(R.style.DanmakuPopUp);
        fillData(container, view, danmaku, action, isVulkanChat);
        int y = getDanmakuY(danmaku, container, isVulkanChat);
        // Gravity.CENTER makes y an offset from the container's centre.
        mPopupDanmaku.showAtLocation(container, Gravity.CENTER, 0, y);
    }

    private int getDanmakuY(AbsDanmaku danmaku, ViewGroup container, boolean isVulkanChat) {
        // Converts the danmaku's top from container coordinates to a centre-based offset, then
        // adds half the popup height so the popup's top lines up with the danmaku's top. Example:
        // height 400, top 100 and half-height 60 give y = -200 + 100 + 60 = -40.
        int y = (int) (-container.getHeight() / 2 + danmaku.getTop());
        y += isVulkanChat ? VERTICAL_HEIGHT / 2 : HORIZONTAL_HEIGHT / 2;
        return y;
    }

    private void fillData(ViewGroup container, View view, AbsDanmaku danmaku, PopupDanmakuAction action, boolean
            isVulkanChat) {
        TextView content = (TextView) view.findViewById(R.id.content);
        LinearLayout zanArea = (LinearLayout) view.findViewById(R.id.zan_area);
        TextView zanCount = (TextView) view.findViewById(R.id.zan_count);
        ImageView copy = (ImageView) view.findViewById(R.id.copy);
        ImageView zanImage = (ImageView) view.findViewById(R.id.zan_image);
        if (isVulkanChat) {
            // The vertical layout is at least three quarters of the container wide; the horizontal
            // one is at most a third.
            int minWidth = (int) (container.getWidth() * 0.75f);
            content.setMinWidth(minWidth);
        } else {
            int maxWidth = container.getWidth() / 3;
            content.setMaxWidth(maxWidth);
        }
        String text = DanmakuDrawer.getOriginContent(danmaku);
        content.setText(FaceManager.getInstance().convertToSpannableStr(text, CApplication
                .getDimensionPixelSize
                (R.dimen.app_text_size_32px)));
        // 弹出中的弹幕不能复用
        danmaku.setCanReuse(false);
        zanCount.setText(danmaku.getZanCount());
        // Without an action, the popup shows the count, but neither the zan area nor copy responds
        // to taps.
        if (action == null) {
            return;
        }
        // An item already zanned is shown in the liked state with no click handler, so it cannot
        // be zanned again from here.
        if (danmaku.hasZaned()) {
            zanImage.setImageResource(R.drawable.videoflow_ic_liked_nor);
            zanCount.setTextColor(CApplication.getColorFromRes(R.color.blue2));
            zanArea.setOnClickListener(null);
        } else {
            zanArea.setOnClickListener(v -> {
                // The view is updated only when the action reports success by returning true.
                if (action.onZanDanmaku(danmaku, text)) {
                    addZan(danmaku, zanCount, zanImage);
                }
            });
        }
        copy.setOnClickListener(v -> {
            action.onCopyDanmaku(danmaku, text);
            // Closes the popup 200 ms after copying.
            dismiss();
        });
    }

    private void addZan(AbsDanmaku danmaku, TextView tv, ImageView iv) {
        // Shows the danmaku's current count parsed as an int, or 0 when it does not parse; the
        // number comes from the item and is not incremented here.
        String count = danmaku.getZanCount();
        int number = CommonUtil.optInt(count, 0);
        tv.setText(String.valueOf(number));
        tv.setTextColor(CApplication.getColorFromRes(R.color.blue2));
        iv.setImageResource(R.drawable.videoflow_ic_liked_nor);
        iv.setClickable(false);
    }

    private void scheduleToDismiss() {
        UiThreadUtil.postDelay(mDismissRunnable, DISMISS_DELAY_LONG);
    }

    public void dismiss() {
        // Replaces whatever dismiss is pending, including the 10-second one, with a single post
        // 200 ms out.
        UiThreadUtil.removeRunnable(mDismissRunnable);
        UiThreadUtil.postDelay(mDismissRunnable, DISMISS_DELAY);
    }

    /**
     * Callbacks for the popup's buttons. The result of onZanDanmaku decides whether the view
     * switches to the liked state, while the result of onCopyDanmaku is ignored.
     */
    public interface PopupDanmakuAction {
        boolean onZanDanmaku(AbsDanmaku danmaku, String content);
        boolean onCopyDanmaku(AbsDanmaku danmaku, String content);
    }
}
