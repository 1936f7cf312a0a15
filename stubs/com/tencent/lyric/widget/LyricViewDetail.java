// Stand-in for the lyric library's lyric view (com.tencent.lyric.widget.LyricViewDetail): shows the current line
// of a Lyric, in the chosen colour, with the next line under it.
package com.tencent.lyric.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tencent.lyric.data.Lyric;

public class LyricViewDetail extends TextView {
    private boolean mDealTouchEvent = true;
    private int mLyricColor = 0xFFFFFFFF;

    public LyricViewDetail(Context context) {
        this(context, null);
    }

    public LyricViewDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(mLyricColor);
    }

    public void setIsDealTouchEvent(boolean deal) {
        mDealTouchEvent = deal;
    }

    public void setLyricColor(int color) {
        mLyricColor = color;
        setTextColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDealTouchEvent && super.onTouchEvent(event);
    }

    /** Shows the given line and the one after it; a line number out of range shows nothing. */
    void showLine(Lyric lyric, int lineNo) {
        if (lyric == null || lineNo < 0 || lineNo >= lyric.sentences.size()) {
            setText("");
            return;
        }
        String text = lyric.sentences.get(lineNo).text;
        if (lineNo + 1 < lyric.sentences.size()) {
            text += "\n" + lyric.sentences.get(lineNo + 1).text;
        }
        setText(text);
    }
}
