/*
 * Base for a view wrapper that owns one list item's view and reaches everything else through its
 * related view holder and an IViewWrapperListener. Position, child data and group data come from
 * the holder set by setViewHolder, with -1 or null when none is set. Parameters such as lifecycle
 * owners and the page name are pulled from the listener by integer type keys through
 * onWrapperGetData. Clicks are pushed back through onWrapperAction. Subclasses supply
 * inflateConvertView and the six-argument fillDataToView. The holder and listener must be set
 * before the lookups return anything but their defaults.
 */
package com.tencent.qqsports.recycler.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.recycler.view.RecyclerViewEx.ViewHolderEx;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

/**
 * List条目的包装器，主要是负责页面各个ui的套装展示；
 */
public abstract class ListViewBaseWrapper implements LifecycleObserver {
    protected int hasExpPosition = -1;
    protected Context mContext;
    private int mWrapperType;
    protected IViewWrapperListener mWrapperListener;
    /**
     * Set by subclasses during inflation; getConvertView prefers it over the holder's itemView.
     */
    protected View convertView;
    /**
     * 针对于Recycler而言，单位view的parentView
     */
    private View mParentView;
    private ViewHolderEx mRelatedViewHolder;

    public ListViewBaseWrapper(final Context context) {
        mContext = context;
    }

    /**
     * Walks down the ContextWrapper chain until it meets an Activity. A theme wrapper around an
     * Activity yields that Activity after one unwrap. A chain that reaches a non-wrapper context
     * without passing an Activity yields null, as does a null mContext.
     */
    public final Activity getActivity() {
        Context context = mContext;
        Activity act = null;
        while (null == act && null != context) {
            act = context instanceof Activity ? (Activity) context : null;
            if (null == act) {
                context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
            }
        }
        return act;
    }

    public View getConvertView() {
        View view = convertView;
        //view不存在才读取holder的itemView
        if (null == view && null != mRelatedViewHolder) {
            view = mRelatedViewHolder.itemView;
        }
        return view;
    }

    public void setViewHolder(ViewHolderEx holder) {
        mRelatedViewHolder = holder;
    }

    public ViewHolderEx getViewHolder() {
        return mRelatedViewHolder;
    }

    /**
     * wrapper对应的条目位置，从0开始
     *
     */
    public int getChildPos() {
        // Gives -1 when no holder is attached, and this is also the position the listener receives
        // in that case.
        return null != mRelatedViewHolder ? mRelatedViewHolder.getChildPos() : -1;
    }

    /**
     * 获取wrapper实际对应于adapter中的位置信息
     *
     * @return -1为null == holder
     * >=0 为合法的adapter集合中的索引位置
     */
    public int getAdapterPosition() {
        return null != mRelatedViewHolder ? mRelatedViewHolder.getAdapterPosition() : -1;
    }

    public final ViewHolderEx getRelatedViewHolder() {
        return mRelatedViewHolder;
    }

    public int getWrapperType() {
        return mWrapperType;
    }

    public void setWrapperType(final int type) {
        mWrapperType = type;
    }

    protected String getString(int resId) {
        return CApplication.getStringFromRes(resId);
    }

    public final void setWrapperListener(final IViewWrapperListener listener) {
        mWrapperListener = listener;
    }

    public final IViewWrapperListener getWrapperListener() {
        return mWrapperListener;
    }

    /**
     * Returns null when there is no listener, the listener answers null, or the answer is not an
     * instance of tClass. For example, asking for String.class when the listener returns an
     * Integer gives null. tClass must not be null.
     */
    public final <T> T getWrapperParam(int type, Class<T> tClass) {
        Object param = null;
        if (null != mWrapperListener) {
            param = mWrapperListener.onWrapperGetData(this, type);
        }
        T ret = null;
        if (tClass.isInstance(param)) {
            ret = (T) param;
        }
        return ret;
    }

    public final boolean onWrapperAction(int type, View v, Object params) {
        boolean ret = false;
        if (null != mWrapperListener) {
            // Passes the current child position and holder to the listener's holder-taking
            // overload. Without a listener the click counts as not consumed.
            ret = mWrapperListener.onWrapperAction(this, v, type, getChildPos(), getViewHolder(), params);
        }
        return ret;
    }

    /**
     * 获取lifecycleOwner，拿不到说明不在lifecycle的管控范畴内，不建议使用lifecycle
     */
    public final LifecycleOwner getLifecycleOwner() {
        return getWrapperParam(1001, LifecycleOwner.class);
    }

    /**
     * 获取使用View OnCreateView返回viewLifeCycleOwner
     */
    public final LifecycleOwner getViewLifecycleOwner() {
        return getWrapperParam(1003, LifecycleOwner.class);
    }

    /**
     * 获取lifecycle对象，拿不到说明不在fragment lifecycle管控范畴之内
     *
     * @return null为没获取到对应的lifecycle
     */
    public final Lifecycle getLifecycle() {
        // Derived from the owner under key 1001, not the view owner under 1003, so observers added
        // through addLifecycleObserver follow that owner's lifecycle and not the view's.
        LifecycleOwner owner = getLifecycleOwner();
        Lifecycle lifecycle = null;
        if (null != owner) {
            lifecycle = owner.getLifecycle();
        }
        return lifecycle;
    }

    public final String getWrapperParam(int type) {
        return getWrapperParam(type, String.class);
    }

    /**
     * 添加到lifecycle的监听中（于fragment view对应，fragment view创建成功后才建议调用）
     */
    public final void addLifecycleObserver() {
        Lifecycle lifecycle = getLifecycle();
        if (null != lifecycle) {
            // Registers this wrapper as an observer. When the listener supplies no owner, nothing
            // is registered and no error is raised.
            lifecycle.addObserver(this);
        }
    }

    /**
     * 移除与lifecycle的订阅关系（fragment view对应）
     */
    public final void removeLifecycleObserver() {
        // Looks the lifecycle up again, so the wrapper is removed only from whatever lifecycle the
        // listener returns at this moment. A null answer skips removal.
        Lifecycle lifecycle = getLifecycle();
        if (null != lifecycle) {
            lifecycle.removeObserver(this);
        }
    }

    /**
     * 获取该条目的exposureId（从childData中获取）
     */
    public String getExposureId() {
        return getExposureIdByChildData(this);
    }

    /**
     * Gives an empty string, not null, when the child data is absent or not a BaseDataPojo.
     */
    protected static String getExposureIdByChildData(ListViewBaseWrapper wrapper) {
        Object childData = getChildData(wrapper);
        return childData instanceof BaseDataPojo ? ((BaseDataPojo) childData).getExposureId() : "";
    }

    /**
     * 获取当前条目对应的childData
     */
    public final Object getChildData() {
        return getChildData(this);
    }

    /**
     * Handles both a null wrapper and a wrapper with no holder by returning null.
     */
    public static Object getChildData(ListViewBaseWrapper wrapper) {
        if (null == wrapper) {
            return null;
        }
        Object childData = null;
        ViewHolderEx holder = wrapper.getRelatedViewHolder();
        if (null != holder) {
            childData = holder.getChildData();
        }
        return childData;
    }

    public Object getGroupData() {
        return getGroupData(this);
    }

    /**
     * Uses the same null handling as getChildData but reads the holder's group data.
     */
    protected static Object getGroupData(final ListViewBaseWrapper wrapper) {
        if (null == wrapper) {
            return null;
        }
        Object groupData = null;
        ViewHolderEx holder = wrapper.getRelatedViewHolder();
        if (null != holder) {
            groupData = holder.getGroupData();
        }
        return groupData;
    }

    /**
     * 设置当前view对应的parentView（一般在wrapper设置给adapter时设置即可）
     *
     * @param view
     */
    public void setParentView(View view) {
        mParentView = view;
    }

    public View getParentView() {
        return mParentView;
    }

    /**
     * 返回当前展示页面的统计ID
     */
    public String getPvName() {
        Object pvName = null;
        if (null != mWrapperListener) {
            pvName = mWrapperListener.onWrapperGetData(this, 2000);
        }
        // Gives an empty string when no listener is set or key 2000 yields a value that is not a
        // String.
        return pvName instanceof String ? (String) pvName : "";
    }

    /**
     * wrapper 数据填充展示的回调
     * @param groupData
     * @param childData
     */
    public void fillDataToView(Object groupData, Object childData) {

    }

    /**
     * wrapper 数据填充展示的回调，有group、child数据之分
     * @param groupData
     * @param childData
     * @param groupIdx
     * @param childIdx
     * @param isHeaderExpanded
     * @param hasTop 是否存在和上一个条目的间隔
     */
    public abstract void fillDataToView(Object groupData, Object childData, int groupIdx, int childIdx, boolean isHeaderExpanded, boolean hasTop);

    /**
     * 获取当前wrapper对应的groupPos位置信息
     *
     * @return -1表示虽然当前wrapper存在与多个模块之中，但是当前条目不属于任何group或该信息不重要
     */
    public int getGroupPos() {
        // Always -1 in this class.
        return -1;
    }

    /**
     * wrapper对应的view的inflate操作，存在缓存以及构造的不同策略，则各自处理
     * 一般在holder的view创建时调用该方法
     * @param inflater
     * @param resId
     * @param pos
     * @param hasLeft
     * @param hasTop
     * @param parent
     */
    public abstract View inflateConvertView(final LayoutInflater inflater, final int resId, final int pos, final boolean hasLeft, final boolean hasTop, final ViewGroup parent);

    /**
     * wrapper item点击
     * 支持在外部扩展事件回调
     *
     * @return true 表示消费掉该事件， false表示不消费，交于外部继续处理
     */
    public boolean onItemClick() {
        // The base class never consumes the click.
        return false;
    }

    /**
     * 条目的view被添加进入父布局层级的回调
     */
    public void onViewAttachedToWindow(final ViewHolderEx holder) {

    }

    /**
     * 条目的view被移出父布局层级的回调
     */
    public void onViewDetachedFromWindow(final ViewHolderEx holder) {

    }

}
