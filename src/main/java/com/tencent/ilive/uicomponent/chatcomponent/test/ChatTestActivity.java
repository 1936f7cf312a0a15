/*
 * Test screen that shows the chat test layout and exposes its RelativeLayout container as a parent
 * for chat views; getChatContainer returns null before onCreate has run.
 */
package com.tencent.ilive.uicomponent.chatcomponent.test;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.ilive.uicomponent.chatcomponent.R;

public class ChatTestActivity extends AppCompatActivity {
    private  RelativeLayout chatContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chat_test_acitivity);
        // The cast requires chat_test_container in that layout to be a RelativeLayout.
        chatContainer = (RelativeLayout) findViewById(R.id.chat_test_container);
    }

    public ViewGroup getChatContainer() {
        return chatContainer;
    }
}
