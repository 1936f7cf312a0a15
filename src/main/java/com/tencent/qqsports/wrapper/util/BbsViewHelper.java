/*
 * Static helpers bind forum topic and user data into Android text and image views. Topic titles
 * are built by putting image spans for numeric tag codes (cached per tag in a soft-reference map)
 * in front of content that has passed through face-emoji, mention and keyword-highlight
 * conversion. Summaries pass through face, mention and subject conversion instead. Built spans are
 * stored on the BbsTopicPO (spannableContent, spannableSubTitle), so later binds of the same item
 * reuse them. User helpers set a name, optionally with a remote VIP icon span and gold color, and
 * load the avatar. Other helpers color text by read state, split a six-line budget between title
 * and summary, and format the module-name and relative-time line.
 */
package com.tencent.qqsports.wrapper.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.CustomMovementMethod;
import com.tencent.qqsports.common.manager.BbsIdReadHelper;
import com.tencent.qqsports.common.manager.ISubjectSpanReportListener;
import com.tencent.qqsports.common.manager.MentionedUserManager;
import com.tencent.qqsports.common.manager.SubjectSpanManager;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.DateUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.config.vip.VipConfigMgr;
import com.tencent.qqsports.face.FaceManager;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.recycler.wrapper.IViewWrapperListener;
import com.tencent.qqsports.servicepojo.MentionedUsers;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;
import com.tencent.qqsports.servicepojo.match.UserInfo;
import com.tencent.qqsports.widgets.live.LiveImageView;
import com.tencent.qqsports.widgets.spans.ImageSpanEx;
import com.tencent.qqsports.widgets.textview.ISpanInterface;
import com.tencent.qqsports.widgets.textview.SimpleImageSpan;
import com.tencent.qqsports.widgets.textview.TextViewEx;
import com.tencent.qqsports.wrapper.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BbsViewHelper {
    /**
     * Total line budget that fillContentView shares between title and summary. The title takes as
     * many lines as it is estimated to need, up to this cap, and the summary gets the rest.
     */
    public static final int TITLE_MAX_LINES = 6;

    private static final String PLACE_HOLDER_VIP = " ";
    /**
     * Cache of tag image spans keyed by the tag text, such as "[pk]". Soft references let the
     * collector drop a span under memory pressure; getImgSpan then finds a null referent and
     * builds a fresh span, so callers never receive a cleared entry.
     */
    private static HashMap<String, SoftReference<ImageSpan>> mkeyDrawableMap = new HashMap<>(8);

    public static final int TRANSFER_TOP_PADDING = SystemUtil.dpToPx(44);
    public static final int TRANSFER_BOT_PADDING = SystemUtil.dpToPx(50);

    /**
     * VIP icon height in pixels, converted from 12dp once when the class loads and returned from
     * the name span's getHeight.
     */
    private static final int HEIGHT_VIP = SystemUtil.dpToPx(12);

    /**
     * Convenience form with no mention data and no report listeners, so only tags, faces and
     * keyword highlighting are applied.
     */
    public static CharSequence fillTopicHeadLine(Context context, TextView textView, String content, ArrayList<String> listWords, List<Integer> tags) {
        return fillTopicHeadLine(context, textView, content, listWords, tags, null, null, null);
    }

    public static CharSequence fillTopicHeadLine(Context context, TextView textView, String content, ArrayList<String> listWords, List<Integer> tags
            , MentionedUsers mentionedUsers, MentionedUserManager.IMentionedUserListener mentionedUserListener, ISubjectSpanReportListener subjectSpanReportListener) {
        CharSequence spanableStr = null;
        if (textView != null) {
            SpannableStringBuilder tagStringBuilder = obtainSpanString(tags);
            SpannableStringBuilder resultIcon = FaceManager.getInstance().convertToSpannableStr(content, textView);
            // Mention spans are added only when mention data is given; otherwise the
            // face-converted builder goes to keyword highlighting unchanged.
            if(mentionedUsers != null) {
                resultIcon = MentionedUserManager.convertToSpannableStr(resultIcon, textView, mentionedUsers, mentionedUserListener);
            }
            SpannableStringBuilder resultSpan = CommonUtil.getSpannableStrWithKeyWords(listWords, resultIcon, CApplication.getColorFromRes(R.color.blue1));
            // If highlighting returns null, the raw content string is used, so face and mention
            // spans are absent in that case. Null or empty content becomes "", which leaves only
            // the tag images.
            if (resultSpan != null) {
                spanableStr = TextUtils.concat(tagStringBuilder, resultSpan);
            } else {
                spanableStr = TextUtils.concat(tagStringBuilder, TextUtils.isEmpty(content) ? "" : content);
            }

            textView.setText(spanableStr);
        }
        return spanableStr;
    }

    public static CharSequence fillTopicHeadLine(Context context, TextView textView, String content, List<Integer> tags) {
        return fillTopicHeadLine(context, textView, content, null, tags);
    }

    /**
     * Reuses item.spannableContent unless the item asks for a forced refresh. After a rebuild the
     * flag is cleared, so the next bind of the same item takes the cached branch. Only the item's
     * headline, hit words and tags are used here, without mentions.
     */
    public static void fillTopicHeadLine(Context context, TextView textView, BbsTopicPO item) {
        if (textView == null || item == null) {
            return;
        }
        if (item.spannableContent != null && !item.isForceRefreshTitle()) {
            textView.setText(item.spannableContent);
            textView.setMovementMethod(CustomMovementMethod.getInstance());
        } else {
            item.spannableContent = fillTopicHeadLine(context, textView, item.getHeadLine(), item.getHitWords(), item.tags);
            item.setForceRefreshTitle(false);
        }
    }

    /**
     * Always returns a builder, which is empty when tags is null or empty. Each known tag adds an
     * image span plus a trailing space in list order, so tags [3, 2] yield the top image, a space,
     * the elite image and a space.
     */
    public static SpannableStringBuilder obtainSpanString(List<Integer> tags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (tags != null && tags.size() > 0) {
            for (Integer tag : tags) {
                obtainSpanByTag(builder, tag);
            }
        }
        return builder;
    }

    /**
     * Codes 1 to 7 each select one tag; any other code appends nothing.
     */
    private static void obtainSpanByTag(SpannableStringBuilder builder, int tag) {
        switch (tag) {
            case 1:
                onAppendTagGuess(builder);
                break;
            case 2:
                onAppendTagElite(builder);
                break;
            case 3:
                onAppendTagTop(builder);
                break;
            case 4:
                onAppendTagMasterSay(builder);
                break;
            case 5:
                onAppendTagActivity(builder);
                break;
            case 6:
                onAppendTagPk(builder);
                break;
            case 7:
                onAppendTagLive(builder);
                break;
            default:
                break;
        }
    }

    /**
     * The tag text is covered entirely by one ImageSpan, so the image is drawn in place of the
     * characters. If no span can be obtained, both the tag and its space are skipped. The other
     * tag appenders below follow the same pattern with their own keys.
     */
    private static void onAppendTagLive(SpannableStringBuilder builder) {
        SpannableString tagString = new SpannableString("[live]");
        ImageSpan span = getImgSpan("[live]");
        if (span != null) {
            tagString.setSpan(span, 0, tagString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(tagString).append(" ");
        }
    }

    private static void onAppendTagPk(SpannableStringBuilder builder) {
        SpannableString tagString = new SpannableString("[pk]");
        ImageSpan span = getImgSpan("[pk]");
        if (span != null) {
            tagString.setSpan(span, 0, tagString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(tagString).append(" ");
        }
    }

    private static void onAppendTagActivity(SpannableStringBuilder builder) {
        SpannableString tagString = new SpannableString("[activity]");
        ImageSpan span = getImgSpan("[activity]");
        if (span != null) {
            tagString.setSpan(span, 0, tagString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(tagString).append(" ");
        }
    }

    private static void onAppendTagMasterSay(SpannableStringBuilder builder) {
        SpannableString tagString = new SpannableString("[perfect]");
        ImageSpan span = getImgSpan("[perfect]");
        if (span != null) {
            tagString.setSpan(span, 0, tagString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(tagString).append(" ");
        }
    }

    private static void onAppendTagTop(SpannableStringBuilder builder) {
        SpannableString tagString = new SpannableString("[settop]");
        ImageSpan span = getImgSpan("[settop]");
        if (span != null) {
            tagString.setSpan(span, 0, tagString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(tagString).append(" ");
        }
    }

    private static void onAppendTagElite(SpannableStringBuilder builder) {
        SpannableString tagString = new SpannableString("[elite]");
        ImageSpan span = getImgSpan("[elite]");
        if (span != null) {
            tagString.setSpan(span, 0, tagString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(tagString).append(" ");
        }
    }

    private static void onAppendTagGuess(SpannableStringBuilder builder) {
        SpannableString tagString = new SpannableString("[guess]");
        ImageSpan span = getImgSpan("[guess]");
        if (span != null) {
            tagString.setSpan(span, 0, tagString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(tagString).append(" ");
        }
    }

    /**
     * Returns the cached span when its referent is still alive. Otherwise it maps the key to a
     * drawable, creates an ImageSpanEx and stores it. Unknown keys leave resId at -1, so nothing
     * is cached and null is returned, which makes the caller skip the tag.
     */
    private static ImageSpan getImgSpan(String keyTagName) {
        // Recreates the map if it was ever set to null, so the lookups below never dereference
        // null.
        if (mkeyDrawableMap == null) {
            mkeyDrawableMap = new HashMap<>(8);
        }
        SoftReference<ImageSpan> sr = mkeyDrawableMap.get(keyTagName);
        ImageSpan span = sr != null ? sr.get() : null;
        if (span == null) {
            int resId = -1;
            switch (keyTagName) {
                case "[guess]":
                    resId = R.drawable.list_tips_attention;
                    break;
                case "[elite]":
                    resId = R.drawable.list_tips_jing;
                    break;
                case "[settop]":
                    resId = R.drawable.list_tips_top;
                    break;
                case "[activity]":
                    resId = R.drawable.list_tips_huodong;
                    break;
                case "[pk]":
                    resId = R.drawable.list_tips_pk;
                    break;
                case "[live]":
                    resId = R.drawable.list_tips_hudong;
                    break;
                case "[perfect]":
                    resId = R.drawable.list_tips_master;
                    break;
            }
            if (resId != -1) {
                // Built with the application context. Because the span is held in a static map, it
                // is not tied to any single view's context.
                span = new ImageSpanEx(CApplication.getAppContext(), resId, 2);
                mkeyDrawableMap.put(keyTagName, new SoftReference<>(span));
            }
        }
        return span;
    }

    /**
     * Defaults the name color to std_black2 and the text style to NORMAL.
     */
    public static void fillUserInfoWithVipStatus(View iconView, TextView nameTextView, UserInfo userInfo) {
        fillUserInfoWithVipStatus(iconView, nameTextView, userInfo, R.color.std_black2);
    }

    public static void fillUserInfoWithVipStatus(View iconView, TextView nameTextView, UserInfo userInfo, int defColorId) {
        fillUserInfoWithVipStatus(iconView, nameTextView, userInfo, defColorId, Typeface.NORMAL);
    }

    /**
     * Does nothing when userInfo is null. Otherwise it fills the name using the user's VIP type,
     * then the avatar.
     */
    public static void fillUserInfoWithVipStatus(View iconView, TextView nameTextView, UserInfo userInfo, int defColorId, int typefaceStyle) {
        if(userInfo != null) {
            fillUserNameWithVipStatus(nameTextView, userInfo.name, userInfo.vipType, defColorId, typefaceStyle);
            fillAvatar(iconView, userInfo);
        }
    }

    /**
     * Same as the VIP form, except that no VIP type is passed to the name filler.
     */
    public static void fillUserInfoWithoutVip(View iconView, TextView nameTextView, UserInfo userInfo, int defColorId, int typefaceStyle) {
        if(userInfo != null) {
            fillUserNameWithVipStatus(nameTextView, userInfo.name, null, defColorId, typefaceStyle);
            fillAvatar(iconView, userInfo);
        }
    }

    /**
     * ImageView targets load the avatar URL with default_portrait as fallback and then get the
     * identity icon applied. LiveImageView targets receive the avatar, identity icon and live
     * state together. Views of any other type are left untouched.
     */
    private static void fillAvatar(View iconView, UserInfo userInfo) {
        if (userInfo != null && iconView != null) {
            if(iconView instanceof ImageView) {
                ImageView tmpIcon = (ImageView)iconView;
                ImageFetcher.loadImage(tmpIcon, userInfo.avatar, R.drawable.default_portrait);
                IdentityViewHelper.fillRemoteImage(tmpIcon, userInfo == null ? null : userInfo.getIdentityIcon());
            } else if(iconView instanceof LiveImageView){
                ((LiveImageView) iconView).setData(userInfo.avatar, userInfo.getIdentityIcon(), userInfo.isInLive());
            }
        }
    }

    /**
     * Nothing happens if the view or the name is null. When VipConfigMgr returns a non-empty icon
     * URL and the view is a TextViewEx, the name gets one trailing space that a remote image span
     * covers. For example, "Tom" becomes "Tom " with the span running from 3 to 4.
     */
    private static void fillUserNameWithVipStatus(TextView nameTextView, String uName, String vipType, int defColorId, int typefaceStyle) {
        if (nameTextView != null && uName != null) {
            final String vipIconUrl = VipConfigMgr.getIcon(vipType);
            boolean fillVipStatus = !TextUtils.isEmpty(vipIconUrl);
            // A plain TextView gets the bare name with no icon, but the gold color below still
            // applies whenever an icon URL exists.
            if (fillVipStatus && nameTextView instanceof TextViewEx) {
                List<ISpanInterface> spans = new ArrayList<>();
                StringBuilder builder = new StringBuilder(uName);
                builder.append(" ");
                spans.add(new SimpleImageSpan() {
                    @Override
                    public int getStart() {
                        return uName.length();
                    }

                    @Override
                    public int getEnd() {
                        return builder.length();
                    }

                    @Override
                    public String getUrl() {
                        return vipIconUrl;
                    }

                    @Override
                    public int getHeight() {
                        return HEIGHT_VIP;
                    }
                });
                TextViewEx textViewEx = (TextViewEx) nameTextView;
                // Turns on dynamic images for this view, then sets the text together with the span
                // list.
                textViewEx.setEnableDynamicImage(true);
                textViewEx.setText(builder, spans);
            }else{
                nameTextView.setText(uName);
            }
            nameTextView.setTypeface(Typeface.create(Typeface.SANS_SERIF, typefaceStyle));
            // Gold when an icon URL was found, otherwise the caller's default color id.
            nameTextView.setTextColor(CApplication.getColorFromRes(fillVipStatus ? R.color.gold1 : defColorId));
        }
    }


    /**
     * Binds a feed item's title and summary and colors both by read state when updateTextColor is
     * true. It then splits TITLE_MAX_LINES between them. Returns early if either view is null. The
     * item must be non-null, since its id is read before any check.
     */
    public static void fillContentView(TextView titleView, TextView subTitleView, BbsTopicPO item, boolean  updateTextColor, IViewWrapperListener wrapperListener) {
        if (titleView == null || subTitleView == null) {
            return;
        }
        int titleColor = R.color.black;
        int subTitleColor = R.color.grey1;
        // Because && short-circuits, the read lookup runs only when updateTextColor is true.
        updateViewReadStatus(titleView, updateTextColor && BbsIdReadHelper.isHasReaded(item.getId()), titleColor, R.color.black1_50);
        titleView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        // Visibility is decided by item.title, while the text shown comes from the headline
        // through fillTopicHeadLine.
        if (TextUtils.isEmpty(item.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            fillTopicHeadLine(titleView.getContext(), titleView, item);
        }

        updateViewReadStatus(subTitleView, updateTextColor && BbsIdReadHelper.isHasReaded(item.getId()), subTitleColor, R.color.grey1_50);
        subTitleView.setLineSpacing((float) SystemUtil.dpToPx(3), 1.0f);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        if (TextUtils.isEmpty(item.getSummary())) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(getTopicSpannableString(subTitleView, item, wrapperListener));
            subTitleView.setMovementMethod(CustomMovementMethod.getInstance());
        }


        // Estimates title lines by measuring the plain title text on one line and dividing by the
        // usable item width, which is the screen width minus the horizontal padding on both sides.
        float titleTextWidth = 0f;
        CharSequence titleStr = titleView.getText();
        String titleStrValue = titleStr.toString();
        if (titleView.getPaint() != null && titleView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(titleStrValue)) {
            titleTextWidth = titleView.getPaint().measureText(titleStrValue);
        }
        int tItemWidth = SystemUtil.getScreenWidthIntPx() - CApplication.getDimensionPixelSize(R.dimen.feed_item_horizontal_padding) * 2;
        // Guards the division below against a zero width.
        if (tItemWidth != 0.0f) {
            // Example: a title 1500px wide on a 1000px item width gives ceil(1.5) = 2 title lines
            // and 6 - 2 = 4 summary lines. A title wider than six item widths is capped at 6,
            // leaving the summary 0 lines. A hidden or empty title measures 0, so the summary gets
            // all six.
            int titleColumn = Math.min((int) Math.ceil(titleTextWidth / tItemWidth), TITLE_MAX_LINES);
            titleView.setMaxLines(titleColumn);
            subTitleView.setMaxLines(TITLE_MAX_LINES - titleColumn);
        }
    }

    //处理@用户信息和话题
    private static CharSequence getTopicSpannableString(TextView textView, BbsTopicPO item, IViewWrapperListener listener) {
        // The cached result is returned as is, so later changes to the summary or mentions show up
        // only after spannableSubTitle is cleared.
        if (item.spannableSubTitle != null) {
            return  item.spannableSubTitle;
        } else {
            // The page name comes from the listener's data only when that data is a String; any
            // other value, or no listener, leaves it empty. finalPvName copies it so the anonymous
            // listeners can capture it.
            String pvName = "";
            if (listener != null) {
                Object pvData = listener.onWrapperGetData(null, 2000);
                pvName = (pvData instanceof String ) ? (String) pvData : "";
            }
            String finalPvName = pvName;
            // Conversion runs faces, then mentions, then subjects, and each stage takes the
            // previous stage's builder.
            SpannableStringBuilder bilder = MentionedUserManager.convertToSpannableStr(FaceManager.getInstance().convertToSpannableStr(item.getSummary(), 0, textView),
                    textView, item.mentionedUsers, new MentionedUserManager.IMentionedUserListener() {
                        @Override
                        public String obtainPvName() {
                            return finalPvName;
                        }
                    });
            // SubjectSpanManager fills this list with the subject words it matched, and the list
            // is then stored on the item.
            ArrayList<String> tmpKeyList = new ArrayList<>();
            SpannableStringBuilder result = SubjectSpanManager.convertToSpannableStr(bilder, textView, new ISubjectSpanReportListener() {
                @Override
                public String obtainPvName() {
                    return finalPvName;
                }

                @Override
                public String obtainTid() {
                    return item.id;
                }
            }, tmpKeyList);

            // 记录下描述内容里面能匹配上的话题
            item.setContentMatchedSubjectWords(tmpKeyList);
            // The result is cached on the item. fillCircleDetailOptContentView reads and writes
            // the same field, so whichever method builds it first decides the spans the other
            // reuses.
            item.spannableSubTitle = result;
            return result;
        }
    }

    /**
     * Circle-detail variant. It uses fixed limits of two title lines at 17dp and three summary
     * lines at 16dp instead of the shared line budget, and the summary color is black3.
     */
    public static void fillCircleDetailOptContentView(TextView titleView, TextView subTitleView, BbsTopicPO item, boolean  updateTextColor, IViewWrapperListener wrapperListener) {
        if (titleView == null || subTitleView == null) {
            return;
        }
        int titleColor = R.color.black;
        int subTitleColor = R.color.black3;
        updateViewReadStatus(titleView, updateTextColor && BbsIdReadHelper.isHasReaded(item.getId()), titleColor, R.color.black1_50);
        titleView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        if (TextUtils.isEmpty(item.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setMaxLines(2);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            fillTopicHeadLine(titleView.getContext(), titleView, item);
        }

        updateViewReadStatus(subTitleView, updateTextColor && BbsIdReadHelper.isHasReaded(item.getId()), subTitleColor, R.color.grey1_50);
        subTitleView.setLineSpacing((float) SystemUtil.dpToPx(3), 1.0f);
        subTitleView.setMaxLines(3);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        if (TextUtils.isEmpty(item.getSummary())) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            // Builds only when no cached summary exists. The steps match getTopicSpannableString,
            // but this variant also asks the listener for a second name and passes it to the
            // subject conversion; that name is null when there is no listener or the value is not
            // a String.
            if (item.spannableSubTitle == null) {
                SpannableStringBuilder builder = FaceManager.getInstance().convertToSpannableStr(item.getSummary(), 0, subTitleView);
                String pvParentName = "";
                if (wrapperListener != null) {
                    Object pvData = wrapperListener.onWrapperGetData(null, 2000);
                    pvParentName = (pvData instanceof String ) ? (String) pvData : "";
                }
                String finalPvParentName = pvParentName;
                SpannableStringBuilder spanString = MentionedUserManager.convertToSpannableStr(builder, subTitleView, item.mentionedUsers, new MentionedUserManager.IMentionedUserListener() {
                    @Override
                    public String obtainPvName() {
                        return finalPvParentName;
                    }
                });
                ArrayList<String> tmpKeyList = new ArrayList<>();
                String orgPvName = null;
                if (wrapperListener != null) {
                    Object pvData = wrapperListener.onWrapperGetData(null, 2105);
                    orgPvName = (pvData instanceof String ) ? (String) pvData : null;
                }
                SpannableStringBuilder resultSpan = SubjectSpanManager.convertToSpannableStr(spanString, subTitleView, new ISubjectSpanReportListener() {
                    @Override
                    public String obtainPvName() {
                        return finalPvParentName;
                    }

                    @Override
                    public String obtainTid() {
                        return item.id;
                    }
                }, tmpKeyList, orgPvName);
                // 记录下描述内容里面能匹配上的话题
                item.setContentMatchedSubjectWords(tmpKeyList);
                item.spannableSubTitle = resultSpan;
            }
            // Cached and newly built spans are both set from the item field.
            subTitleView.setText(item.spannableSubTitle);
            subTitleView.setMovementMethod(CustomMovementMethod.getInstance());
        }
    }

    /**
     * Picks readerColorId when isReaded is true, else colorId; both are resource ids resolved
     * through CApplication. A null view is ignored.
     */
    public static void updateViewReadStatus(TextView textView, boolean isReaded, int colorId, int readerColorId) {
        if (textView != null) {
            int color = CApplication.getColorFromRes(colorId);
            int readColor = CApplication.getColorFromRes(readerColorId);
            textView.setTextColor(isReaded ? readColor : color);
        }
    }

    /**
     * Both views and the item must be non-null, since none of them is checked.
     */
    public static void fillBottomLeftView(RecyclingImageView newsListModuleIconImageView, TextView dateTextView, BbsTopicPO item) {
        // Inside a circle the module icon is hidden and the module name is dropped from the date
        // line.
        if (item.isLocationInCircle) {
            newsListModuleIconImageView.setVisibility(View.GONE);
        } else {
            newsListModuleIconImageView.setVisibility(View.VISIBLE);
            ImageFetcher.loadImage(newsListModuleIconImageView,item.moduleIcon);
        }
        String prefix = "";
        // Times are multiplied by 1000, so they are read as seconds and passed to the formatter as
        // milliseconds. The last-reply time wins when positive and is shown after the "最新回复 "
        // label; otherwise the create time is shown. prefix is still empty at this point.
        String showTime = item.getLastReplyTime() > 0 ?
                (prefix + "最新回复 " + DateUtil.formatTimeRelative(item.getLastReplyTime() * 1000)) :
                 DateUtil.formatTimeRelative(item.getCreateTime() * 1000);
        // The " | " separator is set only when a module name will be shown and the time text is
        // non-empty. For example, module "NBA" outside a circle gives "NBA | " followed by the
        // time, while inside a circle the line is just the time.
        if (!TextUtils.isEmpty(item.moduleName) && !item.isLocationInCircle && !TextUtils.isEmpty(showTime)) {
            prefix = " | ";
        }
        dateTextView.setText((item.isLocationInCircle ? "" : item.moduleName) + prefix + showTime);
    }
}
