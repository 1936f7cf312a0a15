/*
 * Shows a popup of dislike reasons anchored to a list item and reports the chosen reason to a
 * listener as JSON. setDislikeReasonLabels keeps the options and builds one row per option through
 * ViewDislikeHelper, with dividers between rows. handlePositionOnScreen places the panel below,
 * above or centred on the screen relative to the target, then positions the arrow. Tapping a row
 * that has sub-tags brings in the helper's sub-list and posts its slide animation. Tapping a row
 * without sub-tags, or any sub-tag row, ends in onClick(String), which marks every known id "1" or
 * "0" and calls the listener.
 */
package com.tencent.qqsports.components.dislike;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.feed.DislikeOption;
import com.tencent.qqsports.servicepojo.feed.DislikeTag;

import java.util.List;

/**
 * 举报不感兴趣View
 */
public class ListItemDislikeReasonView extends BaseFullScreenDislikeView implements
        View.OnClickListener {

    private static final int REASON_VIEW_OFFSET = 0;
    /**
     * Floor for the fit test, so a panel whose measured height is still smaller (even 0) is
     * treated as at least this tall.
     */
    private static final int HEIGHT_MIN = SystemUtil.dpToPx(236);
    /**
     * Free space that must remain beyond the panel height before it is placed below or above the
     * anchor.
     */
    private static final int SPACE_HEIGHT = SystemUtil.dpToPx(50);
    private static final int ARROW_OFFSET = SystemUtil.dpToPx(18);

    private ViewGroup mDislikeList;
    private ViewGroup mDislikeView;

    private List<DislikeOption> mDislikeReasonLabels;
    private ViewDislikeHelper helper;

    public ListItemDislikeReasonView(Context context) {
        super(context);
    }

    public ListItemDislikeReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItemDislikeReasonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mDislikeView = (ViewGroup)findViewById(R.id.dislike_reason_view);
        mDislikeArrow = (ImageView)findViewById(R.id.arrow_img);
        mDislikeList = (ViewGroup) findViewById(R.id.layout_dislike_list);
        helper = new ViewDislikeHelper(context);
    }

    @Override
    public void setDislikeReasonLabels(List<DislikeOption> labels) {
        // A null or empty list is ignored, so the previously stored labels and rows stay as they
        // were.
        if (CollectionUtils.isEmpty(labels)) {
            return;
        }
        mDislikeReasonLabels = labels;
        fillData(labels);
    }

    @Override
    protected void resetStatus() {
        super.resetStatus();
    }

    @Override
    protected int getDislikeViewLayout() {
        return R.layout.item_dislike_reason_layout_v2;
    }

    @Override
    protected void handlePositionOnScreen(final View targetView) {
        final int screenHeight = SystemUtil.getScreenHeightIntPx();
        final int dislikeViewHeight = mDislikeView.getHeight();
        final int anchorTop = getAnchorTop(targetView);
        final int anchorBottom = getAnchorBottom(targetView);
        // Example: a measured height of 0 before layout still tests as HEIGHT_MIN here.
        final int actualHeight = Math.max(dislikeViewHeight, HEIGHT_MIN);
        final int extraOffsetY;
        final int anchorY;
        // should show below?
        mDislikeArrow.setVisibility(View.VISIBLE);
        // Below branch. Example: screen 1920, anchorBottom 1000, actualHeight 700 leaves 220 px,
        // so the panel goes below when 220 exceeds SPACE_HEIGHT.
        if (((screenHeight - anchorBottom) - REASON_VIEW_OFFSET - actualHeight) > SPACE_HEIGHT) {
            final int dislikeViewTop = anchorBottom - REASON_VIEW_OFFSET;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mDislikeView.getLayoutParams();
            // The panel is pushed down by the arrow height so the arrow, at y 0 (anchorY = 0),
            // fits in the gap above it.
            layoutParams.topMargin = mDislikeArrow.getHeight();
            mDislikeView.setLayoutParams(layoutParams);
            mDislikeArrow.setRotation(0);
            isDirectDown = 1;
            anchorY = 0;
            setDislikeViewLocation(0, dislikeViewTop, true);
        } else if (((anchorTop - REASON_VIEW_OFFSET) - actualHeight) > SPACE_HEIGHT) { // top?
            extraOffsetY = mDislikeArrow.getHeight();
            // The panel's measured height plus the arrow height is subtracted, so the arrow's
            // bottom meets the anchor top.
            final int dislikeViewTop = anchorTop + REASON_VIEW_OFFSET - dislikeViewHeight - extraOffsetY;
            //直接反向摆放就定位逻辑就可以
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mDislikeView.getLayoutParams();
            layoutParams.topMargin = REASON_VIEW_OFFSET;
            mDislikeView.setLayoutParams(layoutParams);
            // The arrow sits just under the panel, rotated 180 degrees to point down at the
            // anchor.
            anchorY = mDislikeView.getHeight();
            mDislikeArrow.setRotation(180);
            // isDirectDown is left unchanged in the centre branch.
            isDirectDown = 0;
            setDislikeViewLocation(0, dislikeViewTop, true);
        } else { // center
            // middle overlay, arrow hidden
            int dislikeViewTop = (screenHeight - dislikeViewHeight + REASON_VIEW_OFFSET) / 2;
            anchorY = screenHeight / 2;
            mDislikeArrow.setVisibility(View.INVISIBLE);
            setDislikeViewLocation(0, dislikeViewTop, true);
        }
        // Centres the arrow on the anchor's midpoint; adjustX keeps it inside the root width.
        setArrowLocation(getAnchorMidX(targetView) - mDislikeArrow.getWidth() / 2, anchorY);
    }

    private void setArrowLocation(int x, int y) {
        if (mDislikeArrow == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDislikeArrow.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.leftMargin = adjustX(x);
        layoutParams.topMargin = y;
        mDislikeArrow.setLayoutParams(layoutParams);
    }

    /**
     * Clamps x to [ARROW_OFFSET, root width − ARROW_OFFSET − arrow width]. Example: root 1080,
     * arrow 60, offset 54 gives 54..966, so x = 10 becomes 54.
     */
    private int adjustX(final int x) {

        int retX = x;
        if (x < ARROW_OFFSET) {
            retX = ARROW_OFFSET;
        } else {
            int maxOffset = mRooteContent.getMeasuredWidth() - ARROW_OFFSET - mDislikeArrow.getMeasuredWidth();
            if (x > maxOffset) {
                retX = maxOffset;
            }
        }

        return retX;
    }

    /**
     * Appends rows to whatever the list already holds. A divider precedes every row except the
     * very first.
     */
    private void fillData(List<DislikeOption> data) {
        View convertView;
        for (final DislikeOption option : data) {
            if (mDislikeList.getChildCount() > 0) {
                //插入分割线
                mDislikeList.addView(helper.generateDivider());
            }
            convertView = helper.generateChildView(mDislikeList, option);
            // onClick(View) reads this tag back as the selected id.
            convertView.setTag(option.id);

            convertView.setOnClickListener(v -> handleClick(v, option.tags));

            mDislikeList.addView(convertView);
        }
    }

    /**
     * Without sub-tags, the choice is reported at once. Otherwise the helper builds its sub-layout
     * and fills it with this view as the click listener, so sub-tag taps also reach onClick(View).
     */
    private void handleClick(View v, List<DislikeTag> subTags) {
        if (CollectionUtils.isEmpty(subTags)) {
            onClick(v);
            return;
        }
        helper.generateSubLayout(mDislikeView, mDislikeList, mDislikeArrow);
        helper.fillSubData(subTags, this);
        // Posted so alignment runs after the new sub-layout has been laid out and its measured
        // heights exist.
        post(mRunnable);
    }

    private final Runnable mRunnable = this::alignSubViewAndAnim;

    private void alignSubViewAndAnim() {
        helper.alignSubViewAndAnim(mDislikeView);
    }

    /**
     * Walks every option and tag, adding one property per id: "1" where it equals value, "0"
     * otherwise. desc takes the toast of the last matching option. Options with no tags and a null
     * id are skipped. Example: option A (id "a") and option B (tags "b1", "b2") with value "b2"
     * give {"a":"0","b1":"0","b2":"1"}, and desc becomes B's toast.
     */
    private void onClick(String value) {
        if (mDislikeListener == null || CollectionUtils.isEmpty(mDislikeReasonLabels)) {
            return;
        }
        final JsonObject jsonObject = new JsonObject();
        String desc = null;
        for (DislikeOption option : mDislikeReasonLabels) {
            if (!CollectionUtils.isEmpty(option.tags)) {
                for (DislikeTag tag : option.tags) {
                    if (addJsonProperty(jsonObject, tag.getId(), value)) {
                        desc = option.toast;
                    }
                }
            } else if (null != option.id && addJsonProperty(jsonObject, option.id, value)) {
                desc = option.toast;
            }
        }

        // If nothing was added, the listener receives null instead of "{}".
        String jsonResult = jsonObject.size() > 0 ? jsonObject.toString() : null;
        Loger.d("dislike", "json result = " + jsonResult);

        mDislikeListener.onDislike(jsonResult, desc);
    }

    private boolean addJsonProperty(JsonObject jsonObject, String key, String value) {
        final boolean equals = TextUtils.equals(key, value);
        jsonObject.addProperty(key, equals ? "1" : "0");
        return equals;
    }

    @Override
    public void onClick(View v) {
        // The tag holds an option id for top rows, or a tag id for sub rows set by the helper.
        Object object = v.getTag();
        onClick(null == object ? null : object.toString());
    }

    @Override
    public void hide() {
        // The running slide animation is cancelled before the base class hides the view.
        helper.clear();

        super.hide();
    }
}
