/*
 * Defines the integer IDs of popup menu items plus a text label for each, where each _VALUE string
 * belongs to the ID of the same prefix. The @IntDef list lets lint flag an int passed where a
 * @MenuId is expected when it is not in the listed set. SOURCE retention keeps the annotation out
 * of compiled classes.
 */
package com.tencent.qqsports.basebusiness.widgets.popupwindow;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
        // Order here does not matter; lint checks membership only.
        MenuId.MENU_REPORT,
        MenuId.MENU_COPY,
        MenuId.MENU_REPLY,
        MenuId.MENU_COMPLAIN,
        MenuId.MENU_ALL_REPLY,
        MenuId.MENU_ONLY_SEE_AUTHOR,
        MenuId.MENU_ONLY_SEE_MINE,
        MenuId.MENU_BLACK,
        MenuId.MENU_SHIELD,
        MenuId.MENU_SORT_ACS,
        MenuId.MENU_SORT_DESC,
        MenuId.MENU_SET_TOP,
        MenuId.MENU_CANCEL_SET_TOP,
        MenuId.MENU_SET_ESSENCE_REPLY,
        MenuId.MENU_CANCEL_ESSENCE_REPLY,
        MenuId.MENU_ACTIVITY,
        MenuId.MENU_CANCEL_ACTIVITY,
        MenuId.MENU_DELETE,
        MenuId.MENU_VIDEO_CLO_GUIDE,
        MenuId.MENU_SHARE
})
public @interface MenuId {
    // -1 marks no item; it is not in the @IntDef list, so lint flags it where a @MenuId int is
    // expected.
    int MENU_INVALID = -1;
    int MENU_REPORT = 1;
    int MENU_COPY = 2;
    int MENU_REPLY = 3;
    int MENU_COMPLAIN = 4;
    int MENU_ALL_REPLY = 5;
    int MENU_ONLY_SEE_AUTHOR = 6;
    int MENU_ONLY_SEE_MINE = 7;
    int MENU_DELETE = 8;
    int MENU_BLACK = 9;
    int MENU_SHIELD = 10;
    int MENU_SORT_ACS = 11;
    int MENU_SORT_DESC = 12;
    int MENU_SET_TOP = 13;
    int MENU_CANCEL_SET_TOP = 14;
    int MENU_SET_ESSENCE_REPLY = 15;
    int MENU_CANCEL_ESSENCE_REPLY = 16;
    int MENU_ACTIVITY = 17;
    int MENU_CANCEL_ACTIVITY = 18;
    // Also absent from the @IntDef list, unlike its neighbours.
    int MENU_DEAL = 19;
    // Value 20 is not assigned.
    int MENU_VIDEO_CLO_GUIDE = 21;
    int MENU_SHARE = 22;


    String MENU_REPORT_VALUE = "举报";
    String MENU_COPY_VALUE = "复制";
    String MENU_REPLY_VALUE = "回复";
    String MENU_COMPLAIN_VALUE = "投诉";
    String MENU_ALL_REPLY_VALUE = "全部回帖";
    String MENU_ONLY_SEE_AUTHOR_VALUE = "只看楼主";
    String MENU_ONLY_SEE_MINE_VALUE = "只看我的";
    String MENU_DELETE_VALUE = "删除";
    String MENU_BLACK_VALUE = "拉黑";
    String MENU_SHIELD_VALUE = "屏蔽";
    String MENU_SORT_ACS_VALUE = "正序";
    String MENU_SORT_DESC_VALUE = "倒序";
    String MENU_SET_TOP_VALUE = "置顶";
    String MENU_CANCEL_SET_TOP_VALUE = "取消置顶";
    String MENU_SET_ESSENCE_REPLY_VALUE = "设置神评";
    String MENU_CANCEL_ESSENCE_REPLY_VALUE = "取消神评";
    String MENU_ACTIVITY_VALUE = "活动";
    String MENU_CANCEL_ACTIVITY_VALUE = "取消活动";
    String MENU_DEAL_VALUE = "处理";
    String MENU_VIDEO_CLO_GUIDE_VALUE = "更多栏目在这里";
    String MENU_SHARE_VALUE = "分享";
}
