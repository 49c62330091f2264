// Stand-in for android.support.v4.view.ViewPager (support library, not served on Maven Central): shows one fragment page at a time; a horizontal swipe turns to the next or previous page.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private FragmentStatePagerAdapter mAdapter;
	private OnPageChangeListener mListener;
	private int mCurItem;
	private boolean mFirstLayout = true;
	private final SparseArray<View> mPages = new SparseArray<View>();
	private final int mTouchSlop;
	private float mDownX, mDownY;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(FragmentStatePagerAdapter adapter) {
		removeAllViews();
		mPages.clear();
		mAdapter = adapter;
		mCurItem = 0;
		if (!mFirstLayout) {
			populate();
		}
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	public void setCurrentItem(int item) {
		if (mAdapter == null) {
			return;
		}
		item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
		boolean changed = item != mCurItem;
		mCurItem = item;
		if (!mFirstLayout) {
			populate();
		}
		if (changed && mListener != null) {
			// Only this fires; the real pager also reports scrolling.
			mListener.onPageSelected(item);
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	// Takes over a touch from the page once it moves further sideways than up or down.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(ev);
	}

	// A swipe to the left shows the next page, one to the right the previous page.
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && isSwipe(ev)) {
			// Turns on release, without the real pager's drag animation.
			setCurrentItem(mCurItem + (ev.getX() < mDownX ? 1 : -1));
		}
		return true;
	}

	private boolean isSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Pages are first made at the first layout, after the activity's onCreate.
		mFirstLayout = false;
		populate();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// Makes the current page and its neighbours (current first), shows only the current one.
	private void populate() {
		if (mAdapter == null) {
			return;
		}
		addPage(mCurItem);
		addPage(mCurItem - 1);
		addPage(mCurItem + 1);
		for (int i = 0; i < mPages.size(); i++) {
			mPages.valueAt(i).setVisibility(mPages.keyAt(i) == mCurItem ? VISIBLE : GONE);
		}
	}

	private void addPage(int position) {
		if (position < 0 || position >= mAdapter.getCount() || mPages.get(position) != null) {
			return;
		}
		View page = mAdapter.instantiateItem(this, position);
		if (page != null) {
			// Kept until setAdapter; the real pager drops pages further off.
			mPages.put(position, page);
			addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}
}
