/*
 * Shows prop messages in a limited number of lines through BasePropMsgAdapter. Any non-null
 * message gets a ComboGiftWrapper wired to the click listener, and null gets an empty wrapper.
 * addPropWithMutex lets a mutex message push out the showing message of the same priority, or else
 * the lowest-priority one when all lines are full, and drops pending messages of that priority
 * before queueing. Display times are derived from the buy count and each message's stick time.
 */
package com.tencent.qqsports.player.business.prop.adapter;

import android.widget.LinearLayout;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.player.business.prop.pojo.PropRankInfo;
import com.tencent.qqsports.player.business.prop.view.ComboGiftWrapper;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.recycler.wrapper.NoneViewWrapper;

import java.util.Iterator;
import java.util.List;

public class PropMsgListAdapter extends BasePropMsgAdapter<PropMsgPO> {
    private static final int VIEW_TYPE_NONE = 0;
    protected static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_OLYMPIC = 2;
    /**
     * Read when a wrapper is created, so set it before messages arrive, or earlier wrappers will
     * keep the old listener.
     */
    protected IPropWrapperListener mPropWrapperClickListener;

    public PropMsgListAdapter(LinearLayout container, int maxLine) {
        super(container, maxLine);
    }

    @Override
    protected int getWrapperType(PropMsgPO propMsgPO) {
        if (propMsgPO != null) {
            if (propMsgPO.isOlympic()) {
                return VIEW_TYPE_OLYMPIC;
            }
            return VIEW_TYPE_NORMAL;
        }
        return VIEW_TYPE_NONE;
    }

    @Override
    protected ListViewBaseWrapper getWrapper(int viewType) {
        ListViewBaseWrapper wrapper;
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
            case VIEW_TYPE_OLYMPIC:
                wrapper = new ComboGiftWrapper(mContext);
                ((ComboGiftWrapper) wrapper).setClickListener(mPropWrapperClickListener);
                break;
            case VIEW_TYPE_NONE:
            default:
                wrapper = new NoneViewWrapper(mContext);
                break;
        }
        return wrapper;
    }

    /**
     * Synchronized so that eviction and queueing happen together. Returns the evicted showing
     * message, or null when nothing was removed or the message is not a mutex.
     */
    public synchronized PropMsgPO addPropWithMutex(PropMsgPO msg) {
        PropMsgPO stopMsg = null;
        if (msg != null) {
            List<PropMsgPO> tempList = getShowingList();
            if (msg.isMutex()) {
                // A showing message with the same priority is evicted first. Only if there is none
                // does the lowest-priority rule apply.
                stopMsg = findMsgByPriority(msg.getPriority());
                if (stopMsg == null) {
                    stopMsg = findLowestPropToRemove(stopMsg, tempList);
                }
                if (stopMsg != null) {
                    removeProp(stopMsg, true);
                }
                List<PropMsgPO> addingList = getAddingList();
                if (addingList != null && addingList.size() > 0) {
                    removeSamePriorityProp(msg, addingList);
                }
            }
            super.addProp(msg);
        }
        return stopMsg;
    }

    private void removeSamePriorityProp(PropMsgPO propPO, List<PropMsgPO> addingList) {
        Iterator<PropMsgPO> iterator = addingList.iterator();
        while(iterator.hasNext()) {
            PropMsgPO temp = iterator.next();
            if (temp != null && temp.getPriority() == propPO.getPriority()) {
                iterator.remove();
            }
        }
    }

    /**
     * Picks a message only when the showing list has reached mMaxPropLine. Ties keep the earliest
     * one, so priorities [3,1,1] select index 1. Below capacity it returns the passed-in value.
     */
    private PropMsgPO findLowestPropToRemove(PropMsgPO stopMsg, List<PropMsgPO> tempList) {
        if (tempList != null && tempList.size() >= mMaxPropLine) {
            stopMsg = tempList.get(0);
            for (int i = 1; i < tempList.size(); i++) {
                PropMsgPO temp = tempList.get(i);
                if (temp != null && temp.getPriority() < stopMsg.getPriority()) {
                    stopMsg = temp;
                }
            }
        }
        return stopMsg;
    }

    private PropMsgPO findMsgByPriority(int priority) {
        List<PropMsgPO> showingList = getShowingList();
        if (!CommonUtil.isListEmpty(showingList)) {
            Iterator<PropMsgPO> iterator = showingList.iterator();
            while (iterator.hasNext()) {
                PropMsgPO msg = iterator.next();
                if (priority == msg.getPriority()) {
                    return msg;
                }
            }
        }
        return null;
    }

    @Override
    public long getTotalDisplayTime(PropMsgPO msg) {
        long time = super.getTotalDisplayTime(msg);
        if (msg != null) {
            // The base value is replaced for any non-null message. For example, buyNum 5 with
            // display time 2000 gives 1200+500+2000 = 3700.
            time = 1200L + 100L * msg.getBuyNum() + getStickDisplayTime(msg);
        }
        return time;
    }

    @Override
    public long getStickDisplayTime(PropMsgPO msg) {
        if (msg == null) {
            return super.getStickDisplayTime(msg);
        }
        return msg.getDisplayTime();
    }

    @Override
    public void processAddingList(List<PropMsgPO> propList) {
        if (!CommonUtil.isListEmpty(propList)) {
            Iterator<PropMsgPO> iterator = propList.iterator();
            while (iterator.hasNext()) {
                PropMsgPO prop = iterator.next();
                if (!isValidMsgTpye(prop)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Affects only pending messages, not those already showing. When keeping the user's own
     * messages, null entries are kept too.
     */
    public void clearMsg(boolean isKeepMyProp) {
        List<PropMsgPO> addingList = getAddingList();
        if (!CommonUtil.isListEmpty(addingList)) {
            if (isKeepMyProp) {
                Iterator<PropMsgPO> iterator = addingList.iterator();
                while (iterator.hasNext()) {
                    PropMsgPO prop = iterator.next();
                    if (prop != null && !prop.isMine()) {
                        iterator.remove();
                    }
                }
            } else {
                addingList.clear();
            }
        }
    }

    private boolean isValidMsgTpye(PropMsgPO propMsgPO) {
        return propMsgPO != null &&
                (propMsgPO.isNormalType() || propMsgPO.isAdType() || propMsgPO.isMp4Type());
    }

    public void setWrapperClickListener(IPropWrapperListener wrapperClickListener) {
        mPropWrapperClickListener = wrapperClickListener;
    }

    public interface IPropWrapperListener {
        void onHeadIconClick(PropMsgPO prop);
        void onPropIconClick(PropMsgPO prop);
        void onPropProgressComplete(PropMsgPO prop);
        void onPropExp(PropMsgPO prop);
        void onRankInfoUpdate(PropRankInfo propRankInfo);
        void onPropBtnClick(PropMsgPO prop);
    }
}
