// Stand-in for the lyric library's parser (com.tencent.lyric.util.LyricParseHelper): reads LRC text, where each line
// starts with one or more time tags [mm:ss], [mm:ss.xx] or [mm:ss:xx], into a Lyric sorted by time.
package com.tencent.lyric.util;

import com.tencent.lyric.data.Lyric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricParseHelper {
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    /** isQrc marks the word-timed format, which this stand-in reads as plain LRC lines. */
    public static Lyric parseTextToLyric(String text, boolean isQrc) {
        Lyric lyric = new Lyric();
        if (text == null) {
            return lyric;
        }
        List<Lyric.Sentence> lines = new ArrayList<>();
        for (String raw : text.split("\\r?\\n")) {
            Matcher m = TIME_TAG.matcher(raw);
            List<Long> times = new ArrayList<>();
            int end = 0;
            while (m.find() && m.start() == end) {
                long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                String frac = m.group(3);
                if (frac != null) {
                    // two digits are hundredths, three are thousandths
                    ms += frac.length() == 3 ? Long.parseLong(frac) : Long.parseLong(frac) * (frac.length() == 2 ? 10 : 100);
                }
                times.add(ms);
                end = m.end();
            }
            String words = raw.substring(end).trim();
            for (long t : times) {
                lines.add(new Lyric.Sentence(t, words));
            }
        }
        Collections.sort(lines, new Comparator<Lyric.Sentence>() {
            @Override
            public int compare(Lyric.Sentence a, Lyric.Sentence b) {
                return Long.compare(a.startTime, b.startTime);
            }
        });
        lyric.sentences.addAll(lines);
        return lyric;
    }
}
