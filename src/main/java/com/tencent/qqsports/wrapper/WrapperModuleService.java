/*
 * Chooses an integer view type for each list data object and builds the matching row wrapper, and
 * registers itself with ModulesMgr as the IWrapperProvider in onCreate. getCommonViewType sorts a
 * NewsItem or BbsTopicPO into a type through its private helpers, and createCommonViewWrapper
 * turns a type back into a new wrapper bound to the given Context. isViewTypeClickable reports
 * which of those types are clickable. All three public methods use the same numeric literals, so a
 * new type has to be added to each of them consistently.
 */
package com.tencent.qqsports.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.modules.ModulesMgr;
import com.tencent.qqsports.modules.interfaces.wrapper.IWrapperProvider;
import com.tencent.qqsports.recycler.wrapper.CommonGrpImgViewWrapper;
import com.tencent.qqsports.recycler.wrapper.CommonGrpLineWrapper;
import com.tencent.qqsports.recycler.wrapper.CommonGrpSepWrapper;
import com.tencent.qqsports.recycler.wrapper.CommonGrpVerticalLineWrapper;
import com.tencent.qqsports.recycler.wrapper.CommonGrpViewWrapper;
import com.tencent.qqsports.recycler.wrapper.CommonImageWrapper;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.recycler.wrapper.NoneViewWrapper;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;
import com.tencent.qqsports.servicepojo.news.NewsItem;
import com.tencent.qqsports.wrapper.viewrapper.BbsMultiImgViewWrapper;
import com.tencent.qqsports.wrapper.viewrapper.BbsNoneImgViewWrapper;
import com.tencent.qqsports.wrapper.viewrapper.BbsOneImgViewWrapper;
import com.tencent.qqsports.wrapper.viewrapper.BbsShareViewWrapper;
import com.tencent.qqsports.wrapper.viewrapper.BbsVideoViewWrapper;
import com.tencent.qqsports.wrapper.viewrapper.CommentChildNoViewWrapper;
import com.tencent.qqsports.wrapper.viewrapper.CommentReplyHeaderViewWrapper;
import com.tencent.qqsports.wrapper.viewrapper.CommentReplyHostViewWrapper;
import com.tencent.qqsports.wrapper.viewrapper.CommentReplySubMoreViewWrapper;
import com.tencent.qqsports.wrapper.viewrapper.CommentReplySubViewWrapper;
import com.tencent.qqsports.wrapper.viewrapper.CommentSubGroupHeaderWrapper;
import com.tencent.qqsports.wrapper.viewrapper.CommentTitleHeaderWrapper;
import com.tencent.qqsports.wrapper.viewrapper.NewsMultiImgViewWrapper;
import com.tencent.qqsports.wrapper.viewrapper.NewsNoneImgViewWrapper;
import com.tencent.qqsports.wrapper.viewrapper.NewsOneImgViewWrapper;
import com.tencent.qqsports.wrapper.viewrapper.SimpleLoginWrapper;
import com.tencent.qqsports.wrapper.viewrapper.UserSearchWrapper;

/**
 * DESC: wrapper模块的服务类
 */

public class WrapperModuleService implements IWrapperProvider {

    @Override
    public void onCreate() {
        // Registration happens here rather than in a constructor, so this instance is offered
        // under the IWrapperProvider key once the module manager calls onCreate.
        ModulesMgr.register(IWrapperProvider.class, this);
    }

    /**
     * Each call creates a fresh wrapper. Types with no case, such as 2006, 2010, 2101 or the -1
     * from the helpers, fall through the switch and return null, so callers must handle null.
     */
    public ListViewBaseWrapper createCommonViewWrapper(Context context, int viewType) {
        ListViewBaseWrapper viewWrapper = null;
        switch (viewType) {
            case 2001:
                viewWrapper = new NoneViewWrapper(context);
                break;
            case 2002:
                viewWrapper = new CommonGrpSepWrapper(context);
                break;
            case 2003:
                viewWrapper = new CommonGrpLineWrapper(context);
                break;
            case 2004:
                viewWrapper = new CommonGrpViewWrapper(context);
                break;
            case 2005:
                viewWrapper = new CommonGrpVerticalLineWrapper(context);
                break;
            case 2007:
                viewWrapper = new NewsNoneImgViewWrapper(context);
                break;
            case 2008:
                viewWrapper = new NewsOneImgViewWrapper(context);
                break;
            case 2009:
                viewWrapper = new NewsMultiImgViewWrapper(context);
                break;
            case 2011:
                viewWrapper = new BbsNoneImgViewWrapper(context);
                break;
            case 2012:
                viewWrapper = new BbsOneImgViewWrapper(context);
                break;
            case 2013:
                viewWrapper = new BbsMultiImgViewWrapper(context);
                break;
            case 2014:
                viewWrapper = new BbsVideoViewWrapper(context);
                break;
            case 2015:
                viewWrapper = new BbsShareViewWrapper(context);
                break;
            case 2102:
                viewWrapper = new CommentTitleHeaderWrapper(context);
                break;
            case 2103:
                viewWrapper = new CommentReplyHeaderViewWrapper(context);
                break;
            case 2104:
                viewWrapper = new CommentReplyHostViewWrapper(context);
                break;
            case 2105:
                viewWrapper = new CommentReplySubViewWrapper(context);
                break;
            case 2106:
                viewWrapper = new CommentReplySubMoreViewWrapper(context);
                break;
            case 2107:
                viewWrapper = new CommentChildNoViewWrapper(context);
                break;
            case 2108:
                viewWrapper = new CommentSubGroupHeaderWrapper(context);
                break;
            case 2109:
                viewWrapper = new CommonImageWrapper(context);
                break;
            case 2110:
                viewWrapper = new CommonGrpImgViewWrapper(context);
                break;
            case 2111:
                viewWrapper = new SimpleLoginWrapper(context);
                break;
            case 2112:
                viewWrapper = new UserSearchWrapper(context);
                break;
        }
        return viewWrapper;
    }

    /**
     * A null or any other object fails both instanceof checks and gets 2001, the type that
     * createCommonViewWrapper maps to NoneViewWrapper.
     */
    public int getCommonViewType(final Object data) {
        if (data instanceof NewsItem) {
            return getViewTypeWithNews((NewsItem) data);
        } else if (data instanceof BbsTopicPO) {
            return getViewTypeWithBbsTopic((BbsTopicPO) data);
        }
        return 2001;
    }

    /**
     * The checks run in priority order: a valid video wins over a share, and a share wins over the
     * image count. For example, a topic with valid video info and three images still gets 2014.
     */
    private static int getViewTypeWithBbsTopic(final BbsTopicPO bbsTopic) {
        if (bbsTopic != null) {
            if (bbsTopic.isValidVideoInfo()) {
                return 2014;
            } else if (bbsTopic.isValidShareInfo()) {
                return 2015;
            } else {
                final int imgCnt = bbsTopic.getImgSize();
                // Hiding all images overrides the count, so a topic with hidden images and a count
                // of 3 gets 2011.
                if (bbsTopic.isHideAllImg() || imgCnt == 0) {
                    return 2011;
                } else if (bbsTopic.isLargeImageScreenWidth() || imgCnt == 1) {
                    return 2012;
                } else if (imgCnt >= 2) {
                    return 2013;
                }
                // Counts of 0, 1 and 2 or more are handled above, so only a negative count reaches
                // this fallback.
                return 2012;
            }
        }
        // Reached only for a null topic, which getCommonViewType never passes because instanceof
        // rejects null. The -1 has no case in createCommonViewWrapper, which would return null for
        // it.
        return -1;
    }

    private static int getViewTypeWithNews(final NewsItem news) {
        if (news != null) {
            // atype 1 is laid out from the image list
            if (news.getAtype() != 1) {
                // For other atypes only imgurl2 decides the layout: empty gives 2007, and a URL
                // gives 2008.
                if (TextUtils.isEmpty(news.getImgurl2())) {
                    return 2007;
                } else {
                    return 2008;
                }
            } else {
                // imgurl2 is not checked on this path, so an atype 1 item with an empty images3
                // list gets 2007 even when imgurl2 is set.
                if (CollectionUtils.isEmpty(news.getImages3())) {
                    return 2007;
                } else {
                    return 2009;
                }
            }
        }
        // As with topics, the null case is not reachable through getCommonViewType, and -1 has no
        // wrapper.
        return -1;
    }

    /**
     * Returns true for the 2001 placeholder and the news and topic content types 2007–2009 and
     * 2011–2015. Separator, group, comment, image, login and search types, and any unknown value,
     * return false.
     */
    public boolean isViewTypeClickable(int ID_TYPE_ID) {
        return ID_TYPE_ID == 2001
                || ID_TYPE_ID == 2009
                || ID_TYPE_ID == 2008
                || ID_TYPE_ID == 2007
                || ID_TYPE_ID == 2011
                || ID_TYPE_ID == 2012
                || ID_TYPE_ID == 2013
                || ID_TYPE_ID == 2014
                || ID_TYPE_ID == 2015;
    }

}
