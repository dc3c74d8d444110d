// Stand-in for the ads SDK's banner view, shrunk as "e_2": it keeps what it is given, shows no ad and calls no server.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class e_2 extends View {
    public d_2 adSize;
    public String adUnitId;
    public c_2 request;

    public e_2(Context context) {
        super(context);
    }

    public void setAdSize(d_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(c_2 request) {
        this.request = request;
    }
}
