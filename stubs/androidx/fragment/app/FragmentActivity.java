/*
 * Stand-in for androidx.fragment's FragmentActivity (an AAR-only library): a plain Activity, with no
 * fragment support, for the screens that extend it.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
