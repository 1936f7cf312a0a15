/*
 * Inflates the goods entry layout into the ViewStub slot it is created on and keeps the inflated
 * root.
 */
package com.tencent.ilive.commoditycomponent;

import android.view.View;
import android.view.ViewStub;

import com.tencent.ilive.commoditycomponent_interface.CommodityComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;

/** The prepare page's goods entry, inflated into its slot. */
public class CommodityComponentImpl extends UIBaseComponent implements CommodityComponent {
    private View mRootView;

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // Any other kind of view is left as it is, and the root stays null.
        if (view instanceof ViewStub) {
            ViewStub stub = (ViewStub) view;
            stub.setLayoutResource(R.layout.commodity_entry_layout);
            mRootView = stub.inflate();
        }
    }
}
