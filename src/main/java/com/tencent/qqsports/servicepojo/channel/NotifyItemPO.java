/*
 * One broadcast notification: a server-sent id, target filters, a jump page, a type, an expiry
 * time in seconds and the content. It also keeps local state that serialization skips: a source
 * tag, a sequence number, a priority and a user-action flag. The local display start time is not
 * transient. isExpired combines the server expiry with the local display window, using a delta
 * between server and local clocks. Duplicates are detected by id and reconciled with
 * syncSeqnumAndLocalDisplayTime. priorityCompareTo orders items by priority and then by the number
 * updateSeqNum assigns.
 */
package com.tencent.qqsports.servicepojo.channel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

public class NotifyItemPO implements Serializable {
    private static final long serialVersionUID = 6341574875404537802L;
    private static final String TAG = "NotifyItemPO";

    /**
     * One counter shared by all items. It starts at Long.MAX_VALUE and counts down, so each later
     * updateSeqNum call gets a smaller number, and items numbered earlier compare higher in
     * priorityCompareTo.
     */
    private static final AtomicLong seq = new AtomicLong(Long.MAX_VALUE);

    // 广播通知消息的唯一标识ID
    private String id;
    public String userId;
    // 过滤类型
    public String userType;
    public AppJumpParam page;
    private String isVip;      // 过滤条件，是否是VIP用户可以看到，1-是，2-不是，个别业务需求需要的判断
    // 消息类型
    public String type;
    // 过期时间，秒
    public long expireTime;

    @SerializedName("push_remark")
    private String pushRemark;
    private String statId;
    public NotifyContentPO content;
    private transient String globalMsgFrom = "";
    private transient long seqNum;
    private transient int priority = 0;
    private transient boolean userAction;
    /**
     * Local ms of first display, 0 until updateLocalStartDisplayTime runs. isHasShown reads it,
     * and unlike seqNum it survives Java serialization.
     */
    private long localStartDisplayTime;

    public String getNotifyId() {
        return id;
    }

    public boolean isSameId(NotifyItemPO notifyItemPO) {
        // Two null ids count as the same here, while isTheSameItem needs a non-empty id of its
        // own.
        return notifyItemPO != null && TextUtils.equals(notifyItemPO.id, this.id);
    }

    public NotifyContentPO.NotifyStatusDataPO getNotifyStatusDataPO() {
        return content != null ? content.getStatusData() : null;
    }

    public NotifyContentPO.NotifyBoxDataPO getNotifyBoxDataPO() {
        return content != null ? content.getBoxData() : null;
    }

    public NotifyContentPO.NotifyH5DataPO getNotifyH5DataPO() {
        return content != null ? content.getH5Data() : null;
    }

    public NotifyMatchTipsPO getNotifyMatchTipsPO() {
        return content != null ? content.getMatchTipsData() : null;
    }

    public void setLocalUserAction() {
        userAction = true;
    }

    public boolean isLocalUserAction() {
        return userAction;
    }

    public void setId(String id) {
        this.id = id;
    }

    /***
     * 判断是否过期的规则
     * 1： 服务器没有给出过期时间，或当前时间超出服务器过期时间，消息过期
     * 2： 如果服务器时间还没过期，再使用本地显示时长进行判断；如果本地显示时长也超出了，也算是过期
     * 3： 如果服务器时间、本地显示时长都没超时，那算消息没过期
     * @param deltaTime 服务器时间与本地时间的差值，大于0表示服务器时间比本地快，小于0，则相反
     */
    public boolean isExpired(long deltaTime) {
        // Shifts the local clock by deltaTime to estimate server time in ms.
        long localCurrentTime = System.currentTimeMillis() + deltaTime;
        // The display start is shifted by the same delta; 0 means the item has not been shown yet.
        long localDisplayDeadline = localStartDisplayTime > 0 ? localStartDisplayTime + deltaTime : 0;
        long displayDuration = content != null ? content.getStatusDisplayDuration() : 0; // ms
        // The item is expired unless expireTime is positive and expireTime*1000 is not before now.
        // Inside that window it expires only when there is a positive duration, the item has been
        // shown, and start plus duration is before now. Example with delta 0, start 10000,
        // duration 5000 and expiry far ahead: at now=16000, 15000<16000 so it is expired; at
        // now=14000 it is not. An expireTime of 0 is always expired.
        boolean expired = expireTime > 0 && expireTime * 1000L >= localCurrentTime
                ? (displayDuration > 0 && localDisplayDeadline > 0 && localDisplayDeadline + displayDuration < localCurrentTime) : true;
        Loger.d(TAG, "-->isExpired(), id=" + id + ", localCurrentTime=" + localCurrentTime
                + ", displayDuration=" + displayDuration + ", localStartDisplayTime=" + localDisplayDeadline
                + ", expireTime=" + expireTime + ", deltaTIme=" + deltaTime + ", expired=" + expired);
        return expired;
    }

    public void updateLocalStartDisplayTime() {
        // Only the first call records the time, so showing the item again keeps its original start
        // and display window.
        if (this.localStartDisplayTime <= 0) {
            this.localStartDisplayTime = System.currentTimeMillis();
        }
    }

    private long getLocalStartDisplayTime() {
        return localStartDisplayTime;
    }

    private void setLocalStartDisplayTime(long localStartDisplayTime) {
        this.localStartDisplayTime = localStartDisplayTime;
    }

    public boolean isHasShown() {
        return localStartDisplayTime > 0;
    }

    /**
     * 检查到重复的消息时候，需要同步一下相应的seqNum，要不然新接受到的消息将没有seqNum，
     * 导致消息展示顺序错误；同时设置一下本地显示开始时间
     *
     * @param oldItem 本地已保存的相同id的消息对象
     */
    public void syncSeqnumAndLocalDisplayTime(NotifyItemPO oldItem) {
        // seqNum is always copied. The start time is copied only when the old item has one, so an
        // unshown old item does not clear the new item's time.
        if (oldItem != null) {
            this.seqNum = oldItem.seqNum;
            if (oldItem.getLocalStartDisplayTime() > 0) {
                setLocalStartDisplayTime(oldItem.getLocalStartDisplayTime());
            }
        }
    }

    /**
     * 检查新接收到的消息是否和已展示的消息是同一类，通过type字段进行判断，这里的type字段是服务器下发
     *
     * @param otherItem 已展示的同类型消息对象
     * @return true：同类型，false：不同类型
     */
    public boolean isTheSameType(NotifyItemPO otherItem) {
        return type != null && otherItem != null && type.equals(otherItem.type);
    }

    /**
     * 检测新接收到的消息是否和之前的消息是同一个消息，通过id进行判断
     *
     * @param otherItem 展示的新消息对象
     * @return true：是同一条消息，false：不是
     */
    public boolean isTheSameItem(NotifyItemPO otherItem) {
        // When this item's id is empty it never matches, even if the other id is also empty.
        return otherItem != null && !TextUtils.isEmpty(this.id) && id.equals(otherItem.id);
    }

    @Override
    public String toString() {
        return "NotifyItemPO{" +
                "id='" + id + '\'' +
                ", page=" + page +
                ", type='" + type + '\'' +
                ", priority='" + priority + '\'' +
                ", expireTime=" + expireTime +
                ", userId='" + userId + '\'' +
                ", userType='" + userType + '\'' +
                '}';
    }

    public String getPushRemark() {
        return pushRemark;
    }

    public String getContentReportRemark() {
        return content != null ? content.getReportRemark() : "";
    }

    public String getStatId() {
        return statId;
    }

    public boolean forVipOnly() {
        // "1" means VIP only and "2" means non-VIP only; any other value, null included, makes
        // both checks false.
        return "1".equals(isVip);
    }

    public boolean forNonVipOnly() {
        return "2".equals(isVip);
    }

    /**
     * otherItem must not be null. Priority decides first and seqNum breaks ties. With equal
     * priorities, seqNums MAX and MAX-1 give 1, so the item numbered earlier compares greater.
     */
    public int priorityCompareTo(NotifyItemPO otherItem) {
        int result = Integer.compare(priority, otherItem.priority);
        return result == 0 ? Long.compare(seqNum, otherItem.seqNum) : result;
    }

    public void updateSeqNum() {
        this.seqNum = seq.getAndDecrement();
    }

    public String getGlobalMsgFrom() {
        return globalMsgFrom;
    }

    public void setGlobalMsgFrom(String globalMsgFrom) {
        this.globalMsgFrom = globalMsgFrom;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
