/*
 * Creates one app-wide e_2 in onCreate, sets its size and its unit id from the BannerId string,
 * and issues a single request at startup. attachAdView then moves that same instance into
 * whichever layout asks for it, so onCreate must have run before any caller.
 */
package com.tordaza.android.infoapplication;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;

public class AppStart extends Application {

    e_2 adView;


    public void attachAdView(LinearLayout adLayout) {
        // A view may have only one parent, so it is detached from the previous layout before being
        // added, otherwise addView would throw.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adLayout.addView(adView);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        adView = new e_2(this);
        adView.setAdSize(d_2.g);
        adView.setAdUnitId(getString(R.string.BannerId));

        c_2 adRequest = new c_2.a_2().a();
        adView.a(adRequest);


    }



}
