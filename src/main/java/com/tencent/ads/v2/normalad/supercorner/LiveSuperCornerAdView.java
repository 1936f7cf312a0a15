/*
 * Shows a corner ad overlaid on a live stream, as either a video or an image positioned inside the
 * player area. A request passes only if the enable flag is on and its live spot JSON carries an
 * unseen pid/seqId pair and an adspot value, which is forwarded into the request info. After the
 * creative is fetched, showAdView builds a PlayInfo from the item's anchor, adds a child view
 * sized by computeAdLayoutParams, and attaches this view full-size to mAnchor. Layout changes
 * re-run that sizing, all touches are routed through the custom hit test, and external player
 * status codes drive start, pause, resume and stop on the shared playInfo.
 */
package com.tencent.ads.v2.normalad.supercorner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.Anchor;
import com.tencent.ads.data.CreativeItem;
import com.tencent.ads.data.ReportClickItem;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.utility.FileCache;
import com.tencent.ads.utility.OrientationDetector;
import com.tencent.ads.utility.SystemUtil;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.v2.adpage.HalfAdPage;
import com.tencent.ads.v2.normalad.NormalAdView;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;
import com.tencent.ams.adcore.utility.SLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveSuperCornerAdView extends NormalAdView implements View.OnLayoutChangeListener {
    private static final String TAG = LiveSuperCornerAdView.class.getSimpleName();
    /**
     * Set in showAdView from the current ad item; shouldResumeAdWhenSurfaceDestroyed reads it,
     * which works because playInfo is non-null only when makePlayInfo got a non-null item.
     */
    private AdItem adItem;
    /**
     * State of the single creative being shown, shared by the listeners, the touch hit test,
     * resizing and the pause/resume/stop methods; it stays null until showAdView runs and whenever
     * makePlayInfo rejects the item, and those methods return early on null.
     */
    private PlayInfo playInfo;
    /**
     * When true, a completion callback does not auto-open the landing page; close clicks, ad
     * clicks and removeAdView set it, and only showAdView clears it.
     */
    private boolean disableAutoShowLandingPage;
    /**
     * Limits the close-click ping to one per view instance; nothing in this class resets it.
     */
    private boolean hasReportCloseClick;
    /**
     * Static, so pid_seqId keys are shared by every instance in the process; each accepted request
     * appends one and no code here removes any.
     */
    private static List<String> seqIdList = new ArrayList<String>();

    /**
     * Last size seen in onLayoutChange; both start at 0, so the first layout with a real size
     * always triggers a reposition.
     */
    private int containerWidth;
    private int containerHeight;

    /**
     * Video file found by fetchFodder, so fetchFodder must run before showAdView for makePlayInfo
     * to attach it to the material item.
     */
    private File creativeFile;

    /**
     * Position of the last ACTION_DOWN, compared with the lift position to decide whether a
     * gesture is a tap.
     */
    float downX, downY;
    /**
     * Latest touch position in this view's own coordinates, used for the hit test against the
     * rectangle stored in playInfo.
     */
    float upX, upY;
    /**
     * Latest screen coordinates, kept only to detect when the event position has changed.
     */
    float rawX, rawY;

    public LiveSuperCornerAdView(Context context) {
        super(context);
        // Keeps the corner creative in step with container resizes; stop() unregisters it.
        addOnLayoutChangeListener(this);
    }

    @Override
    protected void doLoadAd(AdRequest request) {
        // When the config flag is off, loading stops here and super.doLoadAd is never reached.
        if (!AdConfig.getInstance().isEnableWLJ()) {
            SLog.w(TAG, "cancel loadAd because config 'enableWLJ' is false");
            return;
        }

        super.doLoadAd(request);
    }

    @Override
    public void requestAd(AdRequest request) {
        // The live spot message is checked first; on any error code the failure is reported and
        // super.requestAd is skipped.
        ErrorCode errorCode = handlerRequest(request);
        if (errorCode != null) {
            fireFailedEvent(errorCode);
            return;
        }
        super.requestAd(request);
    }

    /**
     * Returns null on success, else 150 for a missing message, 151 for a repeated seqId, 152 for a
     * missing eventMsg, or 153 when no adspot is found. Any JSON parse error is caught and also
     * ends as 153. The seqId is recorded before eventMsg is checked, so resending the same message
     * is rejected as 151 even if its first try failed.
     */
    private ErrorCode handlerRequest(AdRequest request) {
        String liveSpot = request.getLiveSpotMsg();
        if (TextUtils.isEmpty(liveSpot)) {
            return new ErrorCode(150, "empty live spot msg");
        }
        try {
            JSONObject jsonObject = new JSONObject(liveSpot);
            String seqId = jsonObject.optString("seqId");
            if (!checkSeqId(request, seqId)) {
                return new ErrorCode(151, "repeat seqid request");
            }

            // eventMsg may arrive as a nested object or as a string holding JSON; any other type
            // leaves it null and gives 152.
            Object eventMsg = jsonObject.opt("eventMsg");
            JSONObject eventMsgJsonObject = null;
            if (eventMsg instanceof JSONObject) {
                eventMsgJsonObject = (JSONObject) eventMsg;
            } else if (eventMsg instanceof  String) {
                eventMsgJsonObject = new JSONObject((String) eventMsg);
            }
            if (eventMsgJsonObject == null) {
                return new ErrorCode(152, "empty event msg");
            }
            String adSpot = eventMsgJsonObject.optString("adspot");
            if (!TextUtils.isEmpty(adSpot)) {
                // A non-empty adspot is passed to the ad request under the key "livespot"; this is
                // the only path that returns success.
                request.addRequestInfoMap("livespot", adSpot);
                return null;
            }
        } catch (Throwable throwable) {
            SLog.e(TAG, throwable);
        }

        return new ErrorCode(153, "not fount adspot");
    }

    private boolean checkSeqId(AdRequest request, String seqId) {
        // The key joins the live pid and seqId with an underscore, e.g. pid "p1" and seqId "7"
        // give "p1_7"; the list is scanned linearly for an equal key.
        String tag = request.getLivePid() + "_" + seqId;
        for (String key : seqIdList) {
            if (key.equals(tag)) {
                SLog.w(TAG, "checkSeqId failed, repeat key: " + tag);
                return false;
            }
        }
        seqIdList.add(tag);
        return true;
    }

    @Override
    protected ViewGroup findAnchor(ViewGroup container) {
        // Prefers the player's lower layout as the parent and falls back to the default anchor
        // lookup only when none is found.
        ViewGroup videoRootLayout = findAdRootLowerLayout(container);
        if (videoRootLayout != null) {
            return videoRootLayout;
        }
        return super.findAnchor(container);
    }

    @Override
    protected ErrorCode fetchFodder(AdItem[] adItems) {
        // With no current request this returns null, the same value as a successful fetch.
        if (mAdRequest == null) {
            return null;
        }

        AdMonitor adMonitor = mAdRequest.getAdMonitor();

        // Only the first item is used, so adItems must hold at least one element.
        AdItem adItem = adItems[0];
        // An oid of 1 is logged on the monitor and ends the fetch with error 101.
        if(adItem.getOid() == 1){
            adMonitor.addOid("1");
            return new ErrorCode(101,
                    "no ad for this vid.");
        }

        long preTime = System.currentTimeMillis();
        List<String> urlList = adItem.getUrlList();
        if (urlList != null && urlList.size() > 0) {
            String fileUrl = urlList.get(0);
            String md5 = adItem.getMd5();

            // File type 1 loads a cached video file and type 2 a bitmap, recording the image load
            // time in milliseconds; any other type, an empty URL list or a failed load ends in
            // error 220.
            if (adItem.getFileType() == 1) {
                File adFile = FileCache.loadVideo(fileUrl, md5);
                if (adFile != null) {
                    creativeFile = adFile;
                    return null;
                }
            } else if (adItem.getFileType() == 2) {
                Bitmap adBitmap = FileCache.loadImage(fileUrl, md5);
                long afterTime = System.currentTimeMillis();
                if (adBitmap != null) {
                    adMonitor.setOid2img(afterTime - preTime);
                    adItem.setAdImage(adBitmap);
                    return null;
                }
            }
        }
        return new ErrorCode(220,
                "Failed loading ad image or video failed.");
    }

    @Override
    public void handlerAdResponse(AdResponse response) {
        super.handlerAdResponse(response);
    }

    private PlayInfo makePlayInfo(AdItem adItem) {
        // Returns null without an anchor. The anchor's play time must be non-zero, otherwise error
        // 260 is fired and null returned, so showAdView adds no creative.
        Anchor anchor = adItem != null ? adItem.getAnchor() : null;
        if (anchor == null) {
            return null;
        }
        PlayInfo playInfo = new PlayInfo();
        playInfo.setAdItem(adItem);
        playInfo.setAnchor(anchor);
        playInfo.setLive(true);

        CreativeItem creativeItem = new CreativeItem();
        playInfo.setCreative(creativeItem);
        creativeItem.setDuration(adItem.getDuration());

        if (adItem.getUrlList() != null && adItem.getUrlList().size() > 0) {
            CreativeItem.MaterialItem materialItem = new CreativeItem.MaterialItem((String) adItem.getUrlList().get(0), adItem.getMd5());
            materialItem.setFile(creativeFile);
            creativeItem.setValidMaterialItem(materialItem);
        }

        // The rule type is "1" when the anchor play time exceeds the item duration, else "2"; e.g.
        // play time 15000 against duration 10000 gives "1", and 8000 against 10000 gives "2".
        long adVideoDuration = adItem.getDuration();
        long playTime = adItem.getAnchor().getPlayTime();
        if (playTime != 0) {
            playInfo.setAnchorRuleType(playTime > adVideoDuration ? "1" : "2");
        } else {
            fireFailedEvent(new ErrorCode(260, "live super corner ad with error play time."));
            return null;
        }
        return playInfo;
    }

    @Override
    protected void showAdView() {
        // The exposure ping is sent only when the child view was really added. This view is
        // attached to mAnchor even when the file type is unsupported.
        super.showAdView();
        adItem = getCurrentAdItem();
        playInfo = makePlayInfo(adItem);

        if (adItem != null && playInfo != null) {
            if (adItem.getFileType() == 1) {
                if (addAdSuperCornerView(playInfo)) {
                    handleExposurePing(mAdRequest, 0, 0, true, false);
                }
            } else if (adItem.getFileType() == 2) {
                if (addAdSuperCornerImageView(playInfo)) {
                    handleExposurePing(mAdRequest, 0, 0, true, false);
                }
            } else {
                SLog.w(TAG, "not support file type:" + adItem.getFileType());
            }

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mAnchor.addView(this, lp);

            // Re-arms auto-opening of the landing page for this showing.
            disableAutoShowLandingPage = false;
        } else {
            SLog.w(TAG, "showAdView fail: adItem is null or playInfo is null");
        }
    }

    /**
     * Adds the video creative as a child, sized from mAnchor's current width and height, so an
     * anchor not yet laid out (zero size) makes it fail. resume() also calls this again to
     * re-create the view after its surface was destroyed.
     */
    private boolean addAdSuperCornerView(final PlayInfo playInfo) {
        SLog.i(TAG, "addAdSuperCornerView");
        if (playInfo == null) {
            SLog.w(TAG, "addAdSuperCornerView fail: playInfo is null");
            return false;
        }

        if (mAnchor == null) {
            SLog.w(TAG, "addAdSuperCornerView fail: mAnchor is null");
            return false;
        }

        AdSuperCornerView view = new AdSuperCornerView(getContext());
        FrameLayout.LayoutParams lp =
                computeAdLayoutParams(mAnchor.getWidth(), mAnchor.getHeight(), playInfo);
        if (lp == null) {
            SLog.w(TAG, "addAdSuperCornerView fail: computeAdLayoutParams fail");
            return false;
        }

        view.setLayoutParams(lp);
        playInfo.setSuperCornerView(view);
        view.setPlayInfo(playInfo);

        // The play statuses written in this class are 0 stopped or failed, 1 playing, 2 paused, 3
        // finished and 4 surface destroyed; resume() branches on 2 and 4.
        view.setListener(new AdSuperCornerListener() {
            @Override
            public void onCompletion(View superCornerView) {
                SLog.d(TAG, "superCornerView(anchor: "
                        + playInfo.getAnchor().getId() + ") play - onCompletion");

                // The landing page opens by itself at completion only for open type 3, outside the
                // sports app, and when no close, click or removal has disabled it.
                if (!mIsSportsApp && playInfo.getAdItem() != null
                        && playInfo.getAdItem().getOpenType() == 3
                        && !disableAutoShowLandingPage) {
                    handlerAutoOpenLandingPage();
                }

                removeView(superCornerView);
                playInfo.setPlayStatus(3);
                playInfo.setShowing(false);

                if (mAdListener != null) {
                    mAdListener.onIvbDestoryed();
                }
            }

            @Override
            public void onSurfaceTextureDestroyed(View superCornerView) {
                SLog.w(TAG, "superCornerView(anchor: "
                        + playInfo.getAnchor().getId() + ") play - onSurfaceTextureDestroyed");

                removeView(superCornerView);
                // Status 4 lets a later resume() re-create the video view if the ad is still
                // within its play time.
                playInfo.setPlayStatus(4); // 标识VideoView销毁
                playInfo.setShowing(false);
            }

            @Override
            public void onError(View superCornerView) {
                SLog.w(TAG, "superCornerView(anchor: "
                        + playInfo.getAnchor().getId() + ") play - onError");

                removeView(superCornerView);
                playInfo.setPlayStatus(0);
                playInfo.setShowing(false);

                // A playback error removes the child and reports error 204.
                fireFailedEvent(new ErrorCode(204,
                        "player played ad failed."));
            }

            @Override
            public void onCloseClick(View superCornerView) {
                SLog.w(TAG, "superCornerView(anchor: "
                        + playInfo.getAnchor().getId() + ") play - onCloseClick");

                // A closed ad must not open its landing page when completion fires later.
                disableAutoShowLandingPage = true;

                removeView(superCornerView);
                superCornerView.setVisibility(View.GONE);
                playInfo.setShowing(false);
                if (mAdListener != null) {
                    mAdListener.onIvbDestoryed();
                }

                // 上报"关闭"点击，同一个广告返回只上报一次
                AdItem adItem = getCurrentAdItem();
                // userClose is 1 for a user close; the auto-open path sets 2.
                if (adItem != null && !hasReportCloseClick) {
                    hasReportCloseClick = true;
                    AdPing.doMindPing(String.valueOf(adItem.getOid()), "1000031");
                }
                if (mAdMonitor != null) {
                    mAdMonitor.userClose = 1;
                }
            }
        });

        // If adding or starting playback throws, the status is left unchanged and false is
        // returned, so no exposure ping is sent.
        try {
            addView(view);
            view.playAd();
            playInfo.setPlayStatus(1);
            playInfo.setShowing(true);
            SLog.i(TAG, "addAdSuperCornerView success");
            return true;
        } catch (Throwable throwable) {
            SLog.e(TAG, "addAdSuperCornerView - playAd failed", throwable);
        }
        return false;
    }

    /**
     * Uses the first item of the current response; the click goes ahead only if that item yields a
     * URL and isAdClicked holds for index 0.
     */
    private void handlerAutoOpenLandingPage() {
        SLog.i(TAG, "handlerAutoOpenLandingPage");
        AdResponse response = getAdResponse();
        String url = null;

        if (response != null && response.getAdItemArray().length > 0) {
            url = getAdClickUrl(response.getAdItemArray()[0]);
        }
        if (url != null && isAdClicked(response, 0)) {
            doClick(url, response, 0, new ReportClickItem[0]);
            if (mAdMonitor != null) {
                mAdMonitor.userClose = 2;
            }
        } else {
            SLog.w(TAG, "doClick cancel: url is null or is not clickable ad");
        }
    }

    /**
     * Image counterpart of addAdSuperCornerView; it has no surface or playback error handling, and
     * returns false only for a null playInfo, a null anchor or a failed layout.
     */
    private boolean addAdSuperCornerImageView(final PlayInfo playInfo) {
        SLog.i(TAG, "addAdSuperCornerImageView");
        if(playInfo == null){
            return false;
        }
        
        if (mAnchor == null) {
            SLog.w(TAG, "addAdSuperCornerImageView fail: mAnchor is null");
            return false;
        }

        AdSuperCornerImageView view = new AdSuperCornerImageView(getContext());
        FrameLayout.LayoutParams lp =
                computeAdLayoutParams(mAnchor.getWidth(), mAnchor.getHeight(), playInfo);
        if (lp == null) {
            return false;
        }

        view.setLayoutParams(lp);
        playInfo.setSuperCornerImageView(view);
        view.setPlayInfo(playInfo);

        view.setListener(new AdSuperCornerListener() {
            @Override
            public void onCompletion(View superCornerView) {
                SLog.d(TAG, "superCornerView(anchor: "
                        + playInfo.getAnchor().getId() + ") play - onCompletion");

                if (!mIsSportsApp && playInfo.getAdItem() != null
                        && playInfo.getAdItem().getOpenType() == 3
                        && !disableAutoShowLandingPage) {
                    handlerAutoOpenLandingPage();
                }

                removeView(superCornerView);
                playInfo.setPlayStatus(3); //播放完了
                playInfo.setShowing(false);
                if (mAdListener != null) {
                    mAdListener.onIvbDestoryed();
                }
            }

            @Override
            public void onSurfaceTextureDestroyed(View view) {
            }
            @Override
            public void onCloseClick(View superCornerView) {
                SLog.w(TAG, "superCornerView(anchor: "
                        + playInfo.getAnchor().getId() + ") play - onCloseClick");

                disableAutoShowLandingPage = true;
                removeView(superCornerView);
                superCornerView.setVisibility(View.GONE);
                playInfo.setShowing(false);
                if (mAdListener != null) {
                    mAdListener.onIvbDestoryed();
                }

                // 上报"关闭"点击，同一个广告返回只上报一次
                AdItem adItem = getCurrentAdItem();
                if (adItem != null && !hasReportCloseClick) {
                    hasReportCloseClick = true;
                    AdPing.doMindPing(String.valueOf(adItem.getOid()), "1000031");
                }
                if (mAdMonitor != null) {
                    mAdMonitor.userClose = 1;
                }
            }

            @Override
            public void onError(View view) {
            }
        });

        addView(view);
        view.playAd();
        playInfo.setPlayStatus(1);
        playInfo.setShowing(true);
        return true;
    }

    // playerW、playerH：显示层布局的宽和高
    // 需要根据playerRatio和adRatio的大小来判断播放器的播放窗口的宽和高
    private FrameLayout.LayoutParams computeAdLayoutParams(int playerW, int playerH, PlayInfo playInfo) {
        // Fits the ad's aspect ratio inside the player, then places the corner by the anchor's
        // fractional position and size within that fitted area. Example: player 1000x500 (ratio 2)
        // and adRatio 1.5 give a 750x500 area with offsetX 125; posW 0.2, posH 0.3, posX 0.1, posY
        // 0.6 then give 150x150 at x 200, y 300. The result is also written into playInfo, which
        // onTouchEvent uses as the click rectangle.
        SLog.i(TAG, "computeAdLayoutParams - playerW: " + playerW + ", playerH: " + playerH);
        Anchor anchor = playInfo.getAnchor();
        if (anchor == null) {
            return null;
        }

        // 0 == playerW || 0 == playerH 表明该广告此时不能播放, 播放了不显示
        if (0 == playerW || 0 == playerH) {
            return null;
        }

        int playW;
        int playH;
        int offsetX;
        int offsetY;

        // adRatio = adWidth / adHeight
        double adRatio = anchor.getRatio();
        // A player wider than the ad ratio keeps full height and centres the width; otherwise it
        // keeps full width and centres the height.
        if ((double)playerW / playerH > adRatio) {
            // 按照广告知道的比率，调整播放窗口的宽度
            playW = (int) (playerH * adRatio);
            playH = playerH;
            offsetX = (playerW - playW) / 2;
            offsetY = 0;
        } else {
            // 按照广告知道的比率，调整播放窗口的高度
            playW = playerW;
            playH = (int) (playerW / adRatio);
            offsetX = 0;
            offsetY = (playerH - playH) / 2;
        }

        // Anchor values are fractions of the fitted area, and the offsets shift them back into
        // player coordinates.
        int width = (int) (anchor.getPosW() * playW);
        int height = (int) (anchor.getPosH() * playH);
        int x = (int) (playW * anchor.getPosX()) + offsetX;
        int y = (int) (playH * anchor.getPosY()) + offsetY;

        playInfo.setWidth(width);
        playInfo.setHeight(height);
        playInfo.setX(x);
        playInfo.setY(y);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        // Only left and top margins are set, so the child is positioned from the top-left of this
        // view.
        lp.setMargins(x, y, 0, 0);

        return lp;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {

        SLog.i(TAG, "onLayoutChange: left(" + left + ") top(" + top
                + ") right(" + right + ") bottom(" + bottom
                + ") oldLeft(" + oldLeft + ") oldTop(" + oldTop
                + ") oldRight(" + oldRight + ") + oldBottom(" + oldBottom + ")");
        SLog.w(TAG, "onLayoutChange: view width(" + v.getWidth()
                + ") height(" + v.getHeight() + ")");

        // Only a real size change repositions the creative; plain moves with the same size are
        // ignored.
        if (containerWidth != v.getWidth() || containerHeight != v.getHeight()) {
            containerWidth = v.getWidth();
            containerHeight = v.getHeight();
            notifyPlayerSizeChanged(containerWidth, containerHeight);
        }
    }

    @Override
    protected void refreshLayout(int type) {
        // In landscape or fullscreen a half-screen landing page is closed: its container is hidden
        // and emptied, then the page is closed and mAdPage dropped.
        super.refreshLayout(type);

        AdItem adItem = getCurrentAdItem();

        // 横屏模式下关闭落地页
        if ((OrientationDetector.isLandscape(getContext())             // 横屏
                || Utils.isViewFullScreen(this))        // or 视频全屏
                && mAdPage != null                                      // 落地页不为空
                && adItem != null && adItem.isHalfAdPage()) {           // 且为半穿落地页

            ViewGroup container = findLandingContrainer(mAnchor);

            if (container != null) {
                container.setVisibility(View.GONE);
                container.removeAllViews();
            }

            mAdPage.closeLandingView();
            mAdPage = null;
        }
    }

    @Override
    public boolean hasLandingView() {
        // 视频全屏 or 横屏, 不显示内层容器
        if (OrientationDetector.isLandscape(getContext())              // 横屏
                || (Utils.isViewFullScreen(this)        // 视频全屏
                && mAdPage instanceof HalfAdPage)) {                        // 且为半穿落地页
            return false;
        }
        return super.hasLandingView();
    }

    /**
     * Public, so a host can pass player sizes directly. The video view is preferred over the image
     * view, and nothing changes when computeAdLayoutParams returns null, e.g. for a zero width or
     * height.
     */
    public void notifyPlayerSizeChanged(int playerW, int playerH) {
        SLog.i(TAG, "notifyPlayerSizeChanged w:" + playerW + " h:" + playerH);
        if (playInfo == null) {
            return;
        }

        View superCornerView = null;
        if (playInfo.getSuperCornerView() != null) {
            superCornerView = playInfo.getSuperCornerView();
        } else if (playInfo.getSuperCornerImageView() != null) {
            superCornerView = playInfo.getSuperCornerImageView();
        }

        if (superCornerView != null) {
            FrameLayout.LayoutParams lp =
                    computeAdLayoutParams(playerW, playerH, playInfo);
            if (lp != null) {
                superCornerView.setLayoutParams(lp);
                superCornerView.invalidate();

                SLog.i(TAG, "notifyPlayerSizeChanged lp - leftMargin:" + lp.leftMargin
                        + ", h:" + lp.topMargin + ", width:" + lp.width + ", height:" + lp.height);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes to the custom hit test instead of the normal dispatch, so child views
        // don't get touches directly, and the close button is reached through performClick.
        return onTouchEvent(this, event);
    }

    @Override
    public boolean onTouchEvent(View v, MotionEvent ev) {
        // Without a network connection no touch is consumed.
        if (!SystemUtil.isNetworkAvailable()) {
            return false;
        }

        // The tracked coordinates update whenever the event position differs from the last one
        // recorded.
        if (rawX != ev.getRawX() || rawY != ev.getRawY() || upX != ev.getX()) {
            upX = ev.getX();
            upY = ev.getY();
            rawX = ev.getRawX();
            rawY = ev.getRawY();
        }

        // 记录按下位置，抬起时据此判断是否为点击
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }

        SLog.i(TAG, "onTouchEvent event action:" + ev.getAction()
                + " x:" + upX + ", y:" + upY + ", rawX:" + rawX + ", rawY:" + rawY);
        if (playInfo != null) {

            View playerView = playInfo.getSuperCornerView();
            if (playerView == null) {
                playerView = playInfo.getSuperCornerImageView();
            }

            // The close button is found by the "closeButton" tag and tested in screen coordinates
            // with a 10 px margin, taking priority over the ad-area click.
            if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
                     View closeBtnView = playerView.findViewWithTag("closeButton");

                     // 点击关闭区域，不处理自定义点击区域
                     if (closeBtnView != null) {
                         if (isTouchPointInView(closeBtnView, ev.getRawX(), ev.getRawY(),10)) {
                             closeBtnView.performClick();
                             return true;
                         }
                     }
                     // 10是允许的误差范围
                     if (playInfo.isShowing()
                             && upX > playInfo.getX()
                             && upX < playInfo.getX() +
                             playInfo.getWidth()
                             && upY > playInfo.getY()
                             && upY <
                             playInfo.getY() + playInfo.getHeight()) {

                         // Claiming DOWN and MOVE inside the creative keeps the rest of the
                         // gesture coming to this view, so the UP can be judged.
                         if (ev.getAction() == MotionEvent.ACTION_DOWN
                                 || ev.getAction() == MotionEvent.ACTION_MOVE) {
                             return true;
                         }
                         // A tap means lifting less than 10 px from the press on both axes: down
                         // (100,100) and up (108,95) counts, up (112,100) does not.
                         if (ev.getAction() == MotionEvent.ACTION_UP
                                 && Math.abs(downX - upX) < 10 && Math.abs(downY - upY) < 10) {
                             // The click goes through only if the item is clickable and ad jumps
                             // are enabled globally; otherwise it is just logged.
                             boolean isClicked = (playInfo.getAdItem().isClicked()
                                     && Utils.isEnableAdJump());

                             if (isClicked) {
                                 doClick(getAdResponse(), 0);
                                 // 点击广告后不自动进入落地页
                                 disableAutoShowLandingPage = true;
                                 // 半屏落地页时不暂停素材
                                 if (!playInfo.getAdItem().isHalfAdPage()) {
                                    // With a half-screen landing page the creative keeps playing;
                                    // otherwise it is paused.
                                    pause();
                                 }
                                 return true;
                             } else {
                                 SLog.i(TAG, "onTouchEvent ACTION_UP，isCkicked:" + isClicked);
                             }
                     }
                 } else {
                     SLog.i(TAG, "onTouchEvent playInfo x:" + playInfo.getX() + ", y:" + playInfo.getY() +
                             ", width:" + playInfo.getWidth() + ", height:" + playInfo.getHeight()
                             + ", isShowing:" + playInfo.isShowing());
                 }
             }
        }
        // Touches outside the creative, or not ending in a valid tap, are left unconsumed for the
        // views beneath.
        return false;
    }

    /**
     * Expands the view's on-screen bounds by deviation on every side; a 40x40 button at (500,200)
     * with deviation 10 accepts x 490 to 550 and y 190 to 250.
     */
    private boolean isTouchPointInView(View view, float x, float y, float deviation) {// 查看点击区域
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top - deviation && y <= bottom + deviation && x >= left - deviation && x <= right + deviation) {
            return true;
        }
        return false;
    }

    @Override
    public void informPlayerStatus(int playerStatus) {
        super.informPlayerStatus(playerStatus);
        // Codes outside 2 to 5, including 1, are handled only by the parent class.
        switch (playerStatus) {
            case 1: // ready
                break;
            case 2: // play
                start();
                break;
            case 3: // pause
                pause();
                break;
            case 4: // resume
                resume();
                break;
            case 5: // stop
                stop();
                break;
        }
    }

    /**
     * Starting means resuming, and only while a context is available.
     */
    public void start() {
        SLog.d(TAG, "start");
        if (mContext != null && getContext() != null) {
            resume();
        }
    }

    @Override
    public void pause() {
        SLog.d(TAG, "pause");
        // Only a playing creative is paused, and its status becomes 2 so resume() knows to
        // continue it.
        if (playInfo != null && playInfo.isPlaying()) {
            if (playInfo.getSuperCornerView() != null) {
                playInfo.getSuperCornerView().pauseAd();
            }
            if (playInfo.getSuperCornerImageView() != null) {
                playInfo.getSuperCornerImageView().pauseAd();
            }
            playInfo.setPlayStatus(2);
        }
    }

    @Override
    public void resume() {
        SLog.d(TAG, "resume");
        // Nothing happens until loading has finished. A paused creative continues and returns to
        // status 1; a destroyed surface either re-creates the video view on the main thread or
        // tells the listener the creative is gone.
        if (isAdLoadingFinished) {
            if (playInfo != null) {
                if (playInfo.getPlayStatus() == 2) {
                    if (playInfo.getSuperCornerView() != null) {
                        playInfo.getSuperCornerView().resumeAd();
                    }
                    if (playInfo.getSuperCornerImageView() != null) {
                        playInfo.getSuperCornerImageView().resumeAd();
                    }
                    playInfo.setPlayStatus(1);
                } else if (playInfo.getPlayStatus() == 4) { // 如果VideoView被销毁
                    if (shouldResumeAdWhenSurfaceDestroyed(playInfo)) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                addAdSuperCornerView(playInfo);
                            }
                        });
                        SLog.d(TAG, "resume：call addAdSuperCornerView() again when surface destroyed");
                    } else {
                        if (mAdListener != null) {
                            mAdListener.onIvbDestoryed();
                        }
                    }
                }
            }
        } else {
            SLog.w(TAG, "resume fail");
        }
    }

    private boolean shouldResumeAdWhenSurfaceDestroyed(PlayInfo playInfo) {
        SLog.d(TAG, "shouldResumeAdWhenSurfaceDestroyed");
        // Re-creation is only for video, only after playback recorded a start time and isWhole
        // holds, and only while the wall-clock time since start is within the anchor play time in
        // milliseconds, e.g. 8000 elapsed of 10000 returns true and 12000 returns false.
        if (adItem.getFileType() != 1) {
            SLog.d(TAG, "shouldResumeAdWhenSurfaceDestroyed return false: not video ad");
            return false;
        }

        if (playInfo.getStartTime() == 0 || !playInfo.isWhole()) {
            SLog.d(TAG, "shouldResumeAdWhenSurfaceDestroyed return false"
                    + ", startTime:" + playInfo.getStartTime() + ", isWhole:" + playInfo.isWhole());
            return false;
        }

        long spendTime = System.currentTimeMillis() - playInfo.getStartTime();
        if (spendTime > playInfo.getAnchor().getPlayTime()) {
            SLog.d(TAG, "shouldResumeAdWhenSurfaceDestroyed return false, spendTime:" + spendTime);
            return false;
        }

        SLog.d(TAG, "shouldResumeAdWhenSurfaceDestroyed return true");
        return true;
    }

    public void stop() {
        SLog.d(TAG, "stop");
        try {
            // Any error while removing the layout listener is ignored so that the teardown below
            // still runs.
            removeOnLayoutChangeListener(this);
        } catch (Throwable throwable) {
        }
        // Teardown is posted to the main thread because it removes views. Both child references
        // are cleared and the status set to 0, so later pause or resume calls do nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (playInfo != null && playInfo.isPlaying()) {
                    if (playInfo.getSuperCornerView() != null) {
                        playInfo.getSuperCornerView().stopAd();
                        removeView(playInfo.getSuperCornerView());
                    }
                    if (playInfo.getSuperCornerImageView() != null) {
                        playInfo.getSuperCornerImageView().stopAd();
                        removeView(playInfo.getSuperCornerImageView());
                    }
                    playInfo.setPlayStatus(0);
                    playInfo.setSuperCornerView(null);
                    playInfo.setSuperCornerImageView(null);
                    playInfo.setShowing(false);
                }
            }
        });
    }

    @Override
    protected void removeAdView() {
        // Set before removal so a completion callback arriving afterwards won't open the landing
        // page.
        disableAutoShowLandingPage = true;
        super.removeAdView();
    }
}
