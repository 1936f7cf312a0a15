/*
 * Carries the data a condition compares against: a tag naming another item, a type code, a
 * type-related value and a key/value map, with conversion to and from a flat JSON object. The
 * meaning of mType and mTypeValue depends on the owning condition: InTimeCondition stores
 * before/after and a run index, TimesCondition a comparison code and a count, and RunTimeCondition
 * an expected value.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 条件所依赖的数据
 */

public class DependInfo   {

    /**
     * InTimeCondition and TimesCondition put their own type codes into mType rather than these,
     * such as InTimeCondition.TYPE_AFTER or TimesCondition.TYPE_EQUA.
     */
    public static final int TYPE_TIMES          =  0;  // item多例条件(限制多次执行)
    public static final int TYPE_IN_TIME        =  1;  // 时序条件
    public static final int TYPE_RUN_TIME_VALUE =  2;  // 断言条件

    public  static final String PROPERTY_DEPEND_TAG   = "tag";   // 			项的tag
    public  static final String PROPERTY_DEPEND_TYPE  = "type";  //             项的type
    public  static final String PROPERTY_DEPEND_TYPE_VALUE  = "value";  //   与type相关的值
    public  static final String PROPERTY_DEPEND_MAP   = "map";   //          他人需要满足的条件

    public String mTag = "";                            // 			项的tag
    public int mType = -1;                              //    	    项的type
    /**
     * Only the no-argument constructor leaves this at -1, while the other constructors set 0 or
     * the given value; InTimeCondition reads -1 as the latest run.
     */
    public Object mTypeValue = -1;                      //            与type相关的值
    public HashMap<String, Object> mKeyValueMap = new HashMap<>();   //他人需要满足的条件

    public DependInfo(){
    }

    public DependInfo(int type){
        mType = type;
        mTag = "";
        mTypeValue = 0;
    }
    public DependInfo(int type, int value){
        mType = type;
        mTag = "";
        mTypeValue = value;
    }

    public DependInfo(String tag, int type){
        mTag = tag;
        mType = type;
        mTypeValue = 0;
    }


    public DependInfo(String tag, int type, Object value){
        mTag = tag;
        mType = type;
        mTypeValue = value;
    }
    public DependInfo(String tag, int type, int value){
        mTag = tag;
        mType = type;
        mTypeValue = value;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public Object getTypeValue() {
        return mTypeValue;
    }

    public void setTypeValue(Object typeValue) {
        this.mTypeValue = typeValue;
    }

    public HashMap<String, Object> getKeyValues() {
        return mKeyValueMap;
    }

    public void setKeyValueMap(HashMap<String, Object> keyValueMap) {
        this.mKeyValueMap = keyValueMap;
    }

    public JSONObject toJsonObj(){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(PROPERTY_DEPEND_TAG, mTag);
            jsonObject.put(PROPERTY_DEPEND_TYPE, mType);
            jsonObject.put(PROPERTY_DEPEND_TYPE_VALUE, mTypeValue);
            if(null != mKeyValueMap && mKeyValueMap.size() > 0 ) {
                // The map is written only when it has entries, so an empty or null map leaves no
                // map key.
                MapUtils.getMap2JsonObj(mKeyValueMap, PROPERTY_DEPEND_MAP, jsonObject, null);
            }
        }catch (Exception e) {
            // Any exception while building returns null rather than a partial object.
            jsonObject = null;
        }
        return jsonObject;
    }
    public static DependInfo createFromJsonObj(JSONObject jobj){
        try {
            DependInfo info = new DependInfo();
            info.setTag(StringUtils.getStringFromJsonObj(jobj, PROPERTY_DEPEND_TAG));
            // A missing type reads as -1, and mKeyValueMap below is replaced outright by what
            // MapUtils returns rather than merged into the existing map.
            info.setType(StringUtils.getIntFromJsonObj(jobj, PROPERTY_DEPEND_TYPE, -1));
            info.setTypeValue(StringUtils.getObjFromJsonObj(jobj, PROPERTY_DEPEND_TYPE_VALUE));
            info.mKeyValueMap =  MapUtils.getMapFromJsonObj(String.class,Object.class,jobj, PROPERTY_DEPEND_MAP);
            return info;
        }catch (Exception e){

        }
        // Any exception during parsing returns null, which ConditionBase.createFromJsonObj passes
        // straight to setDependInfo.
        return null;
    }
}
