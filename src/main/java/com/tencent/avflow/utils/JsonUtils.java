/*
 * Helpers over org.json that parse strings or files into JSONObject, convert objects into nested
 * HashMaps, pull arrays and single values, and copy entries into ContentValues. Errors are printed
 * and reported through null, an empty string, Integer.MIN_VALUE or false, depending on the method.
 */
package com.tencent.avflow.utils;

import android.content.ContentValues;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Returns null when jsonStr does not parse, because getJsonObj returns null and parseJSON2Map
     * then fails inside its own try.
     */
    public static HashMap<String, Object> getJsonMap(String jsonStr) {
        try {
            JSONObject jsonObj = getJsonObj(jsonStr);
            return parseJSON2Map(jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts recursively and lowercases every key. Arrays become lists of maps, objects become
     * nested maps, and other values are stored as they are. For example,
     * {"Name":"a","Items":[1,{"X":2}]} becomes {name=a, items=[{index0=1}, {x=2}]}. Keys that
     * differ only in case end up as one entry.
     */
    public static HashMap<String, Object> parseJSON2Map(JSONObject json) { 
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();   
            Iterator<String> keyIter = json.keys(); 
            if (keyIter != null) {   
                String key;   
                Object value;   
                while (keyIter.hasNext()) {   
                    ArrayList<HashMap<String,Object>> list = null;  
                    key = keyIter.next();   
                    value = json.get(key);   
                    if (value instanceof JSONArray) {   
                        list = new ArrayList<HashMap<String,Object>>(); 
                        for (int i = 0, len = ((JSONArray)value).length(); i < len; i++) {   
                            Object object = ((JSONArray)value).get(i);   
                            if (object instanceof JSONObject) {   
                                HashMap<String, Object> hashMap = parseJSON2Map((JSONObject)object);   
                                list.add(hashMap);
                            } else {    
                                HashMap<String,Object> hashMap = new HashMap<String, Object>();        
                                hashMap.put("index"+i, object.toString());                         
                                list.add(hashMap);
                            }
                        }   
                        map.put(key.toString().toLowerCase(), list);   
                    } else if (value instanceof JSONObject){   
                        HashMap<String, Object> hashMap = parseJSON2Map((JSONObject)value);   
                        map.put(key.toString().toLowerCase(), hashMap);   
                    } else {               
                        map.put(key.toString().toLowerCase(), value);
                    }   
                }  
            } else {
                Log.e("XXXXXXXXXXXXXXX", "json="+json);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }  
    
    /**
     * Returns null when the string does not parse as a JSON object.
     */
    public static ArrayList<String> getJsonArray(String jsonStr, String elementName) {
        JSONObject jsonObj = getJsonObj(jsonStr);
        if (jsonObj != null) return getJsonArray(jsonObj, elementName);
        return null;
    }
    
    public static JSONObject getJsonObj(String jsonStr) {
        try {
            return new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static JSONObject getJsonObjFromFile(String path) {
        try {
            // FileUtils.ReadFile returns an empty string when the file cannot be read, and parsing
            // that throws, so a missing file also gives null.
            return new JSONObject(FileUtils.ReadFile(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Returns the JSON text of each array element. It returns null, not an empty list, when the
     * key is missing, the array is empty, or any element is not a JSONObject.
     */
    public static ArrayList<String> getJsonArray(JSONObject jsonObj, String elementName) {
        try {
            if (jsonObj.has(elementName)) {
                JSONArray jsonArray = jsonObj.getJSONArray(elementName);
                if (jsonArray != null) {
                    int len = jsonArray.length();
                    if (len > 0) {
                        ArrayList<String> rtn_arr = new ArrayList<String>();
                        for (int i = 0; i < len; i++)
                            rtn_arr.add(jsonArray.getJSONObject(i).toString());
                        return rtn_arr;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static String getJsonStrValue(JSONObject jsonObj, String elementName) {
        // The empty string is returned when the key is absent or reading the value fails.
        String value = "";
        try {
            if (jsonObj.has(elementName)) value = jsonObj.getString(elementName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    
    public static int getJsonIntValue(JSONObject jsonObj, String elementName) {
        // Integer.MIN_VALUE marks a missing key or a value that getInt cannot read.
        int value = Integer.MIN_VALUE;
        try {
            if (jsonObj.has(elementName)) value = jsonObj.getInt(elementName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    
    public static boolean HasKeyObj(JSONObject jsonObj, String elementName) {
        try {
            // A null jsonObj makes has throw, and that is caught here, so the method returns
            // false.
            if (jsonObj.has(elementName)) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies each value as a string into values and overwrites keys that are already there. A
     * value that getString cannot read is skipped, and the loop moves on to the remaining keys.
     */
    public static void getKeyValues(JSONObject jObj, ContentValues values){
        @SuppressWarnings("unchecked")
        Iterator<String> keys = jObj.keys();
        // 遍历
        while (keys.hasNext()){
            String key = keys.next();  //keys.next()是String类型
            try {
                values.put(key, jObj.getString(key));
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    }

    public static ContentValues getKeyValues(JSONObject jObj){

        // Same as the two-argument overload, but fills a new ContentValues.
        ContentValues values = new ContentValues();
        getKeyValues(jObj,values);
        return values;
    }
}
