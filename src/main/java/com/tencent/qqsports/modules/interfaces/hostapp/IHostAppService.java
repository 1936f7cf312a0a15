/*
 * Declares the calls that the host app answers for other modules: building list wrappers and
 * fragments, opening pages, follow-tag state, ad helpers, H5 layers, growth levels, and home feed
 * styling. As an interface it holds no state; what each call does lies with the class that
 * implements it. Several factories return Object, and several methods take Object arguments, so
 * the caller and the implementation must agree on the concrete types themselves, because the
 * compiler cannot check them.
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
import com.tencent.qqsports.modules.IModuleInterface;

/**
 * What the host app offers the other modules; HostAppModuleMgr forwards to the instance registered for this class.
 */
public interface IHostAppService extends IModuleInterface {
    /**
     * Returns Object, so the caller must cast to the wrapper type the implementation builds, and a
     * wrong cast fails only at run time; the non-vs variant below has the same parameters and the
     * same caveat.
     */
    Object createPlayerLRVsMatchWrapper(Context context, IMatchIdQueryListener matchIdQueryListener, boolean showInLive);

    Object createPlayerLRNonVsMatchWrapper(Context context, IMatchIdQueryListener matchIdQueryListener, boolean showInLive);

    void onSwitchPage(Activity context, AppJumpParam page);

    void disableInnerSpreadOnce();

    void startCameraActivityWithPermission(Activity activity, Object cameraParams, int requestCode);

    int getKingCardStatusForBoss();

    /**
     * isTagAttended and submitAttendTagRequest both key on the same id string, so a caller that
     * submits a change should pass the id it later queries with.
     */
    boolean isTagAttended(String id);

    void submitAttendTagRequest(String id, IAttendTagChangeListener attendTagChangeListener, boolean isToAttend);

    void bossFollowViewClickEvent(Context context, String itemId, String itemType, String followFrom);

    void bossFollowViewShowEvent(Context context, String itemId, String itemType, String followFrom);

    Object createNewsDetailTextItemWrapper(Context context);

    Object createNewsDetailImageItemWrapper(Context context);

    void startPhotoGlancePage(Context context, String url);

    /**
     * Overloaded with the single-url form above; index refers to a position in picInfos, so it
     * belongs in the range 0 to size minus 1.
     */
    void startPhotoGlancePage(Context context, List<ImageInfo> picInfos, int index, boolean backFinish);

    void onClearLoginInfo();

    void showCameraGalleryGuideDialog(FragmentManager fragmentManager, ICameraGalleryGuideCallback callback, int dialogStyle, String from);

    boolean showPreloadingH5layerIfExist(Activity activity, String url);

    /**
     * Three onH5layerNotify overloads follow, picked at compile time by argument types; each
     * returns a String.
     */
    String onH5layerNotify(String scene, boolean doParseHandle, boolean isClear);

    String onH5layerNotify(AppJumpParam notifyParams);

    String onH5layerNotify(AppJumpParam notifyParams, AppJumpParam imageParams);

    void showAnchorNotify(AnchorLiveInfo anchorData, boolean isCameraMode);

    boolean isShowH5Notify(Activity activity);

    IAdWebDownloadListener getAdWebDownloadListener(Activity activity, View actionView);

    IAdDownloadListener getAdDownloadListener(TextView tvAdActionBtn);

    /**
     * These three ad queries take the ad as Object, so any value compiles and the implementation
     * decides which types it recognises.
     */
    String getAdTypeText(Object adObj);

    boolean isAdShareable(Object adObj);

    boolean isAdDownloadItem(Object adObj);

    Object obtainImageSaver();

    void startVideoPreview(Activity activity, MediaEntity data, int requestCode);

    void insertWatchBbsTopic(BbsTopicPO topic);

    void startImmersePlay(Context context, String vid, String mid, String from);

    boolean isNavigationBarTabThree();

    boolean shouldFilterPush(String pushAction);

    boolean startTransferActivity(Context context, String pushAction);

    void onInitLoginSuccess();

    /**
     * Width, height, mediaRoundRadius, position and tagId are all plain ints, so swapping two of
     * them still compiles; keep the argument order exactly as declared.
     */
    Object createCpAuthorWrapper(Context context, int position, boolean ignoreMediaId, int width, int height, int mediaRoundRadius, boolean showFollowButton, int tagId);

    void onAccountRequestCpAuthor(String uid, String nickName, ICpListListener listener);

    /**
     * The three author getters take the author as Object, so they only work on values of whatever
     * type the implementation expects.
     */
    String getCpAuthorUid(Object author);

    String getCpAuthorUName(Object author);

    String getCpAuthorFollowStatus(Object author);

    void onGrowthSysUpdatesPoints(LevelMsg levelMsg);

    boolean onLevelMsg(Object comment);

    void onLevelUpgrade();

    void showCheckIn(Activity context);

    void openFeedback(Context context);

    void sendNewsComment(SendCommentInfo commentInfo, ICommentReplyListener listener);

    /**
     * fragTagId and tag are separate arguments, so a caller has to supply both.
     */
    void showPropPanel(Bundle bundle, FragmentManager fm, int fragTagId, String tag, DialogInterface.OnDismissListener dismissListener);

    BottomSheetDialogFragment getFloatFragment(AppJumpParam jumpData);

    int adjustFeedContentTopMargin(Fragment feedFragment, View contentLayout);

    int getAppBgColor();

    int getFeedTopTransparentSectionMaxHeight();

    void setHomeTopBgImgViewSize(View imgView, ScheduleCustomData.ScheduleCustomItem customItem);

    void loadHomeTopBgImg(View imgView, ScheduleCustomData.ScheduleCustomItem customItem);

    boolean hasAgreedPrivacyPolicy();

    void onHoldSuccess(String topicId);

    void onTopicDelete(String topicId);

    void checkAndShowOXPendantForTopic(Fragment targetFragment, String requestKey, String from);

    boolean isMatchDetailTopActivity();

    Gson getHomeFeedGson();

    /**
     * The wildcard return type means callers get a FeedItemFactory of unknown element type and
     * need a cast to produce typed items.
     */
    FeedItemFactory<?> getItemFactory();

    FeedWrapperFactory getWrapperFactory();

    Fragment getScheduleFragment(String id, String title, String uid, String feedFrom);
}
