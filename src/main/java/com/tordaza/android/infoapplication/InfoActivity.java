/*
 * Shows the activity_info layout and holds no state or handlers of its own.
 */
package com.tordaza.android.infoapplication;

import android.os.Bundle;
import android.support.v7.app.c;

public class InfoActivity extends c {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

    }


}
