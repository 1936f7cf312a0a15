package com.tencent.qqsports.lvlib.uicomponent.message

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.tencent.falco.utils.ThreadCenter
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.recycler.view.RecyclerViewEx

/**
 * Buffers incoming chat messages and moves them into mDataList on the main thread at a throttled
 * pace. User-enter messages take at most one slot, at the tail of the list, and the next message
 * replaces that slot instead of being added after it.
 */
class MessageDataManager(private val mDataList : MutableList<CustomChatViewMessage>,
                         private var mRecyclerView: RecyclerViewEx,
                         private var mUnReadListener: NewMessageListener?):
        RecyclerView.OnScrollListener(), View.OnTouchListener, ThreadCenter.HandlerKeyable {

    /**
     * Set by stop(); while true, handleMsgRecv drops incoming messages instead of queuing them.
     */
    private var mIsStop = false

    /**
     * True from touch-down until ACTION_UP. While true the list does not count as at bottom, so
     * new messages are added without auto-scrolling.
     */
    private var mIsTouching = false

    /**
     * 0 until the first batch is handled, which makes the first message go out with no delay.
     */
    private var mLastMsgHandleTime = 0L
    /**
     * Holds every pending message in arrival order. mWaitingEnterMsgList holds the enter-type
     * subset of the same objects, so anything removed from one must also be removed from the
     * other.
     */
    private val mWaitingFullMsgList = ArrayList<CustomChatViewMessage>()
    private val mWaitingEnterMsgList = ArrayList<CustomChatViewMessage>()

    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg?.what) {
                MSG_CODE_NORMAL -> {
                    notifyNormalMsg()
                }
            }
        }
    }
    /**
     * Index of the last item the user has scrolled past; -1 means nothing has been read. The
     * unread count is the number of text items after it.
     */
    private var mLastReadPos = -1

    interface NewMessageListener {
        fun onUnReadMsgUpdate(unReadCount: Int)
    }

    init {
        mRecyclerView.setOnTouchListener(this)
        mRecyclerView.addOnScrollListener(this)
    }

    fun handleMsgRecv(chatViewMessage: CustomChatViewMessage) {
        Loger.d(TAG, "handleMsgRecv: ${chatViewMessage.messageType}")
        if (mIsStop) {
            return
        }
        Loger.d(TAG, "handleMsgRecv, isAtBottom: ${isAtBottom()}, full wait size: ${mWaitingFullMsgList.size}" +
                ", enter wait size:${mWaitingEnterMsgList.size}, mDataList size: ${mDataList.size}")
        mWaitingFullMsgList.add(chatViewMessage)
        if (chatViewMessage.isUserEnterType()) {
            mWaitingEnterMsgList.add(chatViewMessage)
        }
        // Only one drain is pending at a time, so a burst of messages is handled by a single
        // scheduled run.
        if (!mHandler.hasMessages(MSG_CODE_NORMAL)) {
            // wait only for the remainder of the interval since the last handled batch
            var delayTime = if (chatViewMessage.isUserEnterType()) USER_ENTER_MSG_INTERVAL else NORMAL_MSG_INTERVAL
            if (mLastMsgHandleTime <= 0) {
                delayTime = 0
            } else {
                // Example: 250 ms interval, last batch 100 ms ago gives a 150 ms delay. If the
                // interval has already passed, the full interval is used again.
                if (System.currentTimeMillis() - mLastMsgHandleTime <= delayTime) {
                    delayTime -= System.currentTimeMillis() - mLastMsgHandleTime
                }
            }
            mHandler.sendEmptyMessageDelayed(MSG_CODE_NORMAL, delayTime)
        }
    }

    /**
     * Flushes the whole queue at once without scrolling, for when the user is not at the bottom.
     * The queue must be non-empty because last() throws on an empty list; notifyNormalMsg checks
     * this first. A queued enter message ends up at the tail only if it was the newest one queued.
     */
    private fun refreshWaitList() {
        var insertCount : Int
        val index = mDataList.size
        val thisInsertList = mWaitingFullMsgList.filter { !it.isUserEnterType() }.toMutableList()
        if (thisInsertList.size > 0 ) {
            checkLastEnterMsg(thisInsertList.removeAt(0))
        }
        mDataList.addAll(thisInsertList)
        insertCount = thisInsertList.size
        if (mWaitingFullMsgList.last().isUserEnterType()) {
            insertCount ++
            checkLastEnterMsg(mWaitingFullMsgList.last())
        }
        mWaitingFullMsgList.clear()
        mWaitingEnterMsgList.clear()
        // A trailing enter item is not counted as unread.
        val unReadCount = getTextDataSize() - mLastReadPos - 1
        Loger.d(TAG, "refreshWaitList, unReadCount: $unReadCount, mDataList.size: ${mDataList.size}")
        // Past either limit, drops the oldest items, treats everything left as read and jumps to
        // the bottom.
        if (unReadCount > MAX_UNREAD_SIZE || mDataList.size > MAX_SHOW_SIZE) {
            val removeCount = mDataList.size - CUT_DOWN_SIZE
            mDataList.subList(0, removeCount - 1).clear()
            mLastReadPos = mDataList.size - 1
            mRecyclerView.adapter?.notifyItemRangeRemoved(0, removeCount)
            mRecyclerView.locateToBottom()
        } else {
            mRecyclerView.adapter?.notifyItemRangeInserted(index, insertCount)
            mUnReadListener?.onUnReadMsgUpdate(unReadCount)
        }
    }

    /**
     * Handler callback. At the bottom it takes one small step and reschedules while messages
     * remain, so they arrive at the interval pace. Otherwise it flushes everything at once.
     */
    private fun notifyNormalMsg() {
        Loger.d(TAG, "notifyNormalMsg, isAtBottom: ${isAtBottom()}, full wait size: ${mWaitingFullMsgList.size}" +
                ", enter wait size:${mWaitingEnterMsgList.size}, mDataList size: ${mDataList.size}")
        // Stamped even when the queue is empty, so handleMsgRecv measures its delay from this run.
        mLastMsgHandleTime = System.currentTimeMillis()
        if (mWaitingFullMsgList.isEmpty()) {
            return
        }
        if (isAtBottom()) {
            if (mWaitingFullMsgList[0].isUserEnterType()) {
                handleUserEnterMsg()
            } else {
                handleNormalMsg()
            }

            mRecyclerView.locateToBottom()
            if (mWaitingFullMsgList.size > 0) {
                val delayTime = if (mWaitingFullMsgList[0].isUserEnterType()) USER_ENTER_MSG_INTERVAL else NORMAL_MSG_INTERVAL
                mHandler.sendEmptyMessageDelayed(MSG_CODE_NORMAL, delayTime)
            }
        } else {
            refreshWaitList()
        }
    }

    private fun handleUserEnterMsg() {
        Loger.d(TAG, "handleUserEnterMsg, isAtBottom: ${isAtBottom()}, full wait size: ${mWaitingFullMsgList.size}" +
                ", enter wait size:${mWaitingEnterMsgList.size}, mDataList size: ${mDataList.size}")
        var msg: CustomChatViewMessage
        // Collapse when more than 100 enter messages are queued, or more than 10 while normal
        // messages are also waiting behind them.
        if (mWaitingEnterMsgList.size > MAX_ENTER_MSG_SIZE || (mWaitingEnterMsgList.size > MAX_ENTER_MSG_DELAY_SIZE && mWaitingFullMsgList.size > mWaitingEnterMsgList.size)) {
            // too many enter messages queued: show only the latest one and drop the rest
            msg = mWaitingEnterMsgList[mWaitingEnterMsgList.size - 1]
            for (item in mWaitingEnterMsgList) {
                mWaitingFullMsgList.remove(item)
            }
            mWaitingEnterMsgList.clear()
        } else {
            // The caller saw an enter message at the head, so it is also the head of
            // mWaitingEnterMsgList.
            msg = mWaitingFullMsgList.removeAt(0)
            mWaitingEnterMsgList.removeAt(0)
        }
        checkLastEnterMsg(msg)
    }

    private fun handleNormalMsg() {
        Loger.d(TAG, "handleNormalMsg, isAtBottom: ${isAtBottom()}, full wait size: ${mWaitingFullMsgList.size}" +
                ", enter wait size:${mWaitingEnterMsgList.size}, mDataList size: ${mDataList.size}")
        // Number of normal messages waiting; the head is one of them, so this is at least 1. Per
        // tick this shows 1 message for 1–4 waiting, 2 for 5–20, and all of them above 20.
        val itemCount = mWaitingFullMsgList.size - mWaitingEnterMsgList.size
        if (itemCount in 1..4) {
            checkLastEnterMsg(mWaitingFullMsgList.removeAt(0))
        } else if (itemCount in 5..20){
            checkLastEnterMsg(mWaitingFullMsgList.removeAt(0))
            // The second normal message; enter messages ahead of it stay queued. This index always
            // exists because at least 4 normal messages remain.
            val itemRemove = mWaitingFullMsgList.indexOfFirst {
                !it.isUserEnterType()
            }
            checkLastEnterMsg(mWaitingFullMsgList.removeAt(itemRemove))
        } else {
            handleNormalMsgMoreThan20()
        }
        if (mDataList.size > MAX_SHOW_SIZE) {
            val removeCount = mDataList.size - CUT_DOWN_SIZE
            mDataList.subList(0, removeCount - 1).clear()
            mLastReadPos = mDataList.size - 1
            mRecyclerView.adapter?.notifyItemRangeRemoved(0, removeCount)
        }
    }

    /**
     * Moves every queued normal message into mDataList in one step; enter messages stay queued.
     */
    private fun handleNormalMsgMoreThan20() {
        var index = mDataList.size
        val insertCount = mWaitingFullMsgList.size - mWaitingEnterMsgList.size
        if (mDataList.size > 0 && mDataList.last().isUserEnterType()) {
            mDataList[mDataList.size - 1] = mWaitingFullMsgList.removeAt(0)
            index = mDataList.size - 1
        } else {
            mDataList.add(mWaitingFullMsgList.removeAt(0))
        }
        val getList = mWaitingFullMsgList.filter {
            !it.isUserEnterType()
        }
        mDataList.addAll(getList)
        mWaitingFullMsgList.removeAll(getList)
        mRecyclerView.adapter?.notifyItemChanged(index, insertCount)
    }

    /**
     * Keeps at most one enter item, at the tail: it is either replaced in place or the message is
     * appended.
     */
    private fun checkLastEnterMsg(message: CustomChatViewMessage) {
        if (mDataList.size > 0 && mDataList[mDataList.size - 1].isUserEnterType()) {
            mDataList[mDataList.size - 1] = message
            mRecyclerView.adapter?.notifyItemChanged(mDataList.size - 1)
        } else {
            mDataList.add(message)
            mRecyclerView.adapter?.notifyItemInserted(mDataList.size - 1)
        }
    }

    /**
     * Size of mDataList without a trailing enter item.
     */
    private fun getTextDataSize() : Int {
        if (mDataList.size > 0 && mDataList[mDataList.size - 1].isUserEnterType()) {
            return mDataList.size - 1
        } else {
            return mDataList.size
        }
    }

    private fun isAtBottom(): Boolean {
        return mRecyclerView.isListAtBot && !mIsTouching
    }

    /**
     * The read position only moves forward. A trailing enter item is not counted as read text, so
     * the index steps back past it.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (mDataList.size > 0 && mRecyclerView.lastVisiblePosition > mLastReadPos) {
            mLastReadPos = mRecyclerView.lastVisiblePosition
            if (mLastReadPos == mDataList.size - 1 && mDataList[mLastReadPos].isUserEnterType()) {
                mLastReadPos --
            }
            mUnReadListener?.onUnReadMsgUpdate(getTextDataSize() - mLastReadPos - 1)
        }
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Any action other than UP, including CANCEL, leaves this true until clearState(). Returns
        // false so RecyclerView still handles the touch.
        mIsTouching = event.action != MotionEvent.ACTION_UP
        return false
    }

    fun stop() {
        mIsStop = true
        // Queued messages stay in the wait lists and are drained by the run scheduled after the
        // next message arrives once resumed.
        mHandler.removeMessages(MSG_CODE_NORMAL)
    }

    fun resume() {
        mIsStop = false
    }

    fun clearState() {
        mIsTouching = false
    }

    companion object {
        private const val MSG_CODE_NORMAL = 101
        private const val MAX_SHOW_SIZE = 700
        private const val MAX_UNREAD_SIZE = 600
        private const val CUT_DOWN_SIZE = 150
        private const val MAX_ENTER_MSG_SIZE = 100
        private const val MAX_ENTER_MSG_DELAY_SIZE = 10
        private const val NORMAL_MSG_INTERVAL = 250L
        private const val USER_ENTER_MSG_INTERVAL = 100L

        private const val TAG = "MessageDataManager"
    }
}
