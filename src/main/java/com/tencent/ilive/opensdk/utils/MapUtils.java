/*
 * Static lookups over string-keyed maps that lowercase every key before reading, so entries must
 * be stored under lowercase keys to be found. Each method catches exceptions, prints the stack
 * trace and falls back to an empty string, a caller default or null instead of throwing.
 * getArrayList and getHashMap go through getObject and then filter by runtime type.
 */
package com.tencent.ilive.opensdk.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    // 获取数据
    public static String getString(Map<String, Object> data, String key) {
        // A null map, a null key or a null stored value each raises inside the try, so each ends
        // at the empty-string return.
        try {
            if(data.containsKey(key.toLowerCase())) {
                return data.get(key.toLowerCase()).toString();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return "";
    }

    public static int getInt(Map<String, Object> data, String key, int defaultValue) {
        try {
            if(data.containsKey(key.toLowerCase())) {
                // A stored value such as "12" gives 12, while "12.5" or "abc" fails to parse and
                // the method returns defaultValue.
                try{
                    return Integer.valueOf(data.get(key.toLowerCase()).toString());
                }catch (Exception error){
                    error.printStackTrace();
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return defaultValue;
    }

    public static Object getObject(Map<String, Object> data, String key) {
        try {
            if(!data.containsKey(key.toLowerCase())) {
                return null;
            }
            Object out = data.get(key.toLowerCase());
            if (out != null) {
                return out;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }

    public static ArrayList<HashMap<String,Object>> getArrayList(Map<String, Object> data, String key) {
        try {
            Object out = getObject(data, key);
            // Only an ArrayList with at least one element is returned; a missing key, another type
            // or an empty list all give null. The cast does not check the element type.
            if(out instanceof ArrayList) {
                ArrayList<HashMap<String,Object>> _out = (ArrayList<HashMap<String,Object>>) out;
                if (_out != null && _out.size() > 0) {
                    return _out;
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }

    public static HashMap<String,Object> getHashMap(Map<String, Object> data, String key) {
        try {
            Object out = getObject(data, key);
            if(out instanceof HashMap) {
                HashMap<String,Object> _out = (HashMap<String,Object>) out;
                if (_out != null && _out.size() > 0) {
                    return _out;
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }

    public static ArrayList<String> getMapValueToArray(Map<String, Object> data){
        try{
            ArrayList<String> out = new ArrayList<String>();
            // Values come out in the map's key iteration order; a single null value throws inside
            // the loop, so the whole call returns null rather than a partial list.
            for(String rowKey : data.keySet()) {
                out.add(data.get(rowKey).toString());
            }
            return out;
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }

    public static ArrayList<String> getMapKeyToArray(Map<String, Object> data){
        try{
            ArrayList<String> out = new ArrayList<String>();
            for(String rowKey : data.keySet()) {
                out.add(rowKey);
            }
            return out;
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }
}
