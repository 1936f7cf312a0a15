/*
 * Shows a horizontal or vertical RecyclerView as one item of an outer list and keeps its scroll
 * position when the outer row is recycled. inflateConvertView builds and configures the inner
 * RecyclerViewEx. fillDataToView creates the subclass adapter once and loads that item's list into
 * it, so inflateConvertView must run first, because mRecyclerView is used there without a null
 * check. The layout manager's state goes into a SparseArray tag on a storage view, keyed per data
 * item, whenever scrolling stops or the view detaches, and is read back on attach. Attach and
 * detach also connect and disconnect the wrapper listener and the scroll-idle report.
 */
package com.tencent.qqsports.recycler.wrapper;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.recycler.R;
import com.tencent.qqsports.recycler.adapter.RecyclerAdapterEx;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;

import java.util.List;

public abstract class RecyclerViewBaseWrapper<T> extends ListViewBaseWrapper {
    /**
     * Key of the layout manager's Parcelable inside each per-item Bundle kept in the storage
     * view's SparseArray.
     */
    private static final String RECYCLER_PARCEABLE_KEY = "recycler_state_parceable";

    /**
     * Assigned in inflateConvertView and null before it, which is why the getters further down
     * check it.
     */
    protected RecyclerViewEx mRecyclerView;
    /**
     * Created on the first fillDataToView and reused for every later bind of this wrapper.
     */
    protected RecyclerAdapterEx<T> mRecyclerViewAdapter;
    /**
     * When non-null it takes all child clicks, and mWrapperListener is not asked.
     */
    private IRecyclerViewItemClickListener mItemClickListener;
    /**
     * Created once by getIdleReportListener, so each attach hands the same instance to
     * mIdleListener.
     */
    private ReportScrollIdleListener.IScrollIdleListener mIdleReportLisener;

    /**
     * Written by the inner scroll listener; starting at idle makes isRecyclerViewIdle true before
     * any scroll happens.
     */
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Registers itself on the RecyclerView when built; its callback is set on attach and cleared
     * on detach.
     */
    private ReportScrollIdleListener mIdleListener;

    public RecyclerViewBaseWrapper(Context context) {
        super(context);
    }

    /**
     * Called only when no adapter exists yet; the result is set on the RecyclerView and kept.
     */
    protected abstract RecyclerAdapterEx<T> getRecyclerViewAdapter();

    /**
     * Called on every bind; the returned list replaces the adapter's items.
     */
    protected abstract List<T> getItemList(Object item, Object ext);

    /**
     * Called on each inflate, so each new RecyclerView gets its own manager.
     */
    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected final boolean isRecyclerViewIdle() {
        return mScrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Zero means the RecyclerView itself is returned as the convert view. With a non-zero id the
     * inflated layout is returned instead, and the RecyclerView appears only if getRecyclerView
     * returns one placed in that layout.
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Runs after the layout manager, focus settings and listeners are in place, and before the
     * convert view is chosen.
     */
    protected void initRecyclerView() {

    }


    @Override
    public View inflateConvertView(LayoutInflater inflater, int pos, int viewType, boolean isLastInGroup,
                                   boolean isFirstInGroup, ViewGroup parent) {
        if (getLayoutResId() != 0) {
            convertView = inflater.inflate(getLayoutResId(), parent,false);
        }
        // Called on every inflate, so mRecyclerView is replaced and the old state is not carried
        // over here.
        mRecyclerView =  getRecyclerView();
        mRecyclerView.setLayoutManager(getLayoutManager());
        // Stops the inner list from passing scroll deltas to an enclosing nested-scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        // disable focus, otherwise first item will become focused view by default
        mRecyclerView.setFocusable(false);
        mRecyclerView.setFocusableInTouchMode(false);
        // keep the descendants from taking focus
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Returning false leaves the click unconsumed; a fast repeat click is dropped this way
        // before any listener is asked.
        mRecyclerView.setOnChildClickListener((v, vh) -> {
            if (ViewUtils.isFastDoubleClick()) {
                return false;
            }
            boolean consumed = false;
            if (mItemClickListener != null) {
                consumed = mItemClickListener.onRecyclerViewItemClick(vh);
            } else if (mWrapperListener != null) {
                // Sends the tapped child's view, this wrapper's own child position and the child's
                // data, so the receiver knows both the outer row and the inner item.
                consumed = mWrapperListener.onWrapperAction(this, vh.itemView,
                        WrapperActionDef.HORIZON_LIST_ITEM_CLICK, getChildPos(), vh, vh.getChildData());
            }
            return consumed;
        });
        // Adds a second scroll listener next to the one below; nothing is reported until
        // onViewAttachedToWindow gives it a callback.
        mIdleListener = new ReportScrollIdleListener(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stored before the hook runs, so isRecyclerViewIdle already reflects newState
                // inside subclass overrides.
                mScrollState = newState;
                RecyclerViewBaseWrapper.this.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerViewBaseWrapper.this.onScrolled(recyclerView, dx, dy);
            }
        });
        initRecyclerView();
        // Reached when getLayoutResId is 0; the bare RecyclerView becomes the row view.
        if (convertView == null) {
            convertView = mRecyclerView;
        }
        return convertView;
    }

    /**
     * 初始化recyclerView,子类复写自定义处理
     * @return
     */
    protected RecyclerViewEx getRecyclerView() {
        // Default view with a fixed id; subclasses override this to supply their own
        // RecyclerViewEx.
        RecyclerViewEx recyclerView =new RecyclerViewEx(mContext);
        recyclerView.setId(R.id.horizontal_recycler_view);
        return recyclerView;
    }

    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void fillDataToView(Object item, Object ext, int position, int groupPos, boolean isLastInGroup,
                               boolean isFirstInGroup) {
        // Relies on inflateConvertView having set mRecyclerView; the adapter is created and
        // attached only once.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = getRecyclerViewAdapter();
            mRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        // Set again on every bind because detach clears it through setWrappersListener(null).
        mRecyclerViewAdapter.setWrapperListener(mWrapperListener);
        List<T> list = getItemList(item, ext);
        mRecyclerViewAdapter.setItems(list);
        initRecyclerViewAfterFillData(item, ext);
    }

    /**
     * 给recyclerview填充数据后，子类需要在这里对recyclerview进行处理
     * @param item
     * @param ext
     */
    protected void initRecyclerViewAfterFillData(Object item, Object ext) {

    }

    /**
     * get recyclerview scroll idle report listener
     * @return
     */
    private ReportScrollIdleListener.IScrollIdleListener getIdleReportListener() {
        if(mIdleReportLisener == null) {
            // Ignores the RecyclerView argument and reports the whole wrapper through doReport.
            mIdleReportLisener = recyclerView -> doReport();
        }
        return mIdleReportLisener;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewEx.ViewHolderEx holder) {
        super.onViewAttachedToWindow(holder);
        // Listeners are reconnected first and the scroll position restored last, after
        // fillDataToView has already put the items in the adapter.
        setWrappersListener(mWrapperListener);
        if (mIdleListener != null) {
            mIdleListener.setListener(getIdleReportListener());
        }
        restoreLayoutManagerState();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerViewEx.ViewHolderEx holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing the listeners keeps a detached row from sending actions. The save below
        // captures the position before the view can be rebound to other data.
        setWrappersListener(null);
        saveLayoutManagerState();
        if (mIdleListener != null) {
            mIdleListener.setListener(null);
        }
    }

    /**
     * Pushes the listener into the adapter and into each child wrapper currently on screen. For
     * example, with first 2 and last 4, the wrappers at positions 2, 3 and 4 are updated. This
     * runs only with a LinearLayoutManager, and each lookup result is null-checked.
     */
    private void setWrappersListener(IViewWrapperListener listener) {
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.setWrapperListener(listener);
        }
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                ListViewBaseWrapper wrapper = mRecyclerView.getViewWrapperForAdapterPos(i);
                if (wrapper != null) {
                    wrapper.setWrapperListener(listener);
                }
            }
        }
    }

    /**
     * 预留子类选择接口
     *
     * @return
     */
    public boolean needReportSelf() {
        return false;
    }

    /**
     * 供外部添加listener实现wrapper的单独的item点击事件
     *
     * @param itemClickListener
     * @deprecated 建议使用setWrapperListener()
     */
    @Deprecated
    public void setRecyclerViewItemClickListener(IRecyclerViewItemClickListener itemClickListener) {
        // Setting a listener here takes every child click away from the wrapper-listener route;
        // passing null restores that route.
        mItemClickListener = itemClickListener;
    }

    private void doReport() {
        if (mWrapperListener != null) {
            // Reports the outer convert view and this wrapper's child position, with null as the
            // extra argument.
            mWrapperListener.onWrapperAction(this, convertView,
                    WrapperActionDef.HORIZON_LIST_SCROLL_IDLE_REPORT, getChildPos(), null);
        }
    }

    protected void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Saves on every stop. An override that skips super keeps only the save done on detach.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            saveLayoutManagerState();
        }
    }

    public T getItem(int position) {
        // Returns null before the first bind, because the adapter does not exist yet.
        return mRecyclerViewAdapter == null ? null : mRecyclerViewAdapter.getItem(position);
    }

    public int getItemCount() {
        // Returns 0 before the first bind, when no adapter exists.
        return mRecyclerViewAdapter == null ? 0 : mRecyclerViewAdapter.getItemCount();
    }

    public int getCount() {
        return mRecyclerViewAdapter == null ? 0 : mRecyclerViewAdapter.getCount();
    }

    protected int getFirstVisiblePos() {
        // Returns 0 before inflate, which is also a valid first position, so callers cannot tell
        // the two apart.
        return mRecyclerView == null ? 0 : mRecyclerView.getFirstVisiblePosition();
    }

    protected int getFirstVisibleViewOffset() {
        return mRecyclerView == null ? 0 : mRecyclerView.getFirstVisibleViewOffset();
    }

    /**
     * recyclerView 滑动停止后调用,保存当前位置
     */
    protected void saveLayoutManagerState() {
        // When no layout state is available the Bundle is null, and saveDataToViewTag then leaves
        // any older entry for this key unchanged.
        Bundle bundle = createToSavePosData();
        saveDataToViewTag(getPosStorageView(), bundle);
    }

    /**
     * 在{@link #fillDataToView(Object, Object, int, int, boolean, boolean)}填充item后，当view绑定到window时被调用
     */
    protected void restoreLayoutManagerState() {
        // Null when there is no storage view, no SparseArray tag, or no entry under this item's
        // key; any of these leads to onRestoreStateEmpty.
        Bundle bundle = getDataFromViewTag(getPosStorageView());
        if (bundle != null) {
            onRestoreFromSavedPosData(bundle);
        } else {
            onRestoreStateEmpty();
        }
    }

    protected Bundle createToSavePosData() {
        Bundle itemBundle = null;
        // Null when there is no RecyclerView or no layout manager; then no Bundle is created and
        // the method returns null.
        Parcelable recyclerState = getRecyclerLayoutParcelState();
        if (recyclerState != null) {
            itemBundle = new Bundle();
            itemBundle.putParcelable(RECYCLER_PARCEABLE_KEY, recyclerState);
        }
        return itemBundle;
    }

    protected void onRestoreFromSavedPosData(Bundle bundle) {
        // Null if the Bundle lacks the key; restoreRecyclerFromParcel ignores null.
        Parcelable recyclerState = bundle.getParcelable(RECYCLER_PARCEABLE_KEY);
        restoreRecyclerFromParcel(recyclerState);
    }

    /**
     * 获取外部record view的当前位置
     * @return
     */
    protected final Parcelable getRecyclerLayoutParcelState() {
        Parcelable recyclerState = null;
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
            if (manager != null) {
                // Asks the layout manager for its own saved state; for LinearLayoutManager this
                // includes the anchor position and offset.
                recyclerState = manager.onSaveInstanceState();
            }
        }
        return recyclerState;
    }

    /**
     * 将保存的状态restore给当前recyclerView
     */
    protected final void restoreRecyclerFromParcel(Parcelable recyclerState) {
        if (recyclerState != null && mRecyclerView != null) {
            RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
            if (manager != null) {
                // Hands the saved state back to the layout manager, which applies it on its next
                // layout pass.
                manager.onRestoreInstanceState(recyclerState);
            }
        }
    }

    /**
     * 当没有保存的状态{@link #onRestoreFromSavedPosData(Bundle)}被调用时，该方法回调
     */
    protected void onRestoreStateEmpty() {
    }

    /**
     * 返回用于存储位置数据的位置view，默认值为当前{@link #getParentView()}
     * @return
     */
    protected View getPosStorageView() {
        // Default storage is the parent view, so every row inside that parent shares one
        // SparseArray of saved positions.
        return getParentView();
    }

    /**
     * 构建用于保存位置信息的data tag id，用于对不同类型的tag进行唯一标识，区分不同的存储数据
     * 默认值为当前{@link #getChildData(ListViewBaseWrapper)}的hashCode
     * @return
     */
    protected int getPosDataTagId() {
        Object childData = getChildData(this);
        // Keys the saved state by the bound data's hashCode, so each data item keeps its own
        // position even after recycling. Two items with equal hashCodes share one entry, and with
        // no data the resource id is used as the key.
        return childData != null ? childData.hashCode() : R.id.horizontal_recycler_view_pos_data_tag;
    }

    private void saveDataToViewTag(View storeView, Bundle data) {
        if (storeView != null && data != null) {
            Object tagObj = storeView.getTag(R.id.horizontal_recycler_view_pos_data_tag);
            SparseArray<Bundle> datas = null;
            // Reusing the existing array keeps the positions saved for other items; a tag of any
            // other type is replaced.
            if (tagObj instanceof SparseArray) {
                datas = (SparseArray<Bundle>) tagObj;
            } else {
                datas = new SparseArray<>();
            }
            datas.put(getPosDataTagId(), data);
            storeView.setTag(R.id.horizontal_recycler_view_pos_data_tag, datas);
        }
    }

    private Bundle getDataFromViewTag(View storeView) {
        Bundle data = null;
        if (storeView != null) {
            Object tagObj = storeView.getTag(R.id.horizontal_recycler_view_pos_data_tag);
            SparseArray<Bundle> datas = null;
            if (tagObj instanceof SparseArray) {
                datas = (SparseArray<Bundle>) tagObj;
            }
            if (datas != null) {
                // Returns null when this item's key was never saved.
                data = datas.get(getPosDataTagId());
            }
        }
        return data;
    }

    public RecyclerViewEx getInnerRecyclerView() {
        // Returns null until inflateConvertView has run.
        return mRecyclerView;
    }

    public interface IRecyclerViewItemClickListener {
        /**
         * Return true to mark the click as consumed.
         */
        boolean onRecyclerViewItemClick(RecyclerViewEx.ViewHolderEx holder);
    }
}
