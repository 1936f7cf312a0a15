/*
 * Wraps a list of notify items together with the server's current time in seconds. The size is 0
 * for a null list. addNotifyItem ignores null items and creates the list the first time it is
 * needed. getServerTime gives the time in ms.
 */
package com.tencent.qqsports.servicepojo.channel;

import com.tencent.qqsports.common.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotifyDataPO implements Serializable {
    private static final long serialVersionUID = -8048977696075202356L;
    private List<NotifyItemPO> notiList;
    private long serverTime; //秒，服务器取的系统当前时间

    public List<NotifyItemPO> getNotiItemList() {
        return notiList;
    }

    public int getNotiItemListSize() {
        return notiList == null ? 0 : notiList.size();
    }

    public void setNotiList(List<NotifyItemPO> list) {
        this.notiList = list;
    }

    public void addNotifyItem(NotifyItemPO item) {
        if (item != null) {
            if (notiList == null) {
                notiList = new ArrayList<>();
            }
            notiList.add(item);
        }
    }

    public void setServerTime(long time) {
        this.serverTime = time;
    }

    public long getServerTime() {
        // Multiplies in long, so 100 s gives 100000 ms with no int overflow; an unset time stays
        // 0.
        return serverTime * 1000;  // 转换为ms为单位
    }

    public void setNotifyMsgFrom(String msgFrom) {
        // Runs setGlobalMsgFrom on each item through CollectionUtils.accept; items added later
        // keep their own value.
        CollectionUtils.accept(this.notiList, item -> item.setGlobalMsgFrom(msgFrom));
    }

    @Override
    public String toString() {
        return "NotifyDataPO{" +
                "notiList=" + notiList +
                ", serverTime=" + serverTime +
                '}';
    }
}
