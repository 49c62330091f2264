/*
 * Shows a list of Chinese songs and opens the chosen one in YoutubeVideo. onCreate sets up ads,
 * analytics, the title and a bitmap cache held by RetainCache, then starts GetJSONDataAsyncTask.
 * That task reads the songs file in the background, then on the main thread parses it into
 * RowVideoModel items, reverses their order and installs AdapterLv. The adapter asks the shared
 * Cache for each thumbnail, passing mIsScrolling so downloads wait during a fling.
 */
package garronex.learnchinese;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.models.RowVideoModel;
import app.utils.Common;
import app.utils.FontUtils;
import app.utils.XulyFile;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaihatTQ extends AppCompatActivity implements AbsListView.OnScrollListener {

	ListView lv;
	AdapterLv adapter;
	public boolean mIsScrolling = false;

	@Override
	public void onBackPressed() {
		MainActivity.loadQCFull(this);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.checkAndKhoitaoQuangcaoFull(this);
		AppController.sendAnalytics("BaihatTQ","Vào trang bài hát Trung Quốc");
		setContentView(R.layout.videochitiet);
		MainActivity.HienThiQCBanner(this);
		// TaoCache runs before the list task starts, so mCache is set by the time any row asks for
		// a thumbnail.
		TaoCache();

		TextView title = (TextView) findViewById(R.id.toolbarchung_text);
		FontUtils.setTextViewFont(getApplicationContext(), title, "fonts/UTM Fire House.ttf");
		title.setTextSize(32);
		title.setText("Chinese songs");

		lv = (ListView) findViewById(R.id.videochitiet_lv);
		lv.setOnScrollListener(this);
		new GetJSONDataAsyncTask().execute();

	}

	class AdapterLv extends ArrayAdapter<RowVideoModel> {

		int layoutId;
		List<RowVideoModel> listDatas;

		public AdapterLv(int layoutResourceId, List<RowVideoModel> objects) {
			super(getApplicationContext(), layoutResourceId, objects);
			this.layoutId = layoutResourceId;
			this.listDatas = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder holder = null;
			RowVideoModel model = listDatas.get(position);

			if (row == null) {

				LayoutInflater inflater = getLayoutInflater();

				row = inflater.inflate(layoutId, parent, false);

				holder = new ViewHolder(row);

				row.setTag(holder);
			} else {

				holder = (ViewHolder) row.getTag();
			}

			holder.mTextViewName.setText(model.name);

			// minuteLength is shown as hours and two-digit minutes: 125 gives hour 2, minute 5 and
			// the text "2:05", while 45 gives "0:45".
			int hour = model.minuteLength / 60;
			int minute = model.minuteLength % 60;
			String sMinute = new String();

			if (minute < 10) {
				sMinute = "0" + minute;
			} else
				sMinute = "" + minute;
			holder.mTextViewTimer.setText(hour + ":" + sMinute);

			if (mCache != null) {
				// Passing BAIHAT_TQ makes Cache refresh this activity's adapter when a download
				// finishes, which rebinds the row with the cached bitmap.
				mCache.loadAnh(BaihatTQ.this, model.thumb, holder.mImageView, mIsScrolling, Common.EN_ACTIVITY.BAIHAT_TQ);
			}

			return row;
		}

		private class ViewHolder {
			private TextView mTextViewName;
			private TextView mTextViewTimer;
			private ImageView mImageView;

			private ViewHolder(View v) {

				mTextViewName = (TextView) v.findViewById(R.id.item_video_text);
				mTextViewTimer = (TextView) v.findViewById(R.id.item_video_timer_txt);
				mImageView = (ImageView) v.findViewById(R.id.item_video_thumb);
			}
		}
	}

	private class GetJSONDataAsyncTask extends AsyncTask<String, String, Void> {
		/**
		 * Filled in doInBackground and parsed in onPostExecute, which AsyncTask runs only after
		 * doInBackground has returned.
		 */
		String result = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			findViewById(R.id.progress).setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {

			result = XulyFile.getStringfromFile(getApplicationContext(), "data_text/songs.txt");

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			findViewById(R.id.progress).setVisibility(View.GONE);

			ArrayList<RowVideoModel> models = new ArrayList<RowVideoModel>();
			try {
				// The text must be an object whose "result" array lists songs with Name_en,
				// Minutes_length and Link. A JSONException stops the loop, but the songs already
				// added are kept and shown.
				JSONObject jObject = new JSONObject(result);
				JSONArray jArray = jObject.getJSONArray("result");
				for (int i = 0; i < jArray.length(); i++) {
					jObject = jArray.getJSONObject(i);
					RowVideoModel model = new RowVideoModel();

					model.name = jObject.getString("Name_en");
					model.minuteLength = jObject.getInt("Minutes_length");
					String link = jObject.getString("Link");
					StringTokenizer sz = new StringTokenizer(link, "&");

					// cat chuoi lay link
					model.link = sz.nextToken();

					// cat chuoi lay ma id video de lay anh thumb
					String id = model.link.replace("http://www.youtube.com/watch?v=", "");
					// After the prefix is stripped, the video id fills the {id} slot of the
					// thumbnail template. A link in any other form is used whole.
					model.thumb = Common.THUMB_Youtube.replace("{id}", id);
					model.description = new String();

					models.add(model);
				}

			} catch (JSONException e) {
				Log.e("JSONException", "Error: " + e.toString());
			}


			// The rows appear in reverse file order, so the file's last song comes first. smodels
			// is final so the click listener can index it by the clicked position.
			final ArrayList<RowVideoModel> smodels = new ArrayList<RowVideoModel>();
			for (int i = models.size() - 1; i >= 0; i--) {
				smodels.add(models.get(i));
			}

			adapter = new AdapterLv(R.layout.item_video, smodels);
			lv.setAdapter(adapter);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Intent in = new Intent(getApplicationContext(), YoutubeVideo.class);
					in.putExtra("data", smodels.get(position));
					startActivity(in);
					MainActivity.loadQCFull(BaihatTQ.this);

				}
			});

		}
	}

	public Cache mCache;

	void TaoCache() {
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final int memClass = activityManager.getMemoryClass();
		// One eighth of the memory class, in bytes: a memory class of 64 gives 1024*1024*64/8 =
		// 8,388,608 bytes for bitmaps.
		final int cacheSize = 1024 * 1024 * memClass / 8;

		// A Cache already held by RetainCache is reused. Only when none exists is a new one built,
		// with 200 by 200 as the downscale limit, and stored there.
		final RetainCache rc = RetainCache.getOrCreateRetainableCache();
		mCache = rc.mRetainedCache;
		if (mCache == null) {
			mCache = new Cache(cacheSize, 200, 200);
			rc.mRetainedCache = mCache;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the song list updates the flag; downloads are paused only for a fling, and the shown
		// rows are bound again when it ends so the thumbnails it skipped load.
		if (view.getId() == R.id.videochitiet_lv) {

			if (scrollState == SCROLL_STATE_FLING)
				mIsScrolling = true;
			else {
				if (mIsScrolling)
					view.invalidateViews();
				mIsScrolling = false;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}
