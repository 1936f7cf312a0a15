/*
 * Holds one polled batch of prop messages, grouped into common, cart and entrance lists plus rank
 * data, and derives the next polling interval from it. filterSelfMsg strips the current user's own
 * entries from the common and cart lists and leaves entrance untouched.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.logger.Loger;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class PropMsgListPO implements Serializable {
    private static final String TAG = "PropMsgListPO";
    private static final long serialVersionUID = -825623399366348562L;

    public List<PropMsgPO> common;
    public List<PropMsgPO> cart;
    public String updateFreq;
    public List<PropMsgPO> entrance;
    public PropRankInfo rank;

    /**
     * 获取更新频率，单位ms
     */
    public long getRefreshInterval() {
        if (!TextUtils.isEmpty(updateFreq)) {
            try {
                return CommonUtil.optInt(updateFreq) * 1000L;
            } catch (Exception e) {
                Loger.e(TAG, "parse updateFreq error!");
            }
        }
        return 10000;
    }

    public void filterSelfMsg(String encyptedUid) {
        // An empty uid returns early, so nothing is removed.
        if (TextUtils.isEmpty(encyptedUid)) {
            return;
        }
        removeMineInList(common, encyptedUid);
        removeMineInList(cart, encyptedUid);
    }

    private void removeMineInList(List<PropMsgPO> propList, String encyptedUid) {
        if (propList != null && propList.size() > 0) {
            // Removing through the iterator keeps the traversal valid, but the list must support
            // remove. Null items and entries with an empty id are skipped and never removed.
            Iterator<PropMsgPO> propIt = propList.iterator();
            while (propIt.hasNext()) {
                PropMsgPO item = propIt.next();
                String pUid = item != null ? item.getEncyptedUserId() : null;
                if (!TextUtils.isEmpty(pUid) && TextUtils.equals(pUid, encyptedUid)) {
                    Loger.d(TAG, "removed msg = " + item.getUserNick());
                    propIt.remove();
                }
            }
        }
    }
}
