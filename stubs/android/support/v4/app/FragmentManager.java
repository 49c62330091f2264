// Stand-in for android.support.v4.app.FragmentManager (support library, not served on Maven Central): knows the activity its fragments belong to.
package android.support.v4.app;

import android.app.Activity;

public class FragmentManager {

	final Activity mActivity;

	public FragmentManager(Activity activity) {
		mActivity = activity;
	}
}
