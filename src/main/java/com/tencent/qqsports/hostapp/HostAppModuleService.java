/*
 * Answers IHostAppService calls for this app. onCreate registers this instance with ModulesMgr
 * under the IHostAppService key and onDestroy unregisters that key, so lookups through ModulesMgr
 * reach it only between those two calls. Apart from those two, only openFeedback, obtainImageSaver
 * and hasAgreedPrivacyPolicy call into other app code. Every other member ignores its arguments
 * and either does nothing or returns null, false or -1.
 */
package com.tencent.qqsports.hostapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.tencent.qqsports.common.interfaces.ICameraGalleryGuideCallback;
import com.tencent.qqsports.common.pojo.MediaEntity;
import com.tencent.qqsports.config.FeedbackConfig;
import com.tencent.qqsports.imagefetcher.utils.ImageSaver;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.attend.IAttendTagChangeListener;
import com.tencent.qqsports.modules.interfaces.comment.ICommentReplyListener;
import com.tencent.qqsports.modules.interfaces.hostapp.FeedItemFactory;
import com.tencent.qqsports.modules.interfaces.hostapp.FeedWrapperFactory;
import com.tencent.qqsports.modules.interfaces.hostapp.IHostAppService;
import com.tencent.qqsports.modules.interfaces.player.IAdDownloadListener;
import com.tencent.qqsports.modules.interfaces.webview.IAdWebDownloadListener;
import com.tencent.qqsports.privacy.PrivacyWebViewDialogFragment;
import com.tencent.qqsports.schedule.pojo.ScheduleCustomData;
import com.tencent.qqsports.servicepojo.ImageInfo;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;
import com.tencent.qqsports.servicepojo.comment.SendCommentInfo;
import com.tencent.qqsports.servicepojo.cp.ICpListListener;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.level.LevelMsg;
import com.tencent.qqsports.servicepojo.match.IMatchIdQueryListener;
import com.tencent.qqsports.servicepojo.pojo.AnchorLiveInfo;

import java.util.List;

/**
 * The host-app module of this app, registered by LibModuleConfig. The pages and feeds that a
 * larger host app gives (news, check-in, photo viewer, ads, follows) are not part of this app, so
 * those members give the same "none" answers that HostAppModuleMgr gives without a service; the
 * feedback page, the privacy consent and the image saver are this app's own.
 */
public class HostAppModuleService implements IHostAppService {

    @Override
    public void onCreate() {
        ModulesMgr.register(IHostAppService.class, this);
    }

    @Override
    public void onDestroy() {
        ModulesMgr.unregister(IHostAppService.class);
    }

    /**
     * No player match wrapper is built for vs or non-vs matches, and the listener is never called,
     * so no match id query is answered here.
     */
    @Override
    public Object createPlayerLRVsMatchWrapper(Context context, IMatchIdQueryListener matchIdQueryListener, boolean showInLive) {
        return null;
    }

    @Override
    public Object createPlayerLRNonVsMatchWrapper(Context context, IMatchIdQueryListener matchIdQueryListener, boolean showInLive) {
        return null;
    }

    /**
     * Page switches are ignored and the jump parameters are not acted on.
     */
    @Override
    public void onSwitchPage(Activity context, AppJumpParam page) {
    }

    @Override
    public void disableInnerSpreadOnce() {
    }

    @Override
    public void startCameraActivityWithPermission(Activity activity, Object cameraParams, int requestCode) {
    }

    /**
     * The same -1 status is returned on every call, whatever the account.
     */
    @Override
    public int getKingCardStatusForBoss() {
        return -1;
    }

    /**
     * Every tag reads as not attended, and the submit method below never calls its listener back,
     * so a caller waiting on it gets no answer.
     */
    @Override
    public boolean isTagAttended(String id) {
        return false;
    }

    @Override
    public void submitAttendTagRequest(String id, IAttendTagChangeListener attendTagChangeListener, boolean isToAttend) {
    }

    /**
     * Both follow-view report hooks drop their events.
     */
    @Override
    public void bossFollowViewClickEvent(Context context, String itemId, String itemType, String followFrom) {
    }

    @Override
    public void bossFollowViewShowEvent(Context context, String itemId, String itemType, String followFrom) {
    }

    /**
     * Neither news detail wrapper is built; both return null.
     */
    @Override
    public Object createNewsDetailTextItemWrapper(Context context) {
        return null;
    }

    @Override
    public Object createNewsDetailImageItemWrapper(Context context) {
        return null;
    }

    /**
     * Both photo glance overloads do nothing, so no page opens for a single url or for a list.
     */
    @Override
    public void startPhotoGlancePage(Context context, String url) {
    }

    @Override
    public void startPhotoGlancePage(Context context, List<ImageInfo> picInfos, int index, boolean backFinish) {
    }

    @Override
    public void onClearLoginInfo() {
    }

    /**
     * No guide dialog is shown and the callback is never invoked.
     */
    @Override
    public void showCameraGalleryGuideDialog(FragmentManager fragmentManager, ICameraGalleryGuideCallback callback, int dialogStyle, String from) {
    }

    /**
     * Reports that no preloaded layer exists or was shown for the url.
     */
    @Override
    public boolean showPreloadingH5layerIfExist(Activity activity, String url) {
        return false;
    }

    /**
     * All three onH5layerNotify overloads return null, whatever the scene or parameters.
     */
    @Override
    public String onH5layerNotify(String scene, boolean doParseHandle, boolean isClear) {
        return null;
    }

    @Override
    public String onH5layerNotify(AppJumpParam notifyParams) {
        return null;
    }

    @Override
    public String onH5layerNotify(AppJumpParam notifyParams, AppJumpParam imageParams) {
        return null;
    }

    @Override
    public void showAnchorNotify(AnchorLiveInfo anchorData, boolean isCameraMode) {
    }

    @Override
    public boolean isShowH5Notify(Activity activity) {
        return false;
    }

    /**
     * Neither ad download listener exists; both getters return null.
     */
    @Override
    public IAdWebDownloadListener getAdWebDownloadListener(Activity activity, View actionView) {
        return null;
    }

    @Override
    public IAdDownloadListener getAdDownloadListener(TextView tvAdActionBtn) {
        return null;
    }

    /**
     * Any ad object gets no type text and counts as neither shareable nor a download item.
     */
    @Override
    public String getAdTypeText(Object adObj) {
        return null;
    }

    @Override
    public boolean isAdShareable(Object adObj) {
        return false;
    }

    @Override
    public boolean isAdDownloadItem(Object adObj) {
        return false;
    }

    /** A saver of its own for each caller, which ends it with onDestroy (ImageSaveHelper). */
    @Override
    public Object obtainImageSaver() {
        return new ImageSaver();
    }

    /**
     * No video preview is started, so no result arrives for requestCode.
     */
    @Override
    public void startVideoPreview(Activity activity, MediaEntity data, int requestCode) {
    }

    @Override
    public void insertWatchBbsTopic(BbsTopicPO topic) {
    }

    @Override
    public void startImmersePlay(Context context, String vid, String mid, String from) {
    }

    @Override
    public boolean isNavigationBarTabThree() {
        return false;
    }

    /**
     * No push action is filtered, and no transfer activity is started for it.
     */
    @Override
    public boolean shouldFilterPush(String pushAction) {
        return false;
    }

    @Override
    public boolean startTransferActivity(Context context, String pushAction) {
        return false;
    }

    @Override
    public void onInitLoginSuccess() {
    }

    /**
     * No CP author wrapper is built, and the three author getters below return null for any author
     * object.
     */
    @Override
    public Object createCpAuthorWrapper(Context context, int position, boolean ignoreMediaId, int width, int height, int mediaRoundRadius, boolean showFollowButton, int tagId) {
        return null;
    }

    /**
     * The listener is never called back.
     */
    @Override
    public void onAccountRequestCpAuthor(String uid, String nickName, ICpListListener listener) {
    }

    @Override
    public String getCpAuthorUid(Object author) {
        return null;
    }

    @Override
    public String getCpAuthorUName(Object author) {
        return null;
    }

    @Override
    public String getCpAuthorFollowStatus(Object author) {
        return null;
    }

    @Override
    public void onGrowthSysUpdatesPoints(LevelMsg levelMsg) {
    }

    /**
     * Level messages are not handled, and false is returned for any comment.
     */
    @Override
    public boolean onLevelMsg(Object comment) {
        return false;
    }

    @Override
    public void onLevelUpgrade() {
    }

    @Override
    public void showCheckIn(Activity context) {
    }

    @Override
    public void openFeedback(Context context) {
        // Delegates to FeedbackConfig, which opens this app's own feedback page from the given
        // context.
        FeedbackConfig.jumpToFeedbackPage(context);
    }

    @Override
    public void sendNewsComment(SendCommentInfo commentInfo, ICommentReplyListener listener) {
    }

    @Override
    public void showPropPanel(Bundle bundle, FragmentManager fm, int fragTagId, String tag, DialogInterface.OnDismissListener dismissListener) {
    }

    /**
     * No floating sheet is built for the jump data.
     */
    @Override
    public BottomSheetDialogFragment getFloatFragment(AppJumpParam jumpData) {
        return null;
    }

    /**
     * The three int getters return -1 for margin, background colour and section height alike.
     */
    @Override
    public int adjustFeedContentTopMargin(Fragment feedFragment, View contentLayout) {
        return -1;
    }

    @Override
    public int getAppBgColor() {
        return -1;
    }

    @Override
    public int getFeedTopTransparentSectionMaxHeight() {
        return -1;
    }

    /**
     * Both home top image methods leave the view unchanged.
     */
    @Override
    public void setHomeTopBgImgViewSize(View imgView, ScheduleCustomData.ScheduleCustomItem customItem) {
    }

    @Override
    public void loadHomeTopBgImg(View imgView, ScheduleCustomData.ScheduleCustomItem customItem) {
    }

    @Override
    public boolean hasAgreedPrivacyPolicy() {
        // Reads the consent state from PrivacyWebViewDialogFragment's static getter, so this
        // answer tracks whatever that dialog class reports.
        return PrivacyWebViewDialogFragment.getHasAgreedPrivacyPolicy();
    }

    /**
     * Topic hold and delete events are ignored.
     */
    @Override
    public void onHoldSuccess(String topicId) {
    }

    @Override
    public void onTopicDelete(String topicId) {
    }

    /**
     * No pendant is checked or shown for the fragment.
     */
    @Override
    public void checkAndShowOXPendantForTopic(Fragment targetFragment, String requestKey, String from) {
    }

    @Override
    public boolean isMatchDetailTopActivity() {
        return false;
    }

    /**
     * No feed Gson, item factory or wrapper factory is supplied; all three return null.
     */
    @Override
    public Gson getHomeFeedGson() {
        return null;
    }

    @Override
    public FeedItemFactory<?> getItemFactory() {
        return null;
    }

    @Override
    public FeedWrapperFactory getWrapperFactory() {
        return null;
    }

    /**
     * No schedule fragment is created for any id.
     */
    @Override
    public Fragment getScheduleFragment(String id, String title, String uid, String feedFrom) {
        return null;
    }
}
