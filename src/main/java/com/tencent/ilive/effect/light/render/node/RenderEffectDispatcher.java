/*
 * Collects effect nodes, orders them by node index, and turns each into a filter that runs in that
 * order on every frame. addNode assigns a missing index from a default table keyed by class simple
 * name, and leaves a node out if none is found. initRender must run after the nodes are added,
 * because filters are only built there. render then applies each filter that asks to run on the
 * shared ImageParams and passes the final first-channel image to the record listener.
 */
package com.tencent.ilive.effect.light.render.node;

import com.tencent.ilive.effect.light.render.listerner.RecordListener;
import com.tencent.ilive.effect.light.render.utils.LightLog;
import com.tencent.tavkit.ciimage.CIImage;
import com.tencent.tavkit.composition.video.RenderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RenderEffectDispatcher {
    private static final String TAG = "RenderEffectDispatcher";
    private RecordListener mRecordListener;

    /**
     * A copy-on-write list, so iterating it in release or initRender does not fail while nodes are
     * added or removed.
     */
    protected CopyOnWriteArrayList<BaseEffectNode> mEffectNodes = new CopyOnWriteArrayList<>();
    private List<BaseEffectNode.Filter> mFilters;

    public RenderEffectDispatcher() {
        mFilters = new ArrayList<>();
    }

    //1、存放 (新增、删除) baseEffectNode的汇聚节点
    public void addNode(BaseEffectNode node) {
        // A node already in the list, judged by equals, is ignored.
        if (!mEffectNodes.contains(node)) {
            if (node.getNodeIndex() == -1) {
                //未设置index时，从默认顺序配置中按类名取
                HashMap<String,Integer> rankingTestMap = RenderEffectNodeOrderUtils.getDefaultOrderConfig();
                String classSimpleName = node.getClass().getSimpleName();
                if(rankingTestMap.containsKey(classSimpleName)){
                    Integer index = rankingTestMap.get(classSimpleName);
                    // A key mapped to null counts as unconfigured (-1), just like a missing key.
                    index = (index == null) ? -1 : index;
                    node.setNodeIndex(index);
                }
            }
            if (node.getNodeIndex() == -1) {
                LightLog.e(TAG, "当前节点没有设置渲染顺序的index，默认配置中也没有配置当前节点顺序，不会加入渲染链中，请检查EffectNodeOrderUtils中配置！！"
                        + "节点EffectId：" + node.getEffectId());
                return;
            }
            // Appending here does not create a filter; the node only renders after the next
            // initRender.
            mEffectNodes.add(node);
        }
    }

    public void removeNode(BaseEffectNode node) {
        mEffectNodes.remove(node);
    }

    public void release() {
        for (BaseEffectNode node : mEffectNodes) {
            node.release();
        }
        for (BaseEffectNode.Filter filter : mFilters) {
            filter.release();
        }
        // Both nodes and filters are released, but only the filter list is emptied; the node list
        // keeps its entries.
        mFilters.clear();
    }

    public void initRender() {
        //1、将节点集合复制为 ArrayList<BaseEffectNode>
        ArrayList<BaseEffectNode> baseEffectNodeList = new ArrayList<>(mEffectNodes);

        // Sorts a copy, so the stored node order is never changed.
        if (baseEffectNodeList.isEmpty()) {
            return;
        }
        //2、对ArrayList<BaseEffectNode>集合按nodeIndex升序排序
        Collections.sort(baseEffectNodeList, new Comparator() {
            @Override
            public int compare(Object left, Object right) {
                return compareNodeIndex((BaseEffectNode) left, (BaseEffectNode) right);
            }

            public int compareNodeIndex(BaseEffectNode left, BaseEffectNode right) {
                // Ascending order of nodeIndex; Collections.sort is stable, so nodes with equal
                // indexes keep the order in which they were added.
                if (left.getNodeIndex() < right.getNodeIndex()) return -1;
                if (left.getNodeIndex() > right.getNodeIndex()) return 1;
                return 0;
            }
        });
        //3、取出 baseEffectNode 调用其重写的 node.createFilter().
        //PreEffectNode的createFilter里,new PreEffectFilter(); 并调用其内部的初始化shader方法.
        for (BaseEffectNode node : baseEffectNodeList) {
            mFilters.add(node.createFilter());
        }
    }

    public void flipX(boolean isFlipX) {
        // Only PreEffectFilter instances react; before initRender the filter list is empty and the
        // call does nothing.
        for (BaseEffectNode.Filter filter : mFilters) {
            if (filter instanceof PreEffectNode.PreEffectFilter) {
                ((PreEffectNode.PreEffectFilter) filter).setFlipX(isFlipX);
            }
        }
    }

    //重要根据需要，过滤步骤，分发走不同的Filter
    public void render(ImageParams imageParams, RenderInfo renderInfo) {
        // Filters run in sorted order on the same ImageParams, so each one sees the image set by
        // the previous one.
        for (BaseEffectNode.Filter filter : mFilters) {
            if (filter.isNeedApply(renderInfo)) {
                filter.apply(imageParams, renderInfo);
            }
        }
        notifyFrameAvailable(imageParams, renderInfo);
    }

    private void notifyFrameAvailable(ImageParams imageParams, RenderInfo renderInfo) {
        // Takes the image left after all the filters, or null if there are no video channels.
        CIImage videoImage = imageParams.videoChannelImages.size() > 0 ? imageParams.videoChannelImages.get(0).getImage() : null;
        // Converts microseconds to nanoseconds, for example 33,333 us becomes 33,333,000 ns.
        long presentationTimeNs = renderInfo.getTime().getTimeUs() * 1000L;
        // Reads the field once into a local, so a listener cleared between the null check and the
        // call cannot cause a null dereference.
        RecordListener recordListener = mRecordListener;
        if (recordListener != null) {
            recordListener.onFrameAvailable(videoImage, presentationTimeNs);
        }
    }

    public void setRecordListener(RecordListener recordListener) {
        mRecordListener = recordListener;
    }

}
