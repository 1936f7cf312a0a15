/*
 * Static helpers: dp/px conversion, screen and status-bar sizes, an immersive-mode capability
 * check, local bitmap loading with downsampling, rotation, and compact formatting of counts.
 * Several results are cached in public static fields after the first lookup. Later calls return
 * that first value unless a field is reset.
 */
package com.tencent.ilive.focuscomponent.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

public class UIUtils {

    public static final String TAG = ".UIUtils";
    public static final int ROUNDED             = 0;
    public static final int CIRCLE              = 1;

    /**
     * -1 means not yet computed; getStatusBarHeight fills it.
     */
    public static int sStatusBarHeight          = -1;

    /**
     * Filled by getWindowScreenWidth and getWindowScreenHeight. Only positive values count as
     * cached, so a zero result is looked up again.
     */
    public static int sWindowWidth              = -1;
    public static int sWindowHeight             = -1;

    public static final int BUFFER_SIZE = 4096;


    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: with density 2.75, 1dp gives
     * 3.25 and so 3 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = getDensity(context);
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * dp(dip)转px的时候不考虑系统字体大小的影响
     *
     * @return px
     */
    public static int dip2pxWithoutFontScale(Context context, float dpValue) {
        final float scale = getDensity(context);
        final float fontScale = 1;
        // fontScale is fixed at 1, so the result equals dip2px for the same input.
        return (int) (dpValue * (scale / fontScale) + 0.5f);
    }

    public static float px2dip(Context context, float pxValue) {
        final float scale = getDensity(context);
        return pxValue / scale + 0.5f;
    }

    public static int getWindowScreenWidth(Context context){
        if (sWindowWidth > 0) {
            return sWindowWidth;
        }

        // Once cached, the first width is returned even if the display size or orientation changes
        // later.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // getSize exists from API 13 on; older releases use the Display width getter instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            sWindowWidth    = size.x;
        } else {
            sWindowWidth    = wm.getDefaultDisplay().getWidth();
        }

        return sWindowWidth;
    }

    public static int getWindowScreenHeight(Context context){
        if (sWindowHeight > 0) {
            return sWindowHeight;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            sWindowHeight   = size.y;
        } else {
            sWindowHeight   = wm.getDefaultDisplay().getHeight();
        }

        return sWindowHeight;
    }

    public static int getStatusBarHeight(Context context) {
        if(sStatusBarHeight != -1)
            return sStatusBarHeight;

        Class<?> c = null;
        Field field = null;
        int x = 0, sbar = -1;
        try {
            // Reads the platform's internal status_bar_height dimension id through reflection; any
            // failure leaves sbar at -1.
            c = Class.forName("com.android.internal.R$dimen");
            field = c.getField("status_bar_height");
            x = (Integer) field.get(null);
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to 25dp when the lookup failed or returned a non-positive size, e.g. 75 px at
        // density 3.
        if(sbar <= 0)
            sbar = dip2px(context, 25);
        sStatusBarHeight = sbar;
        return sbar;
    }

    public static final int SUPPORT_IMERSIVE       = 1;
    public static final int UN_SUPPORT_IMERSIVE    = 0;

    public static int i_support_immersive          = -1;

    public static  boolean trimNativeIsReady() {
        return true;
    }

    public static boolean isSupporImmersive() {
        // i_support_immersive caches the answer as SUPPORT_IMERSIVE or UN_SUPPORT_IMERSIVE, with
        // -1 meaning unknown.
        if (i_support_immersive != -1) {
            return i_support_immersive == SUPPORT_IMERSIVE ? true : false;
        }

        // API levels below 19 are always reported as unsupported.
        if (Build.VERSION.SDK_INT < 19) {
            i_support_immersive = UN_SUPPORT_IMERSIVE;
            return i_support_immersive == SUPPORT_IMERSIVE ? true : false;
        }

        // The manufacturer name is uppercased so the suffix match ignores case.
        String manu = Build.MANUFACTURER.toUpperCase();
        if (manu.endsWith("BBK") || manu.endsWith("VIVO")) {
            //  BBK/VIVO 机型不支持沉浸式
            i_support_immersive = UN_SUPPORT_IMERSIVE;
        }else {
            i_support_immersive = SUPPORT_IMERSIVE;
        }
        return i_support_immersive == SUPPORT_IMERSIVE ? true : false;
    }

    /**
     * 获取屏幕宽度 px
     */

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }




    /**
     * 从本地文件获取图像，网络地址返回 null
     */
    public static Bitmap getBitmap(String url) {
        Bitmap result = null;
        FileInputStream is = null;
        // Null or empty input returns null without touching the file system.
        if (!TextUtils.isEmpty(url)) {
            try {
                //补正本地文件地址的前缀。防止读取错误
                if (url.startsWith("file://")) {
                    url = url.substring(7);
                }
                if (url.length() > 0) {
                    String temp = url.toLowerCase();
                    // The scheme check is case-insensitive through temp, while the original url
                    // keeps its case for opening the file.
                    if (!temp.startsWith("http://") && !temp.startsWith("https://")) {
                        //从本地读取图片
                        is = new FileInputStream(url);

                        BufferedInputStream bufferedinputstream = null;
                        bufferedinputstream = new BufferedInputStream(is, BUFFER_SIZE);
                        // decodeStream returns null for data it cannot decode. Exceptions and
                        // OutOfMemoryError are logged and also leave the result null.
                        result = BitmapFactory.decodeStream(bufferedinputstream);
                        bufferedinputstream.close();
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    // 换算数字
    public static String formatCount(int count) {
        String countText = String.valueOf(count);
        // Values over 100,000,000 use 亿 with one truncated decimal: 150,000,000 / 10,000,000 = 15,
        // and 15 / 10.0 = 1.5, giving 1.5亿.
        if (count > 100000000) {
            countText = count / 10000000 / 10.0 + "亿";
            // A whole result such as 2.0亿 loses its .0 and becomes 2亿.
            if (countText.endsWith(".0亿")) {
                countText = countText.replace(".0", "");
            }
        } else if (count > 10000) {
            countText = count / 1000 / 10.0 + "万";
            if (countText.endsWith(".0万")) {
                countText = countText.replace(".0", "");
            }
        }
        return countText;
    }

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * 旋转。
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With filtering on, the rotated pixels are smoothed, and the new bitmap is sized to hold
        // the rotated bounds.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * 缩放，从resource中读取
     */
    public static Bitmap getBitmapFromResource(Resources resources, int resid, int reqWidth, int reqHeight) {
        // Returns null for missing resources or non-positive ids, and also for decode failures or
        // OutOfMemoryError caught below.
        if (resources == null) {
            return null;
        }
        if (resid <= 0) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            //只读取大小信息，不读取内容。
            options.inJustDecodeBounds = true;
            // This pass only fills outWidth and outHeight in options.
            BitmapFactory.decodeResource(resources, resid, options);
            int sampleSize = 1;
            // With no requested size, the bitmap is decoded at full size.
            if (reqWidth > 0 || reqHeight > 0) {
                sampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            }
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeResource(resources,
                                                  resid, options);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 计算缩放比例，返回缩小的一倍数
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Starting from 1, the factor doubles while both halved sides divided by it still exceed
        // the request. For a 4000x3000 image and a 500x500 request, the halves are 2000 and 1500.
        // The factor goes to 2, then to 4, and stops there because 1500 / 4 = 375, so the decode
        // is 1000x750. A zero request on one side leaves the other side to end the loop.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                                              && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
