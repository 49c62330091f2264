/*
 * Keeps downloaded bitmaps in a byte-bounded LRU map keyed by image URL and fetches missing ones
 * in the background. loadAnh shows a cached bitmap at once. Otherwise it shows the launcher icon
 * and starts a BitmapLoaderTask, unless the list is flinging, the URL is already being fetched or
 * no network is available. The task downloads, downscales and caches the bitmap, then tells the
 * requesting activity's adapter to redraw, so the next bind finds the bitmap in the cache.
 */
package garronex.learnchinese;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import app.utils.CheckInternet;
import app.utils.Common;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Cache {

	private LruCache<String, Bitmap> mBitmapCache;

	private int mMaxWidth;
	private int mMaxHeight;

	private ArrayList<String> mCurrentTasks;

	public Cache(int size, int maxWidth, int maxHeight) {
		mMaxWidth = maxWidth;
		mMaxHeight = maxHeight;

		mBitmapCache = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap b) {
				// Entries weigh 4 bytes per pixel, so the size passed in counts bytes: a 200 by
				// 150 bitmap costs 120,000.
				return (b.getHeight() * b.getWidth() * 4);
			}
		};

		mCurrentTasks = new ArrayList<String>();
	}

	private void addBitmapToCache(String key, Bitmap bitmap) {
		// A bitmap already stored under the key is kept, so a second download of the same URL does
		// not replace it.
		if (getBitmapFromCache(key) == null) {
			mBitmapCache.put(key, bitmap);
		}
	}

	private Bitmap getBitmapFromCache(String key) {
		return mBitmapCache.get(key);
	}

	public void loadAnh(Activity activity, String imageKey, ImageView imageView, boolean isScrolling, Common.EN_ACTIVITY en) {

		Bitmap bitmap = getBitmapFromCache(imageKey);

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {

			imageView.setImageResource(R.drawable.ic_launcher);

			// execute runs onPreExecute at once on this thread, and that adds the key to
			// mCurrentTasks. A second bind of the same URL before the download ends therefore
			// starts no new task.
			if (!isScrolling && !mCurrentTasks.contains(imageKey) && CheckInternet.isNetworkAvailable(activity)) {

				BitmapLoaderTask task = new BitmapLoaderTask(imageKey, en, activity);
				task.execute();
			}
		}
	}

	public void clear() {
		mBitmapCache.evictAll();
	}

	private class BitmapLoaderTask extends AsyncTask<Void, Void, Bitmap> {

		private String mImageKey;
		private Common.EN_ACTIVITY en;
		private Activity ac;

		public BitmapLoaderTask(String imageKey, Common.EN_ACTIVITY en, Activity ac) {
			this.en = en;
			mImageKey = imageKey;
			this.ac = ac;

		}

		@Override
		protected void onPreExecute() {
			mCurrentTasks.add(mImageKey);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			HttpURLConnection connection = null;

			try {
				URL url = new URL(mImageKey);
				connection = (HttpURLConnection) url.openConnection();
				connection.connect();
				bitmap = BitmapFactory.decodeStream(connection.getInputStream());

				// A stream that cannot be decoded gives null. That null is returned uncached, so
				// onPostExecute refreshes nothing.
				if (bitmap == null)
					return bitmap;

				int width = bitmap.getWidth();
				int height = bitmap.getHeight();

				// Halving goes on only while both sides exceed the limit. With limit 200, a 480 by
				// 360 image becomes 240 by 180 and stops, because 180 is not above 200. A 200 by
				// 300 image passes the outer test without being halved and is rescaled to its own
				// size.
				if (width >= mMaxWidth || height >= mMaxHeight) {

					while (width > mMaxWidth && height > mMaxHeight) {
						width /= 2;
						height /= 2;
					}

					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

				}

				addBitmapToCache(mImageKey, bitmap);

			} catch (IOException e) {
				if (e != null) {

					e.printStackTrace();
				}

			} finally {
				if (connection != null)
					connection.disconnect();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The key is removed before the result is checked, so a failed download can be retried
			// on a later bind.
			mCurrentTasks.remove(mImageKey);

			if (result != null) {
				// en decides which activity type ac is cast to, so the value passed to loadAnh
				// must match the calling activity. Each case refreshes that activity's adapter so
				// its rows rebind and pick up the cached bitmap.
				switch (en) {
					case CHUYENTHANHNGU: {
						ChuyenThanhNgu ctn = (ChuyenThanhNgu) ac;
						ctn.adapter.notifyDataSetChanged();
						break;
					}
					case SACMAU_TQ: {
						SacMauTQ smtq = (SacMauTQ) ac;
						smtq.adapter.notifyDataSetChanged();
						break;
					}

					case BAIHAT_TQ: {
						BaihatTQ baihatTQ = (BaihatTQ) ac;
						baihatTQ.adapter.notifyDataSetChanged();
						break;
					}
					case YEUTHICH_TTCB: {
						YeuthichTTCB ttcb = (YeuthichTTCB) ac;
						ttcb.adapter.notifyDataSetChanged();
						break;
					}
					case YEUTHICH_KTBS: {
						YeuthichKTBS yeuthichKTBS = (YeuthichKTBS) ac;
						yeuthichKTBS.adapter.notifyDataSetChanged();
						break;
					}
					case VIDEO_CHITIET: {
						VideoChitiet videochitiet = (VideoChitiet) ac;
						videochitiet.adapter.notifyDataSetChanged();
						break;
					}
					case YEUTHICH_NANGCAO: {
						YeuthichNangcao yeuthichNangcao = (YeuthichNangcao) ac;
						yeuthichNangcao.adapterThanhngu.notifyDataSetChanged();
						break;
					}
					case CHINESE_CLASSES: {
						ChineseClass chineseClass = (ChineseClass) ac;
						chineseClass.adapter.notifyDataSetChanged();
						break;
					}
					case LIST_DATA_TEXT: {
						ListDataTextActivity listDataText = (ListDataTextActivity) ac;
						listDataText.adapter.notifyDataSetChanged();
						break;
					}
					case PHATAM: {
						PhatAmActivity pa = (PhatAmActivity) ac;
						try {
							// Only ViewPager pages 2 and 3 are refreshed, through adapterKTCB and
							// adapterVideo. Any exception while refreshing is ignored.
							if (pa.mViewPager.getCurrentItem() == 2)
								pa.adapterKTCB.notifyDataSetChanged();
							else if (pa.mViewPager.getCurrentItem() == 3)
								pa.adapterVideo.notifyDataSetChanged();

						} catch (Exception e) {

						}

						break;
					}
					default:
						break;
				}
			}
		}
	}
}
