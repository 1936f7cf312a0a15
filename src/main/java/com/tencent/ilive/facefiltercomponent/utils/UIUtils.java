/*
 * Static helpers for screen metrics, dp/px conversion, bitmap loading and count formatting, used
 * by the face filter widgets. Window width and height, status bar height and immersive support are
 * each computed once and cached in public static fields, so later calls skip the system lookup.
 * The class also holds the process-wide image loader that HeadItem reads when it is constructed,
 * so setImageLoaderInterface must run before any HeadItem is created. The bitmap loaders catch
 * exceptions and OutOfMemoryError and return null instead of throwing.
 */
package com.tencent.ilive.facefiltercomponent.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

public class UIUtils {
    public static final String TAG = ".UIUtils";

    public static final int CIRCLE = 1;
    public static final int ROUNDED = 0;

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * Cached screen width in pixels; it stays -1 until getWindowScreenWidth first stores a
     * positive value, which is then returned for as long as the class stays loaded.
     */
    public static int sWindowWidth = -1;
    public static int sWindowHeight = -1;
    /**
     * Cached status bar height, where -1 means not yet computed; because the field is public,
     * writing -1 back forces a fresh lookup.
     */
    public static int sStatusBarHeight = -1;
    /**
     * Three-state cache for isSupporImmersive: -1 means unknown, otherwise it holds
     * UN_SUPPORT_IMERSIVE or SUPPORT_IMERSIVE.
     */
    public static int i_support_immersive = -1;
    public static final int UN_SUPPORT_IMERSIVE = 0;
    public static final int SUPPORT_IMERSIVE = 1;

    /**
     * Process-wide loader, which stays null until setImageLoaderInterface is called.
     */
    static ImageLoaderInterface sImageLoaderInterface;
    
    public static float getDensity(Context contenxt) {
        return contenxt.getResources().getDisplayMetrics().density;
    }
    
    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast: 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * getDensity(context) + 0.5f);
    }

    /**
     * Computes exactly the same value as dip2px; neither method reads a font scale.
     */
    public static int dip2pxWithoutFontScale(Context context, float dipValue) {
        return (int) (dipValue * getDensity(context) + 0.5f);
    }

    public static float px2dip(Context context, float px) {
        return px / getDensity(context) + 0.5f;
    }

    /**
     * 方法用于获得整个屏幕的宽度信息
     * 
     * @param context
     * @return
     */
    public static int getWindowScreenWidth(Context context) {
        if (sWindowWidth > 0) {
            return sWindowWidth;
        }
        // Only reached while the cache holds no positive value.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // API 13 and above use Display.getSize; older releases fall back to the deprecated
        // getWidth, and getWindowScreenHeight below does the same for height.
        if (Build.VERSION.SDK_INT >= 13) {
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            sWindowWidth = point.x;
        } else {
            sWindowWidth = wm.getDefaultDisplay().getWidth();
        }
        return sWindowWidth;
    }
    
    /**
     * 方法用于获得整个屏幕的高度信息
     * 
     * @param context
     * @return
     */
    public static int getWindowScreenHeight(Context context) {
        if (sWindowHeight > 0) {
            return sWindowHeight;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= 13) {
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            sWindowHeight = point.y;
        } else {
            sWindowHeight = wm.getDefaultDisplay().getHeight();
        }
        return sWindowHeight;
    }
    
    
    /**
     * 获取statusBar的高度
     * 
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // On the first call it reads the platform's internal status_bar_height dimen by
        // reflection; any failure or non-positive result falls back to 25dp, e.g. 25 * 2.75 + 0.5
        // = 69.25, which becomes 69px at density 2.75.
        if (sStatusBarHeight != -1) {
            return sStatusBarHeight;
        }
        int height = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(null);
            height = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (height <= 0) {
            height = dip2px(context, 25);
        }
        // The result is cached even when it came from the fallback, so reflection is attempted
        // only once.
        sStatusBarHeight = height;
        return height;
    }

    /**
     * Caches its answer in i_support_immersive on the first call; below API 19 the answer is
     * false, and on 19 and above it is false only when the upper-cased manufacturer ends with BBK
     * or VIVO.
     */
    public static boolean isSupporImmersive() {
        if (i_support_immersive != -1) {
            if (i_support_immersive == SUPPORT_IMERSIVE)
                return true;
            else
                return false;
        }

        if (Build.VERSION.SDK_INT < 19) {
            i_support_immersive = UN_SUPPORT_IMERSIVE;
            if (i_support_immersive == SUPPORT_IMERSIVE)
                return true;
            else
                return false;
        }

        String model = Build.MANUFACTURER;
        // Upper-casing makes the suffix match case-insensitive, so both "vivo" and "Vivo" match.
        model = model.toUpperCase();
        if (model.endsWith("BBK") || model.endsWith("VIVO")) {
            i_support_immersive = UN_SUPPORT_IMERSIVE;
        } else {
            i_support_immersive = SUPPORT_IMERSIVE;
        }
        if (i_support_immersive == SUPPORT_IMERSIVE)
            return true;
        else
            return false;

    }

    /**
     * Not cached, unlike getWindowScreenWidth; it reads the current display metrics on every call.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 根据文件路径读取一个Bitmap对象
     */
    public static final int BUFFER_SIZE = 1024 * 4;

    /**
     * Decodes a local file into a Bitmap and returns null for an empty path, an http or https URL,
     * an unreadable file or a failed decode, because exceptions and OutOfMemoryError are caught
     * and logged.
     */
    public static Bitmap getBitmap(String path) {
        Bitmap bmp = null;
        if (TextUtils.isEmpty(path)) {
            return bmp;
        }
        try {
            if (path.startsWith("file://")) {
                path = path.substring(7);
            }
            if (path.length() > 0 && !path.toLowerCase().startsWith("http://")
                    && !path.toLowerCase().startsWith("https://")) {
                FileInputStream fis = new FileInputStream(path);
                // Reads through a 4 KB buffer of BUFFER_SIZE bytes.
                BufferedInputStream bis = new BufferedInputStream(fis,
                        BUFFER_SIZE);
                bmp = BitmapFactory.decodeStream(bis);
                bis.close();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }


    /**
     * Abbreviates counts with Chinese units: values above 10,000 are shown in 万 and values above
     * 100,000,000 in 亿, with one decimal that is cut off, not rounded.
     */
    public static String formatCount(int num) {
        String count = "";
        if (num > 100000000) {
            // Integer division truncates before the double is formed: 123,456,789 / 10,000,000 =
            // 12, and 12 / 10.0 gives "1.2亿".
            double num1 = num / 10000000;
            count = num1 / 10.0 + "亿";
            // A whole value such as 20,000 becomes 20 / 10.0 = "2.0万", which then drops its ".0"
            // to read "2万".
            if (count.endsWith(".0亿")) {
                count = count.replace(".0", "");
            }
        } else if (num > 10000) {
            double num1 = num / 1000;
            count = num1 / 10.0 + "万";
            if (count.endsWith(".0万")) {
                count = count.replace(".0", "");
            }
        } else {
            count = String.valueOf(num);
        }
        return count;
    }

    /**
     * 封装的图片旋转<br>
     *
     * @param bitmap
     *            原图
     * @param degrees
     *            要旋转几度
     *
     * @return 返回旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees)
    {
        // 生成一个Matrix对象
        Matrix matrix = new Matrix();
        // 调用Matrix方法。对图片进行旋转
        matrix.postRotate(degrees);
        // 得到一个新的Bitmap对象,也就是旋转后的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // 并且赋值给Bitmap接受
        return bitmap;
    }

    /**
     * Decodes a drawable resource in two passes, first bounds only and then pixels with a
     * power-of-two inSampleSize sized for maxWidth and maxHeight; it returns null for null
     * resources, a non-positive id or a failed decode.
     */
    public static Bitmap getBitmapFromResource(Resources resources, int resId, int maxWidth, int maxHeight) {
        if (resources == null) {
            return null;
        }

        if (resId <= 0) {
            return null;
        }
        Bitmap bitmap=null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);
            int value=0;
            // When only one limit is positive, the other side's condition in calculateInSampleSize
            // holds until its half-size divided by the sample reaches 0, so in practice the
            // positive limit decides the sample.
            if (maxWidth >0 || maxHeight>0) {
                value = calculateInSampleSize(options, maxWidth,maxHeight);
            } else {
                value = 1;
            }

            // The second pass must clear inJustDecodeBounds, otherwise decodeResource would again
            // return no bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = value;
            bitmap = BitmapFactory
                    .decodeResource(resources, resId, options);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions above the request. For a
     * 4000x3000 image and a 1000x1000 request the halves are 2000x1500; both exceed 1000, so the
     * sample doubles to 2, then 2000/2 = 1000 is not above 1000 and the loop stops, giving a
     * 2000x1500 decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within both limits keeps a sample of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps
            // both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    /**
     * Returns null when no loader has been set.
     */
    public static ImageLoaderInterface getImageLoader() {
        return sImageLoaderInterface;
    }

    public static void setImageLoaderInterface(ImageLoaderInterface imageLoaderInterface) {
        sImageLoaderInterface = imageLoaderInterface;
    }
    /**
     * Returns true in every case without making any check.
     */
    public static boolean trimNativeIsReady() {
        return true;
    }
    
}
