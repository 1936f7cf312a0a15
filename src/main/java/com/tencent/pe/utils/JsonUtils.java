/*
 * Turns JSON text and org.json objects into HashMaps, lists of strings, single values and
 * ContentValues, and catches exceptions inside each method instead of passing them on. Text is
 * parsed by getJsonObj, so bad input makes getJsonMap and the string overload of getJsonArray
 * return null. parseJSON2Map walks nested objects and arrays recursively into maps with
 * lower-cased keys, the shape MapUtils expects because it lower-cases each lookup key. The
 * single-value getters return a fallback ("", Integer.MIN_VALUE or false) instead of failing.
 */
package com.tencent.pe.utils;

import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils
{
  public static HashMap<String, Object> getJsonMap(String json)
  {
    try
    {
      // If the text does not parse, getJsonObj gives null, and parseJSON2Map fails on that null
      // inside its own catch, so the caller gets null and no exception.
      return parseJSON2Map(getJsonObj(json));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  // Keys are lower-cased; non-object array elements are wrapped as {"index<i>": value}.
  public static HashMap<String, Object> parseJSON2Map(JSONObject jsonObject)
  {
    try
    {
      HashMap<String, Object> map = new HashMap<String, Object>();
      Iterator<String> keys = jsonObject.keys();
      String key;
      Object value;
      if (keys != null) {
        while (keys.hasNext())
        {
          key = keys.next();
          // Numbers, booleans, strings and JSONObject.NULL are stored as they are; only objects
          // and arrays are converted.
          value = jsonObject.get(key);
          if ((value instanceof JSONArray))
          {
            ArrayList<Object> list = new ArrayList<Object>();
            int length = ((JSONArray)value).length();
            for (int i = 0; i < length; i++)
            {
              // An array nested directly in an array is not a JSONObject, so it is kept as its
              // JSON text: [[1,2]] becomes [{"index0": "[1,2]"}].
              Object element = ((JSONArray)value).get(i);
              if ((element instanceof JSONObject))
              {
                list.add(parseJSON2Map((JSONObject)element));
              }
              else
              {
                HashMap<String, Object> indexMap = new HashMap<String, Object>();
                indexMap.put("index" + i, element.toString());
                list.add(indexMap);
              }
            }
            // Keys that differ only by case, such as "Id" and "ID", share the entry "id", and the
            // one iterated last overwrites the other.
            map.put(key.toString().toLowerCase(), list);
          }
          else if ((value instanceof JSONObject))
          {
            HashMap<String, Object> childMap = parseJSON2Map((JSONObject)value);
            map.put(key.toString().toLowerCase(), childMap);
          }
          else
          {
            map.put(key.toString().toLowerCase(), value);
          }
        }
      } else {
        Log.e("XXXXXXXXXXXXXXX", "json=" + jsonObject);
      }
      return map;
    }
    catch (Exception e)
    {
      // A failure inside a nested object is caught by that nested call, which stores null in the
      // parent. Only a failure at this level, such as a null jsonObject, makes this call return
      // null.
      e.printStackTrace();
    }
    return null;
  }

  public static ArrayList<String> getJsonArray(String json, String key)
  {
    JSONObject jsonObject = getJsonObj(json);
    if (jsonObject != null) {
      return getJsonArray(jsonObject, key);
    }
    return null;
  }

  public static JSONObject getJsonObj(String json)
  {
    try
    {
      return new JSONObject(json);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public static ArrayList<String> getJsonArray(JSONObject jsonObject, String key)
  {
    try
    {
      // A missing key gives null, as do a non-array value, an empty array and an array with any
      // element that is not an object.
      if (!jsonObject.has(key)) {
        return null;
      }
      JSONArray jsonArray = jsonObject.getJSONArray(key);
      if (jsonArray != null)
      {
        int length = jsonArray.length();
        if (length > 0)
        {
          ArrayList<String> list = new ArrayList<String>();
          int i = 0;
          while (i < length)
          {
            // getJSONObject throws for an element that is not an object, so a single string or
            // number in the array discards the whole list.
            JSONObject element = jsonArray.getJSONObject(i);
            list.add(element.toString());
            i += 1;
          }
          return list;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public static String getJsonStrValue(JSONObject jsonObject, String key)
  {
    try
    {
      if (jsonObject.has(key))
      {
        return jsonObject.getString(key);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // "" is returned for a missing key and for a value getString rejects, so callers cannot tell
    // these cases from a stored empty string.
    return "";
  }

  public static int getJsonIntValue(JSONObject jsonObject, String key)
  {
    try
    {
      if (jsonObject.has(key)) {
        return jsonObject.getInt(key);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Integer.MIN_VALUE marks a missing or unreadable value, and a stored MIN_VALUE looks the
    // same.
    return Integer.MIN_VALUE;
  }

  public static boolean HasKeyObj(JSONObject jsonObject, String key)
  {
    try
    {
      if (jsonObject.has(key)) {
        return true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  public static void getKeyValues(JSONObject jsonObject, ContentValues values)
  {
    Iterator<String> keyIterator = jsonObject.keys();
    while (keyIterator.hasNext())
    {
      String key = keyIterator.next();
      // The try is inside the loop, so a key whose value cannot be read as a string is skipped and
      // the other keys are still copied.
      try
      {
        // Each value is stored as a String and replaces any entry already in values under the same
        // key.
        values.put(key, jsonObject.getString(key));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public static ContentValues getKeyValues(JSONObject jsonObject)
  {
    ContentValues values = new ContentValues();
    getKeyValues(jsonObject, values);
    return values;
  }
}
