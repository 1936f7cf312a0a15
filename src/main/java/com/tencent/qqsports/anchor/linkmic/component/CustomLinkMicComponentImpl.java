/*
 * Draws the half-screen link-mic overlay on the anchor page. onCreate inflates a layout into the
 * given ViewStub and wires the mute, close and follow controls, and init supplies the adapter for
 * toasts and UI customisation. showLinkMicView stores the media info and, for type 0, builds or
 * removes a right-half container, places the buttons and the peer anchor card, and tells the
 * listener that the mode changed. Peer data comes from the LiveLinkMicInfo singleton. The follow
 * state is fetched asynchronously and kept in followStatus, which refreshes the card.
 */
package com.tencent.qqsports.anchor.linkmic.component;

import android.content.Context;
import android.text.TextUtils;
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
import com.tencent.ilive.pages.room.events.FollowEvent;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.custom.UICustomUtils;
import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.anchor.login.LoginManager;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.live.common.LiveHelper;
import com.tencent.qqsports.live.common.LiveUtils;
import com.tencent.qqsports.lvlib.uicomponent.dialog.MiniCardInfo;
import com.tencent.qqsports.lvlib.utils.LinkMicAnchorInfo;
import com.tencent.qqsports.lvlib.utils.LiveLinkMicInfo;
import com.tencent.qqsports.lvlib.utils.LiveUriUtils;
import com.tencent.qqsports.lvlib.widgets.LinkMicAnchorInfoView;
import com.tencent.qqsports.servicepojo.account.AttendStatus;

import kotlin.Unit;

/**
 * 连麦组件
 */
public class CustomLinkMicComponentImpl extends UIBaseComponent implements LinkMicComponent {
    private static final String TAG = "LinkMicComponentImpl";

    /**
     * Shared top offset for the peer container and both notice texts, and, with
     * MUTE_CLOSE_BTN_MARGIN_TOP added, for the mute and close buttons, so they share one top edge.
     */
    private static final int LINK_MIC_CONTAINER_TOP_MARGIN = CApplication.getDimensionPixelSize(R.dimen.link_mic_container_top_margin);
    /**
     * Subtracted from the container's bottom edge, so the anchor card starts 44 dp above the
     * bottom of the peer video area.
     */
    private static final int ANCHOR_VIEW_RELATIVE_MARGIN = SystemUtil.dpToPx(44);
    private static final int MUTE_CLOSE_BTN_MARGIN_TOP = SystemUtil.dpToPx(12);


    /**
     * Created anew on each open and returned to the caller; the close path removes this same
     * instance from mainLayout.
     */
    private FrameLayout linkMicContainer;
    private ImageView muteImageView; // 静音按钮
    private ImageView linkMicCloseIv; // 连麦模式下关闭连麦按钮
    private LinkMicAnchorInfoView linkMicAnchorView; // 连麦模式下用户信息
    private TextView mAnchorNoticeText; // 连麦模式下;连麦主播的文字提示
    private TextView mLinkAnchorNoticeText; // 连麦模式下;被连主播的提示文字

    private Context mContext;
    private RelativeLayout mainLayout;

    private OnLinkMicListener mListener;
    private ReportListener reportListener;
    /**
     * Millisecond timestamps that throttle accepted mute clicks, and the "too frequent" toast, to
     * one per 1000 ms each.
     */
    private long muteImageViewLastClickTime;
    private long muteNoticeLastShowTime;
    /**
     * Both describe the current peer and are cleared on close; followStatus stays null until the
     * user-info request or a follow action returns.
     */
    private LinkMicAnchorInfo peerAnchorInfo = null;
    private String followStatus = null;

    private LinkMicComponentAdapter adapter;

    /**
     * Last non-null info given to showLinkMicView; a mute click sends its uid to the listener.
     */
    private LinkMicMediaInfo mLinkMicMediaInfo;

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        mContext = rootView.getContext();
        ViewStub fatherStub = (ViewStub) rootView;
        fatherStub.setLayoutResource(R.layout.custom_link_mic_anchor_layout);
        mainLayout = (RelativeLayout) fatherStub.inflate();

        // 静音按钮
        muteImageView = mainLayout.findViewById(R.id.link_mic_mute_btn);
        // Moves the button to the end of mainLayout's child order; the peer container and own-side
        // notice are later inserted at index 0, so they stay beneath it.
        muteImageView.bringToFront();
        muteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set a click does nothing at all, not even the toast.
                if (mListener != null) {
                    // A click more than 1000 ms after the last accepted one goes to the listener;
                    // a faster click shows a warning instead, itself limited to one per 1000 ms.
                    // Example: clicks at t=0, 400 and 700 ms send one mute, toast at 400 and do
                    // nothing at 700.
                    if ((System.currentTimeMillis() - muteImageViewLastClickTime) > 1000) {
                        mListener.onLinkMicMute(mLinkMicMediaInfo.uid);
                        muteImageViewLastClickTime = System.currentTimeMillis();
                    } else if ((System.currentTimeMillis() - muteNoticeLastShowTime) > 1000) {
                        adapter.getToast().showToast("请不要频繁点击静音按钮");
                        muteNoticeLastShowTime = System.currentTimeMillis();

                        // The report fires only together with the toast, so throttled silent
                        // clicks are not reported.
                        if (reportListener != null) {
                            reportListener.reportMuteBtnClickFrequently();
                        }
                    }
                }
            }
        });

        // 关闭连麦按钮
        linkMicCloseIv = mainLayout.findViewById(R.id.link_mic_close_btn);
        linkMicCloseIv.bringToFront();
        // Closing is forwarded only when the listener also implements ICustomOnLinkMicListener.
        linkMicCloseIv.setOnClickListener(view -> CustomLinkMicComponentImpl.this.onCloseLinkMicClick(view));

        // 用户信息
        linkMicAnchorView = mainLayout.findViewById(R.id.link_mic_anchor);
        linkMicAnchorView.bringToFront();
        // The handler returns Unit because the view takes a Kotlin function as its click callback.
        linkMicAnchorView.setFollowBtnClickListener(() -> CustomLinkMicComponentImpl.this.onLinkMicFollowBtnClick());
    }

    @Override
    public void init(LinkMicComponentAdapter linkMicComponentAdapter) {
        adapter = linkMicComponentAdapter;
    }

    /**
     * 展示半屏连麦视图
     *
     * @param open             展示或者关闭
     * @param linkMicMediaInfo 对方主播流的信息
     */
    private ViewGroup showHalfScreenLinkMicView(boolean open, LinkMicMediaInfo linkMicMediaInfo) {
        // A null info returns before any view change, so no mode event is posted either.
        if (linkMicMediaInfo == null) {
            return null;
        }
        if (open) {
            linkMicContainer = new FrameLayout(mContext);
            // The container is half the screen wide and 1.44 times that tall; on a 1080 px screen
            // that is 540 x 777 px, since 540*1.44=777.6 is truncated.
            int height = (int) ((UIUtil.getScreenWidth(mContext)/2) * 1.44);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            UIUtil.getScreenWidth(mContext) / 2, height);

            layoutParams.topMargin = LINK_MIC_CONTAINER_TOP_MARGIN;
            // Pins the container to the end (right) half, leaving the start half for the own-side
            // notice.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            linkMicContainer.setLayoutParams(layoutParams);
            linkMicContainer.setVisibility(View.VISIBLE);
            linkMicContainer.setOnClickListener(view -> CustomLinkMicComponentImpl.this.onLinkMicContainerClick(linkMicMediaInfo));

            // Index 0 draws the video container beneath the buttons and card raised in onCreate.
            mainLayout.addView(linkMicContainer, 0);

            // 关闭连麦、静音按钮
            muteImageView.setVisibility(View.VISIBLE);
            // Both buttons sit 12 dp below the container's top edge.
            ViewUtils.setViewTopMargin(muteImageView, LINK_MIC_CONTAINER_TOP_MARGIN + MUTE_CLOSE_BTN_MARGIN_TOP);
            showOppsiteMuteView(linkMicMediaInfo.isMute);
            linkMicCloseIv.setVisibility(View.VISIBLE);
            ViewUtils.setViewTopMargin(linkMicCloseIv, LINK_MIC_CONTAINER_TOP_MARGIN + MUTE_CLOSE_BTN_MARGIN_TOP);

            // 用户信息
            ViewUtils.setViewTopMargin(linkMicAnchorView,
                    height + LINK_MIC_CONTAINER_TOP_MARGIN - ANCHOR_VIEW_RELATIVE_MARGIN);

            // 将对方主播信息更新到视图中
            getLinkMicAnchorInfo(linkMicMediaInfo);
            // The card, placed just above at container height + top margin - 44 dp, is first
            // filled with notFollowed=false. It keeps that state until requestUserInfo's callback
            // reports the real follow status, and it stays hidden if no peer info was found.
            updateLinkMicAnchorView(false);

            // 请求用户信息
            requestUserInfo();

            // 标识为对方的视图
            linkMicContainer.setTag("link_mic_the_other_view_tag");
            // Runs after every view is set up, so the service's customisations override the
            // defaults applied above.
            customUI(mainLayout);
        } else {
            // The own-side notice is only hidden here and stays in mainLayout.
            mainLayout.removeView(linkMicContainer);

            muteImageView.setVisibility(View.GONE);
            if (mAnchorNoticeText != null) {
                mAnchorNoticeText.setVisibility(View.GONE);
            }
            linkMicCloseIv.setVisibility(View.GONE);

            // After the reset peerAnchorInfo is null, so the following update hides the card.
            resetLinkMicAnchorInfo();
            updateLinkMicAnchorView(false);
        }

        // 抛出连麦事件
        onPostLinkMicModeEvent(open);

        // On close this returns the container just removed, not null.
        return linkMicContainer;
    }

    private void customUI(View view) {
        // Looks up the custom-UI service through the adapter, so init must have run first.
        UICustomUtils.customAllViews(view,
                adapter.getCustomUIConfigService().getUICustoms(LinkMicComponent.class));
    }

    /**
     * 展示连麦我方主播文字提示
     */
    private void showAnchorNotice(boolean ifShow, String message) {
        // Hiding removes the view but keeps the reference; a later show removes it again before
        // adding a new one.
        if (!ifShow) {
            if (mAnchorNoticeText != null) {
                mAnchorNoticeText.setVisibility(View.GONE);
                mainLayout.removeView(mAnchorNoticeText);
            }
            return;
        }

        // Each show replaces the previous notice, so at most one own-side notice is attached.
        if (mAnchorNoticeText != null) {
            mainLayout.removeView(mAnchorNoticeText);
        }
        TextView textView = new TextView(mContext);
        // Same size and top margin as the peer container, but aligned to start, so the text covers
        // the left half.
        int height = (int) ((UIUtil.getScreenWidth(mContext)/2) * 1.44);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        UIUtil.getScreenWidth(mContext) / 2, height);
        layoutParams.topMargin = LINK_MIC_CONTAINER_TOP_MARGIN;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        textView.setLayoutParams(layoutParams);
        textView.setText(message);
        setNoticeTextStyle(textView);

        mAnchorNoticeText = textView;
        // Index 0 keeps the notice behind the buttons and the card.
        mainLayout.addView(mAnchorNoticeText, 0);
    }

    /**
     * 展示被连对方主播文字提示
     */
    private void showOppositeNotice(boolean ifShow, String message) {
        if (!ifShow) {
            if (mLinkAnchorNoticeText != null) {
                mLinkAnchorNoticeText.setVisibility(View.GONE);
                mainLayout.removeView(mLinkAnchorNoticeText);
            }
            return;
        }

        if (mLinkAnchorNoticeText != null) {
            mainLayout.removeView(mLinkAnchorNoticeText);
        }
        TextView textView = new TextView(mContext);
        int height = (int) ((UIUtil.getScreenWidth(mContext)/2) * 1.44);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        UIUtil.getScreenWidth(mContext) / 2, height);
        layoutParams.topMargin = LINK_MIC_CONTAINER_TOP_MARGIN;
        // Placed over the right half, the same area as the peer container.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        textView.setLayoutParams(layoutParams);
        textView.setText(message);
        setNoticeTextStyle(textView);

        mLinkAnchorNoticeText = textView;
        // Added without an index, so it is drawn above the peer container and the controls raised
        // earlier.
        mainLayout.addView(mLinkAnchorNoticeText);
    }

    private void setNoticeTextStyle(TextView textView) {
        // White 12 sp text on a 70% black background; the extra alpha then fades the whole view,
        // text included.
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setBackgroundColor(0xB3000000);
        textView.setLineSpacing(UIUtil.dp2px(mContext, 4), 1f);
        textView.setGravity(Gravity.CENTER);
        textView.setAlpha(0.7f);
    }

    @Override
    public ViewGroup showLinkMicView(boolean open, LinkMicMediaInfo linkMicMediaInfo) {
        if (linkMicMediaInfo == null) {
            return null;
        }
        // Stored before the type check, so mute clicks use this info even when the type is
        // unsupported.
        mLinkMicMediaInfo = linkMicMediaInfo;

        // Only type 0 (half screen) is handled; other types change no views and post no event.
        if (linkMicMediaInfo.linkMicType == 0) {
            return showHalfScreenLinkMicView(open, linkMicMediaInfo);
        } else {
            // 仅支持半屏连麦
            return null;
        }
    }

    @Override
    public void showAnchorNoticeText(boolean ifShow, String message) {
        showAnchorNotice(ifShow, message);
    }

    @Override
    public void showOppositeNoticeText(boolean ifShow, String message) {
        showOppositeNotice(ifShow, message);
    }

    @Override
    public void showOppsiteMuteView(boolean isMute) {
        if (muteImageView != null) {
            // Only the icon changes; visibility is controlled by showHalfScreenLinkMicView.
            muteImageView.setImageResource(isMute ? R.drawable.live_link_mic_mute : R.drawable.live_link_mic_unmute);
        }
    }

    @Override
    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    @Override
    public void setLinkMicListener(OnLinkMicListener onLinkMicListener) {
        mListener = onLinkMicListener;
    }

    /**
     * 获取连麦主播信息
     */
    private void getLinkMicAnchorInfo(LinkMicMediaInfo linkMicMediaInfo) {
        // Looked up by the peer uid from the media info; if this yields null, the card stays
        // hidden and no user info is requested.
        peerAnchorInfo = LiveLinkMicInfo.getInstance()
                .getLinkMicAnchorInfo(linkMicMediaInfo.uid);
    }

    /**
     * 重置连麦信息
     */
    private void resetLinkMicAnchorInfo() {
        peerAnchorInfo = null;
        followStatus = null;
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        // The peer's live uid fills two arguments; the result arrives asynchronously in
        // onRequestUserInfoDone.
        if (peerAnchorInfo != null) {
            LiveHelper.refreshUserInfo(
                    peerAnchorInfo.getRoomId(),
                    peerAnchorInfo.getLiveUID(),
                    peerAnchorInfo.getLiveUID(),
                    peerAnchorInfo.getBzUID(), (success, miniCardInfo) -> CustomLinkMicComponentImpl.this.onRequestUserInfoDone(success, miniCardInfo));
        }
    }

    /**
     * 关闭连麦按钮点击事件
     */
    private void onCloseLinkMicClick(View v) {
        if (mListener instanceof ICustomOnLinkMicListener) {
            ((ICustomOnLinkMicListener) mListener).onCloseLinkMic();
        }
    }

    /**
     * 连麦内容区域点击事件
     */
    private void onLinkMicContainerClick(LinkMicMediaInfo linkMicMediaInfo) {
        getLog().d(TAG, "-->onLinkMicContainerClick()-linkMicMediaInfo:" + linkMicMediaInfo);
        // Clicks on the container reach only listeners that also implement
        // ICustomOnLinkMicListener.
        if (mListener instanceof ICustomOnLinkMicListener) {
            ((ICustomOnLinkMicListener) mListener).onClickLinkMicAnchor(linkMicMediaInfo);
        }
    }

    /**
     * 发送连麦模式变化事件
     *
     * @param show 是否处于连麦模式
     */
    private void onPostLinkMicModeEvent(boolean show) {
        getLog().d(TAG, "-->onPostLinkMicModeEvent()--inLinkMicMode:" + show);
        // Posted on both open and close, after the views have been updated.
        if (mListener instanceof ICustomOnLinkMicListener) {
            ((ICustomOnLinkMicListener) mListener).onPostLinkMicModeEvent(show);
        }
    }

    /**
     * 更新连麦信息
     *
     * @param notFollowed true：未关注；false：已关注
     */
    private void updateLinkMicAnchorView(boolean notFollowed) {
        // A null peer hides the card whatever notFollowed says.
        if (linkMicAnchorView != null) {
            if (peerAnchorInfo != null) {
                linkMicAnchorView.setVisibility(View.VISIBLE);
                linkMicAnchorView.fillData(peerAnchorInfo.getAvatar(),
                        LiveUriUtils.getIdentifyResByType(peerAnchorInfo.getIdentifyType()),
                        peerAnchorInfo.getName(),
                        notFollowed);
            } else {
                linkMicAnchorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求用户信息结果
     *
     * @param success      是否请求成功
     * @param miniCardInfo 用户信息
     */
    private Unit onRequestUserInfoDone(boolean success, MiniCardInfo miniCardInfo) {
        getLog().d(TAG, "-->onRequestUserInfoDone()-success:" + success + ",miniCardInfo:" + miniCardInfo);
        // A failed or empty result leaves followStatus and the card unchanged.
        if (success && miniCardInfo != null) {
            followStatus = miniCardInfo.getFollowed();
            // If isAttend reports the peer as followed, notFollowed becomes false.
            updateLinkMicAnchorView(!AttendStatus.isAttend(followStatus));
        }
        return Unit.INSTANCE;
    }

    /**
     * 获取自己主播的信息
     */
    private LinkMicAnchorInfo getSelfAnchorInfo() {
        // The own anchor info is looked up in the same singleton, keyed by the logged-in SDK uid.
        long sdkUid = LoginManager.getInstance().getSdkUserUid();
        LinkMicAnchorInfo selfAnchorInfo = LiveLinkMicInfo.getInstance()
                .getLinkMicAnchorInfo(sdkUid);

        return selfAnchorInfo;
    }

    /**
     * 连麦关注按钮响应事件
     */
    private Unit onLinkMicFollowBtnClick() {
        getLog().d(TAG, "-->onLinkMicFollowBtnClick()-followStatus:" + followStatus);
        LinkMicAnchorInfo selfAnchorInfo = getSelfAnchorInfo();
        LinkMicAnchorInfo peerAnchorInfo = this.peerAnchorInfo;

        // The click is ignored unless both own and peer info are known.
        if (peerAnchorInfo != null && selfAnchorInfo != null) {
            // Sends the peer's bz uid, the own live uid and the current followStatus; the outcome
            // returns through onAttendUserDone.
            LiveUtils.handleFollowClick(mContext,
                    String.valueOf(peerAnchorInfo.getBzUID()),
                    String.valueOf(selfAnchorInfo.getLiveUID()),
                    followStatus,
                    ((success, followedStatus) -> CustomLinkMicComponentImpl.this.onAttendUserDone(success, followedStatus)));
        }
        return Unit.INSTANCE;
    }

    /**
     * 对某个人执行关注或取消关注后的处理
     *
     * @param followSuccess 是否操作成功
     * @param followedStatus  更新后状态
     */
    private void onAttendUserDone(boolean followSuccess, String followedStatus) {
        getLog().d(TAG, "-->onAttendUserDone()-followSuccess:" + followSuccess + ",followedStatus:" + followedStatus);
        // A failed follow or unfollow keeps the previous status on the card.
        if (followSuccess) {
            followStatus = followedStatus;
            updateLinkMicAnchorView(!AttendStatus.isAttend(followedStatus));
        }
    }

    /**
     * 关注状态变化事件响应
     */
    public void onRcvFollowEvent(FollowEvent event) {
        getLog().d(TAG, "-->onRcvFollowEvent()-followEvent:" + event);
        // Refreshes only while the card is visible and the event's uid, as a string, equals the
        // peer's bz uid.
        if (linkMicAnchorView != null &&
                linkMicAnchorView.getVisibility() == View.VISIBLE &&
                peerAnchorInfo != null &&
                event != null) {
            String bzUid = peerAnchorInfo.getBzUID();
            if (TextUtils.equals(String.valueOf(event.uid), bzUid)) {
                requestUserInfo();
            }
        }
    }
}
