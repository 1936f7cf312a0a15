/*
 * Renders the original comment that a reply answers: a bold header of the replied-to user's nick,
 * identity icon and optional author tag, followed by the face-converted comment text and an
 * optional image. The composed text is cached on the CommentItem, so it is built once and reused
 * on later binds. fillData measures that text offline at a fixed width to decide whether to cap it
 * at ten lines and show the expand/collapse toggle. inflateConvertView must run before
 * fillDataToView or any style or click method, since it assigns every view field they use. Taps on
 * the text, the toggle and the image go to the wrapper listener, to an expand toggle or to the
 * photo viewer.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.toolbox.CommentClickHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.face.FaceManager;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseStyleWrapper;
import com.tencent.qqsports.servicepojo.ImageInfo;
import com.tencent.qqsports.servicepojo.comment.CommentUserInfo;
import com.tencent.qqsports.servicepojo.news.CommentItem;
import com.tencent.qqsports.widgets.textview.ISpanInterface;
import com.tencent.qqsports.widgets.textview.TextViewEx;
import com.tencent.qqsports.wrapper.R;
import com.tencent.qqsports.wrapper.util.CommentViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CommentReplyHostViewWrapper extends ListViewBaseStyleWrapper implements View.OnClickListener {
    private static final String TAG = "CommentReplyHostViewWrapper";
    private CommentClickHelper mClickHelper;
    private TextViewEx mContentView;
    private static final int MAX_LINE_NUM = 10;
    /**
     * Computed once when the class is initialised, from the screen width minus the left and right
     * item margins; it is the width used for every off-screen line count.
     */
    private static final int sContentWidth = SystemUtil.getScreenWidthIntPx()
            - CApplication.getDimensionPixelSize(R.dimen.comment_item_margin_left)
            - CApplication.getDimensionPixelSize(R.dimen.comment_item_margin_right);
    /**
     * Reset to false on every bind and flipped by the toggle, so a recycled view starts collapsed.
     */
    private boolean isExpand = false;
    private View mClickableArea;
    private View mOperateContainer;
    private TextView mOperate;
    private RecyclingImageView mArrowImg;
    private CommentItem mCommentItem;
    private RecyclingImageView mImageContent;

    public CommentReplyHostViewWrapper(Context context) {
        super(context);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int pos, int style, boolean forStyle2, boolean fortStyle3, ViewGroup viewGroup) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_host_layout, viewGroup, false);
        mClickableArea = convertView.findViewById(R.id.reply_click_area);
        mContentView = (TextViewEx) convertView.findViewById(R.id.original_content);
        mOperateContainer = convertView.findViewById(R.id.operate_container);
        mArrowImg = (RecyclingImageView) convertView.findViewById(R.id.arrow_img);
        mOperate = (TextView) convertView.findViewById(R.id.operate);
        mImageContent = (RecyclingImageView) convertView.findViewById(R.id.img_content);
        mContentView.bindLifeCycle(getLifecycleOwner());
        mOperateContainer.setOnClickListener(this);
        mImageContent.setOnClickListener(this);
        mContentView.setEnableDynamicImage(true);
        // The helper tells taps on the content from long presses; both are sent to the wrapper
        // listener with the bound item and raw screen coordinates.
        mClickHelper = new CommentClickHelper(mContentView, mClickableArea);
        mClickHelper.setClickListener(new CommentClickHelper.OnCommentClickListener() {
            @Override
            public void onCommentClick(View view, float rawX, float rawY) {
                // A tap sends action code 1021 and a long press sends 1022; nothing happens when
                // no listener is set.
                if (mWrapperListener != null)
                    mWrapperListener.onWrapperAction(CommentReplyHostViewWrapper.this, mContentView, 1021, getChildPos(), mCommentItem, null, rawX, rawY);

            }

            @Override
            public void onCommentLongClick(View view, float rawX, float rawY) {
                if (mWrapperListener != null)
                    mWrapperListener.onWrapperAction(CommentReplyHostViewWrapper.this, mContentView, 1022, getChildPos(), mCommentItem, null, rawX, rawY);
            }
        });
        return convertView;
    }

    @Override
    public void fillDataToView(Object pView, Object modeData, int pos, int viewType, boolean first, boolean last) {
        super.fillDataToView(pView, modeData, pos, viewType, first, last);
        if (modeData instanceof CommentItem) {
            fillData((CommentItem) modeData);
        }

    }

    @Override
    public void showDayStyle() {
        super.showDayStyle();
        mContentView.setTextColor(CApplication.getColorFromRes(R.color.std_black1));
    }

    @Override
    public void showNightStyle() {
        super.showNightStyle();
        mContentView.setTextColor(CApplication.getColorFromRes(R.color.comment_black_mode_color1));
    }

    @Override
    public void showGreyStyle() {
        super.showGreyStyle();
        mContentView.setTextColor(CApplication.getColorFromRes(R.color.std_black1));
    }

    @Override
    public void showWhiteStyle() {
        super.showWhiteStyle();
        mContentView.setTextColor(CApplication.getColorFromRes(R.color.std_black1));
    }

    /**
     * Every bind redoes visibility, max lines, padding and image, because this view may still hold
     * another item's state.
     */
    private void fillData(CommentItem commentItem) {
        isExpand = false;
        this.mCommentItem = commentItem;
        CharSequence cs = fillContent(mContentView);
        if (!TextUtils.isEmpty(cs)) {
            mOperateContainer.setVisibility(View.GONE);
            // The cap is applied before measuring so the collapsed ten-line state is the default;
            // the toggle only appears when the text is too long.
            mContentView.setMaxLines(MAX_LINE_NUM);
            mContentView.setVisibility(View.VISIBLE);
            // For example, text that wraps to 11 lines at sContentWidth exceeds MAX_LINE_NUM, so
            // the toggle is shown in its collapsed state; exactly 10 lines leaves it hidden.
            boolean isEllipsize = isEllipsized(cs);
            if (isEllipsize) {
                onEllipsized();
            }
        } else {
            mContentView.setVisibility(View.GONE);
            mOperateContainer.setVisibility(View.GONE);
        }
        setConvertViewPaddingBottom();
        fillImageContent();
    }

    private void fillImageContent() {
        if (mImageContent == null || mCommentItem == null) {
            return;
        }
        String url = mCommentItem.getImgContentUrl();
        if(!TextUtils.isEmpty(url)) {
            mImageContent.setVisibility(View.VISIBLE);
            ImageFetcher.loadImage(mImageContent, url);
        } else {
            mImageContent.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the measured count is strictly greater than MAX_LINE_NUM; null text
     * or an unbound view gives false.
     */
    private boolean isEllipsized(CharSequence charSequence) {
        if (mContentView != null && charSequence != null) {
            int lineCount = measureSpannableLineCount(charSequence);
            return lineCount > MAX_LINE_NUM;
        }
        return false;
    }

    private int measureSpannableLineCount(CharSequence content) {
        if (!TextUtils.isEmpty(content) && mContentView != null) {
            // A StaticLayout built with the text view's own paint counts lines without needing the
            // view to be laid out; spacing multiplier 1.0 and extra 0 mean plain line height.
            StaticLayout alphaLayout = new StaticLayout(content, mContentView.getPaint(), sContentWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            return alphaLayout.getLineCount();
        }
        return 0;
    }

    /**
     * Builds the text only when the item has no cached spannableContent. On a cache hit
     * spanInterfaceList stays null, so the cached text is set as-is.
     */
    private CharSequence fillContent(TextViewEx tv) {
        List<ISpanInterface> spanInterfaceList = null;
        CharSequence text = mCommentItem.spannableContent;
        if (text == null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            CommentUserInfo commentUserInfo = mCommentItem.getpUserInfo();
            int tagStartIndex = 0, tagEndIndex = 0;
            boolean containReplyHint = (commentUserInfo != null && !TextUtils.isEmpty(commentUserInfo.getNick()));
            // The header is written only when a replied-to user with a non-empty nick exists;
            // otherwise the text is just the comment content.
            if (containReplyHint) {
                ssb.append("\u56de\u590d ");
                // The bold range starts here, after the leading prefix, so the prefix stays
                // regular weight while the nick, icon, author tag and colon are bold.
                tagStartIndex = ssb.length();
                ssb.append(commentUserInfo.getNick());
                spanInterfaceList = new ArrayList<>();
                int startIndex = ssb.length();
                CommentViewHelper.appendRemoteImage(ssb, spanInterfaceList, commentUserInfo.getIdentityIcon());
                boolean isAuthor = TextUtils.equals(mCommentItem.getpUserIsAuthor(), "1");
                if (isAuthor) {
                    CommentViewHelper.appendAuthor(ssb, mContext);
                }
                // The space is added only if the identity icon or author tag actually appended
                // characters after the nick.
                if (ssb.length() > startIndex) {
                    ssb.append(" ");
                }
                ssb.append("\uff1a");
            }
            // The bold span is set only when a header was written; it ends at the header's end, so
            // the content appended below stays unbolded.
            if (!TextUtils.isEmpty(ssb)) {
                tagEndIndex = ssb.length();
                ssb.setSpan(new StyleSpan(Typeface.BOLD), tagStartIndex, tagEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Emoticon codes are converted to spans when the face manager returns a result; a null
            // result falls back to the raw content string.
            SpannableStringBuilder stringBuilder = FaceManager.getInstance().convertToSpannableStr(mCommentItem.getContent(), mContentView);
            if (stringBuilder != null) {
                ssb.append(stringBuilder);
            } else {
                ssb.append(mCommentItem.getContent());
            }
            mCommentItem.spannableContent = ssb;
        }
        // Cache the text view's rendered text so the remote image spans are kept for later binds
        if (spanInterfaceList != null && !spanInterfaceList.isEmpty()) {
            tv.setText(mCommentItem.spannableContent, spanInterfaceList);
            mCommentItem.spannableContent = tv.getText();
        } else {
            tv.setText(mCommentItem.spannableContent);
        }
        return mCommentItem.spannableContent;
    }

    private void setConvertViewPaddingBottom() {
        if (mCommentItem != null && convertView != null) {
            // Adds 8dp of bottom padding when the item has child replies or more replies below it,
            // otherwise 0.
            int pb = SystemUtil.dpToPx((mCommentItem.hasChild() || mCommentItem.hasMoreRep()) ? 8 : 0);
            convertView.setPadding(0, 0, 0, pb);
        }
    }

    public void setBackgroundColor(int bgColor) {
        if (convertView != null) {
            convertView.setBackgroundColor(bgColor);
        }
    }

    @Override
    public void onClick(View v) {
        // The toggle flips isExpand and reapplies the line cap and label. Without a bound item the
        // click is ignored.
        if (v == mOperateContainer) {
            if (mCommentItem != null) {
                isExpand = !isExpand;
                showContent(isExpand);
            }
        } else if (v == mImageContent) {
            // Opens the photo viewer with a single image at index 0 and then records the click. If
            // there is no image info, no page opens and nothing is tracked.
            ImageInfo imgInfo = mCommentItem != null ? mCommentItem.getImageInfo() : null;
            Loger.d(TAG, "-->Comment Image Content is clicked, imageInfo=" + imgInfo);
            if (imgInfo != null) {
                ArrayList<ImageInfo> list = new ArrayList<>();
                list.add(imgInfo);
                HostAppModuleMgr.startPhotoGlancePage(mContext, list, 0, true);
                trackReplyBtnEvent();
            }
        }
    }

    /**
     * Expanded lifts the line cap to Integer.MAX_VALUE with the up arrow; collapsed restores the
     * ten-line cap with the down arrow.
     */
    private void showContent(boolean isExpand) {
        if (isExpand) {
            mContentView.setMaxLines(Integer.MAX_VALUE);
            mOperate.setText("收起");
            ImageFetcher.loadLocalResImg(mArrowImg, R.drawable.arrowsup12_blue1);
        } else {
            mContentView.setMaxLines(MAX_LINE_NUM);
            mOperate.setText("全文");
            ImageFetcher.loadLocalResImg(mArrowImg, R.drawable.arrowsdown12_blue1);
        }
    }

    /**
     * Called only from fillData after isExpand was reset, so it always shows the collapsed label
     * before revealing the toggle.
     */
    private void onEllipsized() {
        showContent(isExpand);
        if(mOperateContainer != null) {
            mOperateContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the listener for the page name (query 2000) and the news id (query 2100). A page name
     * that is not a String is sent as null, and the news id must be a String or null for the cast
     * to succeed.
     */
    private void trackReplyBtnEvent() {
        IViewWrapperListener wl = getWrapperListener();
        if (wl != null) {
            Object pvData = wl.onWrapperGetData(this, 2000);
            String newsId = (String) wl.onWrapperGetData(this, 2100);
            String pageName = pvData instanceof String ? (String) pvData : null;
            Properties properties = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(properties, "newsId", newsId);
            WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_comment_pic");
            WDKBossStat.putKeValueToProperty(properties, "PagesName", pageName);
            WDKBossStat.trackEiEvent(mContext, null, "click", properties);
        }
    }

    @Override
    public String getExposureId() {
        // Appending TAG keeps this row's exposure id distinct from other wrappers showing the same
        // comment id; it is empty while nothing is bound.
        String cmId = mCommentItem != null ? (mCommentItem.getId() + TAG): "";
        return cmId;
    }
}
