package com.zalvelin.gruppe.patrol;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Scrolling page with the instructions, opened from the drawer.
 */
public class ScrollingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
    }
}
