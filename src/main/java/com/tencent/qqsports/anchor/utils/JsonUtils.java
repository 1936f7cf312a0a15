/*
 * Reads JSON text from an asset or a file path and maps JSON strings to objects with Gson. Both
 * methods report failure by printing the stack trace and returning null.
 */
package com.tencent.qqsports.anchor.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class JsonUtils {

    public static Object parseObjectFromJsonString(String json, Class clazz) {
        Object object = null;
        Gson gson = new GsonBuilder().create();
        try {
            object = gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static String loadJsonString(Context ctx, String filePath) {
        InputStream in = null;
        try {
            if (filePath.startsWith("assets://") && ctx != null) {
                AssetManager assetManager = ctx.getAssets();
                in = assetManager.open(filePath.substring(9));
            } else {
                in = new FileInputStream(filePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (in == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        String line = null;
        try
        {
            // 输入文件流转成字符缓冲流，加快读取速度
            br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            // Lines are joined without their line breaks, so the result is a single line of text.
            while ((line = br.readLine()) != null)
            {
                sb.append(line);
            }
            return sb.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs after the return above as well, closing both readers whether reading succeeded
            // or failed.
            try
            {
                if (br != null) br.close();
                if (in != null) in.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
}
