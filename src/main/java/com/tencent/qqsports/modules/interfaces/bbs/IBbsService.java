/*
 * Service contract for the BBS module, which BbsModuleMgr resolves through ModulesMgr.get and
 * calls from its static wrappers. It covers starting BBS screens, creating fragments and list
 * wrappers, posting comments and reading drafts, and lifecycle hooks for live checking and
 * refresh.
 */
package com.tencent.qqsports.modules.interfaces.bbs;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.annoation.Repeater;
import com.tencent.qqsports.common.manager.IAsyncReadListener;
import com.tencent.qqsports.modules.IModuleInterface;
import com.tencent.qqsports.modules.interfaces.comment.ICommentReplyListener;
import com.tencent.qqsports.schedule.pojo.ScheduleCustomData;
import com.tencent.qqsports.servicepojo.IDataModelCallback;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicDraftCachePO;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;
import com.tencent.qqsports.servicepojo.comment.SendCommentInfo;
import com.tencent.qqsports.servicepojo.comment.Subject;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

import java.util.ArrayList;

@Repeater
public interface IBbsService extends IModuleInterface {

    void startTopicDetailActivity(Context act, BbsTopicPO topic);

    void startActivityAndLocationHotReplyHeader(Context act, BbsTopicPO topic);

    void startActivityForGallery(Activity act, String imageUrl, String desc);

    /**
     * There are two overloads: an Activity with circle id, draft and source, or a Context with
     * shared content.
     */
    void startBbsPostTopicActivity(Activity act, String circleId, BbsTopicDraftCachePO draftCache, String from);

    void startWebViewBbsPostTopic(Activity act, String circleId, String from);

    void startBbsPostTopicActivity(Context act, ShareContentPO sharedContent);

    /**
     * Returns nothing; the draft reaches the caller only through listener.
     */
    void readDraft(final String key, IAsyncReadListener listener);

    void sendBbsComment(final SendCommentInfo info, final ICommentReplyListener replyListener);

    void startAccountActivity(Context context, String userId);

    /**
     * The boolean overload is a separate method, so implementations must handle both.
     */
    void startAccountActivity(Context act, String userId, boolean isUpIntentEnable);

    void startMessageActivity(Context context);

    Fragment getHotTopicDetailFragment(final String topicId);

    Fragment getAccountFragment();

    /**
     * BbsModuleMgr passes its originPid argument into sceneId.
     */
    Fragment getHomeBbsFragment(String sceneId);

    Fragment getHomeAttendFragment(ScheduleCustomData.ScheduleCustomItem customItem);

    Object createAttendWrapper(Context context);

    /**
     * Returns Object, which callers cast; viewType arrives unchecked from BbsModuleMgr.
     */
    Object createBbsViewWrapper(Context context, int viewType);

    /**
     * Parameter names here differ from the facade's: it passes topicId as replyType, fromTopicId
     * as type, and its item helper as helper.
     */
    Fragment getBbsTopicReplyContainerFragment(Fragment parent, String columnId, boolean isHotType, String replyType, String type, Object helper);

    IBbsTopicItemHelper obtainBbsItemHelper(final Context context);

    void initCheckLive();

    void destroyCheckLive();

    void bbsAttendUserStatusChanged(final String pid, final String status);

    void checkNeedRefresh(boolean back2Foreground);

    void showMyPraise(FragmentManager fm, String pid, String bbsType);

    void startSubjectPostActivity(Activity act, String circleId, ArrayList<Subject> subjects, final BbsTopicDraftCachePO draftCache,
                                  final String from);

    void requestTopicDetailFromBackend(final String tid, final IDataModelCallback modelCallback);

    /**
     * The facade passes sceneType, objId and pid into type, tid and rId.
     */
    void openReportFragmentForNews(final Fragment fragment, int type, String owner, String tid, String rId);

}
