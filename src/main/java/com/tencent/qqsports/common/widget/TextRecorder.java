/*
 * Splits a string into display lines no wider than a pixel width, up to a maximum line count. Each
 * character is measured with a TextPaint, and the widths are cached per character. breakLines
 * stores the inputs and calls makeLines, which walks the text once and ends a line on a newline or
 * when the next character would overflow. It then steps back a few positions so a line does not
 * start with closing punctuation or end after an opening bracket. When the line limit cuts off
 * remaining text, fixEllipsePosition trims the last line so the ellipsis fits, and
 * getAvailableLines returns the result as MeasuredLines.
 */
package com.tencent.qqsports.common.widget;

import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;

public class TextRecorder {
    /**
     * PREPEND_MODE reserves paddingEnd on the first line. APPEND_MODE reserves it on the last
     * line, or on the only line when maxLines is 1.
     */
    public static final int PREPEND_MODE = 1;
    public static final int APPEND_MODE = 2;
    private int mMode = APPEND_MODE;

    private static final String ZH_CN_CHAR = "正";
    private static final char CHAR_NEW_LINE = '\n';

    private ArrayList<MeasuredLines> mLines = new ArrayList<>();
    private String mFullText;
    private String mEllipseString = "...";
    private int mMaxWidth;
    private int mMaxLine;
    private int mCurrentPos;
    private float mCurrentLineWidth;
    /**
     * Per-character width cache indexed like mFullText; a 0 entry marks a character that is not
     * yet measured.
     */
    private float[] mCharWidth;
    private float mChZnWidth; // 正
    private TextPaint mPaint;
    private int mPaddingEnd;

    TextRecorder(int mode) {
        mMode = mode;
    }

    public TextRecorder() {
    }

    private static final int LINE_BREAK_OK = 0;
    private static final int LINE_BREAK_SYMBOLS = 1;

    /**
     * Returns LINE_BREAK_SYMBOLS when the character at newPos may not begin a line, or the one
     * before it may not end one, and LINE_BREAK_OK otherwise; newPos must be at least 1 because
     * the previous character is read.
     */
    private int canBreakHere(char currentChar, final int newPos) {
        int result = LINE_BREAK_OK;
        char prevChar = mFullText.charAt(newPos - 1);
        if (canLineBeginBreak(currentChar)) {
            result = LINE_BREAK_SYMBOLS;
        } else if (canLineEndBreak(prevChar)) {
            result = LINE_BREAK_SYMBOLS;
        }
        return result;
    }

    public int getLineCount() {
        return mLines.size();
    }

    public ArrayList<MeasuredLines> getAvailableLines() {
        return mLines;
    }

    /**
     * Dropping mFullText makes the next breakLines fail its cache check and measure again.
     */
    public void clear() {
        mLines.clear();
        mFullText = null;
        mMaxLine = 0;
        mMaxWidth = 0;
    }

    /**
     * Returns paddingEnd for null or empty text, leaving the earlier lines in place, and maxWidth
     * otherwise. The paint and ellipseString are not part of the cache check, so changing only
     * those keeps the old lines.
     */
    public int breakLines(final int maxWidth, final int maxLines, String fullText,
                          final TextPaint paint, String ellipseString, final int paddingEnd) {
        if (TextUtils.isEmpty(fullText)) {
            return paddingEnd;
        }
        // Same text, padding, maxWidth and maxLines keep the earlier lines without re-measuring.
        if (fullText.equals(mFullText) && paddingEnd == mPaddingEnd
                && maxWidth == mMaxWidth && maxLines == mMaxLine) {
            return maxWidth;
        }

        if (paint == null) {
            mPaint = new TextPaint();
        } else {
            mPaint = paint;
        }

        mChZnWidth = mPaint.measureText(ZH_CN_CHAR);
        mMaxWidth = maxWidth;
        mLines.clear();
        mFullText = fullText;
        mMaxLine = maxLines;
        if (ellipseString != null) {
            mEllipseString = ellipseString;
        }
        mPaddingEnd = paddingEnd;
        int len = mFullText.length();
        // A fresh all-zero array, so every character of the new text is measured again.
        mCharWidth = new float[len];
        mCurrentPos = 0;
        mCurrentLineWidth = 0;
        makeLines(0, len, mFullText);
        return maxWidth;
    }

    /**
     * Returns true when it stopped at mMaxLine lines, with the last one ellipsized. Returns false
     * when it reached lineEnd and added the remainder as a final line.
     */
    public boolean makeLines(int lineStart, int lineEnd, CharSequence charSequence) {
        int avaiWidth;
        if (mMode == TextRecorder.PREPEND_MODE) {
            avaiWidth = mMaxWidth - mPaddingEnd;
        } else {
            if (mMaxLine > 1) { // multi lines
                avaiWidth = mMaxWidth;
            } else {
                avaiWidth = mMaxWidth - mPaddingEnd;
            }
        }
        mCurrentPos = lineStart;
        // nextWidth holds the width of the characters from lineStart up to, but not including,
        // mCurrentPos.
        float nextWidth = 0;
        while (mCurrentPos < lineEnd) {
            char currentChar = charSequence.charAt(mCurrentPos);
            boolean breakHere = false;
            int pos = mCurrentPos;
            getCharWidth(currentChar, lineEnd);
            if (currentChar == CHAR_NEW_LINE) { // must take a newline
                // The newline stays at the end of the line it closes, and the next line starts
                // after it.
                pos++;
                breakHere = true;
            } else {
                if (mCurrentLineWidth + nextWidth + mCharWidth[mCurrentPos] > avaiWidth) {
                    breakHere = true;
                    boolean backToRegNoBreak = false;
                    final int MAX_BACK = 4;
                    int foundBreak = -1;
                    float foundBreakWidth = -1;
                    // Tries at most four positions, from mCurrentPos down to mCurrentPos - 3, and
                    // always stays above lineStart; each step back subtracts that character's
                    // width from nextWidth. Example with width 10 per character and 100 available:
                    // in "abcdefghij," the ',' at 10 overflows and may not begin a line. Position
                    // 9 is allowed, so "abcdefghi" becomes the line with 10 left.
                    while (pos > lineStart && pos > mCurrentPos - MAX_BACK) {
                        int breakResult = canBreakHere(currentChar, pos);
                        if (breakResult == LINE_BREAK_OK) {
                            breakHere = true;
                            backToRegNoBreak = true;
                            break;
                        } else if (breakResult == LINE_BREAK_SYMBOLS) {
                            if (foundBreak == -1) {
                                foundBreak = pos;
                                foundBreakWidth = nextWidth;
                            }
                        }
                        pos--;
                        currentChar = mFullText.charAt(pos);
                        nextWidth -= mCharWidth[pos] > 0 ? mCharWidth[pos] : 0;
                    }

                    // With no allowed position in the window, the first rejected position is used,
                    // or mCurrentPos when no position was checked.
                    if (!backToRegNoBreak) { // not break mode
                        if (foundBreak != -1) { // found and break here
                            breakHere = true;
                            pos = foundBreak;
                            nextWidth = foundBreakWidth;
                        } else {
                            breakHere = true;
                            pos = mCurrentPos; // force break
                        }
                    }
                }
            }

            if (breakHere) {
                int breakPos = Math.min(pos, lineEnd);
                // endLeft is the unused width of the finished line, truncated to int.
                addNewLine(lineStart, breakPos, (int) (avaiWidth - nextWidth));
                if (mMode == TextRecorder.PREPEND_MODE) {
                    avaiWidth = mMaxWidth;
                } else if (mLines.size() == mMaxLine - 1) { // last line keeps room for the padding
                    avaiWidth = mMaxWidth - mPaddingEnd;
                }
                if (mLines.size() >= mMaxLine) {
                    fixEllipsePosition();
                    return true;
                }
                lineStart = breakPos;
                nextWidth = 0;
                // Characters between the break and the current one carry into the new line, so
                // their cached widths restart nextWidth. After a newline, breakPos is past
                // mCurrentPos and the sum stays 0.
                for (int i = lineStart; i <= mCurrentPos; i++) {
                    nextWidth += mCharWidth[i];
                }
                mCurrentLineWidth = 0;
            } else {
                nextWidth += mCharWidth[mCurrentPos];
            }
            mCurrentPos++;
        }
        // last
        mCurrentLineWidth += nextWidth;
        addNewLine(lineStart, lineEnd, (int) (avaiWidth - mCurrentLineWidth));
        return false;
    }

    /**
     * Example: with endLeft 5, an ellipsis 12 wide and characters 10 wide, one character is
     * dropped to reach 15, and the text from the new end is replaced by the ellipsis. Nothing
     * changes when the last line already reaches the end of the text.
     */
    private void fixEllipsePosition() {
        MeasuredLines line = mLines.get(mLines.size() - 1);
        if (line.mLineEnd < mFullText.length()) {
            int avaiWidth = (int) mPaint.measureText(mEllipseString);
            int lineEnd = line.mLineEnd;
            float lineEndLeft = line.mEndLeft;
            while (lineEndLeft < avaiWidth && lineEnd > line.mLineBegin) {
                lineEndLeft += mCharWidth[--lineEnd];
            }
            line.mLineEnd = lineEnd;
            StringBuilder sb = new StringBuilder(line.mLineText);
            line.mLineText = sb.replace(line.mLineEnd - line.mLineBegin, sb.length(), mEllipseString).toString();
        }
    }

    private void addNewLine(int lineBegin, int lineEnd, int endLeft) {
        MeasuredLines measuredLines = new MeasuredLines(lineBegin, lineEnd,
                mFullText.substring(lineBegin, lineEnd), endLeft);
        mLines.add(measuredLines);
    }

    /**
     * Characters from U+4E00 to U+9FBF reuse the width of the sample ideograph; others are
     * measured alone with the paint. makeLines ignores the return value and reads mCharWidth
     * instead.
     */
    private float getCharWidth(char currentChar, int lineEnd) {
        if (0 <= mCurrentPos && mCurrentPos < mCharWidth.length
                && mCharWidth[mCurrentPos] == 0) {
            if (currentChar <= 0x9FBF && currentChar >= 0x4E00) {
                mCharWidth[mCurrentPos] = mChZnWidth;
            } else {
                String testStr = String.valueOf(currentChar);
                if (TextUtils.isEmpty(testStr)) {
                    testStr = ZH_CN_CHAR;
                }
                mCharWidth[mCurrentPos] = null != mPaint ? mPaint.measureText(testStr) : 0;
            }
        }
        return 0 <= mCurrentPos && mCurrentPos < mCharWidth.length ? mCharWidth[mCurrentPos] : 0;
    }

    //开(引号，括号等line end不能换行
    private boolean canLineEndBreak(final char currentChar) {
        return currentChar == '{' || currentChar == '[' // 半角
                || currentChar == '(' || currentChar == '<' // 半角
                || currentChar == '（' // 全角
                || currentChar == '“' || currentChar == '‘'; // 全角
    }

    //闭(引号),(逗号)，(句号)和;，：，!，?等line begin不能换行
    private boolean canLineBeginBreak(final char cuucrentChar) {
        switch (cuucrentChar) {
            case ',': // 半角
            case '!': // 半角
            case '?': // 半角
            case ':': // 半角
            case ';': // 半角
            case ']': // 半角
            case '}': // 半角
            case '，': // 全角
            case '。': // 全角
            case '！': // 全角
            case '？': // 全角
            case '：': // 全角
            case '；': // 全角
            case '”': // 全角
            case '\'': // 半角
            case '）': // 全角
            case '、': // 全角
            case ')': // 半角
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * One output line: its begin offset and exclusive end offset into the full text, its text
     * (which may end in the ellipsis), and the unused width at its end.
     */
    public static class MeasuredLines {
        private int mLineBegin;
        private int mLineEnd;
        String mLineText;
        private int mEndLeft;

        MeasuredLines(int lineBegin, int lineEnd, String lineText,
                      int endLeft) {
            mLineBegin = lineBegin;
            mLineEnd = lineEnd;
            mLineText = lineText;
            mEndLeft = endLeft;
        }

        /**
         * True for any line whose end offset is not 0.
         */
        public boolean isLineEnd() {
            return mLineEnd != 0;
        }
    }
}
