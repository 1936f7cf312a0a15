/*
 * Builds a comment object authored by the logged-in user and opens bottom sheets inside a comment
 * bar: a subject picker, or a user-search list for mentions. Each sheet wraps a content fragment
 * in a BottomSheetContainerFragment registered under a fixed tag. The caller's listener is wired
 * so that both item picks and the sheet's finished quit reach it. The user-search sheet also
 * dismisses itself on a pick or cancel before the caller hears of it.
 */
package com.tencent.qqsports.commentbar.utils;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.commentbar.R;
import com.tencent.qqsports.commentbar.submode.subject.OnSubjectItemClickListener;
import com.tencent.qqsports.commentbar.submode.subject.SubjectListFragment;
import com.tencent.qqsports.commentbar.submode.usersearch.IUserSearchItemClickListener;
import com.tencent.qqsports.commentbar.submode.usersearch.UserSearchListFragment;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment;
import com.tencent.qqsports.components.search.SearchContainerFragment;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.servicepojo.comment.CommentInfo;
import com.tencent.qqsports.servicepojo.comment.CommentUserInfo;
import com.tencent.qqsports.servicepojo.comment.Subject;
import com.tencent.qqsports.servicepojo.mentioneduser.MentionedSearchUserInfo;

import java.util.ArrayList;

public class CommentUtils {

    /**
     * Both showSubjectList overloads register their sheet under the same subject tag, while the
     * user-search sheet uses the search tag.
     */
    public static final String TAG_SEARCH_LIST = "tag_search";
    public static final String TAG_SUBJECT_LIST = "tag_subject";

    /**
     * Only nick and head are filled from the login module; all other CommentUserInfo fields keep
     * their defaults, and the content is set on the comment itself.
     */
    public static CommentInfo generateMyCommentInfo(String content) {
        CommentInfo info = new CommentInfo();
        CommentUserInfo user = new CommentUserInfo();
        user.nick = LoginModuleMgr.getUserNickName();
        user.head = LoginModuleMgr.getUserLogo();
        info.userinfo = user;
        info.setContent(content);
        return info;
    }

    public static void showSubjectList(FragmentManager manager, int containerId, String circleId,
                                       OnSubjectItemClickListener itemClickListener) {
        SubjectListFragment subjectFragment = SubjectListFragment.newInstanceWithCircle(circleId);
        subjectFragment.setOnItemClickListener(itemClickListener);
        // If show returns null, no slide listener is attached, so the caller's cancel callback is
        // never fired for this sheet.
        BottomSheetContainerFragment sheet = BottomSheetContainerFragment.show(manager, containerId, subjectFragment, TAG_SUBJECT_LIST);
        if (sheet != null) {
            sheet.setOnSlideListener(new BottomSheetContainerFragment.ISlideListener() {
                @Override
                public void onSlide(float slideOffset) {

                }

                @Override
                public void onFinishQuit(boolean animToTop) {
                    // Fires on every finished quit of the sheet, whichever direction animToTop
                    // reports.
                    if (itemClickListener != null) {
                        itemClickListener.onSubjectCancelBtnClicked();
                    }
                }
            });
        }
    }

    public static void showSubjectList(FragmentManager manager, int containerId, ArrayList<Subject> list,
                                       OnSubjectItemClickListener itemClickListener) {
        SubjectListFragment subjectFragment = SubjectListFragment.newInstanceWithData(list);
        subjectFragment.setOnItemClickListener(itemClickListener);
        BottomSheetContainerFragment sheet = BottomSheetContainerFragment.show(manager, containerId, subjectFragment, TAG_SUBJECT_LIST);
        if (sheet != null) {
            // With more than five subjects, the height caps at six 66dp rows plus a 33dp half row.
            // For example, 8 subjects give 6*66+33 = 429dp, each part converted to px separately.
            // A null list or one of up to five subjects lets the sheet wrap its content.
            sheet.setContentHeight(list != null && list.size() > 5 ? SystemUtil.dpToPx(66) * 6 + SystemUtil.dpToPx(33) : ViewGroup.LayoutParams.WRAP_CONTENT);
            sheet.setLazyLoadContent(false);
            sheet.setOnSlideListener(new BottomSheetContainerFragment.ISlideListener() {
                @Override
                public void onSlide(float slideOffset) {

                }

                @Override
                public void onFinishQuit(boolean animToTop) {
                    if (itemClickListener != null) {
                        itemClickListener.onSubjectCancelBtnClicked();
                    }
                }
            });
        }
    }

    public static BottomSheetContainerFragment showBbsUserSearchFragment(FragmentManager childFragmentManager, int containerId,
                                                                         String topicId, String circleId, final IUserSearchItemClickListener clickListener) {
        // The sheet is created before the null check, so the method always returns a non-null
        // sheet. With a null manager, that sheet is returned without content and is never shown.
        final BottomSheetContainerFragment sheet = new BottomSheetContainerFragment();
        if (childFragmentManager != null) {
            UserSearchListFragment userSearchFragment = new UserSearchListFragment();
            Bundle bd = new Bundle();
            // The topic id is stored under content_id and the circle id under content_type.
            bd.putString("content_id", topicId);
            bd.putString("content_type", circleId);
            userSearchFragment.setArguments(bd);
            userSearchFragment.setOnItemClickListener(new IUserSearchItemClickListener() {
                @Override
                public void onItemClicked(MentionedSearchUserInfo searchUserInfo) {
                    // The sheet is dismissed before the pick is forwarded, so the caller sees the
                    // sheet already closing.
                    sheet.dismiss();
                    if (clickListener != null) {
                        clickListener.onItemClicked(searchUserInfo);
                    }
                }

                @Override
                public void onCancelBtnClicked() {
                    // Cancel only dismisses the sheet here; the caller's onCancelBtnClicked is
                    // reached later through onFinishQuit.
                    sheet.dismiss();
                }
            });
            // The search container starts with empty text, shows the bbs search hint, hosts the
            // user list, and closes the sheet through sheet::dismiss.
            sheet.setContentFrag(SearchContainerFragment.instance(childFragmentManager,
                    "", CApplication.getStringFromRes(R.string.bbs_search_hit), userSearchFragment, sheet::dismiss));
            sheet.show(childFragmentManager, containerId, TAG_SEARCH_LIST);
            // The quit listener is attached only after show has been called on the sheet.
            sheet.setOnSlideListener(new BottomSheetContainerFragment.ISlideListener() {
                @Override
                public void onSlide(float slideOffset) {

                }

                @Override
                public void onFinishQuit(boolean animToTop) {
                    if (clickListener != null) {
                        clickListener.onCancelBtnClicked();
                    }
                }
            });
        }
        return sheet;
    }
}
