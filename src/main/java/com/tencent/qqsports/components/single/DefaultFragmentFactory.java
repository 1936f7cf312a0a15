/*
 * Factory that reads the pageType int when a bundle is given but returns null in every case.
 */
package com.tencent.qqsports.components.single;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class DefaultFragmentFactory implements IFragmentFactory {
    @Override
    public Fragment getTargetFragment(Bundle bundle) {
        if (bundle != null) {
            bundle.getInt("pageType");
        }
        return null;
    }
}
