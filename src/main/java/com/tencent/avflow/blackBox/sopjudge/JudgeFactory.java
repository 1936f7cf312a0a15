/*
 * Holds one shared, unsynchronized map from name to SOPJudge: createJudge fills it, getJudge reads
 * it and clear empties it.
 */
package com.tencent.avflow.blackBox.sopjudge;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 条件工厂
 */
public class JudgeFactory {


    private static HashMap<String, SOPJudge> mJudgeMap = new HashMap<>();

    public static void clear(){
        mJudgeMap.clear();
    }

    /**
     * Returns 1 if the name already exists and leaves the stored judge untouched. Otherwise it
     * returns the loadSOP result, with an empty sop counting as 0. The judge is stored only on 0,
     * so a failed load leaves the name free for a retry.
     */
    public static int createJudge(String name, String sop){
        if (!mJudgeMap.containsKey(name)){
            SOPJudge judge = new SOPJudge(name);
            int re = 0;
            if (!TextUtils.isEmpty(sop)){
                re = judge.loadSOP(sop);
            }
            if (re == 0) {
                mJudgeMap.put(name, judge);
            }
            return re;
        }
        return 1;
    }

    /**
     * 无参创建一条规则
     * @param name
     * @return 0成功
     */
    public static int createJudge(String name){
        return createJudge(name, "");
    }



    public static SOPJudge getJudge(String name){
        if (!mJudgeMap.containsKey(name)){
            return null;
        }
        return mJudgeMap.get(name);
    }



}
