/*
 * Static facade over the BBS module. Each method looks up IBbsService through ModulesMgr.get on
 * every call and forwards its arguments unchanged. Nothing is cached or stored, so a service that
 * becomes available later is picked up by the next call. When the lookup returns null, void
 * methods do nothing and factory methods return null, so every caller must tolerate a missing
 * module.
 */
package com.tencent.qqsports.modules.interfaces.bbs;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.manager.IAsyncReadListener;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.comment.ICommentReplyListener;
import com.tencent.qqsports.schedule.pojo.ScheduleCustomData;
import com.tencent.qqsports.servicepojo.IDataModelCallback;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicDraftCachePO;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;
import com.tencent.qqsports.servicepojo.comment.SendCommentInfo;
import com.tencent.qqsports.servicepojo.comment.Subject;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

import java.util.ArrayList;

/**
 * Every public method follows the same lookup-then-forward pattern, so a new entry point needs
 * both an IBbsService method and a matching wrapper here.
 */
public final class BbsModuleMgr {

    /**
     * With no service this fails silently: no screen starts and the caller gets no signal.
     */
    public static void startTopicDetailActivity(Context act, BbsTopicPO topic) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.startTopicDetailActivity(act, topic);
        }
    }

    public static void startActivityAndLocationHotReplyHeader(Context act, BbsTopicPO topic) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.startActivityAndLocationHotReplyHeader(act, topic);
        }
    }


    /**
     * If the service is absent, replyListener receives no callback at all, neither success nor
     * failure.
     */
    public static void sendBbsComment(final SendCommentInfo info, final ICommentReplyListener replyListener) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.sendBbsComment(info, replyListener);
        }
    }

    public static void startMessageActivity(Context context) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.startMessageActivity(context);
        }
    }

    /**
     * The local starts as null and keeps that value unless the service returns a fragment, so a
     * null result means either no module or a null from the service.
     */
    public static Fragment getHotTopicDetailFragment(final String topicId) {
        Fragment bbsFragment = null;
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsFragment = bbsService.getHotTopicDetailFragment(topicId);
        }
        return bbsFragment;
    }

    /**
     * This overload takes an Activity and a draft; the ShareContentPO overload below needs only a
     * Context.
     */
    public static void startBbsPostTopicActivity(Activity act, String circleId, BbsTopicDraftCachePO draftCache, String from) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.startBbsPostTopicActivity(act, circleId, draftCache, from);
        }
    }

    public static void startWebViewBbsPostTopic(Activity act, String circleId, String from) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.startWebViewBbsPostTopic(act, circleId, from);
        }
    }

    public static void startBbsPostTopicActivity(Context act, ShareContentPO sharedContent) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.startBbsPostTopicActivity(act, sharedContent);
        }
    }

    /**
     * With no service the listener is never called, so callers should not rely on it to end a
     * loading state.
     */
    public static void readDraft(final String key, IAsyncReadListener listener) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.readDraft(key, listener);
        }
    }

    public static void startAccountActivity(Context act, String userId) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.startAccountActivity(act, userId);
        }
    }

    public static void startActivityForGallery(Activity act, String imageUrl, String desc) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.startActivityForGallery(act, imageUrl, desc);
        }
    }

    /**
     * The result is a plain Object; callers must cast it and handle null when the service is
     * absent.
     */
    public static Object createAttendWrapper(Context context) {
        Object wrapperObject = null;
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            wrapperObject = bbsService.createAttendWrapper(context);
        }
        return wrapperObject;
    }

    /**
     * viewType is passed straight through; this class does not check it against
     * BbsWrapperTypeConstants.
     */
    public static Object createBbsViewWrapper(Context context, int viewType) {
        Object wrapperObject = null;
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            wrapperObject = bbsService.createBbsViewWrapper(context, viewType);
        }
        return wrapperObject;
    }

    /**
     * Arguments are forwarded by position. IBbsService names its fourth to sixth parameters
     * replyType, type and helper, so topicId here fills the service's replyType slot.
     */
    public static Fragment getBbsTopicReplyContainerFragment(Fragment parent, String columnId, boolean isHotReply, String topicId, String fromTopicId, Object bbsItemHelper) {
        Fragment topicReplyFragment = null;
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            topicReplyFragment = bbsService.getBbsTopicReplyContainerFragment(parent, columnId, isHotReply, topicId, fromTopicId, bbsItemHelper);
        }
        return topicReplyFragment;
    }

    /**
     * Returns early instead of using a local, but still yields null when the service is missing.
     */
    public static Fragment getAccountFragment() {
        IBbsService service = ModulesMgr.get(IBbsService.class);
        if (service != null) {
            return service.getAccountFragment();
        }
        return null;
    }

    /**
     * Returns null without a service, so the caller needs a null check before calling any setter
     * on the helper.
     */
    public static IBbsTopicItemHelper obtainBbsItemHelper(Context context) {
        IBbsService service = ModulesMgr.get(IBbsService.class);
        if (service != null) {
            return service.obtainBbsItemHelper(context);
        }
        return null;
    }

    /**
     * initCheckLive and destroyCheckLive each look the service up separately, and each is a no-op
     * when the service is absent.
     */
    public static void initCheckLive() {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.initCheckLive();
        }
    }

    public static void destroyCheckLive() {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.destroyCheckLive();
        }
    }

    /**
     * pid and status are passed on as raw strings; nothing validates them here.
     */
    public static void bbsAttendUserStatusChanged(final String pid, final String status) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.bbsAttendUserStatusChanged(pid, status);
        }
    }

    /**
     * This overload adds isUpIntentEnable. The two-argument version calls a different service
     * method, not this one.
     */
    public static void startAccountActivity(Context context, String pid, boolean isUpIntentEnable) {
        IBbsService service = ModulesMgr.get(IBbsService.class);
        if (service != null) {
            service.startAccountActivity(context, pid, isUpIntentEnable);
        }
    }

    /**
     * originPid is forwarded into the service parameter named sceneId.
     */
    public static Fragment getHomeBbsFragment(String originPid) {
        Fragment bbsFragment = null;
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsFragment = bbsService.getHomeBbsFragment(originPid);
        }
        return bbsFragment;
    }

    public static Fragment getHomeAttendFragment(ScheduleCustomData.ScheduleCustomItem customItem) {
        Fragment customFragment = null;
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            customFragment = bbsService.getHomeAttendFragment(customItem);
        }
        return customFragment;
    }

    /**
     * back2Foreground is forwarded unchanged; nothing happens when the module is absent.
     */
    public static void checkNeedRefresh(boolean back2Foreground) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.checkNeedRefresh(back2Foreground);
        }
    }

    public static void showMyPraise(FragmentManager fm, String articleId, String bbsType) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.showMyPraise(fm, articleId, bbsType);
        }
    }

    public static void startSubjectPostActivity(Activity act, String circleId, ArrayList<Subject> subjects, BbsTopicDraftCachePO draftCache, String from) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.startSubjectPostActivity(act, circleId, subjects, draftCache, from);
        }
    }

    /**
     * modelCallback receives nothing if the service is missing.
     */
    public static void requestTopicDetailFromBackend(final String tid, final IDataModelCallback modelCallback) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.requestTopicDetailFromBackend(tid, modelCallback);
        }
    }

    /**
     * sceneType, owner, objId and pid map by position onto the service's type, owner, tid and rId
     * parameters.
     */
    public static void openReportFragmentForNews(final Fragment fragment, int sceneType, String owner, String objId, String pid) {
        IBbsService bbsService = ModulesMgr.get(IBbsService.class);
        if (bbsService != null) {
            bbsService.openReportFragmentForNews(fragment, sceneType, owner, objId, pid);
        }
    }
}
