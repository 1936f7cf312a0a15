/*
 * Reads typed values out of Map<String, Object> trees such as those parseJSON2Map builds,
 * lower-casing each lookup key to match their keys. Each getter catches its own exceptions, so a
 * null map, null key or null stored value gives the fallback: "", the caller's default, or null.
 * getArrayList and getHashMap go through getObject and also treat an empty collection as absent.
 */
package com.tencent.pe.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapUtils
{
  public static String getString(Map<String, Object> map, String key)
  {
    try
    {
      if (map.containsKey(key.toLowerCase())) {
        // A key stored with a null value throws on toString, and the method returns "" instead.
        return map.get(key.toLowerCase()).toString();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return "";
  }

  public static int getInt(Map<String, Object> map, String key, int defaultValue)
  {
    try
    {
      if (map.containsKey(key.toLowerCase())) {
        try
        {
          // Integer.valueOf needs a plain integer string. 42 or "42" gives 42, but a Double 42.0
          // prints as "42.0" and yields defaultValue.
          return Integer.valueOf(map.get(key.toLowerCase()).toString());
        }
        catch (Exception e)
        {
          e.printStackTrace();
          return defaultValue;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return defaultValue;
  }

  public static Object getObject(Map<String, Object> map, String key)
  {
    try
    {
      if (!map.containsKey(key.toLowerCase())) {
        return null;
      }
      Object value = map.get(key.toLowerCase());
      if (value != null) {
        return value;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public static ArrayList<HashMap<String, Object>> getArrayList(Map<String, Object> map, String key)
  {
    try
    {
      Object value = getObject(map, key);
      if (value instanceof ArrayList)
      {
        // The element type is not checked. An empty list or a value that is not an ArrayList gives
        // null.
        ArrayList list = (ArrayList)value;
        if (list != null)
        {
          if (list.size() > 0) {
            return list;
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public static HashMap<String, Object> getHashMap(Map<String, Object> map, String key)
  {
    try
    {
      Object value = getObject(map, key);
      // As with lists, an empty map or a value that is not a HashMap gives null.
      if (value instanceof HashMap)
      {
        HashMap hashMap = (HashMap)value;
        if (hashMap != null)
        {
          if (hashMap.size() > 0) {
            return hashMap;
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public static ArrayList<String> getMapValueToArray(Map<String, Object> map)
  {
    try
    {
      ArrayList<String> values = new ArrayList<String>();
      Iterator<String> keyIterator = map.keySet().iterator();
      while (keyIterator.hasNext())
      {
        String key = keyIterator.next();
        // Values follow the map's own key order, and one null value makes the whole result null
        // through the catch.
        values.add(map.get(key).toString());
      }
      return values;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public static ArrayList<String> getMapKeyToArray(Map<String, Object> map)
  {
    try
    {
      ArrayList<String> keys = new ArrayList<String>();
      Iterator<String> keyIterator = map.keySet().iterator();
      while (keyIterator.hasNext())
      {
        String key = keyIterator.next();
        keys.add(key);
      }
      return keys;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
}
