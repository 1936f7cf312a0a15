package com.tencent.qqmusic.module.ipcframework.cache;

/**
 * 代理对象返回给客户端的业务类型有两大类：持久化类型和非持久化类型。
 * <p/>
 * 对于非持久化的对象，数据总是动态变化的，所以代理应该对非持久化的类型每次都新建一个实例，并返回给客户端。
 * <p/>
 * 对于持久化类型，需要做一层缓存机制，减少内存创建。其基本过程为：
 * <p/>
 * 因为Binder跨进程传输是浅拷贝（多个客户端进程持有同一个Binder对象的引用），所以我们无法判断，当前服务端返回的某个持久对象是否被上次某个客户端进程
 * 持有未释放，所以我们默认该情况总是发生，然后来判断上次服务端返回的对象是否发生过变化。
 * <p/>
 * 如果该对象没有改变，那么再次返回时，返回给客户端新的EntityStub
 * <p/>
 * 如果该对象发生过改变，那么停止对该代理对象的引用，然后新建一个对象返回给客户端。
 */
public interface Watchable {

    /**
     * @param otherObj 另外一个对象
     * @return 当前对象与另外的对象是否不同，如果不同则返回true
     */
    boolean isChanged(Object otherObj);

    /**
     * @return 返回当前对象的摘要信息，一般为shortMessage和长度等。
     */
    String shortMessage();
}
