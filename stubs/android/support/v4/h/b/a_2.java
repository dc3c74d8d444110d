// Stand-in for the support library's shrunk interpolator "a_2", for a view sliding out: it accelerates.
package android.support.v4.h.b;

import android.view.animation.AccelerateInterpolator;

public class a_2 extends AccelerateInterpolator {
}
