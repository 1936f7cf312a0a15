/*
 * Drives a lyric panel inside a parent layout: it binds a lyric view and a hint text view, parses
 * lyric text into a Lyric, and hands it to a LyricViewController that plays, stops, resumes and
 * seeks by time. Short hint messages appear in the text view and are hidden again by a delayed UI
 * task. Empty lyrics show a placeholder line, and the lyric view is hidden after a delay. Delayed
 * tasks are keyed to this object through ThreadCenter, so clear() drops any that are still
 * pending.
 */
package com.tencent.ilive.accompanycomponent.lyrics;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.accompanycomponent.R;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.lyric.data.Lyric;
import com.tencent.lyric.util.LyricParseHelper;
import com.tencent.lyric.widget.LyricViewController;
import com.tencent.lyric.widget.LyricViewDetail;

import java.io.IOException;
import java.io.InputStream;

public class MusicLyricsViewModel implements ThreadCenter.HandlerKeyable {
    private static final String TAG = "MusicLyricsViewModel";

    LyricViewDetail lyricsView;
    TextView lyricsEmpty;
    private LyricViewController lyricViewController;
    private Context context;
    private Lyric lyric;
    private String songId;
    private Runnable lyricsRunnable;
    private Runnable lyricsViewRunnable;
    private String songLyric;


    public MusicLyricsViewModel(View parent) {
        this.context = parent.getContext();

        lyricsView = parent.findViewById(R.id.lyrics_view);
        lyricsEmpty = parent.findViewById(R.id.lyrics_empty);

        // initLyric creates the controller and both runnables, which every other method relies on,
        // so it must run before any other call.
        initLyric();
    }

    /**
     * 初始化
     */
    public void initLyric() {
        lyricsView.setIsDealTouchEvent(false);
        lyricViewController = new LyricViewController(lyricsView);

        // The hide tasks are kept as fields so that the exact instance posted earlier can be
        // removed from ThreadCenter before it is posted again or cancelled.
        lyricsRunnable = new Runnable() {
            @Override
            public void run() {
                lyricsEmpty.setVisibility(View.INVISIBLE);
            }
        };

        lyricsViewRunnable = new Runnable() {
            @Override
            public void run() {
                lyricsView.setVisibility(View.INVISIBLE);
            }
        };
    }

    public void setLyricColor(int color) {
        lyricsView.setLyricColor(color);
    }

    /**
     * Emptiness is read from visibility, and only GONE counts, so the INVISIBLE state set by
     * lyricsViewRunnable still reports not empty.
     */
    public boolean getLyricsIsEmpty() {
        return lyricsView.getVisibility() == View.GONE;
    }

    public void setLyricsIsEmpty(boolean isLyricsIsEmpty) {
        lyricsView.setVisibility(isLyricsIsEmpty ? View.GONE : View.VISIBLE);
    }

    //提示相关--------------

    /**
     * 设置提示
     *
     * @param data 提示数据
     */
    public void setNotify(String data) {
        lyricsEmpty.setClickable(false);
        lyricsEmpty.setVisibility(View.VISIBLE);
        lyricsEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(12));
        lyricsEmpty.setText(data);
        // Removing the pending hide first restarts the 3000 ms timer, so a second notify within
        // three seconds stays up for a full three seconds.
        ThreadCenter.removeUITask(this, lyricsRunnable);
        ThreadCenter.postDelayedUITask(this, lyricsRunnable, 3000);
    }

    /**
     * 设置下载失败
     */
    public void setDownloadFailedNotify() {
        SpannableString value = new SpannableString("歌曲加载失败，点击重试");
        // Span 7 to 11 colors the last four characters of the eleven-character message, which is
        // the retry prompt.
        value.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.download_failed)), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lyricsEmpty.setClickable(true);
        lyricsEmpty.setVisibility(View.VISIBLE);
        lyricsEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
        lyricsEmpty.setText(value);
        // The pending auto-hide is cancelled, so the clickable failure message stays until
        // hideDownloadFailedNotify or retryDownload hides it.
        ThreadCenter.removeUITask(this, lyricsRunnable);
    }

    /**
     * 隐藏提示
     */
    public void hideDownloadFailedNotify() {
        lyricsEmpty.setVisibility(View.INVISIBLE);
    }

    public void selectLyricsMode() {
        lyricsView.setVisibility(View.VISIBLE);
    }

    public void retryDownload() {
        hideDownloadFailedNotify();
    }
    //提示相关end

    //歌词相关------------------
    public void setNoLyricsMode() {
        lyricsView.setVisibility(View.GONE);
    }

    public void setContent(String songId, String songLyric) {
        this.songId = songId;
        this.songLyric = songLyric;
        if (TextUtils.isEmpty(songLyric)) {
            // For null or empty lyrics, a single placeholder line at time zero is shown with the
            // effect off, and the lyric view is hidden 3000 ms later.
            lyric = LyricParseHelper.parseTextToLyric("[00:00:00]" + "本歌曲暂无歌词", false);
            lyricViewController.setLyric(null, lyric, null);
            lyricViewController.setEffectEnable(false);
            ThreadCenter.postDelayedUITask(this, lyricsViewRunnable, 3000);
        } else {
            // Cancels a hide still pending from an earlier empty song so that the new lyrics are
            // not hidden.
            ThreadCenter.removeUITask(this, lyricsViewRunnable);
            lyric = LyricParseHelper.parseTextToLyric(songLyric, false);
            lyricViewController.setLyric(null, lyric, null);
            lyricViewController.setEffectEnable(true);
        }
    }

    public boolean isLyricEqual(String songId) {
        // A song that was last set with empty lyrics never matches, even when the id is equal.
        return TextUtils.equals(songId, this.songId) && !TextUtils.isEmpty(songLyric);
    }

    public void playLyrics() {
        lyricViewController.start(0);
    }

    public void startLyricsPosition(int position) {
        lyricViewController.start(position);
    }

    public int getLyricsCurrentPosition() {
        return lyricViewController.getCurrentTime();
    }

    public void stopLyrics() {
        lyricViewController.stop();
    }

    public void resumeLyrics(int currentTime) {
        lyricViewController.start(currentTime);
    }

    public void seekLyrics(int pos) {
        // The controller only seeks when the target differs from its current time by more than
        // 1000. For example, at current 5000, pos 5800 gives dif 800 and no seek, while pos 6500
        // gives 1500 and a seek.
        int dif = pos - lyricViewController.getCurrentTime();
        LogUtil.i(TAG, "seekLyrics position:" + pos + " dif:" + dif);
        if (dif > 1000 || dif < -1000) {
            lyricViewController.seek(pos);
        }
    }
    //歌词相关end

    public static String loadLyricText(Activity atc, String fileName) {
        String lyricText = null;
        InputStream is = null;
        try {
            is = atc.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read, then decoded with
            // the platform default charset. The method returns null if opening or reading throws.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            lyricText = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return lyricText;
    }

    public void clear() {
        // Removes every task posted with this object as key, including both hide runnables.
        ThreadCenter.clear(this);
    }

    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 14 dp at density
        // 2.75 gives 38.5 + 0.5, which becomes 39.
        return (int) ((double) dpValue * scale + 0.5);
    }
}
