/*
 * Buffers incoming chat messages in two time- and size-limited lists, one for high-rate
 * (NON_CONST) messages and one for ordinary messages, each with a 1000 ms and 50-element limit.
 * getShowMessagesList fully drains any list that has timed out or filled. If neither has, it hands
 * out a small batch of 1 to 3 messages, taking from the high-rate list first. getAllMessagesList
 * empties both lists without checking their status.
 */
package com.tencent.ilive.uicomponent.chatcomponent.policy;

import android.util.Log;

import com.tencent.falco.base.libapi.channel.helper.MsgSpeed;
import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {
    private static final String TAG = "MessageManager";

    /**
     * 设定缓冲队列的最大个数（所有的队列都一样）
     */
    private static final int LIST_ELEMENT_COUNT_MAX = 50;
    /**
     * 设定缓冲队列的最长时间（所有队列都一样）
     */
    private static final long LIST_LIMIT_TIME_MS = 1000;

    /**
     * Combined-size thresholds that choose how many messages one mixed batch takes.
     */
    private static final int MIX_THIRTY_COUNT = 30;
    private static final int MIX_TEN_COUNT = 10;

    /** 正常恒速弹幕（普通弹幕） */
    private LimitLinkedList<ChatMessageData> mConstMessagesList = new LimitLinkedList<>(LIST_LIMIT_TIME_MS, LIST_ELEMENT_COUNT_MAX);;
    /** 高速率弹幕 */
    private LimitLinkedList<ChatMessageData> mNonConstMessagesList = new LimitLinkedList<>(LIST_LIMIT_TIME_MS, LIST_ELEMENT_COUNT_MAX);

    public void add(ChatMessageData chatMessageData) {
        if (chatMessageData == null) {
            return;
        }
        // A message with no extension info counts as ordinary.
        if (null != chatMessageData.mMsgExtInfo && chatMessageData.mMsgExtInfo.msgSpeed == MsgSpeed.NON_CONST) {
            // Head insertion means the newest high-rate message is drained first, while the
            // ordinary list is drained oldest first.
            mNonConstMessagesList.add(0, chatMessageData);
        } else {
            mConstMessagesList.add(chatMessageData);
        }
    }

    /**
     * 获取所有当前待刷新显示的消息
     * @return 合并后的消息队列
     */
    public List<ChatMessageData> getShowMessagesList() {
        int constMessageListStatus = mConstMessagesList.getListStatus();
        int nonConstMessageListStatus = mNonConstMessagesList.getListStatus();
        // The statuses are read once before any draining, so both decisions use the state from
        // before this call.
        Log.d(TAG, "ConstListStatus : " + constMessageListStatus + " NonConstListStatus : " + nonConstMessageListStatus);
        List<ChatMessageData> returnList = new ArrayList<>();

        //判断是否有超时的信息
        if (nonConstMessageListStatus == LimitLinkedList.TIMEOUT_OR_MAX || constMessageListStatus == LimitLinkedList.TIMEOUT_OR_MAX) {
            //先merge其中一个队列中存在超时的列表
            if (nonConstMessageListStatus == LimitLinkedList.TIMEOUT_OR_MAX) {
                // When only one list has hit its limit, only that list is flushed, and the other
                // keeps its messages for a later call.
                returnList.addAll(mNonConstMessagesList.tranArrayList(mNonConstMessagesList.size()));
            }
            if (constMessageListStatus == LimitLinkedList.TIMEOUT_OR_MAX) {
                returnList.addAll(mConstMessagesList.tranArrayList(mConstMessagesList.size()));
            }
        } else {
            // When both lists are empty, this adds nothing, because tranArrayList returns an empty
            // list for an empty source.
            returnList.addAll(getMixChatMessageData(mNonConstMessagesList, mConstMessagesList));
        }
        return returnList;
    }

    public List<ChatMessageData> getAllMessagesList() {
        List<ChatMessageData> returnList = new ArrayList<>();
        // High-rate messages come before ordinary ones in the result, matching the order of the
        // mixed path.
        returnList.addAll(mNonConstMessagesList.tranArrayList(mNonConstMessagesList.size()));
        returnList.addAll(mConstMessagesList.tranArrayList(mConstMessagesList.size()));
        return returnList;
    }


    public boolean hasMessageElement() {
        // Counts queued messages without changing either list or its time mark.
        return mConstMessagesList.size() + mNonConstMessagesList.size() > 0;
    }


    /**
     * 合并两个list中的ChatMessageData，两个list中元素混合数量达到30个取出3个，达到10个取出2个，否则取出1个
     * @param nonConstMessagesList 高速弹幕列表
     * @param constMessagesList 恒速弹幕列表
     * @return 队列总元素数量<br>
     *  0-9, 取出1个;<br>
     *  10-29， 取出两个;<br>
     *  大于等于30，取出三个;
     */
    private List<ChatMessageData> getMixChatMessageData(LimitLinkedList<ChatMessageData>  nonConstMessagesList, LimitLinkedList<ChatMessageData> constMessagesList) {
        int mixCount;
        // Example: 7 high-rate plus 25 ordinary is 32, which is at least 30, so 3 messages are
        // taken.
        if ((nonConstMessagesList.size() + constMessagesList.size()) >= MIX_THIRTY_COUNT) {
            mixCount = 3;
        } else if ((nonConstMessagesList.size() + constMessagesList.size()) >= MIX_TEN_COUNT) {
            mixCount = 2;
        } else {
            mixCount = 1;
        }

        List<ChatMessageData> retruenMessageList = mNonConstMessagesList.tranArrayList(mixCount);
        // The ordinary list only fills the shortfall: with mixCount 3 and one high-rate message,
        // it supplies 2; if the high-rate list covers all 3, it is asked for 0 and keeps its time
        // mark.
        retruenMessageList.addAll(mConstMessagesList.tranArrayList(mixCount - retruenMessageList.size()));

        return retruenMessageList;
    }

}
