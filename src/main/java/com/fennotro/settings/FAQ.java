/*
 * Shows a static layout of frequently asked questions through BaseActivity, with no data loaded
 * and no input handled.
 */
package com.fennotro.settings;

import android.os.Bundle;

import com.fennotro.R;

import base.BaseActivity;

/**
 * Frequently asked questions, shown as text.
 */
public class FAQ extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
    }
}
