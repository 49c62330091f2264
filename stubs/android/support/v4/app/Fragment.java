// Stand-in for android.support.v4.app.Fragment (support library, not served on Maven Central).
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

	private Activity mActivity;
	private Bundle mArguments;
	private View mView;

	public final Activity getActivity() {
		return mActivity;
	}

	public void setArguments(Bundle args) {
		mArguments = args;
	}

	public final Bundle getArguments() {
		return mArguments;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void startActivity(Intent intent) {
		mActivity.startActivity(intent);
	}

	// The result comes back to the activity's onActivityResult.
	public void startActivityForResult(Intent intent, int requestCode) {
		mActivity.startActivityForResult(intent, requestCode);
	}

	// Attaches the fragment to the activity, creates it and builds its view, once.
	View performCreateView(Activity activity, ViewGroup container) {
		if (mView == null) {
			mActivity = activity;
			// Always null here; the support library hands back saved state.
			onCreate(null);
			mView = onCreateView(activity.getLayoutInflater(), container, null);
		}
		return mView;
	}
}
