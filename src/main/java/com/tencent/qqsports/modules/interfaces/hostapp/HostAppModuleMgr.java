/*
 * Static facade over IHostAppService: every method fetches the service through ModulesMgr.get on
 * each call and passes its arguments on unchanged, so this class keeps no state and needs no call
 * order. When the lookup yields null, void methods do nothing and the rest return a fixed fallback
 * instead of throwing: null for objects, strings, fragments, Gson and factories, false for
 * booleans, and -1 for ints. A fallback therefore reads the same as a service answering that
 * value. Every returned object must be null-checked before use.
 */
package com.tencent.qqsports.modules.interfaces.hostapp;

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
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.attend.IAttendTagChangeListener;
import com.tencent.qqsports.modules.interfaces.comment.ICommentReplyListener;
import com.tencent.qqsports.modules.interfaces.player.IAdDownloadListener;
import com.tencent.qqsports.modules.interfaces.webview.IAdWebDownloadListener;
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

public final class HostAppModuleMgr {
    /**
     * Returns the service's wrapper as a plain Object that callers cast themselves, or null when
     * no service is found.
     */
    public static Object createPlayerLRVsMatchWrapper(Context context, IMatchIdQueryListener matchIdQueryListener, boolean showInLive) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.createPlayerLRVsMatchWrapper(context, matchIdQueryListener, showInLive);
        }
        return null;
    }

    /**
     * Same lookup and null fallback as the vs variant; the two differ only in which service method
     * is called.
     */
    public static Object createPlayerLRNonVsMatchWrapper(Context context, IMatchIdQueryListener matchIdQueryListener, boolean showInLive) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.createPlayerLRNonVsMatchWrapper(context, matchIdQueryListener, showInLive);
        }
        return null;
    }

    /**
     * With no service found, the page switch described by the jump param is silently dropped.
     */
    public static void onSwitchPage(Activity context, AppJumpParam page) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.onSwitchPage(context, page);
        }
    }

    /**
     * No flag is kept in this class, so any "once" behaviour lives entirely in the service.
     */
    public static void disableInnerSpreadOnce() {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.disableInnerSpreadOnce();
        }
    }

    /**
     * cameraParams passes through as an untyped Object; requestCode is the value the caller later
     * matches in its activity-result handling, and nothing here checks it.
     */
    public static void startCameraActivityWithPermission(Activity activity, Object cameraParams, int requestCode) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.startCameraActivityWithPermission(activity, cameraParams, requestCode);
        }
    }

    /**
     * Returns -1 when no service is found; a status of -1 from the service reads the same to
     * callers.
     */
    public static int getKingCardStatusForBoss() {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.getKingCardStatusForBoss();
        }
        return -1;
    }

    /**
     * False both when the tag is not attended and when no service is found.
     */
    public static boolean isTagAttended(String id) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.isTagAttended(id);
        }
        return false;
    }

    /**
     * The outcome arrives through attendTagChangeListener; with no service the request is dropped
     * and this method never calls that listener.
     */
    public static void submitAttendTagRequest(String id, IAttendTagChangeListener attendTagChangeListener, boolean isToAttend) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.submitAttendTagRequest(id, attendTagChangeListener, isToAttend);
        }
    }

    /**
     * Click and show tracking calls share one argument list, and both are dropped when no service
     * is found.
     */
    public static void bossFollowViewClickEvent(Context context, String itemId, String itemType, String followFrom) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.bossFollowViewClickEvent(context, itemId, itemType, followFrom);
        }
    }

    public static void bossFollowViewShowEvent(Context context, String itemId, String itemType, String followFrom) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.bossFollowViewShowEvent(context, itemId, itemType, followFrom);
        }
    }

    /**
     * The text and image detail wrappers follow the same pattern: an Object result, and null
     * without a service.
     */
    public static Object createNewsDetailTextItemWrapper(Context context) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.createNewsDetailTextItemWrapper(context);
        }
        return null;
    }

    public static Object createNewsDetailImageItemWrapper(Context context) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.createNewsDetailImageItemWrapper(context);
        }
        return null;
    }

    /**
     * Single-url overload; the list overload below also takes an index into picInfos and a
     * backFinish flag.
     */
    public static void startPhotoGlancePage(Context context, String url) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.startPhotoGlancePage(context, url);
        }
    }

    /**
     * index is forwarded with no range check against picInfos.
     */
    public static void startPhotoGlancePage(Context context, List<ImageInfo> picInfos, int index, boolean backFinish) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.startPhotoGlancePage(context, picInfos, index, backFinish);
        }
    }

    /**
     * Login-state hook, skipped entirely when no service is found.
     */
    public static void onClearLoginInfo() {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.onClearLoginInfo();
        }
    }

    public static void showCameraGalleryGuideDialog(FragmentManager fragmentManager, ICameraGalleryGuideCallback callback, int dialogStyle, String from){
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.showCameraGalleryGuideDialog(fragmentManager, callback, dialogStyle, from);
        }
    }

    /**
     * True only when the service reports a preloaded layer for url; false also covers the
     * no-service case.
     */
    public static boolean showPreloadingH5layerIfExist(Activity activity, String url) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.showPreloadingH5layerIfExist(activity, url);
        }
        return false;
    }

    /**
     * Each of the three onH5layerNotify overloads forwards to the matching service overload, so a
     * null string may mean either no module or a null result.
     */
    public static String onH5layerNotify(String scene, boolean doParseHandle, boolean isClear) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.onH5layerNotify(scene, doParseHandle, isClear);
        }
        return null;
    }

    public static String onH5layerNotify(AppJumpParam notifyParams) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.onH5layerNotify(notifyParams);
        }
        return null;
    }

    public static String onH5layerNotify(AppJumpParam notifyParams, AppJumpParam imageParams){
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.onH5layerNotify(notifyParams,imageParams);
        }
        return null;
    }

    public static void showAnchorNotify(AnchorLiveInfo anchorData, boolean isCameraMode) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.showAnchorNotify(anchorData, isCameraMode);
        }
    }

    public static boolean isShowH5Notify(Activity activity) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.isShowH5Notify(activity);
        }
        return false;
    }

    /**
     * Ad download listeners come from the service and are null without it, so ad buttons must cope
     * with a missing listener.
     */
    public static IAdWebDownloadListener getAdWebDownloadListener(Activity activity, View actionView) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.getAdWebDownloadListener(activity, actionView);
        }
        return null;
    }

    public static IAdDownloadListener getAdDownloadListener(TextView tvAdActionBtn) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.getAdDownloadListener(tvAdActionBtn);
        }
        return null;
    }

    /**
     * adObj is untyped and is interpreted only by the service; without a service the text is null.
     */
    public static String getAdTypeText(Object adObj) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.getAdTypeText(adObj);
        }
        return null;
    }

    /**
     * Without a service, ads count as not shareable here and, below, as not download items.
     */
    public static boolean isAdShareable(Object adObj) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.isAdShareable(adObj);
        }
        return false;
    }

    public static boolean isAdDownloadItem(Object adObj) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.isAdDownloadItem(adObj);
        }
        return false;
    }

    /**
     * Returns an untyped saver object or null; callers cast it to the type they expect.
     */
    public static Object obtainImageSaver() {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.obtainImageSaver();
        }
        return null;
    }

    public static void startVideoPreview(Activity activity, MediaEntity data, int requestCode) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.startVideoPreview(activity, data, requestCode);
        }
    }

    public static void insertWatchBbsTopic(BbsTopicPO topic) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.insertWatchBbsTopic(topic);
        }
    }

    public static void startImmersePlay(Context context, String vid, String mid, String from) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.startImmersePlay(context, vid, mid, from);
        }
    }

    /**
     * False when no service is found, the same as the service answering no.
     */
    public static boolean isNavigationBarTabThree() {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.isNavigationBarTabThree();
        }
        return false;
    }

    /**
     * The false fallback means pushes are not filtered when no service is found.
     */
    public static boolean shouldFilterPush(String pushAction) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.shouldFilterPush(pushAction);
        }
        return false;
    }

    /**
     * rval starts false and is overwritten only when a service exists, matching the false fallback
     * of the other boolean methods.
     */
    public static boolean startTransferActivity(Context context, String pushAction) {
        boolean rval =false;
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            rval = service.startTransferActivity(context, pushAction);
        }
        return rval;
    }

    public static void onInitLoginSuccess() {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.onInitLoginSuccess();
        }
    }

    /**
     * All eight layout arguments are forwarded in the same order; width, height and
     * mediaRoundRadius go through as raw ints with no unit conversion here.
     */
    public static Object createCpAuthorWrapper(Context context, int position, boolean ignoreMediaId, int width,
                                               int height, int mediaRoundRadius, boolean showFollowButton, int tagId) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.createCpAuthorWrapper(context, position, ignoreMediaId, width, height, mediaRoundRadius, showFollowButton, tagId);
        }
        return null;
    }

    /**
     * The result comes back through listener; with no service, this method never calls the
     * listener.
     */
    public static void onAccountRequestCpAuthor(String uid, String nickName, ICpListListener listener) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.onAccountRequestCpAuthor(uid, nickName, listener);
        }
    }

    /**
     * Each CP author getter takes an untyped author object and returns null without a service, the
     * same as a null value from the service.
     */
    public static String getCpAuthorUid(Object author) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.getCpAuthorUid(author);
        }
        return null;
    }

    public static String getCpAuthorUName(Object author) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.getCpAuthorUName(author);
        }
        return null;
    }

    public static String getCpAuthorFollowStatus(Object author) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.getCpAuthorFollowStatus(author);
        }
        return null;
    }

    public static void onGrowthSysUpdatesPoints(LevelMsg levelMsg) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.onGrowthSysUpdatesPoints(levelMsg);
        }
    }

    /**
     * Returns the service's boolean for the given comment object, or false without a service.
     */
    public static boolean onLevelMsg(Object comment) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.onLevelMsg(comment);
        }
        return false;
    }

    public static void onLevelUpgrade() {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.onLevelUpgrade();
        }
    }

    public static void showCheckIn(Activity context) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.showCheckIn(context);
        }
    }

    public static void openFeedback(Context context) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.openFeedback(context);
        }
    }

    /**
     * The outcome is reported through ICommentReplyListener; with no service the comment is not
     * sent, and this method invokes neither onSuccess nor onFail.
     */
    public static void sendNewsComment(SendCommentInfo commentInfo, ICommentReplyListener listener) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.sendNewsComment(commentInfo, listener);
        }
    }

    /**
     * bundle, fm, fragTagId, tag and dismissListener are all forwarded untouched for the service
     * to use.
     */
    public static void showPropPanel(Bundle bundle, FragmentManager fm, int fragTagId, String tag,
                                     DialogInterface.OnDismissListener dismissListener) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.showPropPanel(bundle, fm, fragTagId, tag, dismissListener);
        }
    }

    /**
     * Null when no service is found, so the fragment must be checked before it is shown.
     */
    public static BottomSheetDialogFragment getFloatFragment(AppJumpParam jumpData) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.getFloatFragment(jumpData);
        }
        return null;
    }

    /**
     * Returns -1 without a service; callers using the result as a margin should check for that
     * value first.
     */
    public static int adjustFeedContentTopMargin(Fragment feedFragment, View contentLayout) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.adjustFeedContentTopMargin(feedFragment, contentLayout);
        }
        return -1;
    }

    /**
     * The -1 fallback, read as an ARGB color int, is 0xFFFFFFFF, which is opaque white.
     */
    public static int getAppBgColor() {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.getAppBgColor();
        }
        return -1;
    }

    /**
     * -1 here means no height was supplied because no service was found.
     */
    public static int getFeedTopTransparentSectionMaxHeight() {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.getFeedTopTransparentSectionMaxHeight();
        }
        return -1;
    }

    /**
     * Sizing and image loading for the home top background are separate calls, and both are
     * skipped without a service.
     */
    public static void setHomeTopBgImgViewSize(View imgView, ScheduleCustomData.ScheduleCustomItem customItem) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.setHomeTopBgImgViewSize(imgView, customItem);
        }
    }

    public static void loadHomeTopBgImg(View imgView, ScheduleCustomData.ScheduleCustomItem customItem) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.loadHomeTopBgImg(imgView, customItem);
        }
    }

    /**
     * False without a service, so code gated on this check stays off when the module is absent.
     */
    public static boolean hasAgreedPrivacyPolicy() {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.hasAgreedPrivacyPolicy();
        }
        return false;
    }

    /**
     * Topic hold and delete events are forwarded by topic id only.
     */
    public static void onHoldSuccess(String topicId) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.onHoldSuccess(topicId);
        }
    }

    public static void onTopicDelete(String topicId) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.onTopicDelete(topicId);
        }
    }

    /**
     * requestKey and from are passed through unchanged alongside the target fragment.
     */
    public static void checkAndShowOXPendantForTopic(Fragment targetFragment, String requestKey, String from) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            service.checkAndShowOXPendantForTopic(targetFragment, requestKey, from);
        }
    }

    public static boolean isMatchDetailTopActivity() {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.isMatchDetailTopActivity();
        }
        return false;
    }

    /**
     * Null Gson when no service is found, so callers must not parse with it unchecked.
     */
    public static Gson getHomeFeedGson() {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.getHomeFeedGson();
        }
        return null;
    }

    /**
     * The item and wrapper factories here pair with FeedItemFactory.convertData and
     * FeedWrapperFactory.createWrapper, and both return null without a service.
     */
    public static FeedItemFactory<?> getItemFactory() {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.getItemFactory();
        }
        return null;
    }

    public static FeedWrapperFactory getWrapperFactory() {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.getWrapperFactory();
        }
        return null;
    }

    /**
     * Null fragment without a service, so callers must check it before adding it to a transaction.
     */
    public static Fragment getScheduleFragment(String id, String title, String uid, String feedFrom) {
        IHostAppService service = ModulesMgr.get(IHostAppService.class);
        if (service != null) {
            return service.getScheduleFragment(id, title, uid, feedFrom);
        }
        return null;
    }
}
