/*
 * A bare test Activity: onCreate sets the mini card test layout, and getRootContainer returns that
 * layout's view with id root, which is null before the layout is set.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tencent.ilive.uicomponent.minicardcomponent.R;

public class MiniCardTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.minicard_test_activity_layout);

    }

    public View getRootContainer() {
        View view = findViewById(R.id.root);
        return view;
    }

}
