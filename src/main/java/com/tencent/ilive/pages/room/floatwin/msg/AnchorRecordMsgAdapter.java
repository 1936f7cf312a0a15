/*
 * Feeds the message list of the anchor's recording screen in two stages. Chat, gift and follow
 * messages from the room message service, plus gift-over events from the event manager, are turned
 * into AnchorMsgBean objects and queued in a priority queue. A UI task repeating every 300 ms then
 * moves one queued bean per tick into the displayed list and notifies the RecyclerView. Dragging
 * the list pauses auto-scroll to the newest item for about two seconds after the last drag start.
 * startReceiveData registers the listeners and starts the polling loop, and stopReqData detaches
 * the message-service listener.
 */
package com.tencent.ilive.pages.room.floatwin.msg;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.base.event.EventManger;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.events.GiftOverEvent;
import com.tencent.ilive.pages.room.floatwin.msg.viewholder.AnchorRecordGiftMsgViewHolder;
import com.tencent.ilive.pages.room.floatwin.msg.viewholder.AnchorRecordTextMsgViewHolder;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.messageservice_interface.model.MessageData;
import com.tencent.livesdk.accountengine.UserEngine;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * 主播录屏页面左下角消息区域适配器
 */
public class AnchorRecordMsgAdapter extends RecyclerView.Adapter implements ThreadCenter.HandlerKeyable {

    public static final String TAG = "AnchorRecordMsgAdapter";

    //展示区域最大展示条目数
    public static final int DEFAULT_MAX_MS_NUM = 300;
    //展示区域单次最多删除消息条数
    public static final int DEFAULT_DISPLAY_DELETE_NUM = 100;
    //生产区域单次最多删除消息条数
    public static final int DEFAULT_PRODUCE_DELETE_NUM = 50;
    //轮询时间
    public static final int DEFAULT_POLL_TIME = 300;
    //暂停取消时间
    public static final int DEFAULT_PAUSE_TIME = 2000;

    private LogInterface mLogger;

    /**
     * Resolved lazily in startReceiveData from the current room engine; while it stays null, no
     * chat, gift or follow messages arrive from the service, and only gift-over events reach the
     * queue.
     */
    protected MessageServiceInterface mMessageServiceInterface;

    private RecyclerView mRecyclerView;

    /**
     * 消息生产区域
     */
    private Queue<AnchorMsgBean> mProduceItems;

    /**
     * 消息展示区域
     */
    private List<AnchorMsgBean> mDisplayItems;

    /**
     * 是否是第一次发消息
     */
    private boolean mIsFirstMsg = true;

    /**
     * Set by startReceiveData and told about every message accepted from the service, with true
     * passed only for the first one.
     */
    private AnchorRecordMsgView.IOnGetMsgListener mOnGetMsgListener;

    /**
     * 是否暂停聊天区域更新
     */
    private boolean mIsChatPause = false;

    /**
     * 拖动暂停的开始时间
     */
    private long mPauseStartTime;

    /**
     * The queue is ordered by AnchorMsgBean.compareTo, so gifts leave before follows and follows
     * before chat text, each type in creation order. The scroll listener installed here drives the
     * pause state. The logger stays null when no live engine exists, which is why every log call
     * below is null-checked.
     */
    public AnchorRecordMsgAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        //消息生产区域
        mProduceItems = new PriorityQueue<AnchorMsgBean>();
        //消息展示区域
        mDisplayItems = new ArrayList<AnchorMsgBean>();

        //设置 RecyclerView 大小固定，优化性能
        mRecyclerView.setHasFixedSize(true);
        //设置滾動監聽
        mRecyclerView.setOnScrollListener(mOnScrollListener);

        if (BizEngineMgr.getInstance().getLiveEngine() != null) {
            mLogger = BizEngineMgr.getInstance().getLiveEngine().getService(LogInterface.class);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the bean's msgType (see getItemViewType): chat text and follow share
        // the text layout, gifts get the gift layout, and any other value falls back to the text
        // layout.
        switch (viewType){
            case AnchorMsgBean.TYPE_CHAT_TEXT :
            case AnchorMsgBean.TYPE_FOLLOW :
                return new AnchorRecordTextMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_acnhor_text_msg_content, null));
            case AnchorMsgBean.TYPE_GIFT :
                return new AnchorRecordGiftMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_acnhor_gift_msg_content, null));
        }
        return new AnchorRecordTextMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_acnhor_text_msg_content, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside mDisplayItems are ignored, so the holder keeps whatever it showed
        // before.
        if (position < 0 || position >= mDisplayItems.size()){
            return;
        }

        if (holder instanceof AnchorRecordTextMsgViewHolder){
            AnchorRecordTextMsgViewHolder audTextMsgViewHolder = (AnchorRecordTextMsgViewHolder)holder;
            // A follow bean carries its whole tip in textContent, so only that is shown, while
            // chat text shows the nickname together with the text.
            if (mDisplayItems.get(position).getMsgType() == AnchorMsgBean.TYPE_CHAT_TEXT){
                audTextMsgViewHolder.setTextMsg(mDisplayItems.get(position).getNickName(),mDisplayItems.get(position).getTextContent());
            }else if (mDisplayItems.get(position).getMsgType() == AnchorMsgBean.TYPE_FOLLOW){
                audTextMsgViewHolder.setTextMsg(mDisplayItems.get(position).getTextContent());
            }
        }else if (holder instanceof AnchorRecordGiftMsgViewHolder){
            AnchorRecordGiftMsgViewHolder audGiftMsgViewHolder = (AnchorRecordGiftMsgViewHolder)holder;

            // For gifts, textContent holds the gift name; both converters set it that way.
            final AnchorMsgBean giftMsgContent = mDisplayItems.get(position);

            audGiftMsgViewHolder.setGiftMsg(giftMsgContent.getNickName(),giftMsgContent.getTextContent(),giftMsgContent.getGiftUrl(),giftMsgContent.getGiftNum());
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall back to the base adapter's type, 0, which onCreateViewHolder
        // maps to the text layout.
        if (position < 0 || position >= mDisplayItems.size()) {
            return super.getItemViewType(position);
        }
        return mDisplayItems.get(position).getMsgType();
    }

    @Override
    public int getItemCount() {
        return mDisplayItems.size();
    }

    /**
     * Each call replaces the listener, registers the message listener and a new set of gift-event
     * observers, and restarts the poll loop. Removing the pending task before posting keeps a
     * single loop running when this is called more than once.
     */
    public void startReceiveData(AnchorRecordMsgView.IOnGetMsgListener onGetMsgListener) {
        mOnGetMsgListener = onGetMsgListener;
        if (mMessageServiceInterface == null) {
            //接收弹幕消息
            UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
            if (userEngine != null && userEngine.getCurrentRoomEngine() != null) {
                mMessageServiceInterface =
                        userEngine.getCurrentRoomEngine().getService(MessageServiceInterface.class);
            }
        }
        if (mMessageServiceInterface != null) {
            mMessageServiceInterface.addReceiveMessageListener(receiveMessageListener);
        }
        observeGiftEvent();
        //定时从生产区域取消息
        ThreadCenter.removeUITask(this, mRefreshMessageRunnable);
        ThreadCenter.postDelayedUITask(this, mRefreshMessageRunnable, DEFAULT_POLL_TIME);

    }

    /**
     * Observes GiftOverEvent only on the lifecycle owners the event manager knows at this moment.
     * Each event becomes a gift bean in the queue, without the listener notification or the bulk
     * move that service messages get.
     */
    private void observeGiftEvent() {
        //接收礼物结束事件
        for (LifecycleOwner liveContext : EventManger.getInstance().getEventMap().keySet()) {
            EventManger.getInstance().observe(liveContext, new Observer() {
                @Override
                public void onChanged(Object o) {
                    addGiftEvent((GiftOverEvent) o);
                }

                public void addGiftEvent(GiftOverEvent giftOverEvent) {
                    AnchorMsgBean msgBean = transMessageToChatData(giftOverEvent);
                    mProduceItems.add(msgBean);
                }
            }, GiftOverEvent.class);
        }
    }

    /**
     * Detaches only the message-service listener; queued beans and displayed items are kept.
     */
    public void stopReqData() {
        if (mMessageServiceInterface != null) {
            mMessageServiceInterface.delReceiveMessageListener(receiveMessageListener);
        }
    }


    /**
     * 定时器消息轮询
     */
    private Runnable mRefreshMessageRunnable = new Runnable() {
        @Override
        public void run() {
            // At most one bean moves per tick, so this path grows the list by at most about three
            // items per second.
            boolean hasPollNext = pollNext();

            // Once the pause set by a drag is older than 2000 ms, it is lifted and the list jumps
            // to the newest item even if nothing moved this tick. While the pause lasts, items are
            // still added but the list is not scrolled, which leaves the user's position alone.
            // Example: a drag at t=0 is cleared by the first tick after t=2000.
            if (mIsChatPause && (SystemClock.uptimeMillis() - mPauseStartTime) > DEFAULT_PAUSE_TIME){
                mIsChatPause = false;
                if (mDisplayItems.size() > 0) {
                    mRecyclerView.smoothScrollToPosition(mDisplayItems.size() - 1);
                }
            }else if (!mIsChatPause && hasPollNext){
                if (mDisplayItems.size() > 0) {
                    mRecyclerView.smoothScrollToPosition(mDisplayItems.size() - 1);
                }
            }

            // The task reschedules itself every time, so the loop keeps running every 300 ms until
            // it is removed under this adapter's key.
            ThreadCenter.postDelayedUITask(AnchorRecordMsgAdapter.this, mRefreshMessageRunnable, DEFAULT_POLL_TIME);
        }
    };

    /**
     * 是否从生成区域移动到消息展示区域
     *
     * @return
     */
    private boolean pollNext() {
        // Returns true when a bean was moved; the poll task uses this to decide whether to scroll.
        if (mProduceItems.size() > 0) {
            // poll yields the highest-priority bean, so a later gift overtakes a backlog of chat
            // text.
            AnchorMsgBean itemMessage = mProduceItems.poll();

            // Captured before the add, so it is both the new item's index and the value checked
            // against the limit.
            int itemPosition = mDisplayItems.size();

            //聊天区域数据达到一定量，移除数据
            mDisplayItems.add(itemMessage);
            // Trim example: with 301 items before the add, the list holds 302, the first 100 are
            // removed, and 202 remain. A full refresh replaces the single insert because every
            // index shifted. With 300 items before the add nothing is trimmed, so this path lets
            // the list peak at 302.
            if (itemPosition > DEFAULT_MAX_MS_NUM){
                for (int index = 0;index < DEFAULT_DISPLAY_DELETE_NUM;index++){
                    mDisplayItems.remove(0);
                }
                notifyDataSetChanged();
                return true;
            }
            //聊天区域插入一条数据
            notifyItemInserted(itemPosition);

            return true;
        }
        return false;
    }

    private AnchorMsgBean transMessageToChatData(GiftOverEvent giftOverEvent) {
        AnchorMsgBean msgBean = new AnchorMsgBean();
        msgBean.setNickName(giftOverEvent.mSendNickName);
        msgBean.setTextContent(giftOverEvent.mGiftName);
        msgBean.setGiftUrl(giftOverEvent.mGiftIconUrl);
        msgBean.setGiftNum(giftOverEvent.mSendCount);
        msgBean.setMsgType(AnchorMsgBean.TYPE_GIFT);
        return msgBean;
    }

    /**
     * Returns null for message types other than 1, 2 and 5, and the listener drops those.
     */
    private AnchorMsgBean transMessageToChatData(MessageData data) {
        AnchorMsgBean msgBean = new AnchorMsgBean();
        msgBean.setNickName(data.mSpeakerInfo.mSpeakerName);
        switch (data.mMessageType) {
            case 1: // 文本消息
                msgBean.setMsgType(AnchorMsgBean.TYPE_CHAT_TEXT);

                // Every text element overwrites textContent, so a message with several text
                // elements keeps only the last one. Other element types are only logged, and a
                // message with no text element keeps null text.
                for (MessageData.MsgElement element : data.msgContent.mMsgElements) {
                    switch (element.mElementType) {
                        case 1: { // 文本元素
                            try {
                                // The element's text arrives as UTF-16LE bytes; every Java
                                // platform must support that charset, so this catch is not reached
                                // in practice.
                                msgBean.setTextContent(new String(element.mTextMsg.mText,"utf-16LE"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                        default: // 暂只处理文本类型消息
                            if(mLogger != null) {
                                mLogger.e(TAG, "data with unresolved type!! ");
                            }
                            break;
                    }
                }
                break;
            case 2: // 礼物消息
                msgBean.setMsgType(AnchorMsgBean.TYPE_GIFT);

                msgBean.setTextContent(data.mGiftInfo.mGiftName);
                msgBean.setGiftNum(data.mGiftInfo.mSendCount);
                msgBean.setGiftUrl(data.mGiftInfo.mIconUrl);

                break;
            case 5: // 关注提示消息
                msgBean.setMsgType(AnchorMsgBean.TYPE_FOLLOW);

                // The speaker's nickname is still set, but the follow layout shows only this raw
                // tip.
                msgBean.setTextContent(data.mRawTipStr);
                break;
            default:
                if(mLogger != null) {
                    mLogger.e(TAG, "not support msg type:" + data.mMessageType);
                }
                return null;
        }

        if(mLogger != null) {
            mLogger.i(TAG, "recive msg:" + msgBean);
        }
        return msgBean;
    }


    /**
     * 消息接受接口
     */
    private MessageServiceInterface.ReceiveMessageListener receiveMessageListener = new MessageServiceInterface.ReceiveMessageListener() {
        // Runs once per service message. It drops unsupported types, queues the bean, and notifies
        // the view's listener before clearing mIsFirstMsg, so the listener sees true only for the
        // first accepted message.
        @Override
        public void onMessageReceive(MessageData data) {
            AnchorMsgBean msgBean = transMessageToChatData(data);
            if (msgBean == null) {
                return;
            }
            mProduceItems.add(msgBean);
            //通知控制区域
            if (mOnGetMsgListener != null) {
                mOnGetMsgListener.onGetMsg(mIsFirstMsg);
            }
            //mProduceItems.size() > 100 时批量移入展示区域
            if (mProduceItems.size() > DEFAULT_DISPLAY_DELETE_NUM) {
                for (int i = 0; i < DEFAULT_PRODUCE_DELETE_NUM; i++) {
                    mDisplayItems.add(mProduceItems.poll());
                }
                notifyDataSetChanged();
            }
            if (mIsFirstMsg) {
                mIsFirstMsg = false;
            }
        }
    };

    /**
     * 滑动监听器
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Each drag start restarts the 2000 ms pause window that the poll task checks; the
            // settling and idle states leave it unchanged.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                //自动暂停
                mIsChatPause = true;
                mPauseStartTime = SystemClock.uptimeMillis();
            }
        }
    };

}
