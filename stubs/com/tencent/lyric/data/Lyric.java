// Stand-in for the lyric library's parsed lyric (com.tencent.lyric.data.Lyric): the timed lines of a song.
package com.tencent.lyric.data;

import java.util.ArrayList;
import java.util.List;

public class Lyric {
    /** One line: its start time in milliseconds and its text. */
    public static class Sentence {
        public final long startTime;
        public final String text;

        public Sentence(long startTime, String text) {
            this.startTime = startTime;
            this.text = text;
        }
    }

    public final List<Sentence> sentences = new ArrayList<>();

    /** The index of the line shown at the given time, or -1 before the first line. */
    public int findLineNo(long timeMs) {
        int found = -1;
        for (int i = 0; i < sentences.size(); i++) {
            if (sentences.get(i).startTime <= timeMs) {
                found = i;
            } else {
                break;
            }
        }
        return found;
    }
}
