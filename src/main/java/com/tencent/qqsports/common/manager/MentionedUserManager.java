/*
 * Turns text that carries mention tokens of the form "[@key]" into styled, clickable text, and
 * reports mention clicks and exposures. convertToSpannableStr swaps each token whose key is found
 * in MentionedUsers for "@name " in blue, with a click span that opens the user's jumpData and
 * sends a click event. convertMentionSpan instead keeps the token text and lays UserSpannableData
 * spans over it. fillMentionedUserReply builds the reply line for a MentionedExtraTag, turning its
 * "{0}" placeholder into an avatar and a bold name. All reports go through trackWDKEvent, which
 * adds page, button, user and module fields before sending a "community" event; all members are
 * static and share one compiled pattern.
 */
package com.tencent.qqsports.common.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.CustomMovementMethod;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.components.mention.UserSpannableData;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.servicepojo.MentionedExtraTag;
import com.tencent.qqsports.servicepojo.MentionedUserInfo;
import com.tencent.qqsports.servicepojo.MentionedUsers;
import com.tencent.qqsports.widgets.spans.at.SpanFactory;
import com.tencent.qqsports.widgets.textview.IImageSpanInterface;
import com.tencent.qqsports.widgets.textview.ILinkSpanInterface;
import com.tencent.qqsports.widgets.textview.ISpanInterface;
import com.tencent.qqsports.widgets.textview.SimpleImageSpan;
import com.tencent.qqsports.widgets.textview.SimpleLinkSpan;
import com.tencent.qqsports.widgets.textview.TextViewEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionedUserManager {
    /**
     * Compiled from MENTIONED_USER_PATTERN on first use and then reused by every matcher in this
     * class.
     */
    private static Pattern mFaceRegexPattern;
    private static final String MENTIONED_USER_PATTERN = "\\[@.*?]";
    /**
     * Placeholder inside a MentionedExtraTag text; only its first occurrence is replaced.
     */
    private static final String CP_REPLY_PATTERN_COMMON = "{0}";
    /**
     * Put before a mentioned user's name when a token is replaced.
     */
    private static final String CP_REPLY_PLACE_HOLDER = "@";

    private static Pattern getPattern() {
        if (mFaceRegexPattern == null) {
            mFaceRegexPattern = Pattern.compile(MENTIONED_USER_PATTERN);
        }
        return mFaceRegexPattern;
    }

    /**
     * 转换成usSpannableString
     */
    public static SpannableStringBuilder convertToSpannableStr(CharSequence fullText, TextView textViewEx, MentionedUsers mentionedUsers, IMentionedUserListener listener) {
        return convertToSpannableStr(fullText, textViewEx, mentionedUsers, listener, false);
    }

    public static SpannableStringBuilder convertToSpannableStr(CharSequence fullText, TextView textViewEx, MentionedUsers mentionedUsers, IMentionedUserListener listener, boolean replaceDefault) {
        // Empty text or no view yields an empty builder, not null.
        if (TextUtils.isEmpty(fullText) || textViewEx == null) {
            return new SpannableStringBuilder();
        }
        Matcher matcher = getPattern().matcher(fullText);
        // Stays null when no token matches, which tells appendTextRail to hand back the text as it
        // is.
        SpannableStringBuilder spannableStrBuilder = null;
        // End of the last token handled, i.e. where the next copy of plain text starts.
        int index = 0;
        while (matcher.find()) {
            if (spannableStrBuilder == null) {
                spannableStrBuilder = new SpannableStringBuilder();
            }
            String findStr = matcher.group();
            String replaceStrTmp = obtainReplacedStr(findStr, mentionedUsers);
            String replaceStr = replaceStrTmp;
            if (!TextUtils.isEmpty(replaceStr)) {
                int start = -1;
                if (matcher.start() >= index) {
                    // Copies the plain text between the previous token and this one, then records
                    // where the replacement begins so the spans can cover it.
                    spannableStrBuilder.append(fullText, index, matcher.start());
                    start = spannableStrBuilder.length();
                    spannableStrBuilder.append(replaceStr);
                } else {
                    start = spannableStrBuilder.length();
                    spannableStrBuilder.append(replaceStr);
                }
                // Moves past the token so it is not copied again as plain text.
                index = matcher.end();
                ForegroundColorSpan foreColorSpan = new ForegroundColorSpan(CApplication.getColorFromRes(R.color.widgets_std_blue1));
                int replaceLen = replaceStr.length();
                int startTmp = start;
                // Exclusive on both ends so text appended later is not pulled into the span.
                spannableStrBuilder.setSpan(foreColorSpan, startTmp, startTmp + replaceLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Looks the user up again by the same token; it is found whenever a replacement
                // was made, since obtainReplacedStr uses the same lookup.
                MentionedUserInfo mentionedUser = obtainMentionedUserInfo(matcher.group(), mentionedUsers);
                spannableStrBuilder.setSpan(obtainUserClickableSpan(mentionedUser, listener), startTmp, startTmp + replaceLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A ClickableSpan only receives taps when the view has a movement method that
                // routes touches to spans.
                textViewEx.setMovementMethod(CustomMovementMethod.getInstance());
            } else {
                if (replaceDefault) {//replaceStr 为空，也要有兜底的文本
                    findStr = getDefaultReplaceStr(findStr);
                }
                // Without a user entry the token text, raw like "[@u9]" or shortened, is appended
                // like plain text with no span.
                if (matcher.start() >= index) {
                    spannableStrBuilder.append(fullText, index, matcher.start());
                    spannableStrBuilder.append(findStr);
                } else {
                    spannableStrBuilder.append(findStr);
                }
                index = matcher.end();
            }
        }
        // Adds whatever follows the last token, or wraps the whole text when no token matched.
        spannableStrBuilder = appendTextRail(fullText, spannableStrBuilder, index);
        return spannableStrBuilder;
    }

    /**
     * With no builder (no token matched) a SpannableStringBuilder input is returned as the same
     * object and any other text is copied into a new one; otherwise the text after index is
     * appended.
     */
    private static SpannableStringBuilder appendTextRail(CharSequence fullText, SpannableStringBuilder spannableStrBuilder, int index) {
        if (spannableStrBuilder == null) {
            if (fullText instanceof SpannableStringBuilder) {
                spannableStrBuilder = (SpannableStringBuilder)fullText;
            } else {
                spannableStrBuilder = new SpannableStringBuilder(fullText);
            }
        } else {
            // index is at least 3 after any token, so only the remaining tail is copied; nothing
            // is added when the last token ends the text.
            if (index > 0 && fullText.length() > index) {
                spannableStrBuilder.append(fullText, index, fullText.length());
            }
        }
        return spannableStrBuilder;
    }

    private static String getDefaultReplaceStr(String findStr) {
        if (TextUtils.isEmpty(findStr)) {
            return findStr;
        }
        // Input of two chars or fewer gives an empty result; the shortest token, "[@]", gives "@".
        String replaceStr = findStr.length() > 2 ? findStr.substring(1, findStr.length() - 1) : "";
        if (replaceStr.contains(".") && CommonUtil.optInt(replaceStr.substring(replaceStr.lastIndexOf(".") + 1)) > 0) {
            replaceStr = replaceStr.substring(0, replaceStr.lastIndexOf("."));
        }
        return replaceStr;
    }

    /**
     * The span captures the user and listener; a null user makes clicks do nothing.
     */
    private static ClickableSpan obtainUserClickableSpan(MentionedUserInfo mentionedUser, final IMentionedUserListener userListener) {
        return new MentionUserClickableSpan() {
            @Override
            public void onClick(View view) {
                if (mentionedUser != null) {
                    JumpProxyManager.getInstance().jumpToActivity(view.getContext(), mentionedUser.jumpData);
                    // A null listener reports empty page and button names.
                    trackWDKClickEvent(view.getContext(), userListener != null ? userListener.obtainPvName() : "", userListener != null ? userListener.obtainBtnName() : "", mentionedUser.id);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the underline is turned off; the blue comes from the ForegroundColorSpan
                // set over the same range.
                ds.setUnderlineText(false);
            }
        };
    }


    /**
     * Supplies the page and button names attached to mention click reports; the button name
     * defaults to "cell_at".
     */
    public interface IMentionedUserListener {
        String obtainPvName();
        default String obtainBtnName() {
            return "cell_at";
        }
    }

    public static CharSequence convertMentionSpan(CharSequence fullText, MentionedUsers mentionedUsers) {
        if (TextUtils.isEmpty(fullText)) {
            return null;
        }
        SpannableString spannableString = SpannableString.valueOf(fullText);
        Matcher matcher = getPattern().matcher(fullText);
        while (matcher.find()) {
            String atStr = matcher.group();
            if (TextUtils.isEmpty(atStr) || atStr.length() <= 2) {
                continue;
            }
            if (mentionedUsers != null) {
                // Same key rule as obtainMentionedUserInfo: "[@u1]" gives "u1".
                String key = atStr.substring(2, atStr.length() - 1);
                UserSpannableData data = new UserSpannableData(key, mentionedUsers.get(key));
                int start = matcher.start();
                int end = matcher.end();
                // The span range is the whole token, brackets included.
                data.setMentionSpan(spannableString, start, end);
                SpanFactory.setSpan(spannableString, start, end, data);
            }
        }
        return spannableString;
    }

    /**
     * Returns null for input of two chars or fewer, a null map, or a key with no entry.
     */
    private static MentionedUserInfo obtainMentionedUserInfo(String atStr, MentionedUsers mentionedUsers) {
        if (!TextUtils.isEmpty(atStr) && atStr.length() > 2 && mentionedUsers != null) {
            return mentionedUsers.get(atStr.substring(2, atStr.length() - 1));
        }
        return null;
    }


    private static String obtainReplacedStr(String findStr, MentionedUsers mentionedUsers) {
        if (TextUtils.isEmpty(findStr) || mentionedUsers == null) {
            return null;
        }
        String replacedStr = null;
        MentionedUserInfo mentionedUserInfo = obtainMentionedUserInfo(findStr, mentionedUsers);
        if (mentionedUserInfo != null) {
            replacedStr = CP_REPLY_PLACE_HOLDER + mentionedUserInfo.name + " ";
        }
        return replacedStr;
    }

    /**
     * 填充CP回复文案，文案中的 {0} 占位符替换为头像和名称
     */
    public static void fillMentionedUserReply(TextViewEx textView, MentionedExtraTag mentionedExtraTag, IMentionedUserListener userListener) {
        // The view is shown only for a tag marked as at; its text is filled only when that tag
        // also has non-empty text.
        boolean amReply = mentionedExtraTag != null && mentionedExtraTag.isAt();
        textView.setVisibility(amReply ? View.VISIBLE : View.GONE);
        if (mentionedExtraTag != null && !TextUtils.isEmpty(mentionedExtraTag.text) && mentionedExtraTag.isAt()) {
            String cpString = mentionedExtraTag.text;
            List<ISpanInterface> spanList = new ArrayList<>();
            int index = cpString.indexOf(CP_REPLY_PATTERN_COMMON);
            if (index >= 0) { // 有占位符才做占位符替换，否则原样显示文案
                // For "Reply to {0} ok" with param text "Ann" this builds "Reply to  @ Ann  ok":
                // the image span covers the "@" at 10..11 and the link span covers "Ann" at
                // 12..15. Without a param the placeholder is simply removed.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(cpString.substring(0, index));
                if (mentionedExtraTag.param != null) {
                    stringBuilder.append(" ");
                    stringBuilder.append("@");
                    // The "@" char is only a slot that the avatar image span draws over.
                    spanList.add(generateImageSpan(mentionedExtraTag.param.icon, stringBuilder.length() - 1, stringBuilder.length()));
                    stringBuilder.append(" ");
                    stringBuilder.append(mentionedExtraTag.param.text);
                    if (!TextUtils.isEmpty(mentionedExtraTag.param.text)) {
                        // Offsets are taken right after appending the name, so they cover exactly
                        // its characters.
                        spanList.add(generateLinkSpan(stringBuilder.length() - mentionedExtraTag.param.text.length(), stringBuilder.length()));
                    }
                    stringBuilder.append(" ");
                }
                stringBuilder.append(cpString.substring(index + CP_REPLY_PATTERN_COMMON.length()));
                textView.setText(stringBuilder, spanList);
            } else {
                textView.setText(cpString);
            }
            // Runs whether or not a placeholder was found.
            configClickListener(textView, mentionedExtraTag, userListener);
        }
    }

    /**
     * Sets a click handler only when the tag has a jump param; the click opens it and reports a
     * click with the tag's report data under "parms", button "cell_cpreply_at" and no mentioned
     * uid.
     */
    private static void configClickListener(TextViewEx textView, MentionedExtraTag mentionedExtraTag, IMentionedUserListener userListener) {
        if (mentionedExtraTag.getAppJumParam() != null) {
            textView.setOnClickListener(v -> {
                JumpProxyManager.getInstance().jumpToActivity(textView.getContext(), mentionedExtraTag.getAppJumParam());
                Properties properties = WDKBossStat.obtainProperty();
                WDKBossStat.putKeValueToProperty(properties, "parms", mentionedExtraTag.report);
                trackAtCPReplyWDKClickEvent(textView.getContext(), properties, userListener != null ? userListener.obtainPvName() : "", "cell_cpreply_at", null);
            });
        }
    }

    /**
     * Avatar span over start..end: a round 14dp image at a 1:1 ratio, loaded from url with
     * default_portrait as placeholder.
     */
    private static SimpleImageSpan generateImageSpan(String url, int start, int end) {
        return new SimpleImageSpan() {
            @Override
            public int getStart() {
                return start;
            }

            @Override
            public int getEnd() {
                return end;
            }

            @Override
            public int getPlaceHolderRes() {
                return R.drawable.default_portrait;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public int getHeight() {
                return SystemUtil.dpToPx(14);
            }

            @Override
            public IImageSpanInterface.ImageSpanType getImageSpanType() {
                return IImageSpanInterface.ImageSpanType.CIRCLE_CENTER;
            }

            @Override
            public double getWhRatio() {
                return 1.0;
            }

            @Override
            public boolean isEnableClick() {
                return true;
            }

            @Override
            public boolean roundImage() {
                return true;
            }
        };
    }

    /**
     * Bold, clickable span over start..end, used for the name after the avatar.
     */
    private static ILinkSpanInterface generateLinkSpan(int start, int end) {
        ILinkSpanInterface linkSpan = new SimpleLinkSpan() {
            @Override
            public int getStart() {
                return start;
            }

            @Override
            public int getEnd() {
                return end;
            }

            @Override
            public int getFontStyle() {
                return Typeface.BOLD;
            }

            @Override
            public boolean isEnableClick() {
                return true;
            }
        };
        return linkSpan;
    }

    /**
     * Shared reporter: fills params, or a new property set when params is null, with page, button,
     * the viewer's uid from LoginModuleMgr and module "at", plus the mentioned uid only when
     * non-empty, then sends it as a "community" event named by event ("click" or "exp").
     */
    private static void trackWDKEvent(Context ctx, Properties params, String pvName, String btnName, String uid, String event) {
        Properties propertie = (params == null) ? WDKBossStat.obtainProperty() : params;
        WDKBossStat.putKeValueToProperty(propertie, "PagesName", pvName);
        WDKBossStat.putKeValueToProperty(propertie, "BtnName", btnName);
        if (!TextUtils.isEmpty(uid)) {
            WDKBossStat.putKeValueToProperty(propertie, "uid_interaction", uid);
        }
        WDKBossStat.putKeValueToProperty(propertie, "uid", LoginModuleMgr.getUid());
        WDKBossStat.putKeValueToProperty(propertie, "module", "at");
        WDKBossStat.trackEiEvent(ctx, "community", event, propertie);
    }

    public static void trackWDKClickEvent(Context ctx, String pvName, String btnName, String uid) {
        trackWDKEvent(ctx, null, pvName, btnName, uid, "click");
    }

    /**
     * 搜索结果
     */
    public static void trackSearchResultWDKClickEvent(Context ctx, String pvName, String btnName, String uid, String keyword, String nickname) {
        // keyword and nickname are added before the common fields.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "keyword", keyword);
        WDKBossStat.putKeValueToProperty(properties, "nickname", nickname);
        trackWDKEvent(ctx, properties, pvName, btnName, uid, "click");
    }

    private static void trackAtCPReplyWDKClickEvent(Context ctx, Properties properties, String pvName, String btnName, String uid) {
        trackWDKEvent(ctx, properties, pvName, btnName, uid, "click");
    }

    /**
     * 对内容中的每个AT做曝光上报
     */
    public static void trackAtStrForExpReport(CharSequence content, Context ctx, String pvName, String btnName, MentionedUsers mentionedUsers) {
        // Null or empty content reports nothing.
        if (content == null || content.length() <= 0) {
            return;
        }
        Matcher matcher = getPattern().matcher(content);
        // One exposure per token; an unknown user reports an empty uid, which trackWDKEvent leaves
        // out.
        while (matcher.find()) {
            MentionedUserInfo mentionedUserInfo = obtainMentionedUserInfo(matcher.group(), mentionedUsers);
            trackWDKEvent(ctx, null, pvName, btnName, mentionedUserInfo != null ? mentionedUserInfo.id : "", "exp");
        }
    }

    public static void trackAtCPReplyWDKExpEvent(Context ctx, String pvName, String btnName, MentionedExtraTag mentionedExtraTag) {
        Properties properties = WDKBossStat.obtainProperty();
        // A null tag still sends the exposure, only without "parms".
        if (mentionedExtraTag != null) {
            WDKBossStat.putKeValueToProperty(properties, "parms", mentionedExtraTag.report);
        }
        trackWDKEvent(ctx, properties, pvName, btnName, null, "exp");
    }

    public static void trackWDKExpEvent(Context ctx, String pvName, String btnName, String uid) {
        trackWDKEvent(ctx, null, pvName, btnName, uid, "exp");
    }
}
