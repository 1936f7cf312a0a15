/*
 * Static helpers for hex, binary and MD5 formatting of bytes, strings, maps and files, DES
 * encryption in CBC mode, number formatting into 万 and 亿 units, lenient number parsing with
 * defaults, Paint-based text measuring and truncation, keyword highlighting with spans,
 * reflection-based field reads and copies, and reading of assets and /proc. Most methods are
 * independent and stateless. The MD5 helpers share bytesToHexString, the String overloads of the
 * unit formatters parse and delegate to their long versions, optInt and optLong filter through
 * isDigit, and the highlighters pass keywords through filterKeyword. Asset and process helpers
 * need CApplication's context to be ready. The only mutable state is two lazily filled statics,
 * the blank-line pattern and the cached CPU hardware name.
 */
package com.tencent.qqsports.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.BidiFormatter;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.bytepool.ByteArrayPools;
import com.tencent.qqsports.common.function.Consumer;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.logger.Loger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CommonUtil {
    private static final String TAG = "CommonUtil";
    
    /**
     * Lowercase hex digit table shared by the binary and hex formatters; the binary formatters use
     * only indexes 0 and 1, the hex formatters all sixteen.
     */
    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Gson needs a Type that keeps generic arguments, so an anonymous TypeToken subclass captures
     * HashMap<String, String>; pass it where JSON is parsed into a string-to-string map.
     */
    public static final Type MAP_TYPE = new TypeToken<HashMap<String, String>>() {

    }.getType();

    /**
     * CBC with PKCS5 padding on 8-byte DES blocks: ciphertext length is the input rounded up to
     * the next multiple of 8, with a full extra block when already aligned, so 10 bytes give 16
     * and 16 give 24. Both DES methods below use it with the same key and IV handling.
     */
    private static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    public static final String FILE_SCHEME_PREFIX = "file://";

    /**
     * Accepts either a string that contains a colon and otherwise only hex digits, colons and
     * dots, or a string made only of digits and dots.
     */
    private static final Pattern VERIFY_AS_IP_ADDRESS = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");
    /**
     * Binary (1024-based) size units held as long: MB is 1,048,576 and GB is 1,073,741,824 bytes.
     */
    public static final long BYTE_SIZE_KB = 1024;
    public static final long BYTE_SIZE_MB = BYTE_SIZE_KB * BYTE_SIZE_KB;
    public static final long BYTE_SIZE_GB = BYTE_SIZE_MB * BYTE_SIZE_KB;

    /**
     * Writes the eight bits most significant first by shifting the unsigned value right by 7 down
     * to 0 and masking bit 0; 5 gives 00000101 and -1 (255 after toUnsigned) gives 11111111.
     */
    public static String toBinaryString(byte b) {
        int unsignedInt = toUnsigned(b);
        char[] buf = new char[8];
        int charPos = 0;
        buf[charPos++] = DIGITS[(unsignedInt >>> 7) & 1];
        buf[charPos++] = DIGITS[(unsignedInt >>> 6) & 1];
        buf[charPos++] = DIGITS[(unsignedInt >>> 5) & 1];
        buf[charPos++] = DIGITS[(unsignedInt >>> 4) & 1];
        buf[charPos++] = DIGITS[(unsignedInt >>> 3) & 1];
        buf[charPos++] = DIGITS[(unsignedInt >>> 2) & 1];
        buf[charPos++] = DIGITS[(unsignedInt >>> 1) & 1];
        buf[charPos] = DIGITS[unsignedInt & 1];
        return new String(buf);
    }

    /**
     * Same bit layout as the single-byte form, concatenated in array order into one buffer of 8
     * chars per byte; an empty array gives an empty string.
     */
    public static String toBinaryString(byte... bytes) {
        char[] buf = new char[bytes.length * 8];
        int charPos = 0;

        for (int i = 0; i < bytes.length; ++i) {
            int unsignedInt = toUnsigned(bytes[i]);
            buf[charPos++] = DIGITS[(unsignedInt >>> 7) & 1];
            buf[charPos++] = DIGITS[(unsignedInt >>> 6) & 1];
            buf[charPos++] = DIGITS[(unsignedInt >>> 5) & 1];
            buf[charPos++] = DIGITS[(unsignedInt >>> 4) & 1];
            buf[charPos++] = DIGITS[(unsignedInt >>> 3) & 1];
            buf[charPos++] = DIGITS[(unsignedInt >>> 2) & 1];
            buf[charPos++] = DIGITS[(unsignedInt >>> 1) & 1];
            buf[charPos++] = DIGITS[unsignedInt & 1];
        }
        return new String(buf);
    }

    /**
     * High nibble then low nibble, zero-padded to two chars: byte 10 gives 0a and -1 gives ff.
     */
    public static String toHexString(byte b) {
        int unsignedInt = toUnsigned(b);
        char[] buf = new char[2];
        int charPos = 0;
        buf[charPos++] = DIGITS[(unsignedInt >>> 4) & 15];
        buf[charPos] = DIGITS[unsignedInt & 15];
        return new String(buf);
    }

    /**
     * Two chars per byte in array order; the high nibble needs no mask because toUnsigned keeps
     * the value within 0..255, so the shift yields 0..15. Output matches bytesToHexString for the
     * same bytes.
     */
    public static String toHexString(byte... bytes) {
        char[] buf = new char[bytes.length * 2];
        int charPos = 0;

        for (int i = 0; i < bytes.length; ++i) {
            int unsignedInt = toUnsigned(bytes[i]);
            buf[charPos++] = DIGITS[unsignedInt >>> 4];
            buf[charPos++] = DIGITS[unsignedInt & 15];
        }
        return new String(buf);
    }

    /**
     * Maps the signed range -128..-1 to 128..255 so later shifts see no sign extension; -1 becomes
     * 255.
     */
    private static int toUnsigned(byte b) {
        return b < 0 ? b + 256 : b;
    }

    /**
     * Joins entries as key_value separated by semicolons in the map's iteration order and hashes
     * that string, so {a=1, b=2} hashes a_1;b_2 and the same entries iterated in another order
     * give a different hash. A null or empty map gives an empty string, whereas md5String gives
     * null for empty text.
     */
    public static String md5Map(Map<String, Object> map) {
        String result = "";
        if (map != null && map.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Entry<String, Object> entry : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append(entry.getKey());
                sb.append("_");
                sb.append(entry.getValue());
            }

            result = md5String(sb.toString());
        }
        return result;
    }

    /**
     * Hashes the platform-default-charset bytes of the text and returns 32 lowercase hex chars via
     * bytesToHexString; null or empty text, or any exception, gives null.
     */
    public static String md5String(String text) {
        String result = null;
        if (text != null && text.length() > 0) {
            try {
                byte[] bytes = text.getBytes();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(bytes);
                byte[] md5Bytes = messageDigest.digest();
                result = bytesToHexString(md5Bytes);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Streams the file through a pooled buffer in chunks of up to 1024 bytes so large files are
     * not loaded whole; a null argument, a path that is not a regular file, or a read failure
     * gives null.
     */
    public static String md5File(File file) {
        String result = null;
        if (file == null || !file.isFile()) {
            return result;
        }
        MessageDigest digest;
        FileInputStream in = null;
        // Acquired before the try and released in finally, so the buffer goes back to the pool
        // whether or not reading fails; the read asks for 1024 bytes, so it relies on the acquired
        // array holding at least that many.
        byte[] buffer = ByteArrayPools.acquire(1024);
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            result = bytesToHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ByteArrayPools.release(buffer);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Also logs on failure, in which case result is still null.
        Loger.d(TAG, "file=" + file.getAbsolutePath() + ", md5Str=" + result);
        return result;
    }

    /**
     * Same digest as md5String but over raw bytes, so no charset conversion takes place; null or
     * empty input gives null.
     */
    public static String md5ByteArray(byte[] data) {
        String result = null;
        if (data != null && data.length > 0) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(data);
                byte[] md5Bytes = messageDigest.digest();
                result = bytesToHexString(md5Bytes);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Masking with 0xFF turns a negative byte into 128..255 before Integer.toHexString, and
     * single-digit results get a leading zero, so byte 10 becomes 0a and -1 becomes ff. A null
     * array is not checked.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            int i = b & 0xFF;
            String hex = Integer.toHexString(i);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Checks whether the first pageSize characters of input are valid UTF-8.
     * 
     * @param input
     * @param pageSize
     * @return
     */
    public static boolean isValidUtf8(byte[] input, int pageSize) {
        // pageSize caps the number of characters, not bytes, that are examined, and the loop also
        // stops at the array end. Lead bytes are classified by signed value: -64..-33 expect 1
        // follower, -32..-17 expect 2, -16..-9 expect 3, -8..-5 expect 4 and -4..-3 expect 5.
        int length = input.length;
        int charNum = 0;
        for (int i = 0; i < length && charNum < pageSize;) {
            byte current = input[i++];

            if (current < 0) { // negative byte, check if it's a multi-byte char
                if (current < -64 || current > -3) { // continuation byte or 0xFE/0xFF as first byte
                    return false;
                }

                // number of following bytes, by the range of the first byte
                int byteNum = 1;
                // Example: lead byte 0xE4 is -28, which falls in -32..-17, so byteNum is 2 and the
                // next two bytes must each be below -64, that is within 0x80..0xBF.
                if (current >= -4) {
                    byteNum = 5;
                } else if (current >= -8) {
                    byteNum = 4;
                } else if (current >= -16) {
                    byteNum = 3;
                } else if (current >= -32) {
                    byteNum = 2;
                }

                if (i + byteNum > length) { // partial multi-byte character at the end
                    return false;
                }

                // i advances together with j, so after this loop i points at the next lead byte;
                // ASCII bytes skip this whole block and count as one character.
                for (int j = 0; j < byteNum; ++i, ++j) {
                    if (input[i] >= -64) { // invalid following byte
                        return false;
                    }
                }
            }

            ++charNum;
        }
        return true;
    }

    /**
     * Decodes backslash-u escape sequences (four hex digits) into characters.
     * 
     * @param input
     * @return
     */
    public static String decode(String input) {
        // Null or empty input gives an empty string, not null.
        if (input == null || input.length() <= 0) {
            return "";
        }

        char[] in = input.toCharArray();
        int len = input.length();
        StringBuilder sb = new StringBuilder();

        char b;
        int state = 0;
        int u = 0;
        int i = 0;
        // State 0 copies plain characters, state 1 has seen a backslash, and state 2 expects four hex
        // digits. Example: the escape with digits 4e2d gives 4*4096 + 14*256 + 2*16 + 13 = 20013.
        while (i < len) {
            b = in[i];
            switch (state) {
                case 0:
                    if (b == '\\') {
                        i++;
                        state = 1;
                    } else {
                        sb.append(b);
                        state = 0;
                        i++;
                    }
                    break;

                case 1:
                    if (b == 'u') {
                        i += 1;
                        state = 2;
                    } else {
                        // Any other character after a backslash drops the backslash and returns to
                        // state 0 without advancing i, so that character is copied as is: a
                        // backslash followed by n becomes n.
                        state = 0;
                    }
                    break;

                case 2:
                    // When fewer than four characters remain after the u, nothing is appended for
                    // the escape and state 0 copies the rest as plain text.
                    if (i + 4 <= len) {
                        u = 0;
                        for (int j = 0; j < 4; j++) {
                            b = in[i];
                            byte n1;
                            if (b <= '9' && b >= '0') {
                                n1 = (byte) (b - '0');
                            } else if (b <= 'f' && b >= 'a') {
                                n1 = (byte) (b - 'a' + 10);
                            } else if (b <= 'F' && b >= 'A') {
                                n1 = (byte) (b - 'A' + 10);
                            } else {
                                n1 = (byte) b; // invalid
                            }

                            // Each digit fills one 4-bit slot from the top down: j=0 shifts by 12
                            // and j=3 by 0.
                            u += n1 << ((3 - j) * 4);
                            i++;
                        }
                        // The cast keeps 16 bits, giving one UTF-16 unit; a character outside the
                        // basic plane needs two consecutive escapes, one per surrogate.
                        sb.append((char) u);
                    }

                    state = 0;
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Encrypts with ALGORITHM_DES. The key string's default-charset bytes go through DESKeySpec,
     * which uses the first 8 bytes and rejects fewer, and the IV bytes must be 8 long for DES CBC.
     * A null argument returns null instead of throwing, while any JCE failure is rethrown wrapped
     * in a plain Exception.
     */
    public static byte[] encode(String key, String iv, byte[] data) throws Exception {
        if (key == null || iv == null || data == null) {
            return null;
        }
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv1 = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv1);
            return cipher.doFinal(data);
        } catch (Exception ex) {
            throw new Exception(ex);
        }
    }

    /**
     * Shares its name with the escape decoder decode(String) but decrypts; it needs the same key
     * and iv strings used by encode, follows the same null and exception handling, and doFinal
     * removes the PKCS5 padding added there.
     */
    public static byte[] decode(String key, String iv, byte[] data) throws Exception {
        if (key == null || iv == null || data == null) {
            return null;
        }
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv1 = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv1);

            return cipher.doFinal(data);
        } catch (Exception ex) {
            throw new Exception(ex);
        }
    }

    /**
     * Reads two bytes big-endian. The first byte's sign extension lands above bit 15 and the short
     * cast cuts it off, while & 0xff keeps the second byte from spreading its sign. {0x12, 0x34}
     * gives 4660 and {0xFF, 0x01} gives -255; index + 1 must lie inside the array.
     */
    public static short getShort(byte[] b, int index) {
        return (short) (((b[index] << 8) | b[index + 1] & 0xff));
    }

    /**
     * Picks a unit by magnitude: from 100,000,000 whole 亿 by integer division, from 1,000,000
     * whole 万 by integer division, from 10,000 one decimal of 万 by double division, otherwise the
     * plain number. So 250,000,000 gives 2亿, 1,234,567 gives 123万, 12,345 gives 1.2万 and 9,999
     * stays 9999; negative values take the plain branch.
     */
    public static String ten2wan(long num) {
        String result = "";
        DecimalFormat df = new DecimalFormat("#.#");
        DecimalFormat df2 = new DecimalFormat("#");
        if (num >= 100000000) {
            result = df2.format(num / 100000000) + "亿";
        } else if (num >= 1000000) {
            result = df2.format(num / 10000) + "万";
        } else if (num >= 10000) {
            result = df.format(num / 10000.0) + "万";
        } else {
            result = num + "";
        }
        return result;
    }

    /**
     * Parses the decimal string and delegates to the long overload; empty or unparsable input
     * gives null, not an empty string.
     */
    public static String ten2wan(String numStr) {
        String result = null;
        if (!TextUtils.isEmpty(numStr)) {
            try {
                result = ten2wan(Long.parseLong(numStr));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 一亿以上转换为小数点后1位〖亿〗, 10000到一亿转换为小数点后1位〖万〗, 10000以下直接输出.
     * 
     * @param num
     * @return
     */
    public static String tenTh2wan(long num) {
        // Unlike ten2wan, both unit bands divide as double and keep one decimal: 150,000,000 gives
        // 1.5亿, 123,456 gives 12.3万, and 100,000,000 gives 1亿 because #.# drops a zero fraction.
        String result = "";
        DecimalFormat df = new DecimalFormat("#.#");
        if (num >= 100000000) {
            result = df.format(num / 100000000.0) + "亿";
        } else if (num >= 10000) {
            result = df.format(num / 10000.0) + "万";
        } else {
            result = num + "";
        }
        return result;
    }

    /**
     * 一亿以上转换为小数点后1位〖亿〗, 10000到一亿转换为小数点后1位〖万〗, 10000以下直接输出.
     * 
     * @param numStr
     * @return
     */
    public static String tenTh2wan(String numStr) {
        String result = null;

        if (!TextUtils.isEmpty(numStr)) {
            try {
                result = tenTh2wan(Long.parseLong(numStr));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result;

    }

    /**
     * 一亿以上转换为小数点后最多2位〖亿〗, 10000到一亿转换为小数点后最多2位〖万〗, 10000以下直接输出.
     * 
     * @param num
     * @return
     */
    public static String tenTh2wan2(long num) {
        String result = "";
        // The 0.00 pattern with HALF_UP yields exactly two decimals, which the endsWith checks
        // then trim.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        // 100,000,000 formats as 1.00 and drops the separator and both zeros to give 1亿;
        // 150,000,000 formats as 1.50 and drops one zero to give 1.5亿; 123,456 gives 12.35万.
        if (num >= 100000000) {
            result = df.format(num / 100000000.0);
            if (result.endsWith("00")) {
                result = result.substring(0, result.length() - 3) + "亿";
            } else if (result.endsWith("0")) {
                result = result.substring(0, result.length() - 1) + "亿";
            } else {
                result += "亿";
            }
        } else if (num >= 10000) {
            result = df.format(num / 10000.0);
            if (result.endsWith("00")) {
                result = result.substring(0, result.length() - 3) + "万";
            } else if (result.endsWith("0")) {
                result = result.substring(0, result.length() - 1) + "万";
            } else {
                result += "万";
            }
        } else {
            result = String.valueOf(num);
        }
        return result;
    }

    /**
     * 一亿以上转换为小数点后最多2位〖亿〗, 10000到一亿转换为小数点后最多2位〖万〗, 10000以下直接输出.
     * 
     * @param numStr
     * @return
     */
    public static String tenTh2wan2(String numStr) {
        // Same parse-and-delegate wrapper as for tenTh2wan; a parse failure is logged and gives
        // null.
        String result = null;

        if (!TextUtils.isEmpty(numStr)) {
            try {
                result = tenTh2wan2(Long.parseLong(numStr));
            } catch (NumberFormatException e) {
                Loger.d(TAG, "tenTh2wan2, exception = " + e);
            }
        }

        return result;

    }

    /**
     * 一亿以上转换为小数点后1位〖亿〗, 一百万到一亿转换为舍去小数的〖万〗(如1231320->123万),
     * 10000到一百万转换为小数点后1位〖万〗, 10000以下直接输出.
     * 
     * @param num
     * @return
     */
    public static String tenTh2wan3(long num) {
        String result = "";
        DecimalFormat df = new DecimalFormat("#.#");
        if (num >= 100000000) {
            result = df.format(num / 100000000.0) + "亿";
        } else if (num >= 1000000) {
            String tmp = df.format(num / 10000.0);
            if (tmp.contains(".")) {
                tmp = tmp.substring(0, tmp.length() - 2);
            }
            result = tmp + "万";
        } else if (num >= 10000) {
            result = df.format(num / 10000.0) + "万";
        } else {
            result = num + "";
        }
        return result;
    }

    /**
     * 一亿以上转换为小数点后1位〖亿〗, 一百万到一亿转换为舍去小数的〖万〗(如1231320->123万),
     * 10000到一百万转换为小数点后1位〖万〗, 10000以下直接输出.
     * 
     * @param numStr
     * @return
     */
    public static String tenTh2wan3(String numStr) {
        String result = null;

        if (!TextUtils.isEmpty(numStr)) {
            try {
                result = tenTh2wan3(Long.parseLong(numStr));
            } catch (NumberFormatException e) {
                Loger.d(TAG, "tenTh2wan2, exception = " + e);
            }
        }

        return result;

    }

    /**
     * 一百万到一亿转换为舍去小数的〖百万〗
     * 
     * @param num
     * @return
     */
    public static String tenTh2wan4(long num) {
        String result = "";
        DecimalFormat df = new DecimalFormat("#.#");
        if (num >= 100000000) {
            result = df.format(num / 100000000.0) + "亿";
        } else if (num >= 1000000) {
            String tmp = df.format(num / 1000000.0);
            if (tmp.contains(".")) {
                tmp = tmp.substring(0, tmp.length() - 2);
            }
            result = tmp + "百万";
        } else if (num >= 10000) {
            result = df.format(num / 10000.0) + "万";
        } else {
            result = num + "";
        }
        return result;
    }

    /**
     * 一百万到一亿转换为舍去小数的〖百万〗
     * 
     * @param numStr
     * @return
     */
    public static String tenTh2wan4(String numStr) {
        String result = null;

        if (!TextUtils.isEmpty(numStr)) {
            try {
                result = tenTh2wan4(Long.parseLong(numStr));
            } catch (NumberFormatException e) {
                Loger.d(TAG, "tenTh2wan2, exception = " + e);
            }
        }

        return result;

    }

    /**
     * 返回数值和单位两部分
     * 
     * @param numStr
     * @param unitStr 传入的单位 如 "万人"
     * @return
     */
    public static String[] tenTh2wan5(String numStr, String unitStr) {
        // Wrapper over the long overload; empty or unparsable numStr gives null rather than a
        // two-element array.
        String[] result = null;

        if (!TextUtils.isEmpty(numStr)) {
            try {
                result = tenTh2wan5(Long.parseLong(numStr), unitStr);
            } catch (NumberFormatException e) {
                Loger.d(TAG, "tenTh2wan2, exception = " + e);
            }
        }

        return result;

    }

    /**
     * 返回数值和单位两部分
     * 
     * @param num
     * @param unitStr
     * @return
     */
    public static String[] tenTh2wan5(long num, String unitStr) {
        // Returns {value, unit} so a caller can style them separately; the bands and integer
        // divisions match ten2wan, and the band's unit character is prefixed to unitStr. 12,345
        // with 人 gives {1.2, 万人}; below 10,000 unitStr is returned unchanged.
        String result = "";
        DecimalFormat df = new DecimalFormat("#.#");
        DecimalFormat df2 = new DecimalFormat("#");
        if (num >= 100000000) {
            result = df2.format(num / 100000000);
            unitStr = "亿" + unitStr;
        } else if (num >= 1000000) {
            result = df2.format(num / 10000);
            unitStr = "万" + unitStr;
        } else if (num >= 10000) {
            result = df.format(num / 10000.0);
            unitStr = "万" + unitStr;
        } else {
            result = df2.format(num);
        }

        return new String[] {
                result, unitStr
        };
    }

    /**
     * 达到10w+后统一转换为10万+
     * 
     * @param numberStr
     */
    public static String convertGreaterHundredThousand(String numberStr) {
        // optInt gives 0 for anything it cannot parse as an int, so such input is returned as
        // given; from 100,000 the fixed label replaces the number.
        long longNumber = CommonUtil.optInt(numberStr);
        if (longNumber >= 100000) {
            return "10万+";
        }
        return numberStr;
    }

    public static String urlEncode(String src) throws UnsupportedEncodingException {
        if (!TextUtils.isEmpty(src)) {
            // Starts from URLEncoder's form encoding and rewrites it: spaces become %20 instead of
            // +, tilde is restored from %7E, asterisk becomes %2A, and vertical bars end up as
            // %7C. A literal + in the input is already %2B before these replacements, so it is not
            // confused with a space. Example: a b*~ gives a%20b%2A~.
            return URLEncoder.encode(src, "utf-8")
                    .replaceAll("\\+", "%20").replaceAll("%7E", "~").replaceAll("\\*", "%2A")
                    .replaceAll("\\|", "%7C");
        }
        return "";
    }

    public static boolean isMotionEventInView(MotionEvent me, View view) {
        // Uses raw coordinates, so the check does not depend on which view received the event; a
        // null event gives false.
        return me != null && isRawPointInGlobalView(me.getRawX(), me.getRawY(), view);
    }

    /**
     * Views that are not VISIBLE count as outside. Coordinates are truncated to int and tested
     * against the rect filled by getGlobalVisibleRect; Rect.contains includes the left and top
     * edges but not the right and bottom.
     */
    public static boolean isRawPointInGlobalView(float rawX, float rawY, View view) {
        if (view == null) {
            return false;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        return rect.contains((int) rawX, (int) rawY);
    }

    /**
     * Null and empty collections both count as empty, via sizeOf.
     */
    public static boolean isListEmpty(Collection<?> list) {
        return sizeOf(list) <= 0;
    }

    public static int sizeOf(Collection<?> coll) {
        return coll == null ? 0 : coll.size();
    }

    public static int sizeOf(Map<?, ?> coll) {
        return coll == null ? 0 : coll.size();
    }

    /**
     * 去除换行符
     * 
     * @param initialString
     * @return
     */
    public static String trimLine(String initialString) {
        // Replaces each line feed with a space; carriage returns remain, so a CRLF pair becomes a
        // carriage return followed by a space. Null is returned as null.
        if (initialString != null) {
            initialString = initialString.replaceAll("\\n", " ");
        }

        return initialString;
    }

    /**
     * 根据paint和每行的宽度去除多余的字符
     * 
     * @param initialString
     * @param paint
     * @param perLineWidth
     * @return
     */
    public static String getTrimDownString(String initialString, Paint paint, int perLineWidth) {
        return getTrimDownString(initialString, paint, perLineWidth, "...");
    }

    /**
     * Returns the whole string when it fits perLineWidth; otherwise it reserves the width of
     * blank, tries prefixes from full length downward, and keeps the first one narrower than what
     * remains, followed by blank. Width 100 and a suffix 12 wide leave 88. If no prefix fits, only
     * blank is returned; invalid arguments give an empty string. Each step remeasures, so cost
     * grows with the square of the length.
     */
    public static String getTrimDownString(String initialString, Paint paint, int perLineWidth, String blank) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(initialString) && paint != null && perLineWidth > 0) {
            if (paint.measureText(initialString) > perLineWidth) {
                perLineWidth = (int) (perLineWidth - paint.measureText(blank));

                int curLen = initialString.length();
                while (curLen > 0) {
                    if (paint.measureText(initialString, 0, curLen) < perLineWidth) {
                        sb.append(initialString, 0, curLen);
                        break;
                    }

                    --curLen;
                }

                sb.append(blank);
            } else {
                sb.append(initialString);
            }
        }
        return sb.toString();
    }

    /**
     * These overloads treat null the same as a size or length of zero.
     */
    public static boolean isEmpty(Collection<? extends Object> list) {
        return list == null || list.size() <= 0;
    }

    public static boolean isEmpty(Map<? extends Object, ? extends Object> map) {
        return map == null || map.size() <= 0;
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length <= 0;
    }

    /**
     * 判断字符串是否为数字
     */
    public static boolean isDigit(String str) {
        // The pattern restricts only the character set, so text such as 1-2 or a lone + passes
        // here; optInt and optLong still parse inside a try and fall back to their default.
        final String REGEX_DIGIT = "^[-+0-9]*$";
        return !TextUtils.isEmpty(str) && str.matches(REGEX_DIGIT);
    }

    public static int optInt(String str) {
        return optInt(str, 0);
    }

    /**
     * 字符串转int, 如果转换失败, 返回defaultVal, 一般是0.
     * 
     * @param str
     * @param defaultVal
     * @return
     */
    public static int optInt(String str, int defaultVal) {
        try {
            if (isDigit(str)) {
                // Values outside the int range, such as 3000000000, also throw
                // NumberFormatException and give defaultVal.
                return Integer.parseInt(str);
            }
        } catch (NumberFormatException ne) {
            Loger.e(TAG, "optInt NumberFormatException: " + ne);
        }

        return defaultVal;
    }

    public static float optFloat(String str) {
        return optFloat(str, 0.0f);
    }

    /**
     * 字符串转float, 如果转换失败, 返回defaultVal.
     * 
     * @param str
     * @param defaultVal
     * @return
     */
    public static float optFloat(String str, float defaultVal) {
        try {
            // Unlike optInt there is no isDigit filter, so decimals and forms such as 1e3 parse;
            // null, empty or unparsable text gives defaultVal.
            if (!TextUtils.isEmpty(str)) {
                return Float.parseFloat(str);
            }
        } catch (NumberFormatException ne) {
            Loger.e(TAG, "optFloat NumberFormatException: " + ne);
        }

        return defaultVal;
    }

    public static long optLong(String str) {
        return optLong(str, 0);
    }

    /**
     * 字符串转long, 如果转换失败, 返回defaultVal.
     * 
     * @param str
     * @param defaultVal
     * @return
     */
    public static long optLong(String str, long defaultVal) {
        long ret = defaultVal;
        try {
            // Same filter as optInt but with long range; leading zeros and an explicit + sign are
            // accepted by the parse.
            if (isDigit(str)) {
                ret = Long.parseLong(str);
            }
        } catch (NumberFormatException ne) {
            Loger.e(TAG, "optLong NumberFormatException: " + ne);
        }

        return ret;
    }

    /**
     * Catches any Exception; null or empty text gives 0.0.
     */
    public static double optDouble(String str) {
        double ret = 0.0d;
        try {
            if (!TextUtils.isEmpty(str)) {
                ret = Double.parseDouble(str);
            }
        } catch (Exception e) {
            Loger.d(TAG, "optDouble Exception = " + e);
        }

        return ret;
    }

    /**
     * Measures with the view's own paint, so its current text size and typeface apply, and rounds
     * to the nearest pixel: 10.4 gives 10 and 10.5 gives 11.
     */
    public static int getTextViewWidth(TextView textView, String text) {
        int textWidth = 0;
        if (textView != null && !TextUtils.isEmpty(text)) {
            TextPaint paint = textView.getPaint();
            if (paint != null) {
                float width = paint.measureText(text);
                textWidth = (int) (width + 0.5f);
            }
        }

        return textWidth;
    }

    /**
     * 读取asset目录下文件
     * 
     * @return content
     */
    public static String readAssertResource(String fileName) {
        // Reads through the application context's AssetManager; a missing asset logs the
        // IOException and gives an empty string. Unlike getFromAssets, the result keeps a line
        // feed after every line.
        String content = "";
        AssetManager assetManager = CApplication.getAppContext().getAssets();
        InputStream inputStream;
        try {
            inputStream = assetManager.open(fileName);
            content = getStringFromInputStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 从流中获取字符串
     * 
     * @param inputStream
     * @return
     */
    private static String getStringFromInputStream(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            Loger.d(TAG, "-->getStringFromInputStream()--e:" + e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Loger.d(TAG, "-->getStringFromInputStream()--e:" + e);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 判断字符串中有效字符（去除所有空格和换行符）
     * 
     * @param content
     *            字符串
     * @return true：有内容，false:空白或空指针
     */
    public static boolean hasValidContent(String content) {
        // Removes all whitespace, line breaks included, and checks what remains: three spaces and
        // a newline give false.
        if (!TextUtils.isEmpty(content)) {
            return !TextUtils.isEmpty(content.replaceAll("\\s+", ""));
        }

        return false;
    }

    /**
     * 设置字号大小
     * 
     * @param textView
     * @param id
     */
    public static void setTextSize(Context context, TextView textView, int id) {
        // Converts the dimension from pixels back to dp by dividing by the display density and
        // truncating, then applies it as dip: a 42px dimension at density 3.0 gives 14, and 43px
        // also gives 14. An id of 0 or less is ignored.
        if (context != null && textView != null && id > 0) {
            final Resources resources = context.getResources();
            float scaledDensity = resources.getDisplayMetrics().density;
            float textSize = resources.getDimension(id);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (textSize / scaledDensity));
        }
    }

    /**
     * byte[] to Object
     * 
     * @param data
     * @return
     */
    public static Object byteToObject(byte[] data) {
        // Java deserialization of bytes such as those from objectToByte; any failure, including
        // null data or a class that cannot be resolved, is logged and gives null.
        Object obj = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
            bais.close();
            ois.close();
        } catch (Exception e) {
            Loger.e(TAG, "exception: " + e);
        }

        return obj;
    }

    /**
     * Object to byte[]
     * 
     * @param obj
     * @return
     */
    public static byte[] objectToByte(Object obj) {
        // Java serialization of obj; an object that is not Serializable raises an exception that
        // is logged and gives null.
        byte[] byteArray = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            byteArray = baos.toByteArray();
            baos.close();
            oos.close();
        } catch (Exception e) {
            Loger.e(TAG, "exception: " + e);
        }

        return byteArray;
    }

    /**
     * 防空指针崩溃
     * 
     * @param obj
     */
    public static void checkNotNull(final Object obj) {
        // Throws a RuntimeException rather than a bare NullPointerException, with the string form
        // of the map returned by Thread.getAllStackTraces appended to the message.
        if (obj == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("NullPointerException, stack trace: ");
            sb.append(Thread.getAllStackTraces());

            throw new RuntimeException(sb.toString());
        }
    }

    /**
     * 获取异常堆栈信息
     * 
     * @param throwable
     * @return
     */
    public static String getThrowableStackTrace(Throwable throwable) {
        // Prints the trace into a StringWriter, which keeps all text after the PrintWriter is
        // closed. A null throwable fails inside the try and gives null.
        PrintWriter printWriter = null;
        StringWriter stringWriter = null;
        String traceInfo = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            printWriter.close();
            traceInfo = stringWriter.toString();
        } catch (Exception exception) {
            Loger.d(TAG, "-->getThrowableStackTrace()--exception:" + exception);
        }

        return traceInfo;
    }

    /**
     * 把Map转化为String, eg:
     * player:1;match:3;salon:11;video:2;index:3;topic:5;
     * 
     * @param map
     * @return
     */
    public static String convertMapToString(Map<String, Integer> map) {
        // Writes key:value plus a semicolon for every entry, trailing one included, in iteration
        // order; null gives an empty string. convertStringToMap below splits pairs on = rather
        // than :.
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Entry<String, Integer> entry : map.entrySet()) {
                sb.append(entry.getKey());
                sb.append(":");
                sb.append(entry.getValue());
                sb.append(";");
            }
        }

        return sb.toString();
    }

    /**
     * Splits on semicolons and keeps segments containing =, splitting them with limit -1 so an
     * empty value survives: a=;b=2 maps a to an empty string and b to 2, and a=b=c maps a to b.
     * Empty input gives null, input with no = gives an empty map, and a later duplicate key
     * overwrites an earlier one.
     */
    public static Map<String, String> convertStringToMap(String str) {
        Map<String, String> map = null;
        if (!TextUtils.isEmpty(str)) {
            map = new HashMap<String, String>();
            String[] mapArray = str.split(";");
            for (int i = 0; i < mapArray.length; i++) {
                if (mapArray[i].contains("=")) {
                    String[] entry = mapArray[i].split("=", -1);
                    map.put(entry[0], entry[1]);
                }
            }
        }

        return map;
    }

    public static boolean checkValidIpAddr(final String ipAddr) {
        // matches requires the whole string to fit the pattern, not just a part of it.
        return VERIFY_AS_IP_ADDRESS.matcher(ipAddr).matches();
    }

    /**
     * 反射获取对象的隐藏字段的值，如果获取失败，返回null
     * 
     * @param clazz         类
     * @param instance      实例
     * @param fieldName
     * @return
     */
    public static Object getHideFieldValue(Class clazz, Object instance, String fieldName) {
        Object objValue = null;
        if (clazz == null || instance == null || TextUtils.isEmpty(fieldName)) {
            return objValue;
        }
        try {
            Field field = clazz.getDeclaredField(fieldName);
            if (field != null) {
                field.setAccessible(true);
                objValue = field.get(instance);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return objValue;
    }

    /**
     * @param source
     * @param destination
     * @param skipNull 源对象某个字段为null时是否跳过, 不覆盖目标对象的字段值
     */
    public static void mergeDirectChild(Object source, Object destination, boolean skipNull) {
        // Copies only when both objects have exactly the same runtime class, so a subclass
        // instance is ignored. Only fields declared by that class are visited, not superclass
        // fields; static fields and fields marked IgnoreAutoMerge are skipped. Values are copied
        // by reference, so both objects then share mutable members. With skipNull true, a null in
        // source leaves the destination's value in place.
        if (source == null || destination == null || source.getClass() != destination.getClass()) {
            return;
        }
        Field[] fields = source.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            if (field.getAnnotation(IgnoreAutoMerge.class) != null)
                continue;
            field.setAccessible(true);
            try {
                Object value = field.get(source);
                if (value != null || !skipNull)
                    field.set(destination, value);
            } catch (IllegalAccessException ie) {
                ie.printStackTrace();
            }
        }
    }

    /**
     * Throws a NullPointerException with no message for null and otherwise returns obj, so it can
     * sit inline in an expression.
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    public static <T> void  applyToItem(List<T>  list, Consumer<T> action) {
        // Does nothing for a null or empty list or a null action.
        if (list != null && list.size() > 0 && action != null) {
            for (T item : list) {
                action.accept(item);
            }
        }
    }

    /**
     * Joins entries as key=value separated by & in iteration order, without URL encoding, so keys
     * or values containing & or = are written as is; null or empty maps give an empty string.
     */
    public static String paramMapToStr(Map<String, String> paramMap) {
        StringBuilder sb = new StringBuilder();
        if (paramMap != null && paramMap.size() > 0) {
            for (Entry<String, String> entry : paramMap.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * 计算行数
     * @param text
     * @return
     */
    public static int countLines(String text) {
        // CRLF pairs and lone carriage returns become line feeds first, so each break counts once.
        // String.split drops trailing empty strings, so text ending in a break counts the same as
        // without it: a and b with a trailing break give 2, and an empty string gives 1. Null text
        // is not checked.
        String tmpText = text.replaceAll("\r\n", "\n");
        tmpText = tmpText.replaceAll("\r", "\n");
        return tmpText.split("\r\n|\r|\n").length;
    }

    /**
     * Reads the asset with getFromAssets, which drops line breaks, and parses it through GsonUtil;
     * an empty file name, null class or empty content gives null.
     */
    public static <T> T parseJsonFromAssets(String jsonFileName, Class<T> clz) {
        if (!TextUtils.isEmpty(jsonFileName) && clz != null) {
            String jsonStr =  getFromAssets(jsonFileName);
            if (TextUtils.isEmpty(jsonStr)) return null;
            return GsonUtil.fromJson(jsonStr, clz);
        }
        return null;
    }

    /**
     * Concatenates lines with no separator, so lines a and b give ab. Any failure is printed and
     * the text read so far is returned.
     */
    public static String getFromAssets(String fileName){
        StringBuilder sb = new StringBuilder();
        try {
            InputStreamReader inputReader = new InputStreamReader(CApplication.getAppContext().getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            try {
                while ((line = bufReader.readLine()) != null)
                    sb.append(line);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufReader != null) {
                        bufReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    if (inputReader != null) {
                        inputReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Returns initString unchanged unless its width exceeds lineWidth times remainLines minus gap.
     * Otherwise it simulates greedy wrapping one character at a time: earlier lines may fill
     * lineWidth, while the last must leave room for gap and the ellipsis. With lineWidth 100,
     * remainLines 2, gap 10 and an ellipsis 12 wide, the budget is 190, the first line's limit 100
     * and the second's 78.
     */
    public static String cutStringToWidth(Paint pt, String initString, int lineWidth, int remainLines, int gap) {
        String resultString = initString;
        if (pt != null && !TextUtils.isEmpty(initString) && remainLines > 0 && lineWidth > 0
                && gap >= 0) {
            final String ELLIPSIS = "...";
            int ellipsisWidth = (int)pt.measureText(ELLIPSIS);
            int strWidth = (int)pt.measureText(initString);
            int totalWidth = lineWidth*remainLines - gap;
            if (strWidth > totalWidth) {//需截取
                StringBuilder sb = new StringBuilder();
                int strLength = initString.length();
                int currentCompareWidth = remainLines > 1 ? lineWidth : (lineWidth - gap - ellipsisWidth);
                int currentLine = 0, i = 0, endIndex = 0;
                for (; i < strLength; i++) {
                    Loger.d(TAG, "-->append char: " + initString.charAt(i));
                    sb.append(initString.charAt(i));
                    strWidth = (int) (pt.measureText(sb.toString()));
                    // A line is full once its width reaches the limit; the character that crossed
                    // it belongs to the next line.
                    if (strWidth >= currentCompareWidth) {
                        if (currentLine++ < remainLines - 1) { //当前非最后一行，继续记录
                            sb = new StringBuilder();//新的一行
                            currentCompareWidth = (currentLine < (remainLines-1)) ? lineWidth : (lineWidth - gap - ellipsisWidth);
                            i--;//i自减1，保证下一行能将当前字符再次添加进去
                        } else { //已是可用行的最后一行，这一行无需加换行
                            // endIndex points at the character that overflowed the last line, and
                            // substring excludes it before the ellipsis is appended.
                            endIndex = i;
                            break;
                        }
                    }
                }
                resultString = initString.substring(0, endIndex);
                resultString += ELLIPSIS;
            }
        }
        Loger.d(TAG, "initString=" + initString + ", result=" + resultString);
        return resultString;
    }

    public static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"));
    }

    /**
     * Decodes with Base64.DEFAULT and builds the string from the decoded bytes in the platform
     * default charset; a null inputStr is not checked.
     */
    public static String decodeBase64(String inputStr) {
        byte[] decode = new byte[0];
        try {
            decode = Base64.decode(inputStr.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            Loger.d(TAG, "-->decodeBase64()--e:" + e);
        }

        return new String(decode);
    }

    /**
     * True only when Build.MANUFACTURER equals the compared literal exactly and the trimmed input
     * is at least 5 characters that Double.parseDouble accepts, such as 12345 or 1.5e3.
     */
    public static boolean isXiaomiAutoNumeric(String inputStr) {
        if (Build.MANUFACTURER.compareTo("Xiaomi") == 0){
            if(inputStr!=null && inputStr.trim().length() >= 5) {
                String toCompare = inputStr.trim();
                return isNumeric(toCompare);
            }
        }

        return false;
    }

    /**
     * Anything Double.parseDouble accepts counts, including exponents, NaN, Infinity and
     * surrounding whitespace; null and other failures give false.
     */
    public static boolean isNumeric(String str){
        try{
            Double.parseDouble(str);
            return true;
        }
        catch (Exception e){
            return false;
        }
    }

    /**
     * 设置搜索关键字
     * @param resultStr
     * @param keyWordList
     * @param color
     */
    public static SpannableStringBuilder getSpannableStrWithKeyWords(String resultStr, ArrayList<String> keyWordList, int color) {
        // Builds a fresh builder from resultStr and colors every case-insensitive occurrence of
        // every keyword; empty resultStr gives null.
        if (!TextUtils.isEmpty(resultStr)) {
            final SpannableStringBuilder style = new SpannableStringBuilder(resultStr);
            return getSpannableWithKeyWords(resultStr, keyWordList, style, color);
        } else {
            return null;
        }
    }

    /**
     * 设置搜索关键字
     * @param keyWordList
     * @param style
     * @param color
     */
    public static SpannableStringBuilder getSpannableStrWithKeyWords(ArrayList<String> keyWordList, SpannableStringBuilder style, int color) {
        // Adds spans to the given builder in place, matching against its current text, and returns
        // that same builder; null gives null.
        if (style != null) {
            return getSpannableWithKeyWords(style.toString(), keyWordList, style, color);
        }
        return null;
    }

    /**
     * 设置搜索关键字
     * @param resultStr
     * @param keyWord
     * @param color
     */
    public static SpannableStringBuilder getSpannableStrWithKeyWord(String resultStr, String keyWord, int color) {
        // Colors only the first case-insensitive occurrence of keyWord, unlike the list overloads,
        // which color all of them.
        if (!TextUtils.isEmpty(resultStr)) {
            final SpannableStringBuilder style = new SpannableStringBuilder(resultStr);
            return getSpannableWithKeyWord(style.toString(), keyWord, style, color);
        }else {
            return null;
        }
    }

    /**
     * ASCII and full-width punctuation removed from keywords before they are compiled as patterns;
     * many of these are regex metacharacters.
     */
    private static final String HIGHLIGHT_SPANNABLE_REGEX = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
    /**
     * Removes the listed punctuation and trims; null or empty input is returned as is.
     */
    private static String filterKeyword(String keyWord){
        String result = keyWord;
        if(!TextUtils.isEmpty(keyWord)) {
            result =  Pattern.compile(HIGHLIGHT_SPANNABLE_REGEX).matcher(keyWord).replaceAll("").trim();
        }

        return result;
    }
    /**
     * SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at the end of a match takes the color
     * while text inserted at its start does not. A pattern error from the filtered keyword is
     * caught and the builder is returned without a new span.
     */
    private static SpannableStringBuilder getSpannableWithKeyWord(String originalStr, String keyWord, SpannableStringBuilder builder, int color){
        if(builder == null || TextUtils.isEmpty(originalStr)||TextUtils.isEmpty(keyWord))
            return builder;
        try{
            Pattern p = Pattern.compile(filterKeyword(keyWord), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(originalStr);
            if(m.find()){
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                builder.setSpan(foregroundColorSpan,m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Each keyword is compiled separately and every match gets its own span, so overlapping
     * keywords stack spans. An exception stops the loop and leaves the spans from earlier keywords
     * in place.
     */
    private static SpannableStringBuilder getSpannableWithKeyWords(String originalStr, ArrayList<String> keyWordList,
                                                                   SpannableStringBuilder builder, int color) {
        if (builder == null || TextUtils.isEmpty(originalStr) || CollectionUtils.isEmpty(keyWordList)) {
            return builder;
        }
        try {
            for (String keyWord : keyWordList) {
                Pattern p = Pattern.compile(filterKeyword(keyWord), Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(originalStr);
                while (m.find()) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                    builder.setSpan(foregroundColorSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }


    /**
     * Null and empty text both give 0.
     */
    public static int getLength(CharSequence text) {
        return TextUtils.isEmpty(text) ? 0 : text.length();
    }

    /**
     * Compiled on the first call to filterEmptyLineForEditable and reused afterwards.
     */
    private static Pattern EMPTY_LINE_PATTERN = null;

    /**
     * Finds a blank line either at the very start of the text, since ^ without MULTILINE anchors
     * only there, or between two line separators. With removeEmptyLines it deletes the last
     * separator of a match and restarts matching on the edited text, because the edit shifts the
     * positions the old matcher used, until no match remains: a, blank line, b becomes a, b.
     * Returns true if anything matched, even without removal.
     */
    public static boolean filterEmptyLineForEditable(Editable editable, boolean removeEmptyLines) {
        boolean processed = false;
        if (editable != null && editable.length() > 0) {
            if (EMPTY_LINE_PATTERN == null) {
                EMPTY_LINE_PATTERN = Pattern.compile("((^(\\s*)" + System.lineSeparator() + ")|(" + System.lineSeparator() + "(\\s*)" + System.lineSeparator() + "))");
            }

            Matcher matcher = EMPTY_LINE_PATTERN.matcher(editable);
            while (matcher.find()) {
                int endPos = matcher.end();
                processed = true;
                if (removeEmptyLines && endPos >= 1) {
                    editable.replace(endPos - System.lineSeparator().length(), endPos, "");
                    matcher = EMPTY_LINE_PATTERN.matcher(editable);
                }
            }
        }

        return processed;
    }

    /**
     * Appends the part of the process name after its last colon: prefix cfg in process pkg:push
     * gives cfg_push. A name without a colon, or whose last colon is its first or last character,
     * leaves prefix unchanged.
     */
    public static String getProcessSuffix(String prefix) {
        String suffix = prefix;
        String processName = SystemUtil.getProcessName(CApplication.getAppContext());
        Loger.d(TAG, "processName: " + processName);
        if (!TextUtils.isEmpty(processName)) {
            int pos = processName.lastIndexOf(":");
            if (pos > 0 && ++pos < processName.length()) {
                suffix += "_" + processName.substring(pos);
            }
        }
        return suffix;
    }

    public static void logSysTrace(String traceName) {
        // no-op
    }

    /**
     * Wraps the text in directional marks for the default locale; ANYRTL_LTR treats it as
     * right-to-left when it contains any strong right-to-left character and left-to-right
     * otherwise.
     */
    public static String bidiFormat(String origin) {
        BidiFormatter bidiFormatter = BidiFormatter.getInstance(Locale.getDefault());
        return bidiFormatter.unicodeWrap(origin, TextDirectionHeuristics.ANYRTL_LTR);
    }

    /**
     * Cached result of getCpuHardware; it stays null until a Hardware line or a read failure sets
     * it.
     */
    private static String CPU_MODEL = null;
    /**
     * Scans every line of /proc/cpuinfo and keeps the last one containing Hardware, taking the
     * trimmed text after its first colon, or the whole line when the colon is missing or last:
     * Hardware : ABC gives ABC. A read error caches an empty string, but when no line matches the
     * field stays null and the next call reads the file again.
     */
    public static String getCpuHardware() {
        if (CPU_MODEL != null)
            return CPU_MODEL;

        FileReader fr;
        BufferedReader bfr;
        try {
            fr = new FileReader("/proc/cpuinfo");
            bfr = new BufferedReader(fr);
            String text = null;
            String cpuinfoItem = "Hardware";
            while ((text = bfr.readLine()) != null) {
                // Logs every cpuinfo line at error level while scanning.
                Loger.e(TAG, "[cpu]" + text);
                if (text.contains(cpuinfoItem)) {
                    int index = text.indexOf(":");
                    if ((index >= 0) && (index < (text.length() - 1))) {
                        CPU_MODEL = text.substring(index + 1);
                        if (CPU_MODEL != null)
                            CPU_MODEL = CPU_MODEL.trim();
                    } else {
                        CPU_MODEL = text;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            CPU_MODEL = "";
        } catch (IOException e) {
            e.printStackTrace();
            CPU_MODEL = "";
        }
        return CPU_MODEL;
    }

}
