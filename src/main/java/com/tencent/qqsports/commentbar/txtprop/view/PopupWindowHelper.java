/*
 * Builds and shows a short-lived tip popup just above an anchor view, with a title, an optional
 * subtitle and an arrow that points at the anchor. The popup sits at the anchor's on-screen
 * rectangle and is raised by a fixed container height. The arrow's offset is computed in a
 * one-shot layout listener once the popup's real width is known. Tapping the popup runs the
 * optional action and dismisses it, and a delayed dismiss is cancelled whenever the popup closes
 * by any route. It returns null, and shows nothing, when the context or anchor is null or the
 * title is empty.
 */
package com.tencent.qqsports.commentbar.txtprop.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.qqsports.commentbar.R;
import com.tencent.qqsports.common.util.BAWHelper;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;

/**
 * Description: PopupWindow工具类 目前仅用于触碰道具词时弹出提示框
 * 
 */
public class PopupWindowHelper {

    private static final String TAG = "PopupWindowHelper";
    private static final int ARROW_MARGIN = SystemUtil.dpToPx(10);

    private static final int ARROW_WIDTH_WITH_MARGIN = SystemUtil.dpToPx(26);
    private static final int SINGLE_LINE_TEXT_PADDING = SystemUtil.dpToPx(10);

    private static final int SINGLE_LINE_TOP_CONTAINER_HEIGHT = SystemUtil.dpToPx(36);
    private static final int DOUBLE_LINE_TOP_CONTAINER_HEIGHT = SystemUtil.dpToPx(54);

    /**
     * 展示道具简要说明
     *
     * @param context
     * @param anchorView 定位view
     * @param title 标题
     * @param subTitle 说明
     * @param jumpAction 点击跳转
     * @param dismissDelay 自动消失延迟
     */
    public static PopupWindow showPropPopupWindow(Context context, final View anchorView, String title, String subTitle,
                                                  final Runnable jumpAction, long dismissDelay) {
        final PopupWindow popupWindow;
        if (context != null && anchorView != null && !TextUtils.isEmpty(title)) {
            popupWindow = new PopupWindow(context);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            final View containerView = LayoutInflater.from(context).inflate(R.layout.popup_wrapper_prop_layout, null, false);
            popupWindow.setContentView(containerView);
            popupWindow.setOutsideTouchable(true);
            // A transparent background drawable, so only the inflated layout is visible around the
            // content.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            TextView titleView = containerView.findViewById(com.tencent.common.R.id.title);
            TextView subTitleView = containerView.findViewById(R.id.sub_title);
            View bottomArrow = containerView.findViewById(R.id.arrow);
            View jumpArrow = containerView.findViewById(R.id.jump_arrow);
            boolean singleLine = false;
            final Rect rect = new Rect();
            // Screen coordinates of the anchor's visible area, used both for the window position
            // and inside the layout listener below.
            anchorView.getGlobalVisibleRect(rect);
            jumpArrow.setVisibility(jumpAction == null ? View.GONE : View.VISIBLE);
            // In landscape the screen height value is used as the available width.
            final int currentScreenWidth = SystemUtil.isLandscapeOrientation() ? SystemUtil.getScreenHeightIntPx() : SystemUtil.getScreenWidthIntPx();
            containerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int marginLeft;
                    // If the popup would run past the right edge, the arrow offset assumes the
                    // popup ends flush with that edge. Example at 3x density with screen 1080,
                    // popup 400, rect.left 900 and anchor 60 wide: 900 - 680 + 30 - 30 = 220.
                    if (rect.left + containerView.getWidth() > currentScreenWidth) {
                        marginLeft = rect.left - (currentScreenWidth - containerView.getWidth()) + anchorView.getWidth() / 2 - ARROW_MARGIN;
                    } else {
                        marginLeft = anchorView.getWidth() / 2 - ARROW_MARGIN;// 间隔的距离
                    }
                    // Caps the offset so the arrow and its margin stay inside the popup. For a
                    // 400px popup, 400 - 78 = 322, so 220 is kept.
                    marginLeft = Math.min(containerView.getWidth() - ARROW_WIDTH_WITH_MARGIN, marginLeft);
                    ViewUtils.setViewLeftMargin(bottomArrow, marginLeft); // 设置按钮位置
                    // Removing the listener makes the offset run once; later layouts would
                    // otherwise recompute it.
                    ViewUtils.removeGlobalOnLayoutListener(containerView, this);
                }
            });

            titleView.setText(title);
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(subTitle);
            }else {
                // The flag picks the smaller height used for the vertical offset when the window
                // is shown.
                singleLine = true;
                subTitleView.setVisibility(View.GONE);
                View topContainer = containerView.findViewById(R.id.top_container);
                CommonUtil.setTextSize(context, titleView, R.dimen.text_secondary2_size);
                ViewUtils.setViewHeight(topContainer, SINGLE_LINE_TOP_CONTAINER_HEIGHT);
                topContainer.setPadding(SINGLE_LINE_TEXT_PADDING, 0, SINGLE_LINE_TEXT_PADDING, 0);
            }
            containerView.setOnClickListener(v -> {
                if (jumpAction != null) {
                    jumpAction.run();
                }
                popupWindow.dismiss();
            });
            // Keeping one Runnable instance lets the dismiss listener cancel exactly the callback
            // posted here. A dismissDelay of zero or less posts nothing.
            Runnable dismiss = popupWindow::dismiss;
            if (dismissDelay > 0) {
                containerView.postDelayed(dismiss, dismissDelay);
            }
            popupWindow.setOnDismissListener(() -> containerView.removeCallbacks(dismiss));
            Loger.d(TAG, "rect = " + rect);

            BAWHelper.checkBAW(popupWindow.getContentView());
            // The heights are fixed constants because the content is not measured yet. y =
            // rect.top - height - 4dp, so a double-line tip over an anchor at top 500 at 3x
            // density goes to 500 - 162 - 12 = 326.
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, rect.left, rect.top - (singleLine ? SINGLE_LINE_TOP_CONTAINER_HEIGHT : DOUBLE_LINE_TOP_CONTAINER_HEIGHT) - SystemUtil.dpToPx(4)); // 上面预留arrow的高度

        } else {
            popupWindow = null;
        }
        return popupWindow;

    }
}
