// Stand-in for android.support.v4.app.FragmentStatePagerAdapter (support library, not served on Maven Central).
package android.support.v4.app;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter {

	private final FragmentManager mFragmentManager;
	private final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

	public FragmentStatePagerAdapter(FragmentManager fm) {
		mFragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	public abstract int getCount();

	// The page's view; its fragment is asked for and created once per position.
	public View instantiateItem(ViewGroup container, int position) {
		Fragment fragment = mFragments.get(position);
		if (fragment == null) {
			fragment = getItem(position);
			// Never removed; the support adapter destroys far pages.
			mFragments.put(position, fragment);
		}
		return fragment.performCreateView(mFragmentManager.mActivity, container);
	}
}
