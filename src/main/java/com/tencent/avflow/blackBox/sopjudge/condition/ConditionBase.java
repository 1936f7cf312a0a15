/*
 * Builds and evaluates singly linked chains of conditions. Each node tests itself in checkSelf,
 * and its mConnType says how that outcome combines with the rest of the chain behind it, so A AND
 * B OR C evaluates as A && (B || C). check resets every node's result, then recurses with AND and
 * OR short-circuiting. Each node owns one TraceException that its subclass fills in, and getResult
 * folds later results into the head's. toJsonObj and createFromJsonObj turn a chain into nested
 * JSON and back, rebuilding each node by class name.
 */
package com.tencent.avflow.blackBox.sopjudge.condition;

import android.text.TextUtils;

import com.tencent.avflow.blackBox.sopjudge.TraceException;
import com.tencent.avflow.utils.StringUtils;

import org.json.JSONObject;

/**
 * 条件基类
 */

public class ConditionBase implements ICondition {

    protected String TAG = getClass().getSimpleName();

    public static final String PROPERTY_CLASS = "class";
    public static final String PROPERTY_DES_NAME = "desname";
    public static final String PROPERTY_DEPEND = "depend";
    public static final String PROPERTY_NEXT = "nextcond";
    public static final String PROPERTY_CONN = "conn";

    public static final int AND = 0; // 与
    public static final int OR  = 1; // 或
    public static final int XOR = 2; // 异或
    /**
     * Describes the link from this node to mNextCondition, not to the previous node, and is
     * ignored while mNextCondition is null.
     */
    protected int mConnType = AND;  // 条件连接类型

    protected ConditionBase mNextCondition; // 下一个条件
    protected TraceException mResultException = null;  //条件结果信息
    protected String mDescName = "";
    protected DependInfo mDependInfo;
    /**
     * Guards getResult so the next node's result is appended only once per evaluation; it is
     * cleared by reset and by setResultException(TraceException).
     */
    private boolean mResultAppended = false;


    public ConditionBase(){
        // this() runs before the named constructor assigns mDescName, so the initial tips hold an
        // empty name until the first reset or until a result is set.
        mResultException = new TraceException(4, 0, mDescName+"->unkown");
    }

    public ConditionBase(String descName){
        this();
        mDescName = descName;
    }

    public ConditionBase setDependInfo(DependInfo info){
        mDependInfo = info;
        return this;
    }

    @Override
    public TraceException getResult() {
        // The first call after a reset appends the next node's result into this node's TraceException,
        // so the whole chain is reported from the head.
        if(null != mNextCondition && !mResultAppended){
            // The recursive call makes the next node first absorb its own successors, so the head
            // ends up holding the whole tail in order.
            mResultException.appendTraceException(mNextCondition.getResult());
            mResultAppended = true;
        }

        return mResultException;
    }
    protected String  getDescToString()
    {
        // The prefix is picked by the runtime subclass; a plain ConditionBase or any other
        // subclass falls back to the unknown-condition wording.
        String desc = "执行未知条件：[" + mDescName +"]";
        if(this instanceof  InTimeCondition)
        { desc = "执行时序条件：[" + mDescName +"]";}
        else if(this instanceof  RunTimeCondition)
        { desc = "执行断言条件：[" + mDescName +"]";}
        else if(this instanceof  OnlyOneCondition)
        { desc = "执行单例条件：[" + mDescName +"]";}
        else if(this instanceof  TimesCondition)
        { desc = "执行多例条件：[" + mDescName +"]";}

        // The connector word is added only when another node follows, so the last node's text ends
        // without one; an out-of-range mConnType shows as XX.
        if(null != mNextCondition){
            switch (mConnType)
            {
                case AND:
                    desc += " 并且 ";
                    break;
                case OR:
                    desc += " 或者 ";
                    break;
                case XOR:
                    desc += " 异或 ";
                    break;
                default:
                    desc += " XX ";
                    break;
            }
        }
        return desc;
    }

    public String getDescName(){
        if(null != mNextCondition){
            return getDescToString() + mNextCondition.getDescName();
        }
        return getDescToString();
    }

    public ConditionBase findCondByDescName(String descName){
        // A node with an empty name ends the search with null, so nodes after it are not reached;
        // otherwise the first node whose name matches is returned.
        if(!TextUtils.isEmpty(mDescName)) {
            if(mDescName.equals(descName)){
                return this;
            }
            if(null != mNextCondition) {
                return mNextCondition.findCondByDescName(descName);
            }
        }
        return null;
    }

    // 重置结果条件
    public void reset(){
        // Restores the initial placeholder result; the recursive call below resets the chain from
        // here to the tail.
        mResultException.setLevel(4).setCodec(0)
                .setTips(mDescName+"->unkown");
        mResultException.reset();
        mResultAppended = false;
        if(null != mNextCondition){
            mNextCondition.reset();
        }
    }

    protected void  setResultOK(){
        mResultException.setLevel(4).setCodec(0)
                .setTips(mDescName+"->OK").setExceptionMsg("");
    }
    protected void  setResultException(int level, int codec, String msg){
        mResultException.setLevel(level).setCodec(codec)
                .setTips(mDescName+"->Error:").setExceptionMsg(msg);
    }

    // 追加与条件
    public ConditionBase appendAndCondition(ConditionBase nextCondition){
        // Walks to the tail, stores the connection type on the current last node and returns the
        // appended node for further chaining: A.appendAndCondition(B).appendOrCondition(C) yields
        // A AND B OR C.
        if(mNextCondition != null){
            return mNextCondition.appendAndCondition(nextCondition);
        }

        mConnType = AND;
        mNextCondition = nextCondition;
        return mNextCondition;
    }
    // 删除下一个条件: unlinks condition, as appendAndCondition added it, with its own chain kept
    public ConditionBase delAndCondition(ConditionBase condition){
        // Recurses until the given condition is this node's successor, then cuts the link, resets
        // the connector to AND and returns the preceding node.
        if(null != mNextCondition && condition != mNextCondition){
            return mNextCondition.delAndCondition(condition);
        }
        mConnType = AND;
        mNextCondition = null;
        return this;
    }

    // 追加或条件
    public ConditionBase appendOrCondition(ConditionBase nextCondition){
        if(mNextCondition != null){
            return mNextCondition.appendOrCondition(nextCondition);
        }

        mConnType = OR;
        mNextCondition = nextCondition;
        return mNextCondition;
    }

    // 追加异或条件
    public ConditionBase appendXOrCondition(ConditionBase nextCondition){
        if(mNextCondition != null){
            return mNextCondition.appendXOrCondition(nextCondition);
        }

        mConnType = XOR;
        mNextCondition = nextCondition;
        return mNextCondition;
    }

    /*
     *   条件检查函数
     *
     */
    @Override
    public boolean check(Object... aParam){
        // reset recurses, so results of this node and every later node are cleared before any is
        // checked; a node skipped by short-circuiting keeps the unknown placeholder.
        reset();
        boolean result = checkSelf(aParam);
        if(mNextCondition == null) {
            return result;
        }
        // AND skips the rest when this node fails, OR skips it when this node passes, and XOR
        // (also used for any unknown type) always evaluates the rest; for example, true XOR true
        // gives temp 1^1 = 0, so false.
        switch (mConnType){
            case AND:  //and（并且）
                if(result){
                    result = mNextCondition.check(aParam);
                } else {
                    result = false;
                }
                break;

            case OR: // or（或者）
                if(result){
                    result = true;
                } else {
                    result = mNextCondition.check(aParam);
                }
                break;
            case XOR: // xor（异或）
            default:
                int temp = 0;
                if(result){ temp = 1;}
                int tempNext = 0;
                if(mNextCondition.check(aParam)){ tempNext = 1;}
                temp ^= tempNext;
                if (temp > 0){
                    result = true;
                }else {
                    result = false;
                }
                break;

        }
        return result;
    }


    protected boolean checkSelf(Object... aParam){
        setResultOK();
        // A plain base node records OK and stays neutral: true lets AND continue, and false under
        // OR leaves the decision to the next node.
        return mConnType != OR;
    }

    public DependInfo getDependInfo() {
        return mDependInfo;
    }
    public void setConnType(int connType) {
        this.mConnType = connType;
    }

    public ConditionBase setNextCondition(ConditionBase mNextCondition) {
        this.mNextCondition = mNextCondition;
        // Returns the node passed in, not this, and replaces any existing successor without
        // touching mConnType.
        return mNextCondition;
    }
    public void setResultException(TraceException errorInfo) {
        this.mResultException = errorInfo;
        mResultAppended = false;
    }
    public void setDescName(String name){
        mDescName = name;
    }

    public JSONObject toJsonObj(){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(PROPERTY_DES_NAME, mDescName);
            jsonObject.put(PROPERTY_CLASS, this.getClass().getName());
            if(null != mDependInfo)
            { jsonObject.put(PROPERTY_DEPEND, mDependInfo.toJsonObj()); }
            if(null != mNextCondition){
                jsonObject.put(PROPERTY_CONN, mConnType);
                jsonObject.put(PROPERTY_NEXT, mNextCondition.toJsonObj());
            }
        }catch (Exception e){
            jsonObject = null;
        }
        return jsonObject;
    }

    //生产条件
    public static ConditionBase createFromJsonObj(JSONObject obj){
        try {
            // The class property must name a ConditionBase subclass with a public no-argument
            // constructor; those constructors create no DependInfo, so the depend object below is
            // what supplies one.
            ConditionBase b = (ConditionBase)Class.forName(StringUtils.getStringFromJsonObj(obj, PROPERTY_CLASS)).newInstance();
            b.setDescName(StringUtils.getStringFromJsonObj(obj, PROPERTY_DES_NAME));
            Object depend = StringUtils.getObjFromJsonObj(obj, PROPERTY_DEPEND);
            if(null != depend && depend instanceof JSONObject){
                b.setDependInfo(DependInfo.createFromJsonObj((JSONObject)depend));
            }
            // A missing conn reads as -1 and leaves the default AND in place.
            int connType = StringUtils.getIntFromJsonObj(obj, PROPERTY_CONN, -1);
            if(connType >= 0){
                b.setConnType(connType);
            }
            Object nextCondObj = StringUtils.getObjFromJsonObj(obj, PROPERTY_NEXT);
            if(null != nextCondObj && nextCondObj instanceof JSONObject){
                // The recursion rebuilds the chain; if a nested node fails it comes back null and
                // the chain ends here.
                b.setNextCondition(ConditionBase.createFromJsonObj((JSONObject)nextCondObj));
            }
            return b;
        }catch (Exception e){

        }
        // Any exception, such as an unknown class name or a failed cast, returns null.
        return null;
    }
}
