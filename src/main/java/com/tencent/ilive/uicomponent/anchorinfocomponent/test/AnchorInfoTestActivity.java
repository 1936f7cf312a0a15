/*
 * Hosts a test screen: onCreate sets the anchor info test layout, and getChatContainer then looks
 * up the view with id anchor_info_slot in it, returning null if it is absent.
 */
package com.tencent.ilive.uicomponent.anchorinfocomponent.test;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.ilive.uicomponent.anchorinfocomponent.R;

public class AnchorInfoTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchor_info_test_layout);
    }

    public View getChatContainer() {
        return findViewById(R.id.anchor_info_slot);
    }
}
