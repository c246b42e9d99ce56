/*
 * Shows the activity_demo layout and nothing else; it has no state, input or navigation of its
 * own.
 */
package com.melnonex.mcomic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melnonex.mcomic.R;

/**
 * The screen the launch flag "1" opens.
 */
public class DemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
    }
}
