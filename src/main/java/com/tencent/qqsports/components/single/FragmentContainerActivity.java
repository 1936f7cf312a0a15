/*
 * Hosts a single fragment chosen by a factory. startActivity stores the factory in a static field
 * and then launches the activity. onCreate hands the intent extras to that factory and places the
 * returned fragment into the container view, tagged with the pageType extra. Because the field is
 * static, the most recent startActivity call decides the fragment for any instance created
 * afterwards.
 */
package com.tencent.qqsports.components.single;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.components.ActivityHelper;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.logger.Loger;

public class FragmentContainerActivity extends BaseActivity {
    private static final String TAG = "FragmentContainerActivity";
    private static final String FRAGMENT_TAG_PREFIX = "FRAGMENT_TAG_";
    /**
     * Shared by all instances; it is set only in startActivity and never cleared in this class.
     */
    private static IFragmentFactory fragmentFactory;

    /**
     * 启动FragmentContainerActivity的静态方法
     */
    public static void startActivity(final Context context, final Bundle bundle, final IFragmentFactory factory) {
        fragmentFactory = factory;
        ActivityHelper.startActivity(context, FragmentContainerActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_container_activity_layout);

        int pageType = getIntExtra("pageType");
        Loger.d(TAG, "-->onCreate()--pageTye:" + pageType);

        Bundle bundle = (null == getIntent()) ? null : getIntent().getExtras();
        Fragment targetFragment = getTargetFragment(bundle);
        Loger.d(TAG, "-->onCreate()--targetFragment:" + targetFragment);
        // The tag is the prefix plus pageType, so pageType 3 gives FRAGMENT_TAG_3.
        FragmentHelper.replaceWithoutAnim(getSupportFragmentManager(), R.id.container_root, targetFragment, FRAGMENT_TAG_PREFIX + pageType);
    }

    private Fragment getTargetFragment(final Bundle bundle) {
        // Gives null when no factory was ever supplied, e.g. when the activity is started without
        // going through startActivity.
        if (fragmentFactory == null) {
            return null;
        }
        return fragmentFactory.getTargetFragment(bundle);
    }
}
