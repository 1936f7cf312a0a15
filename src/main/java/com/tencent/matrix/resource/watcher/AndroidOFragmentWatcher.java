/*
 * Hands destroyed framework fragments, and their views, to a LeakWatcher through fragment
 * lifecycle callbacks registered on an activity's FragmentManager.
 */
package com.tencent.matrix.resource.watcher;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

class AndroidOFragmentWatcher {
    LeakWatcher watcher;

    public AndroidOFragmentWatcher(LeakWatcher watcher) {
        this.watcher = watcher;
    }

    private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentDestroyed(fm, f);
            if(null != watcher) {
                watcher.watch(f);
            }
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm,  Fragment f) {
            super.onFragmentViewDestroyed(fm, f);
            // A fragment whose view is already null has nothing to watch, so it is skipped.
            if(f.getView() != null){
                watcher.watch(f.getView());
            }
        }
    };

    void registerCallbacks(Activity activity){
        // Passing true registers the callbacks recursively, so fragments nested inside other
        // fragments are covered too.
        activity.getFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
    }

}
