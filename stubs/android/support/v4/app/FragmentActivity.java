// Stand-in for android.support.v4.app.FragmentActivity (support library, not served on Maven Central): Glide 3.7.0's with(FragmentActivity) names it; nothing here extends it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
