package com.tencent.ilivesdk.photocomponent.album;

import java.util.Locale;

/** Splits mime types ("image/jpeg") into kind and subtype. */
public class MimeHelper {
    public static final String MIME_TYPE_IMAGE = "image";
    public static final String MIME_TYPE_VIDEO = "video";

    /** {kind, subtype} in lower case, or null when the text is no mime type. */
    public static String[] getMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int slash = mimeType.indexOf('/');
        if (slash <= 0 || slash == mimeType.length() - 1) {
            return null;
        }
        String lower = mimeType.toLowerCase(Locale.US);
        return new String[]{lower.substring(0, slash), lower.substring(slash + 1)};
    }

    static boolean isSupportedImage(String subtype) {
        return "jpeg".equals(subtype) || "jpg".equals(subtype) || "png".equals(subtype) || "webp".equals(subtype)
                || "bmp".equals(subtype) || "gif".equals(subtype);
    }
}
