/*
 * Checks a run of tagged steps against an expected step sequence (an SOP) and records the sequence
 * actually observed, so it can be written back out as a new SOP. initSOPJudge loads an SOP from a
 * JSON file or asset into mJudgeMap. Each feed call then passes the step's arguments to the
 * matching expected JudgeItem and also records a RunTimeItem under that tag in mJudgeCollectMap.
 * traceOut ends a run: it first exports the recorded steps, with repeat counts and ordering
 * dependencies, to mSOPFileName. judgeOver then asks each expected item whether it passed and
 * builds a TraceException holding the error list and a time-ordered trace.
 */
package com.tencent.avflow.blackBox.sopjudge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.avflow.blackBox.sopjudge.condition.ConditionBase;
import com.tencent.avflow.blackBox.sopjudge.condition.InTimeCondition;
import com.tencent.avflow.blackBox.sopjudge.condition.RunTimeCondition;
import com.tencent.avflow.blackBox.sopjudge.condition.TimesCondition;
import com.tencent.avflow.data.ConfigConst;
import com.tencent.avflow.data.RecycleMap;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.FileUtils;
import com.tencent.avflow.utils.JsonUtils;
import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 负责判定控制
 */

public class SOPJudge {
    /**
     * json 属性
     */
    public static final String PROPERTY_JUDGE_NAME="judgename";
    public static final String PROPERTY_JUDGE_VERSION="version";
    public static final String PROPERTY_JUDGE_CODE="code";

    protected String TAG="BlackBox|Trace|" + getClass().getSimpleName();
    /**
     * 输出判定
     */
    protected HashMap<String,JudgeItem> mJudgeMap=new HashMap<>();
    /**
     * Steps recorded by feed, keyed by tag. It is filled independently of mJudgeMap, so tags with
     * no expected entry are recorded too, and it is what exportJudgeSOP writes out.
     */
    protected HashMap<String,JudgeItem> mJudgeCollectMap=new HashMap<>();
    protected String mJudgeName="";
    protected String version="1.00";
    /**
     * MD5 of the recorded tag list. It is set from the loaded SOP, overwritten by exportJudgeSOP,
     * and compared in judgeOver to detect a changed set of tags.
     */
    protected String featureCode="";
    protected IJudgeTipCallBack mSOPJudgeTip=null;
    /**
     * Default export path. setJudgeName replaces it with ROOT_DIR/sop/<name>_sop_sample.json
     * whenever the name is non-empty, so loading an SOP also moves where traceOut saves.
     */
    protected String mSOPFileName= ConfigConst.ROOT_DIR + File.separator + "sop" + File.separator + "judge_sop_sample.json";

    /**
     * tag List 用于获取流程tag
     */
    public List<JudgeItem> mSOPTagList=new ArrayList<>();
    /**
     * Also derives the export path from the name through setJudgeName.
     */
    public SOPJudge(String aJudgeName) {
        setJudgeName(aJudgeName);
    }

    public void setSOPJudgeTip(IJudgeTipCallBack aSOPJudgeTip) {
        mSOPJudgeTip = aSOPJudgeTip;
    }

    public SOPJudge setVersion(String aVersion) {
        version = aVersion;
        return this;
    }

    public SOPJudge setFeatureCode(String aFeatureCode) {
        featureCode = aFeatureCode;
        return this;
    }

    public SOPJudge setJudgeName(String aJudgeName) {
        mJudgeName = aJudgeName;
        if (!TextUtils.isEmpty(mJudgeName)) {
            mSOPFileName = ConfigConst.ROOT_DIR + File.separator + "sop" + File.separator + mJudgeName + "_sop_sample.json";
        }
        return this;
    }

    /**
     * Replaces the map rather than merging into it, so items from a previously loaded SOP are
     * dropped.
     */
    public SOPJudge setJudgeMap(HashMap<String, JudgeItem> mJudgeMap) {
        this.mJudgeMap = mJudgeMap;
        return this;
    }

    public String getJudgeName() {
        return mJudgeName;
    }

    public String getCurrSOPFileName() {
        return mSOPFileName;
    }

    public  int saveSOPFile(String aFileName){
        // The target file is reset before exporting, so it is emptied even when there is nothing
        // to export. Returns -2 when no step was recorded (exportJudgeSOP gives null), -1 when the
        // write fails, and 0 on success.
        FileUtils.mkAndResetFile(aFileName);
        JSONObject nJson=exportJudgeSOP();
        if(nJson==null){
            return -2;
        }
        String result=nJson.toString();
        Log.e(TAG,"nJson=" + result);
        int ret=FileUtils.WriteFile(aFileName,result.getBytes(),false);
        if(ret!=0){
            return -1;
        }
        return 0;
    }

    public int loadSOP(String aFileName){
        try{
            // Returns initSOPJudge's result (0, or -2 on a parse error), or -1 when the file
            // content does not yield a JSON object or reading throws.
            JSONObject nJsonObj=JsonUtils.getJsonObj(FileUtils.ReadFile(aFileName));
            if(nJsonObj!=null){
                return initSOPJudge(nJsonObj);
            }
        }catch (Exception e){
            Log.e(TAG,"loadSOP Exception=" + Log.getStackTraceString(e));
        }
        return -1;
    }

    public int loadAssetSOP(Context aContext,String aFileName){
        try{

            // Same as loadSOP, but reads the file from the app's assets through aContext.
            JSONObject nJsonObj=JsonUtils.getJsonObj(FileUtils.readFileFromAsset(aContext,aFileName));
            if(nJsonObj!=null){
                return initSOPJudge(nJsonObj);
            }
        }catch (Exception e){
            Log.e(TAG,"loadSOP Exception=" + Log.getStackTraceString(e));
        }
        return -1;
    }

    /**
     * 输入判定
     * @param aObj  -- 第一个元素为tag
     * @return
     */
    public int feed(Object... aObj){
        // aObj[0] is the step tag; a RunTimeStatus and a Boolean are picked out of the arguments
        // by type. Returns -1 for no arguments and 1 otherwise. If an exception occurs it returns
        // instead the expected item's feed result, -7 for a null map entry, or -1 if the expected
        // item was not reached.
        if(aObj==null||aObj.length<=0){
            return -1;
        }
        // Looked up before the try so that the finally block can hand it back to RecycleMap
        // whatever happens.
        RunTimeStatus nRunTimeStatus = StringUtils.findObjectToT(RunTimeStatus.class,aObj);
        int ret=1;
        int nJudgeRet=-1;
        try{
            String nKey=StringUtils.toString(aObj[0]);
            // Tags without an expected entry are not judged here, but they are still recorded
            // below.
            if(mJudgeMap.containsKey(nKey)){
                JudgeItem mJudgeItem= mJudgeMap.get(nKey);
                if(mJudgeItem!=null){
                    nJudgeRet=mJudgeItem.feed(StringUtils.getObjectArray(mJudgeMap,aObj));
                }else{
                    nJudgeRet=-7;
                }

            }
            JudgeItem nJudgeItem ;
            if(mJudgeCollectMap.containsKey(nKey)){
                nJudgeItem= mJudgeCollectMap.get(nKey);
            }else{
                nJudgeItem=new JudgeItem();
                nJudgeItem.setTag(nKey);
                mJudgeCollectMap.put(nKey,nJudgeItem);
            }
            // addRunNum gives this occurrence's index within its tag; that index ties the
            // RunTimeItem to the per-run conditions added to the same JudgeItem.
            int nRunIndex=nJudgeItem.addRunNum();

            JudgeItem.RunTimeItem nTimeItem=new JudgeItem.RunTimeItem(nRunIndex);
            nTimeItem.setParentTag(nKey);

            // A Boolean argument can turn automatic ordering dependency off for this run; without
            // one it defaults to true.
            boolean isAutoDeps= StringUtils.toBoolean(StringUtils.findObjectToT(Boolean.class,aObj),true);
            nTimeItem.setIsAutoDenp(isAutoDeps);

            if(nRunTimeStatus!=null){
                if(nRunTimeStatus.IsNeedAsset()){
                    List<RunTimeStatus.Item> nList = nRunTimeStatus.getNeedAssetList();
                    ConditionBase nCond=null;
                    // Each asserted status key/value becomes a RunTimeCondition, and these are
                    // chained with AND so all must hold for this run. For example, items k1=a and
                    // k2=b give cond(k1=a) AND cond(k2=b).
                    for(RunTimeStatus.Item i: nList){
                        RunTimeCondition nC=new RunTimeCondition(i.getKey(),i.getRunValue());
                        if(nCond==null){
                            nCond=nC;
                        }else{
                            nCond=nCond.appendAndCondition(nC);
                        }
                    }
                    nJudgeItem.addRunCond(nTimeItem.getRunIndex(), nCond);
                }
            }
            nJudgeItem.getRunTimeItemList().add(nTimeItem);
        }catch (Exception e){
            ret=nJudgeRet;
            e.printStackTrace();
        }finally {
            // The status list has already been turned into conditions at this point, so the buffer
            // is released on both the normal and the exception path.
            if (nRunTimeStatus != null) {
                //释放状态缓存
                RecycleMap.resetBuffer(nRunTimeStatus);
            }
        }
        return ret;
    }

    public void reStart(){
        reset();
    }

    /**
     * Only expected items are reset; mJudgeCollectMap keeps its recorded runs, so a restart does
     * not clear what traceOut will export.
     */
    protected void reset(){
        MapUtils.mapToDo(mJudgeMap, new MapUtils.IMapToDo<String, JudgeItem,Object>() {
            @Override
            public int toDo(String key, JudgeItem item, Object arg) {
                item.reset();
                return 1;
            }
        });

    }

    /**
     * Applies only to items of the currently loaded SOP, so it has an effect only after loading.
     */
    public void setRunTimeMaxSize(final int aRunTimeMaxSize) {
        MapUtils.mapToDo(mJudgeMap, new MapUtils.IMapToDo<String, JudgeItem,Object>() {
            @Override
            public int toDo(String key, JudgeItem item, Object arg) {
                item.setRunTimeMaxSize(aRunTimeMaxSize);
                return 1;
            }
        });
    }

    /**
     * Exports first and judges second; both read the state accumulated by feed.
     */
    public TraceException traceOut(){
        saveSOPFile(mSOPFileName);
        return judgeOver();
    }

    protected String getJudgeCollectFeatureCode(){
        // Joins the recorded tags as "tag," in the map's iteration order and hashes the result.
        // For example, tags A and B hash either "A,B," or "B,A,".
        final StringBuilder nFeatureStr=new StringBuilder();
        MapUtils.mapToDo(mJudgeCollectMap, nFeatureStr, new MapUtils.IMapToDo<String, JudgeItem, StringBuilder>() {
            @Override
            public int toDo(String key, JudgeItem item, StringBuilder arg) {
                arg.append(key);
                arg.append(",");
                return 1;
            }
        });
        return StringUtils.generateMD5(nFeatureStr.toString());
    }

    protected JSONObject exportJudgeSOP(){
        try{
            featureCode=getJudgeCollectFeatureCode();
            // Orders tags by the time each first ran, so the exported SOP lists steps in
            // first-seen order.
            List<Map.Entry<String, JudgeItem>> nJudgeList=MapUtils.sortMapToList(mJudgeCollectMap, new MapUtils.ISortCompare() {
                @Override
                public int onCompare(Map.Entry a, Map.Entry b) {
                    Object nA=a.getValue();
                    Object nB=b.getValue();
                    if(nA==null||nB==null){
                        return 0;
                    }
                    JudgeItem mA=(JudgeItem)nA;
                    JudgeItem mB=(JudgeItem)nB;
                    return (int)(mA.getFirstRunTime()-mB.getFirstRunTime());
                }

            });

            List<JudgeItem.RunTimeItem> nAllRunTimeItemList =new ArrayList<>();
            if(nJudgeList!=null&&nJudgeList.size()>0){
                for(Map.Entry<String, JudgeItem> nE:nJudgeList){
                    JudgeItem nNextItem=nE.getValue();
                    List<JudgeItem.RunTimeItem> nList= nNextItem.getRunTimeItemList();
                    if(nList==null){
                        continue;
                    }
                        // A tag run n>1 times gets TimesCondition("Times=n", 1, n), and a tag run
                        // once gets ("Times=1", 0, 1). For example, three runs give needTimes 1
                        // and count 3.
                        int nCount=1;
                        int nCurrent=nList.size();
                        int needTimes=0;
                        if(nCurrent>0){
                            nAllRunTimeItemList.addAll(nList);
                        }
                        if(nCurrent>1){
                            nCount=nCurrent;
                            needTimes=1;
                        }
                        nNextItem.setTagConditions(new TimesCondition("Times=" + nCount,needTimes,nCount));
                }
                int nRunTimeItemSize=nAllRunTimeItemList.size();
                if(nRunTimeItemSize>1){
                    // Every run of every tag is placed on one timeline by entry time, so
                    // dependencies can cross tags.
                    Collections.sort(nAllRunTimeItemList, new Comparator<JudgeItem.RunTimeItem>() {
                        @Override
                        public int compare(JudgeItem.RunTimeItem a, JudgeItem.RunTimeItem b) {
                            return (int)(a.getInTime()-b.getInTime());
                        }
                    });
                    int i=0;
                    JudgeItem.RunTimeItem nPre=nAllRunTimeItemList.get(i);
                    // Each run gets a dependency on the run just before it on the timeline when
                    // both allow auto dependency. For example, A at t=10, B at 20 and A at 30 give
                    // B's run a depend(A) condition pointing at A's first run index, and A's
                    // second run a depend(B) condition.
                    for(i=1; i<nRunTimeItemSize; i++){
                        JudgeItem.RunTimeItem nNext=nAllRunTimeItemList.get(i);
                        JudgeItem nNextItem= mJudgeCollectMap.get(nNext.getParentTag());
                        if(nNext.isAutoDenp()&&nPre.isAutoDenp()){ //自动依赖
                            InTimeCondition nCond=new InTimeCondition("depend(" + nPre.getParentTag() + ")",0,nPre.getParentTag(),nPre.getRunIndex());
                            nNextItem.addRunCond(nNext.getRunIndex(),nCond);
                        }
                        nPre=nNext;
                    }
                }
                // Reached only when something was recorded; otherwise null is returned below.
                return toJsonObj(nJudgeList);
            } else{
                return null;
            }
        }catch (Exception e){
            LogWrapper.e(TAG,"exportJudgeSOP Error: ",e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Header fields are written first, then the items, which MapUtils stores under the judge name;
     * initSOPJudge reads them back from the same key.
     */
    public JSONObject toJsonObj(List<Map.Entry<String, JudgeItem>> aList){
        try{
            JSONObject nJsonObject =new JSONObject();
            nJsonObject.put(PROPERTY_JUDGE_NAME,mJudgeName);
            nJsonObject.put(PROPERTY_JUDGE_VERSION,version);
            nJsonObject.put(PROPERTY_JUDGE_CODE,featureCode);
            MapUtils.getMapList2JsonObj(aList, mJudgeName, nJsonObject, new MapUtils.IValueToObj<String, JudgeItem>() {
                @Override
                public Object toDoValue(JudgeItem value) {
                    return value.toJsonObj();
                }

                @Override
                public Object toDoKey(String value) {
                    return value;
                }
            });
            return nJsonObject;
        }catch (Exception e) {
            LogWrapper.e(TAG,"toJsonObj Error: ",e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists the tags in the order the loaded SOP gave them, joined by "->", e.g.
     * "open->play->close". Empty before any load.
     */
    public String getSopDesc(){
        StringBuilder nList=new StringBuilder();
        int nCount=mSOPTagList.size();
        for(int i=0; i<nCount; i++){
            nList.append(mSOPTagList.get(i).getTag());
            if(i<nCount-1){
                nList.append("->");
            }
        }
        return nList.toString();
    }


    protected int initSOPJudge(JSONObject aJsonObj){
        try{
            // Cleared first so that a reload does not append to the previous SOP's tags.
            mSOPTagList.clear();
            String nJudgeName=StringUtils.getStringFromJsonObj(aJsonObj,PROPERTY_JUDGE_NAME);
            // setJudgeName also repoints mSOPFileName at the loaded name's sample file.
            setJudgeName(nJudgeName);
            setVersion(StringUtils.getStringFromJsonObj(aJsonObj,PROPERTY_JUDGE_VERSION));
            setFeatureCode(StringUtils.getStringFromJsonObj(aJsonObj,PROPERTY_JUDGE_CODE));

            setJudgeMap(MapUtils.getMapFromJsonObj(String.class,JudgeItem.class, aJsonObj, nJudgeName,  new MapUtils.IValueToObj() {
                @Override
                public Object toDoValue(Object value) {
                    // Each parsed item is also appended to mSOPTagList, which gives getSopDesc the
                    // file's order.
                    JudgeItem nJudgeItem=JudgeItem.createFromJsonObj((JSONObject) value);
                    mSOPTagList.add(nJudgeItem);
                    return nJudgeItem;
                }

                @Override
                public Object toDoKey(Object key) {
                    return key;
                }
            }));
        }catch (Exception e) {
            LogWrapper.e("SOPJudge","createSOPJudge Error: ",e);
            e.printStackTrace();
            // Fields already set before the failure keep their new values.
            return -2;
        }
        return 0;
    }

    public TraceException judgeOver(){
        try{
            // With no loaded SOP, returns null without calling the tip callback or logging.
            int nResultSize=mJudgeMap.size();
            if(nResultSize==0){
                return null;
            }
            StringBuilder nErrorMsg=new StringBuilder();
            int nErrorCount=0;
            List<JudgeItem.RunTimeItem> nAllList=new ArrayList<>();
            Set<String> nKeySet=mJudgeMap.keySet();
            if(nKeySet!=null&&nKeySet.size()>0){
                for(String key:nKeySet){
                    JudgeItem nItem= mJudgeMap.get(key);
                    if(nItem!=null){
                        // Item-level check, such as a wrong run count or a step that never ran.
                        // Each failing item adds one error and one line to nErrorMsg.
                        boolean isOk=nItem.judgeOver();
                        List<JudgeItem.RunTimeItem> nList= nItem.getRunTimeItemList();
                        if(nList!=null&&nList.size()>0){
                            nAllList.addAll(nList);
                        }

                        if(!isOk){
                            nErrorCount++;
                            // The message separates a tag that ran the wrong number of times from
                            // one that never ran.
                            if(nList!=null&&nList.size()>0){
                                nErrorMsg.append("ErrNo."+nErrorCount+"******=>" + key+" 执行次数不对:  " + nItem.getTagResult().toString());
                            }else{
                                nErrorMsg.append("ErrNo."+nErrorCount+"******=>" + key+" 没有执行!!:  " + nItem.getTagResult().toString());
                            }
                            nErrorMsg.append(" \n");
                        }
                    }

                }
            }
            Collections.sort(nAllList, new Comparator<JudgeItem.RunTimeItem>() {
                @Override
                public int compare(JudgeItem.RunTimeItem a, JudgeItem.RunTimeItem b) {
                    return (int)(a.getInTime()-b.getInTime());
                }
            });
            StringBuilder nTraceStr=new StringBuilder();
            nTraceStr.append("Trace:=================\n");
            for(JudgeItem.RunTimeItem next: nAllList){
                // Failed individual runs add to the same count, so one tag can contribute both an
                // item error and run errors.
                if(!next.isOK()){
                    nErrorCount++;
                    nTraceStr.append("RunNo." +next.getRunIndex()+ "ErrNo."+nErrorCount+"******=>");
                }else{
                    nTraceStr.append("RunNo." +next.getRunIndex()+ "==>");
                }
                nTraceStr.append(next.getParentTag());
                RunResult nR=next.getRunResult();
                if(nR!=null&&!TextUtils.isEmpty(nR.getParamDes())){
                    nTraceStr.append("->Params:");
                    nTraceStr.append(nR.getParamDes());
                }
                nTraceStr.append("->");
                nTraceStr.append(next.getRunResult().toString());
                nTraceStr.append("\n");
            }
            nTraceStr.append("=========>Trace:over\n");

            //生成提示说明信息
            StringBuilder nTipsMsg=new StringBuilder();
            if (nErrorCount > 0) {
                nTipsMsg.append("==== [{(>_<)]} 发现 " + nErrorCount + " 处错误!! ====\n");
            } else {
                nTipsMsg.append("==== ^_^ 运行正常  ====\n");
            }
            nTipsMsg.append(nErrorMsg);
            nTipsMsg.append(nTraceStr);

            //返回异常日志
            TraceException nTraceException=new TraceException(nErrorCount==0?Log.INFO:Log.ERROR,-nErrorCount,"");
            if (nErrorCount == 0) {
                nTraceException.setTips(nTipsMsg.toString());
            } else {
                nTraceException.setExceptionMsg(nTipsMsg.toString());
            }

            //采集信息统计，提示给开发人员
            if(mSOPJudgeTip!=null){
                // featureCode holds the value from the loaded SOP or the one exportJudgeSOP last
                // stored, so a difference reports a changed set of recorded tags.
                String nNewFeatureCode=getJudgeCollectFeatureCode();
                if(!featureCode.equals(nNewFeatureCode)){//比较不等就是是新生成的
                    mSOPJudgeTip.onHasNewSOP(nNewFeatureCode);
                }
                mSOPJudgeTip.onJudgeTips(nErrorCount==0?Log.INFO:Log.ERROR,-nErrorCount,nTraceException.toString());
            }else{
                // Without a callback the report is only logged, at info level when clean and error
                // level otherwise.
                if (nErrorCount == 0) {
                    LogWrapper.i(TAG, nTraceException.toString());
                } else {
                    LogWrapper.e(TAG, nTraceException.toString());
                }
            }
            return nTraceException;
        }catch (Exception e){
            // Any failure during judging is reported as code -1000, with the stack trace as the
            // message.
            LogWrapper.e(TAG,"judgeOver->   Error: ",Log.getStackTraceString(e));
            return new TraceException(Log.ERROR,-1000,"judgeOver->   Error: ",Log.getStackTraceString(e));
        }
    }
}
