/*
 * Finds topic markers of the form #text# in post text and turns them into spans, skipping any
 * stretch already covered by a mention span, for both display text and edit boxes. Both entry
 * paths first collect mention ranges with parseMentionSpanIndex. They then scan only the gaps
 * between those ranges and the tail after the last one, so a topic never overlaps a mention.
 * Display text gets clickable SubjectClickableSpan objects and the TextView gets a movement method
 * so taps reach them, while edit text gets spans built through SubjectSpannableData and
 * SpanFactory. The rest fills a tag TextView with an icon and a name, and sends community click
 * and exposure reports.
 */
package com.tencent.qqsports.common.manager;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.boss.WDKCommonEvent;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.CustomMovementMethod;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.components.subject.SubjectSpannableData;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.webview.WebviewModuleMgr;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.servicepojo.MentionedExtraTag;
import com.tencent.qqsports.widgets.spans.at.SpanFactory;
import com.tencent.qqsports.widgets.textview.IImageSpanInterface;
import com.tencent.qqsports.widgets.textview.ISpanInterface;
import com.tencent.qqsports.widgets.textview.SimpleImageSpan;
import com.tencent.qqsports.widgets.textview.TextViewEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:带话题类型span的公共方法类
 *
 */

public class SubjectSpanManager {

    /**
     * A topic is a '#', then 1 to 100 characters none of which is '@' or '#', then a closing '#',
     * so the shortest match is 3 characters; for example "go #Final# now" matches "#Final#".
     * Because the body cannot contain '#', "#a##b#" yields two topics, "#a#" at 0..3 and "#b#" at
     * 3..6.
     */
    private static final String REGEX_SUBJECT = "#[^@#]{1,100}#";
    /**
     * Three-character placeholder put at the start of the tag text; fillSubjectName covers exactly
     * these characters, 0 to 3, with the icon image span.
     */
    private static final String SUBJECT_IMG_HOLDER = "[S]";
    public static final Pattern REGEX_PATTERN = Pattern.compile(REGEX_SUBJECT);
    /**
     * Text color of every clickable topic span, read once from resources when the class loads.
     */
    private static final int COLOR = CApplication.getColorFromRes(R.color.widgets_std_blue1);
    /**
     * Web page opened by jumpTimeoutTips.
     */
    private static final String TIMEOUT_TIPS_URL = "https://app.example/agpV2/inpauserules";

    /**
     * 将源text转换为带话题span的SpannableStringBuilder
     *
     * @param sourceStr
     * @param textview
     * @param listener  监听器
     * @return
     */
    public static SpannableStringBuilder convertToSpannableStr(SpannableStringBuilder sourceStr, TextView textview, ISubjectSpanReportListener listener, List<String> subjectNames) {
        // Same as the five-argument form with a null targetId, which is passed on to each
        // SubjectClickableSpan.
        return convertToSpannableStr(sourceStr, textview, listener, subjectNames, null);
    }

    /**
     * 将源text转换为带话题span的SpannableStringBuilder
     *
     * @param sourceStr
     * @param textview
     * @param subjectNames
     * @return
     */
    public static SpannableStringBuilder convertToSpannableStr(SpannableStringBuilder sourceStr, TextView textview, ISubjectSpanReportListener listener, List<String> subjectNames, String targetId) {
        // Text shorter than 3 characters cannot hold a topic, and without a TextView there is
        // nowhere to set the movement method, so in those cases the builder comes back untouched.
        // Otherwise spans are added to sourceStr in place and that same object is returned.
        if (sourceStr != null && sourceStr.length() >= 3 && textview != null) {
            int lastMentionEndIndex = 0;
            List<Pair<Integer, Integer>> mentionSpanIndexList = parseMentionSpanIndex(sourceStr);
            // Each mention range closes a gap: the text from the previous mention's end up to this
            // mention's start is scanned, then the cursor moves past the mention. With mentions at
            // 5..10 and 20..26 the gaps are 0..5 and 10..20, and after the loop 26..end.
            for (Pair<Integer, Integer> indexPair : mentionSpanIndexList) {
                if (setUnitCharSequenceSpan(sourceStr, lastMentionEndIndex, indexPair.first, listener, subjectNames, targetId)) {
                    // Clickable spans react to taps only when the TextView has a movement method
                    // that dispatches them, so one is set as soon as any topic span is added.
                    textview.setMovementMethod(CustomMovementMethod.getInstance());
                }
                lastMentionEndIndex = indexPair.second;
            }
            //原始文本最后一个@用户span（不含）到结尾的串，看是否包含话题span
            if (setUnitCharSequenceSpan(sourceStr, lastMentionEndIndex, sourceStr.length(), listener, subjectNames, targetId)) {//话题span
                textview.setMovementMethod(CustomMovementMethod.getInstance());
            }
        }
        return sourceStr;
    }

    //解析文本串中@span项的起至index构成的列表
    private static List<Pair<Integer, Integer>> parseMentionSpanIndex(Spannable str) {
        // Only mention spans are collected; each pair holds a span's start and end offsets, in the
        // order getSpans returns them.
        MentionUserClickableSpan[] clickbleSpans = str.getSpans(0, str.length(), MentionUserClickableSpan.class);
        List<Pair<Integer, Integer>> mentionUserIndexes = new ArrayList<Pair<Integer, Integer>>();
        if (clickbleSpans != null && clickbleSpans.length > 0) {
            for (MentionUserClickableSpan span : clickbleSpans) {
                mentionUserIndexes.add(new Pair<>(str.getSpanStart(span), str.getSpanEnd(span)));
            }
        }
        return mentionUserIndexes;
    }

    /**
     * 设置特定的span
     *
     * @param str
     * @param startMeetIndex
     * @param endMeetIndex
     * @param listener
     * @param targetId
     * @return
     */
    private static boolean setUnitCharSequenceSpan(SpannableStringBuilder str,
                                                   int startMeetIndex, int endMeetIndex,
                                                   ISubjectSpanReportListener listener,
                                                   List<String> subjectNames,
                                                   String targetId) {
        boolean matchFound = false;
        // Stops when the range starts before 0, is shorter than the 3-character minimum topic, or
        // ends past the text.
        if (startMeetIndex < 0 || (endMeetIndex - startMeetIndex) < 3 || (str.length() - endMeetIndex) < 0) {
            return matchFound;
        }
        // The matcher runs on the sub-range, so its offsets are relative and are shifted by
        // startMeetIndex below. For example, a gap starting at 10 with a match at 2..7 gets a span
        // on 12..17.
        Matcher matcher = REGEX_PATTERN.matcher(str.subSequence(startMeetIndex, endMeetIndex));
        int mentionSpanStart, mentionSpanEnd;
        while (matcher.find()) {
            mentionSpanStart = startMeetIndex + matcher.start();
            mentionSpanEnd = startMeetIndex + matcher.end();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the topic span; the
            // span is given the full match, both '#' characters included.
            str.setSpan(new SubjectClickableSpan(COLOR, matcher.group(),
                    listener, targetId), mentionSpanStart, mentionSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            matchFound = true;
            // Every match is appended, repeats of the same topic included, so a caller's list
            // accumulates across all gaps and across calls.
            if (subjectNames != null)
                subjectNames.add(matcher.group());
        }
        return matchFound;
    }

    /**
     * 设置话题span
     *
     * @param editableInput
     * @return
     */
    public static CharSequence convertSubjectSpanInEdit(CharSequence editableInput) {
        // Null or under-3-character input is returned as is; otherwise the result is a
        // SpannableString carrying the original spans plus the topic spans.
        if (editableInput == null || editableInput.length() < 3)
            return editableInput;
        // SpannableString.valueOf returns the input itself when it already is a SpannableString,
        // so spans may then land on the caller's object; any other input is copied.
        SpannableString str = SpannableString.valueOf(editableInput);
        int lastMentionEndIndex = 0;
        List<Pair<Integer, Integer>> mentionSpanIndexList = parseMentionSpanIndex(str);
        for (Pair<Integer, Integer> indexPair : mentionSpanIndexList) {
            setSubjectSpanInEdit(str, lastMentionEndIndex, indexPair.first);
            lastMentionEndIndex = indexPair.second;
        }
        // Covers the tail after the last mention, or the whole text when there are no mentions.
        setSubjectSpanInEdit(str, lastMentionEndIndex, editableInput.length());
        return str;
    }

    //在指定区间内查找话题并设置编辑态的话题span
    private static void setSubjectSpanInEdit(SpannableString str,
                                             int startMeetIndex,
                                             int endMeetIndex) {
        // Same guard as setUnitCharSequenceSpan: a negative start, a range under 3 characters or
        // an end past the text means nothing is scanned.
        if (startMeetIndex < 0 || (endMeetIndex - startMeetIndex) < 3 || (str.length() - endMeetIndex) < 0) {
            return;
        }
        int subjectSpanStart, subjectSpanEnd;
        Matcher matcher = REGEX_PATTERN.matcher(str.subSequence(startMeetIndex, endMeetIndex));
        while (matcher.find()) {
            subjectSpanStart = startMeetIndex + matcher.start();
            subjectSpanEnd = startMeetIndex + matcher.end();
            // Each match gets its own SubjectSpannableData holding the matched text with its '#'
            // marks. That object sets its span over the shifted range and is also registered
            // through SpanFactory for the same range.
            SubjectSpannableData subjectSpannableData = new SubjectSpannableData(matcher.group());
            subjectSpannableData.setSpan(str, subjectSpanStart, subjectSpanEnd);
            SpanFactory.setSpan(str, subjectSpanStart, subjectSpanEnd, subjectSpannableData);
        }
    }


    /**
     * 填充mentionedExtraTag的文本信息
     *
     * @param textView        TextView
     * @param mentionedExtraTag
     */
    public static void fillSubjectName(final TextViewEx textView, final MentionedExtraTag mentionedExtraTag, final ISubjectSpanReportListener listener) {
        if (textView == null) return;
        // A missing tag or tag text hides the view; any filled call makes it visible again, since
        // a reused view may have been hidden earlier.
        if (mentionedExtraTag == null || mentionedExtraTag.text == null) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        final String iconUrl = mentionedExtraTag.getIconUrl();
        // The text becomes the placeholder, a space, then the tag text, e.g. "[S] Final". The
        // image span below replaces the placeholder with the icon, leaving the space as a gap
        // before the name.
        String name = SUBJECT_IMG_HOLDER + " " + mentionedExtraTag.text;
        final List<ISpanInterface> imgSpanList = new ArrayList<>(1);
        // Square icon (width-to-height 1.0), 14 dp high, centered on the line and loaded from the
        // tag's icon URL, with a local drawable as placeholder; it spans characters 0 to 3.
        imgSpanList.add(new SimpleImageSpan() {
            @Override
            public String getUrl() {
                return iconUrl;
            }

            @Override
            public int getPlaceHolderRes() {
                return R.drawable.icon_conversation_small;
            }

            @Override
            public int getHeight() {
                return SystemUtil.dpToPx(14);
            }

            @Override
            public IImageSpanInterface.ImageSpanType getImageSpanType() {
                return IImageSpanInterface.ImageSpanType.ALIGN_CENTER;
            }

            @Override
            public double getWhRatio() {
                return 1.0;
            }

            @Override
            public int getEnd() {
                return SUBJECT_IMG_HOLDER.length();
            }

            @Override
            public int getStart() {
                return 0;
            }
        });
        textView.setText(name, imgSpanList);
        if (mentionedExtraTag.getAppJumParam() != null) {
            // A tap opens the tag's jump target and, when a listener is given, reports a "click"
            // with the listener's page, ids, button and module names plus the tag text.
            textView.setOnClickListener(v -> {
                JumpProxyManager.getInstance().jumpToActivity(textView.getContext(), mentionedExtraTag.getAppJumParam());
                if (listener != null) {
                    WDKCommonEvent.trackTimeoutOtherBtnAction(textView.getContext(), listener.obtainPvName(), listener.obtainUid(), listener.obtainTid(), "click", listener.obtainBtnName(), listener.obtainModuleName(), mentionedExtraTag.text);
                }
            });
            if (listener != null) {
                // An exposure "exp" is reported on every fill that has a jump target, so binding
                // the same view again reports again.
                WDKCommonEvent.trackTimeoutOtherBtnAction(textView.getContext(), listener.obtainPvName(), listener.obtainUid(), listener.obtainTid(), "exp", listener.obtainBtnName(), listener.obtainModuleName(), mentionedExtraTag.text);
            }
        } else {
            // setOnClickListener makes the view clickable, so that is undone too and taps reach
            // the parent again.
            textView.setOnClickListener(null);
            textView.setClickable(false);
        }
    }

    public static void jumpTimeoutTips(Context context) {
        // Opens the fixed rules page in the app's web view.
        WebviewModuleMgr.startWebviewActivity(context, TIMEOUT_TIPS_URL);
    }

    /**
     * 点击类上报，附带话题类型和场景
     *
     * @param pvName    页面id
     * @param btnName   btnName
     * @param module    module
     * @param topicType 话题类型
     * @param scene     场景
     */
    public static void trackSubjectWDKClickEvent(Context context, String pvName, String btnName, String module, String topicType, String scene) {
        // Adds topic type and scene to a fresh property set, then hands it to the shared reporter
        // with action "click".
        Properties property = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(property, "topic_type", topicType);
        WDKBossStat.putKeValueToProperty(property, "scene", scene);
        trackSubjectWDKEvent(context, property, pvName, btnName, module, "click");
    }

    /**
     * 曝光类上报，附带话题类型和场景
     *
     * @param pvName    页面id
     * @param btnName   btnName
     * @param module    module
     * @param topicType 话题类型
     * @param scene     场景
     */
    public static void trackSubjectWDKExpEvent(Context context, String pvName, String btnName, String module, String topicType, String scene) {
        // Same as the click variant, with action "exp".
        Properties property = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(property, "topic_type", topicType);
        WDKBossStat.putKeValueToProperty(property, "scene", scene);
        trackSubjectWDKEvent(context, property, pvName, btnName, module, "exp");
    }

    /**
     * 点击类上报
     *
     * @param pvName  页面id
     * @param btnName btnName
     * @param module  module
     */
    public static void trackSubjectWDKClickEvent(Context context, String pvName, String btnName, String module) {
        // No extra keys: only the common keys added by trackSubjectWDKEvent are sent.
        trackSubjectWDKEvent(context, WDKBossStat.obtainProperty(), pvName, btnName, module, "click");
    }

    /**
     * 曝光类上报
     *
     * @param pvName  页面id
     * @param btnName btnName
     * @param module  module
     */
    public static void trackSubjectWDKExpEvent(Context context, String pvName, String btnName, String module) {
        trackSubjectWDKEvent(context, WDKBossStat.obtainProperty(), pvName, btnName, module, "exp");
    }

    /**
     * 上报
     *
     * @param property 可以extr
     * @param pvName   页面id
     * @param btnName  btnName
     * @param module   module
     * @param action   动作
     */
    private static void trackSubjectWDKEvent(Context context, Properties property, String pvName, String btnName, String module, String action) {
        // A null property set is replaced by a fresh one so the common keys can still be added.
        if (property == null) {
            property = WDKBossStat.obtainProperty();
        }
        WDKBossStat.putKeValueToProperty(property, "PagesName", pvName);
        WDKBossStat.putKeValueToProperty(property, "BtnName", btnName);
        // The uid is read from the login module at report time, not passed in by the caller.
        WDKBossStat.putKeValueToProperty(property, "uid", LoginModuleMgr.getUid());
        WDKBossStat.putKeValueToProperty(property, "module", module);
        // All of these reports share the event name "community"; only the action and the
        // properties differ.
        WDKBossStat.trackEiEvent(context, "community", action, property);
    }

}
