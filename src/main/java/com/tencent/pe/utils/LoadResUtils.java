/*
 * Reads text from the app's assets or from a file path, checks whether a file exists and how big
 * it is, and computes MD5 digests as hex strings. The text readers join the lines and log any
 * error instead of throwing, returning whatever they read before it. getFileMD5(String) checks the
 * path, digests the file through the File overload and formats the bytes with generateMD5. The
 * closeQuietly overloads close a stream and discard any IOException.
 */
package com.tencent.pe.utils;

import android.content.Context;

import com.tencent.base.LogUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class LoadResUtils
{
  static final String TAG = "MediaPE|LoadResUtils";

  public static String getConfigFileFromAsset(Context context, String fileName)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    try
    {
      BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
      for (;;)
      {
        // readLine drops line terminators, so lines are joined with nothing between them: "a\nb"
        // comes back as "ab".
        String str = reader.readLine();
        if (str == null) {
          break;
        }
        localStringBuffer.append(str);
      }
    }
    catch (Exception e)
    {
      // If the asset is missing or a read fails, the text gathered so far is returned, which is ""
      // when nothing was read.
      LogUtils.getLogger().e("MediaPE|LoadResUtils", "getStringBufferFromAsset FileName=" + fileName + " Exception=:", e);
    }
    return localStringBuffer.toString();
  }

  public static String getConfigFileFromSdcard(String fileName)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    try
    {
      BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
      for (;;)
      {
        String str = localBufferedReader.readLine();
        if (str == null) {
          break;
        }
        localStringBuilder.append(str);
      }
    }
    catch (Exception localException)
    {
      // As with assets, an unreadable path returns the text read before the failure, often "".
      LogUtils.getLogger().e("MediaPE|LoadResUtils", "getTextFileContent FileName=" + fileName + " Exception=:", localException);
      localException.printStackTrace();
    }
    return localStringBuilder.toString();
  }

  public static boolean isFileExists(String path)
  {
    if (!new File(path).exists()) {
      return false;
    }
    return true;
  }

  public static long getFileSize(String path)
  {
    if (isFileExists(path)) {
      return new File(path).length();
    }
    // A missing file and an empty file both give 0.
    return 0L;
  }

  /**
   * Two hex digits a byte, leading zeros kept: the bytes {0x00, 0x0a} give "000a", and an MD5
   * digest gives 32 digits. Null or empty input gives the "md5 is null" marker.
   */
  public static String generateMD5(byte[] bytes)
  {
    String str = "md5 is null";
    if ((bytes != null) && (bytes.length != 0))
    {
      BigInteger value = new BigInteger(1, bytes);
      str = String.format("%0" + (bytes.length * 2) + "x", value);
    }
    return str;
  }

  public static String getFileMD5(String path)
  {
    if (isFileExists(path)) {
      // A path that exists but is not a regular file, such as a directory, gets null from the File
      // overload and therefore the "md5 is null" marker.
      return generateMD5(getFileMD5(new File(path)));
    }
    return "md5 is null";
  }

  public static byte[] getFileMD5(File file)
  {
    if (!file.isFile()) {
      return null;
    }
    byte[] buffer = new byte[1024];
    FileInputStream stream = null;
    try
    {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      stream = new FileInputStream(file);
      int i;
      for (;;)
      {
        i = stream.read(buffer, 0, 1024);
        if (i == -1) {
          break;
        }
        // Only the i bytes actually read are digested, so a short last chunk does not add leftover
        // bytes from the previous read.
        digest.update(buffer, 0, i);
      }
      stream.close();
      return digest.digest();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      // Closes the stream when the digest fails as well. On success it was already closed above,
      // and a second close has no effect.
      closeQuietly(stream);
    }
  }

  public static void closeQuietly(InputStream stream)
  {
    // The cast selects the Closeable overload. Without it the call would resolve to this
    // InputStream overload and recurse forever.
    closeQuietly((Closeable)stream);
  }

  public static void closeQuietly(OutputStream stream)
  {
    closeQuietly((Closeable)stream);
  }

  public static void closeQuietly(Closeable closeable)
  {
    if (closeable != null)
    {
      try
      {
        closeable.close();
      }
      catch (IOException e) {}
    }
  }
}
