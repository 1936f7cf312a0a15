/*
 * A concrete prop purchase page built on PropBuyBaseFragment. Factory methods put the launch
 * arguments into a Bundle. It supplies a pager adapter bound to the child FragmentManager, lets a
 * host toggle nested scrolling on its root view, and caps the width of the tabs.
 */
package com.tencent.qqsports.player.business.prop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;
import com.tencent.qqsports.modules.interfaces.nestscroll.INestScrollCapability;
import com.tencent.qqsports.player.business.prop.adapter.PropListPagerAdapter;

public class PropBuyFragment extends PropBuyBaseFragment implements View.OnClickListener, IDataListener, LoginStatusListener, INestScrollCapability {
    private static final int TAB_MAX_WIDTH_DP = 100;   //道具列表Tab的最大宽度

    /**
     * Only mid is always written. Empty propId, targetCode and tabIndex are left out, so those
     * keys are absent rather than empty. Every value, tabIndex included, is stored as a string.
     */
    public static PropBuyFragment getInstance(String matchId, String propId, String targetCode, String tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("mid", matchId);
        if (!TextUtils.isEmpty(propId)) {
            bundle.putString("selectedPropId", propId);
        }
        if (!TextUtils.isEmpty(targetCode)) {
            bundle.putString("targetCode", targetCode);
        }
        if (!TextUtils.isEmpty(tabIndex)) {
            bundle.putString("tabIndex", tabIndex);
        }
        PropBuyFragment propBuyFragment = new PropBuyFragment();
        propBuyFragment.setArguments(bundle);
        return propBuyFragment;
    }

    /**
     * The caller's bundle becomes the arguments unchanged; no keys are added.
     */
    public static PropBuyFragment getH5Instance(Bundle bundle) {
        PropBuyFragment propBuyFragment = new PropBuyFragment();
        propBuyFragment.setArguments(bundle);
        return propBuyFragment;
    }

    @Override
    protected PropListPagerAdapter getPropListPagerAdapter() {
        // Using the child FragmentManager keeps the page fragments scoped to this fragment.
        return new PropListPagerAdapter(FragmentHelper.getChildFragMgr(this));
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Has an effect only when the root view is a NestedScrollView; otherwise the call is
        // ignored.
        if (mRootView instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) mRootView;
            nestedScrollView.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    protected int getTabItemMaxWidth() {
        // Example: 100dp is 300px at density 3.
        return SystemUtil.dpToPx(TAB_MAX_WIDTH_DP);
    }
}
