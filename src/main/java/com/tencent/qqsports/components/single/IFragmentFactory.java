/*
 * Contract for building the fragment to display from a launch bundle.
 */
package com.tencent.qqsports.components.single;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface IFragmentFactory {

    Fragment getTargetFragment(Bundle bundle);
}
