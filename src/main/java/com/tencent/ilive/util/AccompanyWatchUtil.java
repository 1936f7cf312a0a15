package com.tencent.ilive.util;

import android.content.Context;
import android.graphics.Rect;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilivesdk.accompanywatchserviceinterface.FilmInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sizes for watch-together: the mixed stream's canvas (the film's resolution, its long side kept
 * within MAX_CANVAS_SIDE), the anchor's small window inside it (top right, PORTRAIT_ACCOMPANY_ANCHOR
 * size on a PORTRAIT_SCREEN_WIDTH-dp-wide screen), and the film info as report JSON.
 */
public final class AccompanyWatchUtil {
    /** The anchor's window in portrait, in dp. */
    public static final int PORTRAIT_ACCOMPANY_ANCHOR_WIDTH = 113;
    public static final int PORTRAIT_ACCOMPANY_ANCHOR_HEIGHT = 150;
    /** The anchor's camera video when the stream settings are unknown, in px. */
    public static final int PORTRAIT_ACCOMPANY_VIDEO_WIDTH = 720;
    public static final int PORTRAIT_ACCOMPANY_VIDEO_HEIGHT = 1280;

    static final int PORTRAIT_SCREEN_WIDTH = 375;
    static final int WINDOW_MARGIN = 10;
    static final int PORTRAIT_VIDEO_OFFSET_Y = 120;
    static final int MAX_CANVAS_SIDE = 1280;
    static final int DEFAULT_CANVAS_WIDTH = 1280;
    static final int DEFAULT_CANVAS_HEIGHT = 720;

    private AccompanyWatchUtil() {
    }

    /** The film's top in the portrait room, in px. */
    public static int calVideoOffsetY(Context context) {
        return UIUtil.dp2px(context, PORTRAIT_VIDEO_OFFSET_Y);
    }

    /** The canvas for the film's {width, height}: scaled down to MAX_CANVAS_SIDE, even sides. */
    public static Rect calCanvasRect(int[] setting) {
        if (setting == null || setting.length < 2 || setting[0] <= 0 || setting[1] <= 0) {
            return new Rect(0, 0, DEFAULT_CANVAS_WIDTH, DEFAULT_CANVAS_HEIGHT);
        }
        int width = setting[0];
        int height = setting[1];
        int longSide = Math.max(width, height);
        if (longSide > MAX_CANVAS_SIDE) {
            width = (int) ((long) width * MAX_CANVAS_SIDE / longSide);
            height = (int) ((long) height * MAX_CANVAS_SIDE / longSide);
        }
        return new Rect(0, 0, width & ~1, height & ~1);
    }

    /** The anchor's window inside a canvas of {width, height}: at the top right, within the canvas. */
    public static Rect calAnchorWindowRect(int[] canvas) {
        int canvasWidth = canvas[0];
        int canvasHeight = canvas[1];
        int margin = canvasWidth * WINDOW_MARGIN / PORTRAIT_SCREEN_WIDTH;
        int width = canvasWidth * PORTRAIT_ACCOMPANY_ANCHOR_WIDTH / PORTRAIT_SCREEN_WIDTH;
        int height = width * PORTRAIT_ACCOMPANY_ANCHOR_HEIGHT / PORTRAIT_ACCOMPANY_ANCHOR_WIDTH;
        int maxHeight = canvasHeight - 2 * margin;
        if (height > maxHeight) {
            height = Math.max(maxHeight, 0);
            width = height * PORTRAIT_ACCOMPANY_ANCHOR_WIDTH / PORTRAIT_ACCOMPANY_ANCHOR_HEIGHT;
        }
        int left = canvasWidth - margin - width;
        return new Rect(left, margin, left + width, margin + height);
    }

    /** The film as JSON for reports; "" without a film. */
    public static String formatFilmInfo(FilmInfo filmInfo) {
        if (filmInfo == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("vid", filmInfo.vid);
            json.put("title", filmInfo.title);
            json.put("type", filmInfo.type);
            json.put("url", filmInfo.url);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
