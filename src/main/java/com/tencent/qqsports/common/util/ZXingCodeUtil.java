/*
 * Renders text as a QR code bitmap with zxing, can scale a logo into its center, and can save the
 * image as a JPEG file. Encoding uses UTF-8, error correction level H and no margin. For square
 * sizes, modifyWH first shrinks the side to a whole multiple of the QR module count. The bit
 * matrix becomes black and white ARGB pixels, and addLogo then draws both images onto a new
 * bitmap. createImageFile uses the four-argument createQrBitmap, so its logo always gets the
 * default size. Errors are logged and give null or false.
 */
package com.tencent.qqsports.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;
import com.tencent.qqsports.logger.Loger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 二维码生成工具类
 *
 */
public class ZXingCodeUtil {
    private static final String TAG = "ZXingCodeUtil";

    /**
     * 生成二维码 zxing.jar, 指定大小、添加logo,
     * @param content 要生成的地址或者字符串
     * @param logobm 中间的缩略图
     * @param qrWidth 二维码宽度，正方形
     * @param qrHeight 二维码高度，正方形
     * @return Bitmap
     */
    public static Bitmap createQrBitmap(String content, int qrWidth, int qrHeight, Bitmap logobm) {
        // A logo width of 0 makes addLogo use one fifth of the QR width.
        return createQrBitmap(content, qrWidth, qrHeight, logobm, 0);
    }

    /**
     * 生成二维码 zxing.jar, 指定大小、添加logo,
     * @param content 要生成的地址或者字符串
     * @param qrWidth 二维码宽度，正方形
     * @param qrHeight 二维码高度，正方形
     * @param logoBm 中间的缩略图
     * @param widthOfLogo 中间缩略图的宽度，<=0表示取二维码宽度的1/5
     * @return Bitmap
     */
    public static Bitmap createQrBitmap(String content, int qrWidth, int qrHeight, Bitmap logoBm, int widthOfLogo) {
        Bitmap qrBm = null;
        // Null or empty content returns null without encoding anything.
        if (!TextUtils.isEmpty(content)) {
            try {
                Map<EncodeHintType, Object> hints = new HashMap<>(6);
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // Level H is the highest of zxing's four levels. It keeps the most redundancy for
                // the modules the center logo covers. A margin of 0 leaves no quiet zone, so the
                // whole image is made of modules.
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hints.put(EncodeHintType.MARGIN, 0);

                // 正方形时根据编码内容调整宽高
                if (qrWidth > 0 && qrHeight == qrWidth) {
                    int newQrWH = modifyWH(qrWidth, content, hints);
                    qrWidth = newQrWH;
                    qrHeight = newQrWH;
                }

                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);

                int[] pixels = new int[qrWidth * qrHeight];
                // The loop variable col walks the y axis and row walks the x axis, so the index
                // col * qrWidth + row fills the pixels one image row at a time, as setPixels
                // expects with stride qrWidth.
                for (int col = 0; col < qrHeight; col++) {
                    for (int row = 0; row < qrWidth; row++) {
                        if (bitMatrix.get(row, col)) {
                            // Opaque black where bitMatrix.get(row, col) is true, opaque white
                            // otherwise.
                            pixels[col * qrWidth + row] = 0xff000000;
                        } else {
                            pixels[col * qrWidth + row] = 0xffffffff;
                        }
                    }
                }
                qrBm = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
                qrBm.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
                if (logoBm != null) {
                    // addLogo returns a new bitmap, which replaces qrBm. If drawing the logo
                    // fails, the method returns null.
                    qrBm = addLogo(qrBm, logoBm, widthOfLogo);
                }

            } catch (Exception e) {
                Loger.e(TAG, "createQrBitmap: " + e);
            }
        }
        return qrBm;
    }

    /**
     * 保存二维码到指定文件路径
     * @param content 要生成的地址或者字符串
     * @param qrWidth 二维码宽度，正方形
     * @param qrHeight 二维码高度，正方形
     * @param logobm 中间的缩略图
     * @param filePath 保存二维码的文件路径, 文件不存在时即使路径存在也新建文件, 同函数执行的调用方保证文件路径(可写)
     * @return 是否保存成功, filePath为""或null时返回false
     */
    public static boolean createImageFile(String content, int qrWidth, int qrHeight, Bitmap logobm, String filePath) {
        boolean ret = false;
        // Relies on createQrBitmap for every size check, so a null or empty content gives false
        // here.
        Bitmap qrBm = createQrBitmap(content, qrWidth, qrHeight, logobm);
        if (null != qrBm && !TextUtils.isEmpty(filePath)) {
            FileOutputStream fos = null;
            try {
                File file = new File(filePath);
                fos = new FileOutputStream(file);
                // JPEG at quality 100. FileOutputStream creates or truncates the file, and a path
                // it cannot open raises an IOException that leaves ret false. The result is
                // whatever compress reports.
                ret = qrBm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (IOException e) {
                Loger.e(TAG, "exception: " + e);
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 带缩略图的二维码
     * @param qrBm 二维码图像，固定宽度QRBm_width, 高度QRBm_height
     * @param logoBm 缩略图
     * @param imgSize 要生成的缩略图的大小设置, 若imgSize<=0或>=qrBm_width/2,就设置成二维码宽度的1/5，正方形
     * @return qrBm
     */
    private static Bitmap addLogo(Bitmap qrBm, Bitmap logoBm, int imgSize) {
        // Returns null when qrBm is null or has zero size, and returns qrBm unchanged when the
        // logo is null or empty. Otherwise it draws both images onto a fresh bitmap of the QR
        // size.
        if (qrBm == null) {
            return null;
        }
        if (logoBm == null) {
            return qrBm;
        }
        int QRBm_width = qrBm.getWidth();
        int QRBm_height = qrBm.getHeight();
        int logoBm_width = logoBm.getWidth();
        int logoBm_height = logoBm.getHeight();

        if (QRBm_width == 0 || QRBm_height == 0) {
            return null;
        }
        if (logoBm_width == 0 || logoBm_height == 0) {
            return qrBm;
        }
        //根据缩略图的大小适应压缩比例
        float scaleFactor = imgSize > 0 && imgSize < QRBm_width / 2 ? imgSize * 1.0f / (float)logoBm_width : 1.0f * QRBm_width / 5f / (float)logoBm_width;
        Bitmap newBitmap = Bitmap.createBitmap(QRBm_width, QRBm_height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(qrBm, 0, 0, null);
            //bitmap要指定圆心
            canvas.scale(scaleFactor, scaleFactor, (float) QRBm_width / 2f, (float) QRBm_height / 2f);
            //把缩略图画到二维码的中心
            canvas.drawBitmap(logoBm, (QRBm_width - logoBm_width) / 2f, (QRBm_height - logoBm_height) / 2f, null);
        } catch (Exception e) {
            e.getStackTrace();
            newBitmap = null;
        }
        return newBitmap;
    }

    /**
     * 根据编码内容获取对应的正方形宽高，使宽高能被二维码矩阵尺寸整除
     * 未指定纠错等级时按L计算
     * @param initWH 要生成qr代码的预设宽高
     * @param content 要编码的内容
     * @param hints 生成二维码的样式配置参数
     * @return 调整后的宽高值(即要生成的qr图宽高）
     */
    private static int modifyWH(int initWH, String content, Map<EncodeHintType, Object> hints) {
        // Trims the side down to a multiple of the module count. With 25 modules, initWH 310 gives
        // 310 - 310 % 25 = 300, and 300 stays 300. When initWH is below the module count, for
        // example 20, highWH is 25 and 25 % 25 = 0, so 20 is returned unchanged.
        long startMillis = System.currentTimeMillis();
        int resultWH = initWH;

        if (initWH > 0 && !TextUtils.isEmpty(content)) {
            ErrorCorrectionLevel qrECL = ErrorCorrectionLevel.L;
            if (null != hints && hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // The level goes through its name, so the hint may hold either the enum or its
                // name as a String.
                qrECL = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            QRCode qr = null;
            try {
                // This second encoding only serves to learn the module count. On failure qr stays
                // null and initWH is returned.
                qr = Encoder.encode(content, qrECL, hints);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            ByteMatrix bitMatrix = null != qr ? qr.getMatrix() : null;
            if (null != bitMatrix) {
                int objWH = bitMatrix.getWidth();
                int highWH = Math.max(initWH, objWH);
                if (highWH / objWH > 0) {
                    resultWH = initWH - highWH % objWH;
                }
            }
        }
        long endMillis = System.currentTimeMillis();
        // Logs the chosen size and how long the extra encoding took.
        Loger.d(TAG, "-->modifyWH(), initWH=" + initWH + ", resultWH=" + resultWH + ", cost time=" + (endMillis - startMillis));
        return resultWH;
    }
}
