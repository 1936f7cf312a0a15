/*
 * Singleton that loads face-pack definitions from a JSON asset and marks face names in text with
 * drawn pictures. init reads the asset and hands the parsed list to setFacePackages, which builds
 * a name-to-face map. Both collections are replaced as a whole through volatile fields rather than
 * changed in place. The conversion methods read the map and put an ImageSpan holding a colored
 * circle over each bracketed token that names a known face. Until init or setFacePackages runs,
 * the map is empty and text comes back unchanged.
 */
package com.tencent.qqsports.face;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.face.data.FaceItem;
import com.tencent.qqsports.face.data.FacePackageInfo;
import com.tencent.qqsports.logger.Loger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情管理: loads the face packs (assets/face/face_packages.json) and turns "[name]" in a text into
 * face pictures.
 */
public class FaceManager {
    private static final String TAG = "FaceManager";
    private static final String FACE_CONFIG_ASSET = "face/face_packages.json";
    /**
     * A match is "[", then 1 to 8 characters that aren't brackets, then "]": "[smile]" matches,
     * "[]" doesn't, and a 9-character name doesn't. The whole match, brackets included, is the map
     * key, so face names must carry their brackets.
     */
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

    /**
     * Replaced whole by setFacePackages, never modified, so readers on other threads see a
     * finished collection.
     */
    private volatile List<FacePackageInfo> mPackages = Collections.emptyList();
    private volatile Map<String, FaceItem> mFaceMap = Collections.emptyMap();

    private FaceManager() {
    }

    public static FaceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reads the face packs; call it off the main thread.
     */
    public void init() {
        List<FacePackageInfo> packages = null;
        try (InputStream in = CApplication.getAppContext().getAssets().open(FACE_CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            String json = new String(out.toByteArray(), StandardCharsets.UTF_8);
            // Any failure, from a missing asset to bad JSON, is logged and leaves packages null,
            // which setFacePackages turns into empty collections.
            packages = GsonUtil.fromJson(json, new TypeToken<List<FacePackageInfo>>() { }.getType());
        } catch (Exception e) {
            Loger.e(TAG, "read face packages failed: " + e);
        }
        setFacePackages(packages);
    }

    public void setFacePackages(List<FacePackageInfo> packages) {
        Map<String, FaceItem> faceMap = new HashMap<>();
        if (packages != null) {
            for (FacePackageInfo info : packages) {
                List<FaceItem> faces = info != null ? info.getFaceNameList() : null;
                if (faces != null) {
                    for (FaceItem item : faces) {
                        // Names that repeat keep the last face read; null items and empty names
                        // are skipped.
                        if (item != null && !TextUtils.isEmpty(item.name)) {
                            faceMap.put(item.name, item);
                        }
                    }
                }
            }
        }
        // The copy keeps later changes to the caller's list out of this manager.
        mPackages = packages != null ? new ArrayList<>(packages) : Collections.emptyList();
        mFaceMap = faceMap;
        Loger.i(TAG, "face packages: " + mPackages.size() + ", faces: " + faceMap.size());
    }

    public List<FacePackageInfo> getFacePackages() {
        return mPackages;
    }

    public FaceItem getFaceItem(String name) {
        return name != null ? mFaceMap.get(name) : null;
    }

    public SpannableStringBuilder convertToSpannableStr(CharSequence text, TextView textView) {
        return convertToSpannableStr(text, 0, textView);
    }

    /**
     * @param iconSize face size in px; 0 takes the text view's text size
     */
    public SpannableStringBuilder convertToSpannableStr(CharSequence text, int iconSize, TextView textView) {
        // An explicit size wins, then the view's text size, then 0, which the next step raises to
        // 1 px.
        float size = iconSize > 0 ? iconSize : (textView != null ? textView.getTextSize() : 0);
        return convertToSpannableStr(text, size);
    }

    /**
     * Each known "[name]" becomes a face picture of iconSize px; unknown ones stay text.
     */
    public SpannableStringBuilder convertToSpannableStr(CharSequence text, float iconSize) {
        // A SpannableStringBuilder passed in gets its spans added in place and is returned; any
        // other text is copied, and null becomes empty.
        SpannableStringBuilder builder = text instanceof SpannableStringBuilder
                ? (SpannableStringBuilder) text : new SpannableStringBuilder(text == null ? "" : text);
        if (builder.length() == 0 || mFaceMap.isEmpty()) {
            return builder;
        }
        // The size rounds to whole pixels with a floor of 1: 23.6 gives 24, 0.4 gives 1.
        int size = Math.max(1, Math.round(iconSize));
        Matcher matcher = FACE_PATTERN.matcher(builder);
        // Matches don't overlap, and each span covers the brackets too, so the picture replaces
        // the whole token.
        while (matcher.find()) {
            FaceItem item = mFaceMap.get(matcher.group());
            if (item != null) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(parseColor(item.color));
                drawable.setBounds(0, 0, size, size);
                // Exclusive on both ends, so text typed at either edge isn't pulled into the
                // picture.
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private static int parseColor(String color) {
        try {
            // An empty or unparsable color gets the same fallback color rather than an exception.
            return TextUtils.isEmpty(color) ? Color.parseColor("#FFC107") : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#FFC107");
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, which the JVM does once
     * across threads.
     */
    private static final class InstanceHolder {
        static final FaceManager INSTANCE = new FaceManager();
    }
}
