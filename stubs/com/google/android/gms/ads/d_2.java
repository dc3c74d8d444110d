// Stand-in for the ads SDK's ad size, shrunk as "d_2", with the one size the app reads.
package com.google.android.gms.ads;

public class d_2 {
    public static final d_2 g = new d_2();
}
