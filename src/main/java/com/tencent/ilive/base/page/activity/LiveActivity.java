package com.tencent.ilive.base.page.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the live SDK's activities. */
public class LiveActivity extends AppCompatActivity {
}
