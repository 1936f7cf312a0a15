/*
 * Test activity that inflates the face filter test layout and returns its root view on request.
 */
package com.tencent.ilive.facefiltercomponent.test;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.ilive.facefiltercomponent.R;

public class FaceFilterTestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facefilter_test_activity_layout);

    }

    /**
     * Looks the view up on every call instead of caching it, so it only finds the root after
     * onCreate has set the content view.
     */
    public View getRootContainer() {
        return findViewById(R.id.root);
    }
}
