/*
 * Renders one reply comment as a single rich text line: the replier's nickname (linked and bold),
 * then " 回复 " and the replied-to user's nickname when that user has a nickname, then the comment
 * body with face codes converted and an optional picture link appended. Tapping the text sends
 * action 1024 with the parent comment to the wrapper listener. Tapping a nickname span navigates
 * through JumpProxyManager. Tapping the picture link opens the photo viewer and reports a click
 * event. repContent is assigned only in inflateConvertView, so that call must come before any fill
 * or style call.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.face.FaceManager;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.recycler.wrapper.CommentStyle;
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseStyleWrapper;
import com.tencent.qqsports.servicepojo.comment.CommentUserInfo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.news.CommentItem;
import com.tencent.qqsports.widgets.textview.ISpanInterface;
import com.tencent.qqsports.widgets.textview.OnSpanClickCallback;
import com.tencent.qqsports.widgets.textview.TextViewEx;
import com.tencent.qqsports.wrapper.R;
import com.tencent.qqsports.wrapper.util.BbsViewUtils;
import com.tencent.qqsports.wrapper.util.CommentViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 回复评论的子评论列表项
 */
public class CommentReplySubViewWrapper extends ListViewBaseStyleWrapper {
    public static final String TAG = "CommentReplySubViewWrapper";
    /**
     * Applied to each newly inflated view. setBackgroundColor also updates it, so views inflated
     * later keep the chosen color.
     */
    private int mBackgroundColor = CApplication.getColorFromRes(R.color.app_fg_color);
    private TextViewEx repContent;
    /**
     * The item last passed to fillData. The click handler, the picture link and the exposure id
     * all read it; it is null before binding or after a null item.
     */
    private CommentItem commentItem;

    public CommentReplySubViewWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isFirst, boolean isLast, ViewGroup parent) {
        // Inflates a fresh view on every call using mContext's inflater, not the inflater that is
        // passed in.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_sub_layout, parent, false);
        convertView.setBackgroundColor(mBackgroundColor);
        repContent = convertView.findViewById(R.id.rep_content_text);
        repContent.setEnableDynamicImage(true);
        repContent.setOnSpanClickCallback(onSpanClickCallback);
        repContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing on a click before binding or when there is no listener. It reports
                // the parent comment, not this reply.
                if (mWrapperListener != null && commentItem != null) {
                    mWrapperListener.onWrapperAction(CommentReplySubViewWrapper.this, view, 1024, getChildPos(), commentItem.getParentItem());
                }
            }
        });
        return convertView;
    }

    @Override
    public void fillDataToView(Object dataItem, Object dataItemTag, int itemPos, int groupPos, boolean isExpanded, boolean isFirstChild) {
        super.fillDataToView(dataItem, dataItemTag, itemPos, groupPos, isExpanded, isFirstChild);
        // Content comes from dataItemTag, not dataItem. A tag of any other type leaves the
        // previous text on screen.
        if (dataItemTag instanceof  CommentItem) {
            fillData((CommentItem)dataItemTag);
        }
    }

    @Override
    public void showDayStyle() {
        super.showDayStyle();
        repContent.setBackgroundColor(CApplication.getColorFromRes(R.color.comment_reply_sub_bg_color));
        repContent.setTextColor(CApplication.getColorFromRes(R.color.comment_white_mode_color_1));
    }

    @Override
    public void showNightStyle() {
        super.showNightStyle();
        repContent.setBackgroundColor(CApplication.getColorFromRes(R.color.comment_black_mode_color3));
        repContent.setTextColor(CApplication.getColorFromRes(R.color.comment_black_mode_color1));
    }

    @Override
    public void showGreyStyle() {
        super.showGreyStyle();
        repContent.setBackgroundColor(CApplication.getColorFromRes(R.color.app_fg_color));
        repContent.setTextColor(CApplication.getColorFromRes(R.color.comment_white_mode_color_1));
    }

    @Override
    public void showWhiteStyle() {
        super.showWhiteStyle();
        repContent.setBackgroundColor(CApplication.getColorFromRes(R.color.grey4));
        repContent.setTextColor(CApplication.getColorFromRes(R.color.comment_white_mode_color_1));
    }

    private void fillData(CommentItem commentItem) {
        this.commentItem = commentItem;
        if (commentItem != null) {
            // True only when the replied-to user has a non-empty nickname. The colon then follows
            // that user rather than the replier. Example: "A 回复 B：text" instead of "A：text".
            boolean isChildOpInfo = false;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            List<ISpanInterface> spanInterfaces = new ArrayList<ISpanInterface>();
            CommentUserInfo pUserInfo = commentItem.getpUserInfo();
            if (pUserInfo != null && !TextUtils.isEmpty(pUserInfo.getNick())) {
                isChildOpInfo = true;
            }
            appendUserName(commentItem.getUserinfo(), commentItem.isAuthor(), spannableStringBuilder, spanInterfaces, !isChildOpInfo);
            if (isChildOpInfo) {
                spannableStringBuilder.append(" 回复 ");
                appendUserName(pUserInfo, TextUtils.equals(commentItem.getpUserIsAuthor(), "1"), spannableStringBuilder, spanInterfaces, true);
            }
            // Runs before the body is appended, so the color covers only the names, " 回复 " and the
            // colon. The span is exclusive at both ends, so text appended afterwards does not
            // inherit it.
            configUserNameColor(spannableStringBuilder);
            appendContent(commentItem.getContent(), spannableStringBuilder);
            repContent.setText(spannableStringBuilder, spanInterfaces);
        } else {
            // A null item clears the text.
            repContent.setText(null);
        }
    }

    /**
     * Colors everything built so far: std_black1 under STYLE_WHITE, comment_black_mode_color2
     * otherwise. An empty builder gets no span.
     */
    private void configUserNameColor(SpannableStringBuilder builder) {
        if (TextUtils.isEmpty(builder)) {
            return;
        }
        int colorId = R.color.comment_black_mode_color2;
        if (getStyle() == CommentStyle.STYLE_WHITE) {
            colorId = R.color.std_black1;
        }
        int color = mContext.getResources().getColor(colorId);
        ForegroundColorSpan spaColor = new ForegroundColorSpan(color);
        builder.setSpan(spaColor, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Navigates only when the span's extras hold an AppJumpParam under "JumpData". Any other span
     * click is only logged.
     */
    private OnSpanClickCallback onSpanClickCallback = spanInterface -> {
        Bundle bundle = spanInterface.getExtras();
        if (bundle != null && bundle.containsKey("JumpData")) {
            Parcelable parcelable = bundle.getParcelable("JumpData");
            if (parcelable instanceof AppJumpParam) {
                JumpProxyManager.getInstance().jumpToActivity(mContext, (AppJumpParam) parcelable);
            }
        }
        Loger.d(TAG, "onUserInfoClick = " + bundle);
    };

    /**
     * A null user appends nothing and adds no link span.
     */
    private void appendUserName(CommentUserInfo userInfo, boolean isAuthor, SpannableStringBuilder spannableStringBuilder, List<ISpanInterface> spanInterfaces, boolean needColon) {
        if (userInfo == null) {
            return;
        }
        // The link span covers only the nickname characters. The identity icon and author mark
        // appended after it fall outside the link but inside the bold span.
        int linkStart = spannableStringBuilder.length();
        spannableStringBuilder.append(userInfo.getNick());
        int linkEnd = spannableStringBuilder.length();
        spanInterfaces.add(CommentViewHelper.appendLinkSpan(linkStart, linkEnd, userInfo.getJumpData()));
        CommentViewHelper.appendRemoteImage(spannableStringBuilder, spanInterfaces, userInfo.getIdentityIcon());
        if (isAuthor) {
            CommentViewHelper.appendAuthor(spannableStringBuilder, mContext);
        }
        if (needColon) {
            // Adds a space only if an icon or author mark followed the nickname. Example: a plain
            // nick "A" gives "A：", and with a badge it gives "A<badge> ：".
            if (spannableStringBuilder.length() > linkEnd) {
                spannableStringBuilder.append(" ");
            }
            spannableStringBuilder.append("：");
        }
        // 昵称及紧随其后的内容加粗
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), linkStart, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void appendContent(String content, SpannableStringBuilder spannableStringBuilder) {
        // Falls back to the raw content string when FaceManager returns null.
        SpannableStringBuilder ssb = FaceManager.getInstance().convertToSpannableStr(content, repContent);
        if (ssb != null) {
            spannableStringBuilder.append(ssb);
        } else {
            spannableStringBuilder.append(content);
        }
        setCommentContentImgLink(spannableStringBuilder);
    }

    private void setCommentContentImgLink(SpannableStringBuilder ssb) {
        // A link is added only when the bound item has a non-empty image URL.
        String linkUrl = commentItem != null ? commentItem.getImgContentUrl() : null;
        if (repContent != null && !TextUtils.isEmpty(linkUrl) && ssb != null) {
            // Without LinkMovementMethod, the clickable span appended below would not receive
            // taps.
            repContent.setMovementMethod(LinkMovementMethod.getInstance());

            final String picUrl = linkUrl;
            View.OnClickListener clickListener = v -> {
                HostAppModuleMgr.startPhotoGlancePage(mContext, picUrl);
                IViewWrapperListener wrapperListener = getWrapperListener();
                if (wrapperListener != null) {
                    // Codes 2000 and 2100 ask the listener for the page name and the news id. The
                    // news id is cast straight to String, while the page name is used only if it
                    // is a String.
                    Object pvNameObj = wrapperListener.onWrapperGetData(CommentReplySubViewWrapper.this, 2000);
                    String newsId = (String) wrapperListener.onWrapperGetData(CommentReplySubViewWrapper.this, 2100);
                    String pageName = pvNameObj instanceof String ? (String) pvNameObj : null;
                    Properties pro = WDKBossStat.obtainProperty();
                    WDKBossStat.putKeValueToProperty(pro, "newsId", newsId);
                    trackPicBtnClick(mContext, pro, pageName);
                    Loger.d(TAG, "setCommentContentImgLink: pvName " + pvNameObj + " newsId " + newsId);
                }
            };
            // The appended link is sized from the text view's current text size.
            ssb.append(BbsViewUtils.getLinkSpannableStrBuilder(2, (int) repContent.getTextSize(),
                    clickListener));
        }
    }

    /**
     * Reports a "click" event with no module, BtnName "cell_comment_pic" and the given page name.
     * It creates a fresh property set when pro is null.
     */
    private static void trackPicBtnClick(Context context, Properties pro, String pageName) {
        if (pro == null) {
            pro = WDKBossStat.obtainProperty();
        }

        String module = null;
        String page = pageName;
        String eid = "click";
        String btnName = "cell_comment_pic";
        WDKBossStat.putKeValueToProperty(pro, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(pro, "PagesName", page);
        WDKBossStat.trackEiEvent(context, module, eid, pro);
    }

    /**
     * 设置背景色
     *
     * @param color 颜色
     */
    public void setBackgroundColor(int color) {
        // Applies the color immediately if a view already exists, and stores it for views inflated
        // later.
        if (convertView != null) {
            convertView.setBackgroundColor(color);
        }
        this.mBackgroundColor = color;
    }

    @Override
    public String getExposureId() {
        // The item id plus TAG, or an empty string when nothing is bound.
        return commentItem != null ? commentItem.getId() + TAG : "";
    }
}
