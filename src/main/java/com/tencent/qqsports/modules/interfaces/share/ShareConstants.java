/*
 * Holds the integer ids of share panel buttons and targets, their labels and icon resources, and
 * the WX_ sharing limits. Two static blocks fill an id-to-icon table and an id-to-text table,
 * which newInstance reads to turn an id into a Share. The two HashSets back isShareBtnIdValid, and
 * getBbsBtnInShareList assembles an ordered top row and an optional bottom list into a
 * ShareBtnConfig.
 */
package com.tencent.qqsports.modules.interfaces.share;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.tencent.qqsports.modules.R;
import com.tencent.qqsports.servicepojo.share.Share;
import com.tencent.qqsports.servicepojo.share.ShareBtnConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ShareConstants {

    /**
     * Sentinel 0: passed as iconResId to newInstance, it means "look up the default icon". 0 is
     * also what SparseIntArray.get returns for a missing key.
     */
    public static final int NOTHING = 0;


    // 一级分享- 分享到社区、面板的item，都是自己社区的
    public static final int SHARE_TO_BBS_CIRCLE = 7;
    public static final int WEIXIN = 4;
    public static final int SHARE_TO_QZONE = 2;
    public static final int SHARE_TO_WEIXIN = 3;
    public static final int SHARE_TO_SINAWEIBO = 5;
    public static final int SHARE_TO_MOBILEQQ = 6;
    public static final int SHARE_TO_WXWORK = 9;
    /**
     * Alias of WEIXIN (4), not of SHARE_TO_WEIXIN (3); the icon and text tables key this entry at
     * 4.
     */
    public static final int SHARE_TO_FRIENDS = WEIXIN;
    public static final int FRIENDS = 8;


    //底部按钮，供应用自定义分享
    public static final int SHARE_TO_COPY_LINK = 10001;
    public static final int SHARE_TO_REFRESH = 10002;
    public static final int SHARE_TO_BROWSER_OPEN = 10003;
    public static final int SHARE_TO_LOCAL_SAVE = 8;
    /**
     * SHARE_TO_COPY_LINK_NEW (10) and SHARE_TO_COPY_LINK (10001) are distinct ids that share one
     * icon and one label.
     */
    public static final int SHARE_TO_COPY_LINK_NEW = 10;

    /**
     * 社区有关分享，分享的target
     */
    public static final int SHARE_TO_QUIT_BBS_CIRCLE = 20001;
    /**
     * Has no icon or label entry, so newInstance returns null for it, although isShareBtnIdValid
     * accepts it.
     */
    public static final int SHARE_TO_SCREEN_SHOT = 20002;
    /**
     * 举报
     */
    public static final int SHARE_TO_BBS_REPORT = 20003;
    /**
     * 删除
     */
    public static final int SHARE_TO_BBS_DELETE = 20004;
    /**
     * 活动
     */
    public static final int SHARE_TO_BBS_SET_ACTIVITY = 20005;
    /**
     * 取消活动
     */
    public static final int SHARE_TO_BBS_CANCEL_ACTIVITY = 20006;
    /**
     * 置顶
     */
    public static final int SHARE_TO_BBS_SET_TOP = 20007;
    /**
     * 取消置顶
     */
    public static final int SHARE_TO_BBS_CANCEL_TOP = 20008;
    /**
     * 加精
     */
    public static final int SHARE_TO_BBS_SET_ESSENCE = 20009;
    /**
     * 取消加精
     */
    public static final int SHARE_TO_BBS_CANCEL_ESSENCE = 20010;
    /**
     * 转移
     */
    public static final int SHARE_TO_BBS_TRANSFER = 20011;
    /**
     * 处理
     */
    public static final int SHARE_TO_BBS_DEAL = 20012;
    /**
     * 帖子锁定
     */
    public static final int SHARE_TO_BBS_LOCK = 20013;
    /**
     * 帖子取消锁定
     */
    public static final int SHARE_TO_BBS_UNLOCK = 20014;

    /**
     * 头条收藏与取消
     */
    public static final int SHARE_TO_CHECK_FAVORITE_TARGET = 30;  //检查是否已收藏, 没有对应的按钮
    /**
     * Unlike 30, the add (31) and cancel (32) favorite ids have both an icon and a label, so
     * newInstance builds a Share for them.
     */
    public static final int SHARE_TO_ADD_FAVORITE_TARGET = 31;
    public static final int SHARE_TO_CANCEL_FAVORITE_TARGET = 32;

    /**
     * 个性化推荐的反馈
     */
    public static final int SHARE_TO_FEEDBACK = 33;
    /**
     * 个性化推荐,取消推荐
     */
    public static final int SHARE_TO_CANCEL_PUSH = 34;

    /**
     * Negative, so it cannot clash with any target id in this class, since all of them are 0 or
     * greater.
     */
    public static final int SHARE_CANCEL = -100;


    /**
     * Display labels; these public ones are also the values SHARE_ID_TEXT_MAP holds for the
     * top-row targets.
     */
    public static final String TENCENT_QQ = "QQ";
    public static final String TENCENT_KONGJIAN = "QQ空间";
    public static final String WE_CHAT = "微信";
    public static final String WE_WORK = "企业微信";
    public static final String SINA_WEI_BO = "新浪微博";
    public static final String FIRENDS = "朋友圈";
    public static final String BBS_CIRCLE = "社区";

    public static final String WX_TRANSACTION_COMMON_PREFIX = "qqsports_";
    public static final String WX_SHARE_TARGET = "wx_share_target";
    //微信分享图片缩略图的最大尺寸
    public static final int WX_IMG_WIDTH = 100, WX_IMG_HEIGHT = 100;
    public static final float WX_SHARE_IMG_INNER_ICON_RATIO = 0.4f;
    public static final int WX_FRESCO_FETCH_IMG_WIDTH = 200;

    /**
     * Public, mutable set of the eight top-row target ids (7, 3, 4, 5, 6, 2, 8, 9).
     * isShareBtnIdValid reads it together with BOTTOM_SHARE_TARGETS, so a new target id only
     * passes validation once it is added to one of the two sets.
     */
    public static final HashSet<Integer> TOP_SHARE_TARGETS = new HashSet<>(Arrays.asList(SHARE_TO_BBS_CIRCLE, SHARE_TO_WEIXIN, SHARE_TO_FRIENDS, SHARE_TO_SINAWEIBO, SHARE_TO_MOBILEQQ, SHARE_TO_QZONE, SHARE_TO_LOCAL_SAVE, SHARE_TO_WXWORK));
    private static final HashSet<Integer> BOTTOM_SHARE_TARGETS = new HashSet<>(Arrays.asList(SHARE_TO_COPY_LINK_NEW, SHARE_TO_COPY_LINK, SHARE_TO_REFRESH, SHARE_TO_BROWSER_OPEN, SHARE_TO_QUIT_BBS_CIRCLE, SHARE_TO_SCREEN_SHOT,
            SHARE_TO_BBS_REPORT, SHARE_TO_BBS_DELETE, SHARE_TO_BBS_SET_ACTIVITY, SHARE_TO_BBS_CANCEL_ACTIVITY, SHARE_TO_BBS_SET_TOP, SHARE_TO_BBS_CANCEL_TOP, SHARE_TO_BBS_SET_ESSENCE,
            SHARE_TO_BBS_CANCEL_ESSENCE, SHARE_TO_ADD_FAVORITE_TARGET, SHARE_TO_CANCEL_FAVORITE_TARGET, SHARE_TO_CANCEL_PUSH));

    /**
     * True only for ids in either set. Example: 10001 gives true; 20011 (SHARE_TO_BBS_TRANSFER)
     * and 33 (SHARE_TO_FEEDBACK) give false even though newInstance can build a Share for them; 0
     * gives false.
     */
    public static boolean isShareBtnIdValid(int id) {
        return TOP_SHARE_TARGETS.contains(id) || BOTTOM_SHARE_TARGETS.contains(id);
    }

    /**
     * 微信支持文本分享、图片分享、网页分享等多种类型
     */
    public static final int WX_SHARE_WEB_PAGE = 0;
    /**
     * Sequential message types: web page 0, file 1, image 2, mini program 3. WX_LAUNCH_MINIPROGRAM
     * is set to 5 directly rather than derived from them.
     */
    public static final int WX_SHARE_FILE = WX_SHARE_WEB_PAGE + 1;
    public static final int WX_SHARE_IMG = WX_SHARE_FILE + 1;
    public static final int WX_SHARE_MINIPROGRAM = WX_SHARE_IMG + 1;
    public static final int WX_LAUNCH_MINIPROGRAM = 5;

    /**
     * 微信分享图片缩略图的最大尺寸
     */
    public static final float SPLIT_SIZE = 5.1f;   //微信要求不大于32k
    /**
     * 32 * 1024 = 32768 bytes.
     */
    public static final int WX_IMG_THUBNAIL_MAX_SIZE = 32 * 1024;

    /**
     * 微信登录
     */
    public static final int WX_OAUTH = 2;
    public static final String WX_AUTH_SCOPE_STR = "snsapi_userinfo";
    public static final String WX_AUTH_STATE_STR = "qqsports_auth";

    public static final String SINA_PACKAGE_NAME = "com.sina.weibo";

    /**
     * Maps target id to drawable resource id. SparseIntArray avoids boxing and returns 0 for ids
     * not put here, and newInstance passes that 0 on as the icon.
     */
    private static final SparseIntArray sShareIdIconMap = new SparseIntArray();

    static {
        // Filled once at class initialization. Some ids share a drawable: both copy-link ids use
        // btn_share_copy, and SHARE_TO_BBS_DEAL reuses the report icon. Ids absent here, such as
        // SHARE_TO_SCREEN_SHOT and SHARE_TO_CHECK_FAVORITE_TARGET, yield 0.
        sShareIdIconMap.put(SHARE_TO_BBS_CIRCLE, R.drawable.btn_share_shequ);
        sShareIdIconMap.put(SHARE_TO_FRIENDS, R.drawable.btn_share_weixin_friends);
        sShareIdIconMap.put(SHARE_TO_QZONE, R.drawable.btn_share_qzone);
        sShareIdIconMap.put(SHARE_TO_WEIXIN, R.drawable.btn_share_weixin);
        sShareIdIconMap.put(SHARE_TO_SINAWEIBO, R.drawable.btn_share_sina);
        sShareIdIconMap.put(SHARE_TO_MOBILEQQ, R.drawable.btn_share_qq);
        sShareIdIconMap.put(SHARE_TO_WXWORK, R.drawable.btn_share_icon_qiye);
        sShareIdIconMap.put(SHARE_TO_QUIT_BBS_CIRCLE, R.drawable.btn_share_exit);
        sShareIdIconMap.put(SHARE_TO_COPY_LINK_NEW, R.drawable.btn_share_copy);
        sShareIdIconMap.put(SHARE_TO_COPY_LINK, R.drawable.btn_share_copy);
        sShareIdIconMap.put(SHARE_TO_BROWSER_OPEN, R.drawable.btn_share_network);
        sShareIdIconMap.put(SHARE_TO_REFRESH, R.drawable.btn_share_refresh);
        sShareIdIconMap.put(SHARE_TO_BBS_REPORT, R.drawable.btn_share_report);
        sShareIdIconMap.put(SHARE_TO_BBS_DELETE, R.drawable.btn_share_delete);
        sShareIdIconMap.put(SHARE_TO_BBS_SET_ACTIVITY, R.drawable.btn_share_events);
        sShareIdIconMap.put(SHARE_TO_BBS_CANCEL_ACTIVITY, R.drawable.btn_share_events_cancel);
        sShareIdIconMap.put(SHARE_TO_BBS_SET_TOP, R.drawable.btn_share_top);
        sShareIdIconMap.put(SHARE_TO_BBS_CANCEL_TOP, R.drawable.btn_share_top_cancel);
        sShareIdIconMap.put(SHARE_TO_BBS_SET_ESSENCE, R.drawable.btn_share_recommend);
        sShareIdIconMap.put(SHARE_TO_BBS_CANCEL_ESSENCE, R.drawable.btn_share_recommend_cancel);
        sShareIdIconMap.put(SHARE_TO_BBS_TRANSFER, R.drawable.btn_share_transfer);
        sShareIdIconMap.put(SHARE_TO_BBS_DEAL, R.drawable.btn_share_report);
        sShareIdIconMap.put(SHARE_TO_LOCAL_SAVE, R.drawable.btn_share_save);
        sShareIdIconMap.put(SHARE_TO_BBS_LOCK, R.drawable.public_share_icon_lock);
        sShareIdIconMap.put(SHARE_TO_BBS_UNLOCK, R.drawable.public_share_icon_lock_cancel);
        sShareIdIconMap.put(SHARE_TO_ADD_FAVORITE_TARGET, R.drawable.btn_share_collection);
        sShareIdIconMap.put(SHARE_TO_CANCEL_FAVORITE_TARGET, R.drawable.btn_share_collectioned);
        sShareIdIconMap.put(SHARE_TO_FEEDBACK, R.drawable.btn_share_feedback);
        sShareIdIconMap.put(SHARE_TO_CANCEL_PUSH, R.drawable.public_share_icon_cancelpush);
    }

    //分享文案
    private static final String COPY_LINK = "复制链接";
    private static final String REFRESH = "刷新";
    private static final String BROWSER_OPEN = "浏览器打开";

    private static final String BBS_SET_ESSENCE = "加精"; //加精
    private static final String BBS_CANCEL_ESSENCE = "取消加精"; //取消加精
    private static final String BBS_SET_ACTIVITY = "活动"; //活动
    private static final String BBS_CANCEL_ACTIVITY = "取消活动"; //取消活动
    private static final String BBS_SET_TOP = "置顶"; //置顶
    private static final String BBS_CANCEL_TOP = "取消置顶"; //取消置顶

    private static final String BBS_TRANSFER = "转移"; //转移
    private static final String BBS_DEAL = "处理"; //处理
    private static final String BBS_DELETE = "删除"; //删除

    private static final String BBS_LOCK = "锁帖";
    private static final String BBS_UNLOCK = "取消锁帖";

    private static final String BBS_REPORT = "举报"; //举报

    private static final String LOCAL_SAVE = "保存";
    private static final String QUIT_BBS_CIRCLE = "退出社区";

    private static final String TO_MY_FAVORITE_TXT = "收藏";
    private static final String CANCEL_MY_FAVORITE_TXT = "已收藏";

    private static final String FEEDBACK = "举报/反馈";
    private static final String CANCEL_PUSH = "取消推荐";

    /**
     * Maps target id to button label. SparseArray.get returns null for ids not put here, and
     * newInstance treats a null or empty label as an unknown id. The array must exist before the
     * static block below fills it, which the declaration order guarantees.
     */
    private static final SparseArray<String> SHARE_ID_TEXT_MAP = new SparseArray<>();
    static {
        // Holds the same 29 ids as sShareIdIconMap, so any id that gets a label also gets a
        // default icon; keep the two blocks in step when adding a target.
        SHARE_ID_TEXT_MAP.put(SHARE_TO_BBS_CIRCLE, BBS_CIRCLE);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_FRIENDS, FIRENDS);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_QZONE, TENCENT_KONGJIAN);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_WEIXIN, WE_CHAT);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_SINAWEIBO, SINA_WEI_BO);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_MOBILEQQ, TENCENT_QQ);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_WXWORK, WE_WORK);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_QUIT_BBS_CIRCLE, QUIT_BBS_CIRCLE);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_COPY_LINK_NEW, COPY_LINK);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_COPY_LINK, COPY_LINK);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_BROWSER_OPEN, BROWSER_OPEN);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_REFRESH, REFRESH);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_BBS_REPORT, BBS_REPORT);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_BBS_DELETE, BBS_DELETE);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_BBS_SET_ACTIVITY, BBS_SET_ACTIVITY);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_BBS_CANCEL_ACTIVITY, BBS_CANCEL_ACTIVITY);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_BBS_SET_TOP, BBS_SET_TOP);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_BBS_CANCEL_TOP, BBS_CANCEL_TOP);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_BBS_SET_ESSENCE, BBS_SET_ESSENCE);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_BBS_CANCEL_ESSENCE, BBS_CANCEL_ESSENCE);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_BBS_TRANSFER, BBS_TRANSFER);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_BBS_DEAL, BBS_DEAL);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_LOCAL_SAVE, LOCAL_SAVE);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_BBS_LOCK, BBS_LOCK);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_BBS_UNLOCK, BBS_UNLOCK);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_ADD_FAVORITE_TARGET, TO_MY_FAVORITE_TXT);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_CANCEL_FAVORITE_TARGET, CANCEL_MY_FAVORITE_TXT);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_FEEDBACK, FEEDBACK);
        SHARE_ID_TEXT_MAP.put(SHARE_TO_CANCEL_PUSH, CANCEL_PUSH);
    }

    /**
     * Uses the default icon for the target; returns null for ids without a label.
     */
    public static Share newInstance(int shareTarget) {
        return newInstance(shareTarget, NOTHING);
    }

    /**
     * The icon table is read only when the caller passes NOTHING, so an explicit iconResId wins.
     * The label decides the result, and no label means null. Example: newInstance(SHARE_TO_QZONE,
     * 0) gives a Share with id 2, btn_share_qzone and its label;
     * newInstance(SHARE_TO_CHECK_FAVORITE_TARGET) gives null; an explicit icon with an unlabeled
     * id still gives null.
     */
    public static Share newInstance(int shareTarget, int iconResId) {
        if(iconResId == NOTHING) {
            iconResId = sShareIdIconMap.get(shareTarget);
        }
        String shareText = SHARE_ID_TEXT_MAP.get(shareTarget);
        if (!TextUtils.isEmpty(shareText)) {
            return new Share(shareTarget, iconResId, shareText);
        }
        return null;
    }

    /**
     * getBbsBottomBtnInShareList() with no targets returns null, so this builds a config with the
     * default top row and a null bottom list.
     */
    public static ShareBtnConfig getBbsBtnInShareList(boolean hideWxWork) {
        return getBbsBtnInShareList(hideWxWork, getBbsBottomBtnInShareList());
    }

    /**
     * Keeps SHARE_TO_BBS_CIRCLE in the top row and passes bottomBtnIdList on unchanged.
     */
    public static ShareBtnConfig getBbsBtnInShareList(boolean hideWxWork, List<Integer> bottomBtnIdList) {
        return getBbsBtnInShareList(hideWxWork, false, bottomBtnIdList);
    }

    /**
     * Top row order is fixed: SHARE_TO_WEIXIN, SHARE_TO_FRIENDS, SHARE_TO_MOBILEQQ,
     * SHARE_TO_QZONE, then SHARE_TO_BBS_CIRCLE unless hidden, SHARE_TO_SINAWEIBO, then
     * SHARE_TO_WXWORK unless hidden. The initial capacity of 7 is the most the row can hold.
     * Example: hideWxWork true and hideBbs false give [3, 4, 6, 2, 7, 5].
     */
    public static ShareBtnConfig getBbsBtnInShareList(boolean hideWxWork, boolean hideBbs, List<Integer> bottomBtnIdList) {
        List<Integer> topBtnIdList = new ArrayList<>(7);
        topBtnIdList.addAll(Arrays.asList(SHARE_TO_WEIXIN, SHARE_TO_FRIENDS, SHARE_TO_MOBILEQQ, SHARE_TO_QZONE));
        if(!hideBbs) {
            topBtnIdList.add(SHARE_TO_BBS_CIRCLE);
        }
        topBtnIdList.add(SHARE_TO_SINAWEIBO);
        if(!hideWxWork) {
            topBtnIdList.add(SHARE_TO_WXWORK);
        }
        return ShareBtnConfig.newInstance(topBtnIdList, bottomBtnIdList);
    }


    /**
     * Boxes the varargs into a list in the given order, keeping duplicates and not checking ids
     * with isShareBtnIdValid. A null or empty argument returns null rather than an empty list.
     * Example: (10001, 20003) gives [10001, 20003].
     */
    public static List<Integer> getBbsBottomBtnInShareList(int...targets) {
        List<Integer> btnIdList = null;
        if(targets != null && targets.length > 0) {
            btnIdList = new ArrayList<>(targets.length);
            for(int id : targets) {
                btnIdList.add(id);
            }
        }
        return btnIdList;
    }
}
