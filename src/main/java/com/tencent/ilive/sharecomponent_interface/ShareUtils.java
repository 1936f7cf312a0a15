/*
 * Splits text into #topic# segments and plain runs, and rebuilds share text from those segments.
 * parseTopic produces the segments in order, isTopic classifies one, and getShareWords walks the
 * list, appending topics unchanged and wrapping every other segment in TOPIC_MARK.
 */
package com.tencent.ilive.sharecomponent_interface;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    public static final char TOPIC_MARK = '#';

    /**
     * 根据话题组合分享文字
     */
    public static String getShareWords(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return "";
        }
        // For "hi#a#b" the segments are "hi", "#a#" and "b", which produce "#hi##a##b#".
        List<String> topics = parseTopic(topic, null);
        StringBuilder result = new StringBuilder();
        if (topics != null) {
            int n = topics.size();
            for (int i = 0; i < n; i++) {
                String part = topics.get(i);
                if (!isTopic(part, i == n - 1)) {
                    result.append(TOPIC_MARK);
                    result.append(part);
                    result.append(TOPIC_MARK);
                } else {
                    result.append(part);
                }
            }
        }
        return result.toString();
    }

    /**
     * 解析话题内容
     */
    public static List<String> parseTopic(String topic, List<String> result) {

        // An ArrayList passed in is cleared and reused; any other list, including null, is
        // replaced by a new ArrayList.
        if (result instanceof ArrayList) {
            result.clear();
        } else {
            result = new ArrayList<>();
        }
        int startPos = 0;
        int firstMarkIndex = topic.indexOf(TOPIC_MARK);
        // Each pass pairs a mark with the next one, and adjacent marks move the pair forward, so
        // "a##b#c#" yields "a#", "#b#", then "c#" from the tail.
        while (firstMarkIndex != -1) {
            int secondMarkIndex = topic.indexOf(TOPIC_MARK, firstMarkIndex + 1);
            if (secondMarkIndex == -1) {
                break;
            } else if (secondMarkIndex == firstMarkIndex + 1) {
                //保证下一次循环时，secondMarkIndex是匹配项的第二个#
                firstMarkIndex = secondMarkIndex;
                continue;
            }
            if (startPos < firstMarkIndex) {
                result.add(topic.substring(startPos, firstMarkIndex));
            }
            startPos = secondMarkIndex + 1;
            result.add((topic.substring(firstMarkIndex, startPos)));
            firstMarkIndex = topic.indexOf(TOPIC_MARK, startPos);
        }
        if (startPos < topic.length()) {
            result.add((topic.substring(startPos)));
        }
        return result;
    }

    public static boolean isTopic(String word, boolean isLast) {
        int n = word.length();
        // A topic needs at least three characters, a mark at both ends and a second character that
        // is not a mark, so "#a#" qualifies while "##" and "##a#" do not.
        return n >= 3 && word.charAt(0) == TOPIC_MARK && word.charAt(n - 1) == '#' && word.charAt(1) != '#';
    }

}
