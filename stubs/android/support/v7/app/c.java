// Stand-in for the support library's activity base class, shrunk into the app as "c"; no registry serves it.
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {
}
