/*
 * A tab cell for a bottom bar: an icon, a description, an optional summary, a fake progress bar
 * and a divider, all inflated from a shared image-text layout into this RelativeLayout. fillData
 * either loads a remote icon at 28 dp with a summary, or a local resource icon at 18 dp with no
 * summary. Selection swaps the background colour, and setLoading drives the progress bar.
 */
package com.tencent.qqsports.player.module.datastat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.video.R;
import com.tencent.qqsports.widgets.FakeProgressBar;

public class MatchStatBottomTabView extends RelativeLayout {

    private ImageView mIconIv;
    private TextView mDescTv;
    private TextView mSummaryTv;
    private FakeProgressBar mProgressBar;
    private View mDivider;

    public MatchStatBottomTabView(Context context) {
        this(context, null);
    }

    public MatchStatBottomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchStatBottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the child views exist before any setter runs.
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children are added directly to this layout.
        inflater.inflate(R.layout.module_common_img_txt_layout, this, true);
        mIconIv = findViewById(R.id.img_iv);
        mDescTv = findViewById(R.id.desc_tv);
        mSummaryTv = findViewById(R.id.summary_tv);
        mProgressBar = findViewById(R.id.fake_progress_bar);
        mDivider = findViewById(R.id.divider);
        // Caps the description at a seventh of the screen height in px, so 1080 px gives 154 px;
        // the base is the screen height, not the width.
        mDescTv.setMaxWidth(SystemUtil.getScreenHeightIntPx() / 7);
    }

    public void fillData(String iconUrl, String desc, String count) {
        setImgUrl(iconUrl);
        setDescTxt(desc);
        setSummaryTxt(count);
    }

    public void fillData(int iconRes, String desc) {
        setImgRes(iconRes);
        setDescTxt(desc);
        // Passing null hides the summary view, so a resource-icon tab shows only the icon and the
        // description.
        setSummaryTxt(null);
    }

    public void setImgRes(int resId) {
        // Non-positive ids are ignored, and the previous icon and its size stay in place.
        if (resId > 0) {
            ViewUtils.setViewWidth(mIconIv, SystemUtil.dpToPx(18));
            ViewUtils.setViewHeight(mIconIv, SystemUtil.dpToPx(18));
            ImageFetcher.loadLocalResImg(mIconIv, resId);
        }
    }

    public void setImgUrl(String imgUrl) {
        // The icon is resized to 28 dp square on every call, before the URL is handed to
        // ImageFetcher.
        ViewUtils.setViewWidth(mIconIv, SystemUtil.dpToPx(28));
        ViewUtils.setViewHeight(mIconIv, SystemUtil.dpToPx(28));
        ImageFetcher.loadImage(mIconIv, imgUrl);
    }

    public void setDescTxt(String desc) {
        if (mDescTv != null) {
            mDescTv.setText(desc == null ? "" : desc);
        }
    }

    public void setSummaryTxt(String summary) {
        if (mSummaryTv != null) {
            // A null or empty summary sets GONE, so the summary takes no space in the layout.
            if (!TextUtils.isEmpty(summary)) {
                mSummaryTv.setText(summary);
                mSummaryTv.setVisibility(View.VISIBLE);
            } else {
                mSummaryTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The background colour is set on every call, so a tab can switch back and forth between
        // the selected and normal colours.
        int bgColor = selected ? CApplication.getColorFromRes(R.color.player_stat_controller_selected_bg) : CApplication.getColorFromRes(R.color.player_stat_controller_normal_bg);
        setBackgroundColor(bgColor);
        invalidate();
    }

    /**
     * 设置加载状态
     */
    public void setLoading(boolean isLoading, boolean canShow) {
        // canShow is only used when loading finishes; it is ignored when loading starts.
        if (isLoading) {
            mProgressBar.startLoading();
        } else {
            mProgressBar.finishLoading(canShow);
        }
    }

    /**
     * 是否显示底部分隔线
     */
    public void showDivider(boolean isShow) {
        if (mDivider != null) {
            mDivider.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
