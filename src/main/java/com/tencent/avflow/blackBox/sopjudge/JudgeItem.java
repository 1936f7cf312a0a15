/*
 * Records each run fed to a named item, checks it against conditions keyed by run number, and
 * later judges the whole item against a tag condition. feed creates a RunTimeItem numbered by the
 * run counter and trims the history. It then either records a TraceException reported in a
 * RunTimeStatus or evaluates the conditions that apply to that run number. judgeOver later checks
 * mTagConditions against this item and stores the outcome in mTagResult. toJsonObj and
 * createFromJsonObj carry the tag, the tag condition and the run-condition map through JSON, but
 * not the run history or the counter.
 */
package com.tencent.avflow.blackBox.sopjudge;

import com.tencent.avflow.blackBox.sopjudge.condition.ConditionBase;
import com.tencent.avflow.data.IRecycle;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.MapUtils;
import com.tencent.avflow.utils.SeqTimeUtils;
import com.tencent.avflow.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 基础服务评判
 */
public class JudgeItem {

    public static final String PROPERTY_RUN_COND_MAP = "run_cond_map";
    public static final String PROPERTY_TAG = "tag";
    public static final String PROPERTY_TAG_COND = "cond";

    private String mTag = "";
    private ConditionBase mTagConditions;//整体条件  所有subCond满足才过
    /**
     * The key is the zero-based run number a condition applies to; key -1 holds the condition
     * applied on every run.
     */
    private HashMap<Integer, ConditionBase> mRunCondMap = new HashMap<>();
    private List<RunTimeItem> mRunTimeItemList = new ArrayList<>();
    /**
     * Counts feed calls since the last reset. Its pre-increment value becomes each RunTimeItem's
     * index, so the first run fed gets index 0.
     */
    private int mRunNum = 0;
    /**
     * Upper bound on mRunTimeItemList, enforced after each new item by autoCheckRunItemSize.
     */
    private int mMaxNum = 20;//安全长度

    /**
     * Set only by judgeOver, so it is null until judgeOver has run.
     */
    private RunResult mTagResult;

    public int getRunNum(){
        return this.mRunNum;
    }

    public void setRunNum(int mRunNum) {
        this.mRunNum = mRunNum;
    }

    /**
     * 增加一个执行次数
     * @return 返回增加前的值
     */
    public int addRunNum(){
        return mRunNum++;
    }

    /**
     * 重置监视计数器
     */
    public void reset(){
        // Conditions and mTagResult are kept; only the history and the run numbering restart.
        mRunTimeItemList.clear();
        mRunNum=0;
    }


    /**
     * Matches the condition name case-insensitively and the code exactly, searching only the
     * retained history, so items already trimmed by autoCheckRunItemSize are not found.
     */
    public boolean isExistCode(String condDesName,int code){
        for (RunTimeItem item:mRunTimeItemList){
            if (item.getRunResult().getErrorCode()==code&&item.getRunResult().getCondDesName().equalsIgnoreCase(condDesName)){
                return true;
            }
        }
        return false;
    }


    public String getTag() {
        return mTag;
    }

    public JudgeItem setTag(String mTag) {
        this.mTag = mTag;
        return this;
    }

    public ConditionBase getTagConditions() {
        return mTagConditions;
    }

    public void setTagConditions(ConditionBase mTagConditions) {
        this.mTagConditions = mTagConditions;
    }

    public List<RunTimeItem> getRunTimeItemList() {
        return mRunTimeItemList;
    }



    /**
     * Returns the entry time of the oldest retained item, or -1 when the history is empty. After
     * trimming, this is not necessarily the first run ever fed.
     */
    public long getFirstRunTime(){
        if (mRunTimeItemList.size()>0){
            return mRunTimeItemList.get(0).getInTime();
        }else {
            return -1;
        }
    }


    public void setRunTimeItemList(List<RunTimeItem> mRunTimeItemList) {
        this.mRunTimeItemList = mRunTimeItemList;
    }


    /**
     * Replaces any condition already stored at this run number, whereas addRunCond merges or
     * rejects.
     */
    public void addRunTimeCond(int runNum,ConditionBase condition){
        this.mRunCondMap.put(runNum,condition);
    }

    public HashMap<Integer,ConditionBase> getRunConds(){
       return this.mRunCondMap;
    }

    public void setRunConds(HashMap<Integer, ConditionBase> runConds) {
        this.mRunCondMap = runConds;
    }


    public RunResult getTagResult() {
        return mTagResult;
    }

    /**
     * 添加运行时条件
     * @param runNum 执行次数，-1为任意次数
     * @param condition 新条件
     * @return -1 当前次数已有同名条件，将其移到-1任意次数中；0 任意次数中已有同名条件，取消该次添加；1 添加成功
     */
    public int addRunCond(int runNum,ConditionBase condition){
        // Example: run 2 holds a condition named A and another A is added. The existing run-2
        // condition moves to key -1, overwriting whatever was there, and the new condition itself
        // is not stored.
        ConditionBase conditionBase= mRunCondMap.get(runNum);
        if (conditionBase!=null){
          //当前有需添加条件，直接以与条件方式添加
          ConditionBase conditionBase1= conditionBase.findCondByDescName(condition.getDescName());
          if (conditionBase1!=null){
             //说明当前次数已经有此相同条件，将其从当前次数移到-1任意次数中
             mRunCondMap.remove(runNum);
             mRunCondMap.put(-1,conditionBase);
             return -1;
          }else {//不存在相同条件，直接添加
              // A different name at the same run number is AND-chained onto the existing
              // condition, so both must pass on that run.
              conditionBase.appendAndCondition(condition);
              return 1;
          }
        }else {
            //当前次数没有条件，若任意次数条件中已有同名条件则不添加，防止重名
            conditionBase = mRunCondMap.get(-1);
            if (conditionBase!=null) {
                if (conditionBase.findCondByDescName(condition.getDescName())!=null) {
                    return 0;
                }
            }
            mRunCondMap.put(runNum, condition);

            return 1;
        }

    }



    public void setRunTimeMaxSize(int maxNum){
        this.mMaxNum=maxNum;
    }

    /**
     * Example: mMaxNum 20 and 23 items gives num 3. The first pass removes up to three successful
     * items, oldest first. If it finds only one, the second pass removes the two oldest remaining
     * items whatever their outcome.
     */
    protected void autoCheckRunItemSize(){
        if (mRunTimeItemList.size()>mMaxNum){
            //成功的优先删除
            int num=mRunTimeItemList.size()-mMaxNum;
           int index=0;
            Iterator<RunTimeItem> it=mRunTimeItemList.iterator();
            while (it.hasNext()){
                RunTimeItem item=it.next();
                if (item.isOK()){
                    it.remove();
                    index++;
                    if (index>=num){
                        break;
                    }
                }
            }
            if (index>=num){
                //已经满足
            }else {
                //成功的不足，再从最早的记录开始删除
                Iterator<RunTimeItem> it2=mRunTimeItemList.iterator();
                while (it2.hasNext()){
                    it2.next();
                    it2.remove();
                    index++;
                    if (index>=num){
                        break;
                    }
                }
            }

        }

    }

    /**
     * 直接给条件组提供外部内存对象 例如 组件类
     * @param object
     * @return
     */
    public int feed(Object... object) {
        RunTimeItem item = new RunTimeItem(addRunNum());
        item.setParentTag(this.mTag);
        mRunTimeItemList.add(item);
        // Trimming happens before the new item has a result, so that item counts as not OK and
        // survives the first pass. With mMaxNum 0, though, the second pass drops the new item
        // itself.
        autoCheckRunItemSize();
        RunTimeStatus runStatus = StringUtils.findObjectToTByIndex(RunTimeStatus.class,2, object);
        // A status carrying a TraceException is recorded as a failed run, with the status
        // description as both condition name and parameter text, and no conditions are checked.
        if (runStatus != null && runStatus.hasTraceException()) {
            item.setRunResult(runStatus.getDesInfo(), false, runStatus.getTraceException(),runStatus.getDesInfo());
            return 0;
        } else {
                runTagAllConds(item,runStatus!=null?runStatus.getDesInfo():"", object);
        }
        return 0;
    }

    /**
     * 满足条件组的运行
     * @param runItem
     * @param objects
     */
    private void runTagAllConds(RunTimeItem runItem,String paramDes, Object... objects){
        // Chooses what to evaluate: the -1 condition alone, the run-number condition alone, or
        // both together. When both exist, the run-number condition is AND-appended onto the -1
        // condition for this check. isBack stays true when nothing applies.
        boolean isBack = true;
        boolean isClear = false;
        ConditionBase nCond = null;
        TraceException traceException=null;
        String condDesName="";
        if (mRunCondMap.size()>0) {
            nCond = mRunCondMap.get(-1);
            //-1是说明任意次数都执行，
            int runNum = runItem.getRunIndex();//当前条件执行次数
            //执行比当前任意条件优先级更高，防止重复操作
            if (runNum>=0&&(mRunCondMap.containsKey(runNum)||nCond!=null)) {
                if (nCond==null){
                    isClear=false;
                    nCond=mRunCondMap.get(runNum);
                }else if (mRunCondMap.containsKey(runNum)){
                    isClear=true;
                    // The append changes the shared -1 condition in place, so it must be undone
                    // below once the check is done.
                    nCond.appendAndCondition(mRunCondMap.get(runNum));
                }
                if (nCond!=null) {
                    // The condition is checked against an array built by
                    // StringUtils.getObjectArray from this JudgeItem and the fed objects.
                    isBack = nCond.check(StringUtils.getObjectArray(this, objects));
                }else {
                    LogWrapper.e(this.mTag,"nCond.check nCond=null");
                }
            }
        }
        // No applicable condition still counts as a pass, recorded with a fixed TraceException
        // whose tip is done.
        if (nCond==null){
            //未找到任何有规则的条件
            traceException=new TraceException(4,0,"").setTips("done");
        }else {
            condDesName=nCond.getDescName();
            traceException = nCond.getResult();
        }
        // Removes the run-specific condition appended above. Without this, it would stay chained
        // to -1 and be checked on every later run.
        if (isClear){
            nCond.delAndCondition(mRunCondMap.get(runItem.getRunIndex()));
        }
        runItem.setRunResult(condDesName,isBack, traceException,paramDes);
    }


    /**
     * 评判结果
     *  1. 有执行且整体条件满足或未设置整体条件，返回true
     *  2. 没有任何执行，或整体条件不满足，返回false
     * @return
     */
    public boolean judgeOver(){
        // Unlike per-run checks, the tag condition is given this JudgeItem itself rather than the
        // fed objects.
        boolean isBack = true;
        TraceException traceException=null;
        String condDesName="";
        if (this.mRunTimeItemList.size() <= 0) {
            //没有执行
            isBack = false;
            traceException = new TraceException(6, -1, mTag + " 没有执行!!");
            condDesName=mTag + " 没有执行!!";
        }else {
            //所有子条件都满足才过
            if (mTagConditions!=null) {
                isBack = mTagConditions.check(this);
                condDesName=mTagConditions.getDescName();
                traceException =mTagConditions.getResult();
                if (!isBack){
                    // Prefixes the tag onto the message of the TraceException returned by
                    // getResult, changing that object in place.
                    traceException.setExceptionMsg(this.mTag+" " +traceException.getExceptionMsg());
                }
            }
            // When there is at least one run and no tag condition, the item counts as passed.
            if (mTagConditions==null){
                //无任何监视条件
                traceException=new TraceException(4,0,"已执行");
            }
        }

        //进行记录
        mTagResult =new RunResult();
        mTagResult.setIsOK(isBack);
        mTagResult.setErrorCode(traceException.getTotalCode());
        mTagResult.setTips(traceException.toString());
        mTagResult.setCondDesName(condDesName);
        mTagResult.addCount();
        return isBack;
    }


    public JSONObject toJsonObj(){
       // Any exception while building the JSON is printed and turns into a null return.
       try {
           JSONObject object=new JSONObject();
           object.put(JudgeItem.PROPERTY_TAG,mTag);
           if (mTagConditions!=null){
               object.put(JudgeItem.PROPERTY_TAG_COND,mTagConditions.toJsonObj());
           }else {
               // A missing tag condition is written as an empty string, which createFromJsonObj
               // skips because it is not a JSONObject.
               object.put(JudgeItem.PROPERTY_TAG_COND,"");
           }
           MapUtils.getMap2JsonObj(mRunCondMap, PROPERTY_RUN_COND_MAP, object, new MapUtils.IValueToObj<Integer, ConditionBase>() {
               @Override
               public Object toDoValue(ConditionBase conditionBase) {
                   return conditionBase.toJsonObj();
               }

               @Override
               public Object toDoKey(Integer integer) {
                   return integer;
               }
           });
           return object;
       }catch (Exception e){
           e.printStackTrace();
       }
        return null;
    }

    public static JudgeItem createFromJsonObj(JSONObject object){
        JudgeItem item=new JudgeItem();
        item.setTag(StringUtils.getStringFromJsonObj(object,JudgeItem.PROPERTY_TAG));
        Object condo=StringUtils.getObjFromJsonObj(object,JudgeItem.PROPERTY_TAG_COND);
        if (condo!=null&&condo instanceof JSONObject){
            item.setTagConditions(ConditionBase.createFromJsonObj((JSONObject) condo));
        }
        // JSON object keys are strings, so each key is converted back to an int run number through
        // StringUtils.toInt, with -1 passed as its default.
        HashMap<Integer,ConditionBase> runConds= MapUtils.getMapFromJsonObj(Integer.class, ConditionBase.class, object, PROPERTY_RUN_COND_MAP, new MapUtils.IValueToObj() {
            @Override
            public Object toDoValue(Object o) {
                return ConditionBase.createFromJsonObj((JSONObject) o);
            }

            @Override
            public Object toDoKey(Object o) {
                return StringUtils.toInt(o,-1);
            }
        });
        item.setRunConds(runConds);
        return item;
    }

    /**
     * One fed run: its zero-based index from the parent's counter, its entry time, its parent tag
     * and the RunResult set once evaluation ends.
     */
    public static class RunTimeItem implements IRecycle {
        private  boolean mIsAutoDenp =true;
        private  int mRunIndex =0;
        private RunResult mRunResult;
        private RunTimeStatus mRunStatus;
        private long mInTime= SeqTimeUtils.getCurrTimeMillis();//进场时间
        private String mParentTag;//所属JudgeItem的tag

        public RunTimeItem() {
        }

        public RunTimeItem(int runIndex){
            this();
            this.mRunIndex=runIndex;
        }


        public long getInTime() {
            return mInTime;
        }

        public int getRunIndex() {
            return mRunIndex;
        }

        public void setRunIndex(int mRunIndex) {
            this.mRunIndex = mRunIndex;
        }

        public String getParentTag() {
            return mParentTag;
        }

        public void setParentTag(String mParentTag) {
            this.mParentTag = mParentTag;
        }

        public void setInTime(long mInTime) {
            this.mInTime = mInTime;
        }

        @Override
        public void onReset() {
            // mInTime becomes 0 rather than a fresh timestamp, so getFirstRunTime reports 0 for a
            // reused item unless setInTime is called.
            mIsAutoDenp =true;
            mParentTag=null;
            mInTime=0;
            if (mRunStatus!=null) {
                mRunStatus.onReset();
            }
            mRunIndex = 0;
            if (mRunResult!=null) {
                mRunResult.onReset();
            }
        }

        public RunResult getRunResult() {
            return mRunResult;
        }

        public void setRunResult(RunResult mRunResult) {
            this.mRunResult = mRunResult;
        }

        public boolean isOK(){
            // An item with no result yet counts as failed, which is what keeps the newest item out
            // of the first trimming pass.
            if (mRunResult!=null){
                return mRunResult.isOK();
            }
            return false;
        }

        public void setRunResult(String condDesName,boolean isOk, TraceException traceException,String paramDes) {
            // Each call replaces the previous result with a new object, so its count is always 1.
            this.mRunResult =new RunResult();
            this.mRunResult.setIsOK(isOk);
            this.mRunResult.setParamDes(paramDes);
            this.mRunResult.setErrorCode(traceException.getTotalCode());
            this.mRunResult.setTips(format(traceException));
            this.mRunResult.setCondDesName(condDesName);
            this.mRunResult.setCurrStackTrace(StringUtils.getCurrStackTrace());
            this.mRunResult.addCount();
        }
        public String format(TraceException e){
            return e.toString();
        }

        public boolean isAutoDenp() {
            return mIsAutoDenp;
        }

        /**
         * 是否开启自动判决
         * @param bEn
         */
        public void setIsAutoDenp(boolean bEn) {
            this.mIsAutoDenp = bEn;
        }
    }

}
