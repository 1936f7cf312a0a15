package com.tencent.qqsports.player.event;

import java.util.List;

/**
 * Description: 视频播放事件分发接口
 */
public interface IEventDispatcher {
    /**
     * 向主线程的消息队列post消息
     *
     * @param msgId
     */
    public void sendEmptyMessage(int msgId);

    /**
     * 向主线程的消息队列post msg
     *
     * @param msgId
     * @param obj
     */
    public void sendMessage(int msgId, Object obj);

    /**
     * 向主线程的消息队列post msg
     *
     * @param msgId
     * @param arg1
     * @param arg2
     * @param obj
     */
    public void sendMessage(int msgId, int arg1, int arg2, Object obj);

    /**
     * 删除主线程消息队列的msg
     *
     * @param msgId
     */
    public void removeMessage(int msgId);

    /**
     * 向事件监听者广播事件消息，publishEvent是被调用的地方是在ui线程，因此耗时操作不能在这里编写
     *
     * @param event
     * @return true-消息被事件监听者消费掉
     */
    public boolean publishEvent(final Event event);

    /**
     * 查找这个listener是否已存在事件监听集合里
     *
     * @param listener
     * @return true-已存在
     */
    public boolean contains(IEventListener listener);

    /**
     * 添加事件监听者, add必须在ui线程
     *
     * @param listener
     */
    public void add(IEventListener listener);

    /**
     * 添加事件监听者, 会发送消息切换到主线程
     *
     * @param listener
     */
    public void addAsync(IEventListener listener);

    /**
     * 添加事件监听者List
     *
     * @param listenerList
     */
    public void addAll(List<IEventListener> listenerList);

    /**
     * 移除指定的监听者
     *
     * @param info
     */
    public void remove(IEventListener info);

    /**
     * 移除事件监听者的子集
     *
     * @param listenerList
     */
    public void removeAll(List<IEventListener> listenerList);

    /**
     * 屏蔽某个监听
     *
     * @param info
     */
    public void block(IEventListener info);

    /**
     * 取消对某个监听的屏蔽
     *
     * @param info
     */
    public void unblock(IEventListener info);

    /**
     * 添加某个事件优先级的处理者
     *
     * @param listener
     */
    public void addPriorityListener(int eventId, IEventListener listener);

    /**
     * 删除某个事件优先级的处理者
     *
     * @param eventId
     */
    public void removePriorityListener(int eventId);

    /**
     * 清空所有事件监听者
     */
    public void clear();

    /**
     * 清空所有事件监听上的屏蔽设置
     */
    public void clearBlock();

    /**
     * 查找具体监听者在监听者集合中索引
     *
     * @param listener
     * @return listener不存在与集合中时返回集合size
     */
    public int getItemIndex(IEventListener listener);

    /**
     * 事件监听者个数
     *
     * @return
     */
    public int getEventListenerCnt();

    /**
     * 根据索引获取对应的监听者
     *
     * @param pos
     * @return 对应的监听者，pos越界时为null
     */
    public IEventListener getItem(int pos);

    /**
     * 销毁对象，清除消息队列
     */
    public void onDestroy();
}
