// Stand-in for the support library's shrunk interpolator "c", for a view sliding in: it decelerates.
package android.support.v4.h.b;

import android.view.animation.DecelerateInterpolator;

public class c extends DecelerateInterpolator {
}
