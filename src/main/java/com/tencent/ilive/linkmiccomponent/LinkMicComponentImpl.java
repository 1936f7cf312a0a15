/*
 * Inflates a link-mic layout into the given ViewStub and places guest video containers on it. For
 * linkMicType 0 it adds one container on the right half of the screen, and for linkMicType 1 it
 * adds up to three small tiles along the bottom right. showLinkMicView stores the latest info, and
 * the mute button's click handler later reads that uid to tell the listener. The anchor notice and
 * the opposite-side notice are separate TextViews that are rebuilt on each show. onCreate must run
 * before any show call because the show calls use mainLayout and mContext, and init must run first
 * to supply the adapter used for toasts and UI customization.
 */
package com.tencent.ilive.linkmiccomponent;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicComponent;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicComponentAdapter;
import com.tencent.ilive.linkmiccomponent_interface.LinkMicMediaInfo;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.custom.UICustomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 连麦
 */

public class LinkMicComponentImpl extends UIBaseComponent implements LinkMicComponent {
    private static final String TAG = "LinkMicComponentImpl";
    /**
     * Cap on small-video tiles: once this many are listed, showSmallVideoLinkMicView returns null
     * instead of adding one.
     */
    private static final int MULTI_LINK_COUNT = 3;

    private ImageView muteImageView;
    private TextView mAnchorNoticeText;
    private TextView mLinkAnchorNoticeText;
    private FrameLayout linkMicContainer;
    private RelativeLayout mainLayout;
    /**
     * This list and multiLinkMicContainerList are parallel, so index i in each belongs to the same
     * guest. Both are created on first use.
     */
    private List<LinkMicMediaInfo> multiLinkMicMediaInfoList;
    private List<ViewGroup> multiLinkMicContainerList;
    private LinkMicMediaInfo mLinkMicMediaInfo;
    /**
     * Time of the last click passed on to the listener. It starts at 0, so the first click always
     * goes through.
     */
    private long muteImageViewLastClickTime;
    private long muteNoticeLastShowTime;
    private ReportListener reportListener;

    private Context mContext;

    @Override
    public void onCreate(View contentView) {
        super.onCreate(contentView);

        mContext = contentView.getContext();
        // contentView must be a ViewStub. The inflated root must be a RelativeLayout, because
        // every child added later gets RelativeLayout params.
        ViewStub viewStub = (ViewStub) contentView;
        viewStub.setLayoutResource(R.layout.link_mic_anchor_layout);
        mainLayout = (RelativeLayout) viewStub.inflate();

        muteImageView = (ImageView) mainLayout.findViewById(R.id.link_mic_mute_btn);
        // Keeps the button above the containers and notices that are later inserted at index 0.
        muteImageView.bringToFront();
        muteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    // Clicks are throttled to one per second, and so is the warning toast.
                    // Example: a click at 0 ms is passed on, a click at 500 ms shows the "don't
                    // click mute often" toast and reports it, and a click at 1200 ms is passed on
                    // again. Without a listener, clicks do nothing.
                    if(System.currentTimeMillis() - muteImageViewLastClickTime > 1000) {
                        mListener.onLinkMicMute(mLinkMicMediaInfo.uid);
                        muteImageViewLastClickTime = System.currentTimeMillis();
                    } else {
                        if(System.currentTimeMillis() - muteNoticeLastShowTime > 1000) {
                            adapter.getToast().showToast("请不要频繁点击静音按钮");
                            muteNoticeLastShowTime = System.currentTimeMillis();
                            if(reportListener != null) {
                                reportListener.reportMuteBtnClickFrequently();
                            }
                        }
                    }
                }
                return;
            }
        });
    }

    @Override
    public void init(LinkMicComponentAdapter impl) {
        adapter = impl;
    }

    @Override
    public ViewGroup showLinkMicView(boolean isShow, LinkMicMediaInfo info) {

        if(info == null) {
            return null;
        }

        // Stored before the type check, so the mute handler uses this uid even when the type is
        // neither 0 nor 1.
        mLinkMicMediaInfo = info;

        if(info.linkMicType == 0) {
            return showHalfScreenLinkMicView(isShow, info);
        } else if(info.linkMicType == 1) {
            return showSmallVideoLinkMicView(isShow, info);
        } else {
            return null;
        }
    }

    /**
     * Showing builds a new container on each call. Hiding removes whatever container the field
     * last held and returns that same view.
     */
    private ViewGroup showHalfScreenLinkMicView(boolean isShow, LinkMicMediaInfo info) {
        if(info == null) {
            return null;
        }

        if(isShow) {
            linkMicContainer = new FrameLayout(mContext);

            // The height is 1.44 times half the screen width. For a 1080 px screen this gives a
            // width of 540 and a height of 777 (777.6 truncated).
            int top = (int)(UIUtil.getScreenWidth(mContext)/2 * 1.44);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UIUtil.getScreenWidth(mContext)/2,
                    top);
            lp.topMargin = UIUtil.dp2px(mContext, 150);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            linkMicContainer.setLayoutParams(lp);

            linkMicContainer.setVisibility(View.VISIBLE);
            // Index 0 draws the container beneath the mute button and the layout's other children.
            mainLayout.addView(linkMicContainer, 0);

            RelativeLayout.LayoutParams muteLayoutParams = (RelativeLayout.LayoutParams) muteImageView.getLayoutParams();
            // Puts the button's top 57dp above the container's bottom edge: 150dp top margin plus
            // the container height, minus 57dp.
            muteLayoutParams.topMargin = UIUtil.dp2px(mContext, 150) + top - UIUtil.dp2px(mContext, 57.0f);
            muteImageView.setLayoutParams(muteLayoutParams);
            muteImageView.setVisibility(View.VISIBLE);

            showOppsiteMuteView(info.isMute);
            // A fixed tag makes the container findable with findViewWithTag.
            linkMicContainer.setTag("link_mic_the_other_view_tag");

            customUI(mainLayout);

        } else {
            // Only the anchor notice is hidden here. The opposite notice stays as it is.
            mainLayout.removeView(linkMicContainer);
            muteImageView.setVisibility(View.GONE);
            if(mAnchorNoticeText != null) {
                mAnchorNoticeText.setVisibility(View.GONE);
            }

        }

        return linkMicContainer;
    }

    private void customUI(View mainLayout) {
        // Applies the custom UI settings registered for LinkMicComponent to the views under
        // mainLayout. It needs the adapter from init.
        UICustomUtils.customAllViews(mainLayout, adapter.getCustomUIConfigService().getUICustoms(LinkMicComponent.class));
    }

    private void showAudioLinkMicView(boolean isShow) {

    }

    private ViewGroup showSmallVideoLinkMicView(boolean isShow, LinkMicMediaInfo info) {
        if(info == null) {
            return null;
        }

        if(multiLinkMicMediaInfoList == null) {
            multiLinkMicMediaInfoList = new ArrayList<>();
        }

        if(multiLinkMicContainerList == null) {
            multiLinkMicContainerList = new ArrayList<>();
        }

        if(isShow) {
            // The full check counts listed tiles, so hidden tiles do not count toward the cap of
            // three.
            int number = multiLinkMicMediaInfoList.size();
            if(number >= MULTI_LINK_COUNT) {
                return null;
            }

            // A hidden tile frees its place, so the new tile takes the first place that no shown
            // tile holds; the places are told apart by their right margins.
            List<Integer> takenMargins = new ArrayList<>();
            for (ViewGroup container : multiLinkMicContainerList) {
                takenMargins.add(((RelativeLayout.LayoutParams) container.getLayoutParams()).rightMargin);
            }
            number = 0;
            // Example: if tiles at places 0 and 2 are shown, the margins 0 and 280dp are taken.
            // Place 0 is taken, place 1 is free, so the new tile gets a 140dp right margin.
            while (takenMargins.contains(UIUtil.dp2px(mContext, 120) * number + UIUtil.dp2px(mContext, 20) * number)) {
                number++;
            }

            FrameLayout frameLayout = new FrameLayout(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UIUtil.dp2px(mContext, 120),
                    UIUtil.dp2px(mContext, 160));
            lp.bottomMargin = UIUtil.dp2px(mContext, 90);
            // Each place before this one shifts it left by a 120dp width plus a 20dp gap. The third
            // place (number 2) gets a 280dp right margin.
            lp.rightMargin = UIUtil.dp2px(mContext, 120) * number + UIUtil.dp2px(mContext, 20) * number;
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            frameLayout.setLayoutParams(lp);
            // A fully transparent background, so only the video drawn into the tile shows.
            frameLayout.setBackgroundColor(0x00FFFFFF);
            mainLayout.addView(frameLayout);

            // Info and container are appended together to keep the two lists in step.
            multiLinkMicContainerList.add(frameLayout);
            multiLinkMicMediaInfoList.add(info);

            return frameLayout;
        } else {

            // Looks up by uid and stops at the first match. If two entries share a uid, only the
            // first is removed per call.
            int index = -1;
            for(int i = 0; i < multiLinkMicMediaInfoList.size(); i++) {
                if(multiLinkMicMediaInfoList.get(i).uid == info.uid) {
                    index = i;
                    break;
                }
            }

            // The index is also checked against the container list before either list is changed.
            if(index >= 0 && index < multiLinkMicContainerList.size()) {
                multiLinkMicMediaInfoList.remove(index);
                ViewGroup linkMicContainer = multiLinkMicContainerList.get(index);
                multiLinkMicContainerList.remove(linkMicContainer);
                mainLayout.removeView(linkMicContainer);
                // Flags mainLayout to be measured and laid out again on the next layout pass.
                mainLayout.forceLayout();

                return linkMicContainer;
            }

            // An unknown uid returns null and leaves both lists unchanged.
            return null;
        }
    }

    @Override
    public void showAnchorNoticeText(boolean isShow, String text) {
        showAnchorNotice(isShow, text);
    }

    @Override
    public void showOppositeNoticeText(boolean isShow, String text) {
        showOppositeNotice(isShow, text);
    }

    /**
     * Hiding removes the current notice. Showing replaces any previous one with a new TextView
     * over the left half, sized like the half-screen container and using the same 150dp top
     * margin.
     */
    private void showAnchorNotice(boolean isShow, String text) {
        if(!isShow) {
            if(mAnchorNoticeText != null) {
                mAnchorNoticeText.setVisibility(View.GONE);
                mainLayout.removeView(mAnchorNoticeText);
            }
            return;
        }

        if (mAnchorNoticeText != null) {
            mainLayout.removeView(mAnchorNoticeText);
        }
        TextView anchorNoticeText = new TextView(mContext);
        RelativeLayout.LayoutParams linkTextParams = new RelativeLayout.LayoutParams(UIUtil.getScreenWidth(mContext)/2,
                (int)((UIUtil.getScreenWidth(mContext)/2)*1.44));
        linkTextParams.topMargin = UIUtil.dp2px(mContext, 150);
        linkTextParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        anchorNoticeText.setLayoutParams(linkTextParams);
        anchorNoticeText.setText(text);
        setNoticeTextStyle(anchorNoticeText);

        mAnchorNoticeText = anchorNoticeText;
        // Index 0 keeps the notice beneath the other children.
        mainLayout.addView(mAnchorNoticeText, 0);
    }

    /**
     * Mirrors showAnchorNotice, but on the right half, and it is appended on top of the other
     * children instead of at index 0.
     */
    private void showOppositeNotice(boolean isShow, String text) {
        if(!isShow) {
            if(mLinkAnchorNoticeText != null) {
                mLinkAnchorNoticeText.setVisibility(View.GONE);
                mainLayout.removeView(mLinkAnchorNoticeText);
            }
            return;
        }

        if (mLinkAnchorNoticeText != null) {
            mainLayout.removeView(mLinkAnchorNoticeText);
        }
        TextView linkTextView = new TextView(mContext);
        RelativeLayout.LayoutParams linkTextParams = new RelativeLayout.LayoutParams(UIUtil.getScreenWidth(mContext)/2,
                (int)((UIUtil.getScreenWidth(mContext)/2)*1.44));
        linkTextParams.topMargin = UIUtil.dp2px(mContext, 150);
        linkTextParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        linkTextView.setLayoutParams(linkTextParams);
        linkTextView.setText(text);
        setNoticeTextStyle(linkTextView);

        mLinkAnchorNoticeText = linkTextView;
        mainLayout.addView(mLinkAnchorNoticeText);
    }

    private void setNoticeTextStyle(TextView textView) {
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // A black background at 0xB3 of 0xFF alpha (about 70%). The 0.7 view alpha below fades the
        // text and background further.
        textView.setBackgroundColor(0xB3000000);
        textView.setLineSpacing(UIUtil.dp2px(mContext, 4), 1);
        textView.setGravity(Gravity.CENTER);
        textView.setAlpha(0.7f);
    }

    @Override
    public void showOppsiteMuteView(boolean isMute) {
        // The null check lets the mute icon be set even before onCreate has inflated the button.
        if(muteImageView != null) {
            muteImageView.setImageResource(isMute ? R.drawable.mute_close : R.drawable.mute_open);
        }
    }

    private LinkMicComponentAdapter adapter;
    private OnLinkMicListener mListener;
    private boolean hasShowLinkMic = false;

    @Override
    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    @Override
    public void setLinkMicListener(OnLinkMicListener onLinkMicListener) {
        mListener = onLinkMicListener;
    }
}
