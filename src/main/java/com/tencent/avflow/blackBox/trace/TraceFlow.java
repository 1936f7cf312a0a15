/*
 * Checks that a fixed chain of processing nodes is passing data. Nodes are registered with
 * addTraceItem, each onTrace call counts one input for a node key, and onTraceOut builds a
 * one-line report of the counts in index order. A node with zero inputs, or a chain with no node
 * flagged as the end, marks the report abnormal and raises its level from 4 to 6. The report goes
 * to the tip listeners, and the counts then restart at zero.
 */
package com.tencent.avflow.blackBox.trace;

import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Function：
 *  流程处理统计：
 *  在特定的处理流程中，通过统计各个流程节点的输入次数检测各个流程是否正常
 * addTraceItem      先添加所有流程节点，再通过 traceFeed 喂数据
 */
public class TraceFlow extends TraceBase {
    protected static final String PROPERTY_FLOW_TAG = "flow_tag";
    protected static final String PROPERTY_FLOW_INDEX = "flow_index";
    protected static final String PROPERTY_IS_FLOW_OVER = "flow_is_over";
    protected static final String PROPERTY_FEED_IN_COUNT = "feed_in_count";

    /**
     * Keys are the string form of object[0], so equal text from different objects maps to one
     * node.
     */
    protected HashMap<Object,TraceItem> mTraceMap = new HashMap<Object,TraceItem>();

    public TraceFlow(String traceTag, int time){
        //默认为单次模式
        super(traceTag,-1,time);
    }
    public TraceFlow(String traceTag,int mTraceItem,int time){
        super(traceTag,mTraceItem,time);
    }

    /**
     * 添加流程节点
     * object[0] 流程标记，作为key
     * object[1] 流程顺序index，输出时按此排序
     * object[2] 是否为结束节点
     * @return 成功为0，参数不足为-1
     */
    public int addTraceItem(Object... object){
        // Registering a key that already exists keeps its entry but clears its count and replaces
        // its index and end flag.
        if(object != null && object.length > 2){
            String active = StringUtils.toString(object[0]);
            String index = StringUtils.toString(object[1]);
            boolean isOver = StringUtils.toBoolean(object[2],false);
            TraceItem item;
            if(mTraceMap.containsKey(active))
                item = mTraceMap.get(active);
            else {
                item = new TraceItem();
                item.setProperty(PROPERTY_FLOW_TAG,active);
                mTraceMap.put(active,item);
            }
            item.setProperty(PROPERTY_FEED_IN_COUNT,0);
            item.setProperty(PROPERTY_FLOW_INDEX,index);
            item.setProperty(PROPERTY_IS_FLOW_OVER,isOver);
            return 0;
        }
        return -1;
    }
    @Override
    protected Object onTraceOut(Object... object) {
        Set<Object> sets = mTraceMap.keySet();
        List<TraceItem> objects = new ArrayList<TraceItem>();
        for (Object obje :sets
                ) {
            objects.add(mTraceMap.get(obje));
        }
        //按index从小到大排序
        Collections.sort(objects, new Comparator<TraceItem>() {
            @Override
            public int compare(TraceItem o1, TraceItem o2) {
                // Orders ascending by index, which is read as an int with 0 as the fallback.
                return o1.getPropertyInt(PROPERTY_FLOW_INDEX,0) - o2.getPropertyInt(PROPERTY_FLOW_INDEX,0);
            }
        });

        StringBuilder info = new StringBuilder();
        info.append(mTraceName).append(":");
        int len = objects.size();
        boolean isOver = false;
        int code = 0,level = 4;
        for (int i = 0; i < len; i++) {
            TraceItem val = objects.get(i);
            int feedVal = val.getPropertyInt(PROPERTY_FEED_IN_COUNT,0);
            // The first node prints its tag and then its count; later nodes print the count and
            // then the tag. Nodes a, b, c (c flagged as the end) with counts 5, 5, 0 give
            // name:a->5===>>5->b===>>, then the blocking marker, then 0->c-> over.
            if(i == 0){
                info.append(val.getPropertyString(PROPERTY_FLOW_TAG)).append("->");
                if(feedVal != 0){
                }
                else {
                    // The code is minus the position plus one of a node with zero inputs, and a
                    // later zero overwrites an earlier one, so the code points to the last silent
                    // node: -3 in the example above.
                    code = -(i+1);
                    info.append("入口异常:");
                    level = 6;
                }
                info.append(feedVal);
            }else {
                if(feedVal != 0){
                }else {
                    code = -(i+1);
                    info.append("阻塞异常:");
                    level = 6;
                }
                info.append(feedVal).append("->")
                        .append(val.getPropertyString(PROPERTY_FLOW_TAG));
            }

            //不为结束，表示继续流
            if(!val.getPropertyBoolean(PROPERTY_IS_FLOW_OVER,false)) {
                info.append("===>>");
            }else{//结束节点
                info.append("-> over");
                isOver = true;
            }
            val.setProperty(PROPERTY_FEED_IN_COUNT,0);//重置输入量为0
        }
        // Without any end node the code becomes minus the node count; with no nodes at all this
        // gives code 0 but still level 6.
        if(!isOver) {
            code = -len;
            info.append("结束异常!!");
            level = 6;
        }
        onTips(level,code,info.toString());
        objects.clear();
        return info;
    }
    @Override
    protected int onTrace(Object... object) {
        // Unknown keys are logged but still return 0; only a missing key argument returns -1.
        if(object != null && object.length > 0){
            String active = StringUtils.toString(object[0]);
            if(mTraceMap.containsKey(active)){
                TraceItem item = mTraceMap.get(active);
                item.addProperty(PROPERTY_FEED_IN_COUNT,1);
            }
            else {
                LogWrapper.e(TAG,"reportFeed Error: "+active + " not exist!");
            }
            return 0;
        }
        return -1;
    }
    protected int onStartTrace(Object... object) {
        return 0;
    }
    @Override
    protected void reset(Object... object) {
    }
}
