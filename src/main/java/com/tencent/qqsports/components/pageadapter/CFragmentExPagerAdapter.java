/*
 * Pager adapter that builds one fragment per data item, stores that item in the fragment's
 * arguments, and adds, removes and reorders pages through a FragmentManager. instantiateItem,
 * destroyItem and setPrimaryItem all append to one shared pending transaction, which finishUpdate
 * commits at once, so they belong between the pager's startUpdate and finishUpdate. Only the
 * primary page may reach RESUMED. Fragments are not cached and no state is saved, so a returning
 * page is rebuilt from its item, and getItemPosition finds existing pages by matching the stored
 * item with equals.
 */
package com.tencent.qqsports.components.pageadapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.components.BaseFragment;
import com.tencent.qqsports.logger.Loger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * fragments管理基类
 */
public abstract class CFragmentExPagerAdapter<T extends Serializable> extends PagerAdapter {
    private static final String TAG = "FragmentStatePagerAdapt";
    private final FragmentManager mFragmentManager;
    /**
     * Pending transaction shared by the add, remove and lifecycle calls; it is null again after
     * finishUpdate commits it.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * Fragment last made primary; it is cleared when that fragment is destroyed, so the next
     * setPrimaryItem treats its page as a change.
     */
    private Fragment mCurrentPrimaryItem = null;
    private List<T> mDataItems;
    private static final String DATA_KEY = "__cfragment_data_key";
    public CFragmentExPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    //  绑定数据项项目引用
    public void setDataItems(List<T> dataItems) {
        // Keeps the caller's list itself, not a copy, so later edits to that list change getCount
        // directly.
        mDataItems = dataItems;
    }

    // 获取指定位置的数据项目
    public final T getDataFromPos(int pos) {
        // An unbound list or an out-of-range position gives null, which obtainFragment turns into
        // an empty fragment.
        return (mDataItems != null && pos >= 0 && pos < mDataItems.size()) ? mDataItems.get(pos) : null;
    }

    public void dataSetUpdated(List<T> dataItems) {
        if (dataItems != null) {
            setDataItems(dataItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies into the adapter's own list. If setDataItems had bound a caller's list, clear()
     * empties that list too. A null argument leaves zero pages.
     */
    public final void onDateSetChanged(List<T> dataItems) {
        if (mDataItems == null) {
            mDataItems = new ArrayList<>();
        } else {
            mDataItems.clear();
        }
        if (dataItems != null) {
            mDataItems.addAll(dataItems);
        }
        notifyDataSetChanged();
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * With no saved state and an empty restoreState, pages are rebuilt from their data items
     * instead of being restored.
     */
    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(ViewGroup container) {
        // Fragments are added to the container by its id, so a container without an id can't host
        // them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    public int getCount() {
        return mDataItems != null ? mDataItems.size() : 0;
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // A new fragment is built on every call; the fragment manager is not searched first.
        Fragment fragment = getItem(position);
        Loger.v(TAG, "Adding item #" + position + ": f=" + fragment);
        fragment.setMenuVisibility(false);
        mCurTransaction.add(container.getId(), fragment);
        // New pages stop at STARTED until setPrimaryItem raises the selected one to RESUMED.
        mCurTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
        return fragment;
    }

    public final Fragment getItem(int position) {
        final T data = getDataFromPos(position);
        Fragment fragment = obtainFragment(position, data);
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        // Storing the item lets getItemPosition and getFragmentWithData match the fragment back to
        // its data. Any arguments already set by createFragment are kept.
        args.putSerializable(DATA_KEY, data);
        fragment.setArguments(args);
        return fragment;
    }

    public abstract Fragment createFragment(T dataItem);
    public Fragment createFragment(int position, T dataItem) {
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof Fragment) {
            if (mDataItems != null) {
                final T dataItem = getDataFromFrag((Fragment)object);
                if (dataItem != null) {
                    for (int i=0; i<mDataItems.size(); i++) {
                        if (dataItem.equals(mDataItems.get(i))) {
                            Loger.d(TAG, "getItemPosition, new position: " + i + ", dataItem: " + dataItem);
                            return i;
                        }
                    }
                }
            }
        }
        return POSITION_NONE;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Loger.v(TAG, "Removing item #" + position + ": f=" + object
                + " v=" + fragment.getView());
        mCurTransaction.remove(fragment);
        if (fragment == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            // 通知切换前后的 fragment 正在切换页面
            notifyPageSwitching(mCurrentPrimaryItem);
            notifyPageSwitching(fragment);

            // The old primary is capped at STARTED so that only the new one is RESUMED once the
            // transaction commits.
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                }
                mCurTransaction.setMaxLifecycle(mCurrentPrimaryItem, Lifecycle.State.STARTED);
            }
            fragment.setMenuVisibility(true);
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            mCurTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            mCurrentPrimaryItem = fragment;
        }
    }

    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits synchronously without the state-loss check, so the queued adds, removes and
            // lifecycle caps apply before the pager continues. Nulling the field makes the next
            // call open a fresh transaction.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    private void notifyPageSwitching(final Fragment fragment) {
        // Only added BaseFragment instances are notified; the null previous primary on the first
        // switch is skipped.
        if (fragment != null && fragment.isAdded() && (fragment instanceof BaseFragment)) {
            final BaseFragment baseFragment = (BaseFragment)fragment;
            baseFragment.onPageSwitching();
        }
    }

    private Fragment obtainFragment(final int position, final T dataItem) {
        Fragment fragment = null;
        // The single-argument factory is tried first, and the position-aware one only when it
        // returns null. A null item skips both.
        if (dataItem != null) {
            fragment = createFragment(dataItem);
            if (fragment == null) {
                fragment = createFragment(position, dataItem);
            }
        }
        if (fragment == null) {
            fragment = FragmentHelper.newEmptyFrag();
            Loger.e(TAG, "creating empty fragment");
        }
        Loger.d(TAG, "obtainFragment, pos: " + position + ", fragment: " + fragment + ", dataItem: " + dataItem);
        return fragment;
    }

    /**
     * 获取指定位置的fragment
     * @param position 指定位置
     * @return 没有找到返回null
     */
    public Fragment getFragmentWithPos(int position) {
        return getFragmentWithData(getDataFromPos(position));
    }

    /**
     * 寻找指定fragment
     * @param targetData 指定数据项目
     * @return 没有找到，则返回null
     */
    public Fragment getFragmentWithData(final T targetData) {
        if (targetData != null) {
            // Scans every fragment the manager holds, not only this adapter's pages, and returns
            // the first whose stored item equals the target.
            for (Fragment fragment : mFragmentManager.getFragments()) {
                if (isFragmentFromData(fragment, targetData)) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * 默认根据 fragment arguments 中的数据项目比较
     * @param fragment 自定义决策用
     * @param targetData 指定数据项目
     * @return true, 表示这个fragment属于相关目标
     */
    protected boolean isFragmentFromData(final Fragment fragment, final T targetData) {
        return targetData.equals(getDataFromFrag(fragment));
    }

    /**
     * 从fragment arguments中提取预先保存的数据项目
     * @param fragment 数据来自
     * @return 没有则返回null
     */
    protected T getDataFromFrag(final Fragment fragment) {
        final Bundle fragArgs = fragment.getArguments();
        // Null when the fragment has no arguments or nothing stored under the key.
        return fragArgs != null ? (T)fragArgs.getSerializable(DATA_KEY) : null;
    }
}
