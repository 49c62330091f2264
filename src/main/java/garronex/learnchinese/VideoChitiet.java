/*
 * Lists videos read from a bundled JSON text file and opens the tapped one in YoutubeVideo.
 * onCreate reads the title and mode extras, sets up a shared thumbnail cache, then starts
 * GetJSONDataAsyncTask. The task reads the file off the main thread, then on the main thread
 * parses it into RowVideoModel rows, reverses them and installs AdapterLv. The mode picks which
 * file is read, while the title picks which JSON fields fill each row. During a fling mIsScrolling
 * is true, and getView passes that flag along with every thumbnail request.
 */
package garronex.learnchinese;

import android.app.ActivityManager;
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

public class VideoChitiet extends AppCompatActivity implements AbsListView.OnScrollListener {

    ListView lv;
    AdapterLv adapter;
    String tit, url;
    int mode;

    /**
     * Thumbnail cache used by the adapter; taken from RetainCache so an existing instance is
     * reused instead of built again.
     */
    public Cache mCache;
    /**
     * True only while the video list is in a fling; read by getView for every row it binds.
     */
    public boolean mIsScrolling = false;

    @Override
    public void onBackPressed() {
        // Runs before the default back handling finishes the activity.
        MainActivity.loadQCFull(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainActivity.checkAndKhoitaoQuangcaoFull(this);

        setContentView(R.layout.videochitiet);

        // Runs only after setContentView has installed the layout.
        MainActivity.HienThiQCBanner(this);

        AppController.sendAnalytics("VideoChitiet", "Vào trang danh sách video");

        // The cache must exist before the adapter is built, since getView skips thumbnail loading
        // while mCache is null.
        TaoCache();

        TextView title = findViewById(R.id.toolbarchung_text);
        // Setting Chu to Title
        FontUtils.setTextViewFont(getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32.0F);
        // Must be set before the task runs: onPostExecute compares it with the two known titles to
        // choose which JSON fields to read.
        tit = getIntent().getStringExtra("title");
        title.setText(tit);

        lv = findViewById(R.id.videochitiet_lv);
        lv.setOnScrollListener(this);

        url = getIntent().getStringExtra("url");
        // Defaults to 0 when the extra is absent, which selects the Yangyang file in
        // doInBackground.
        mode = getIntent().getIntExtra("mode", 0);

        // Started last, after lv, tit and mode are assigned, because the task reads all three.
        new GetJSONDataAsyncTask().execute();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the video list changes the fling flag; any other view leaves mIsScrolling as it is.
        // When a fling ends, the shown rows are bound again so the thumbnails it skipped load.
        if (view.getId() == R.id.videochitiet_lv) {
            if (scrollState == SCROLL_STATE_FLING) {
                mIsScrolling = true;
            } else {
                if (mIsScrolling)
                    view.invalidateViews();
                mIsScrolling = false;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    /**
     * Sizes a new cache at one eighth of the memory class in bytes: a memory class of 64 gives
     * 1024*1024*64/8 = 8,388,608. The size is used only when RetainCache holds no cache yet;
     * otherwise the retained one is reused unchanged.
     */
    void TaoCache() {
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final int memClass = activityManager.getMemoryClass();
        final int cacheSize = 1024 * 1024 * memClass / 8;
        RetainCache retainCache = RetainCache.getOrCreateRetainableCache();
        mCache = retainCache.mRetainedCache;

        if (mCache == null) {
            mCache = new Cache(cacheSize, 200, 200);
            // Stored back so a later TaoCache call gets this instance instead of making another.
            retainCache.mRetainedCache = mCache;
        }
    }


    /**
     * Binds RowVideoModel rows to the given row layout; it keeps the same list that was passed to
     * the superclass, so getView and the superclass index the same rows.
     */
    class AdapterLv extends ArrayAdapter<RowVideoModel> {

        int layoutId;
        List<RowVideoModel> listDatas;

        /**
         * Holds the three child views of one inflated row so recycled rows skip findViewById.
         */
        private class ViewHolder {

            private TextView mTextViewName;
            private TextView mTextViewTimer;
            private ImageView mImageView;

            private ViewHolder(View base) {
                mTextViewName = base.findViewById(R.id.item_video_text);
                mTextViewTimer = base.findViewById(R.id.item_video_timer_txt);
                mImageView = base.findViewById(R.id.item_video_thumb);
            }
        }

        public AdapterLv(int resource, List<RowVideoModel> objects) {
            super(getApplicationContext(), resource, objects);
            layoutId = resource;
            listDatas = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            RowVideoModel model = listDatas.get(position);

            View row = convertView;
            ViewHolder viewHolder;

            // Only a fresh row is inflated and given a holder in its tag; a recycled row already
            // carries one, so the tag and the layout must stay paired.
            if(row == null)
            {
                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(layoutId, parent, false);

                viewHolder = new ViewHolder(row);
                row.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)row.getTag();
            }

            viewHolder.mTextViewName.setText(model.name);

            // minuteLength is split into hours and minutes: 75 gives 1 and 15, shown as 1:15, and
            // 65 gives 1 and 5, padded to 1:05. Hours are never padded, so 5 shows as 0:05.
            int hour = model.minuteLength / 60;
            int minute = model.minuteLength % 60;

            //HH:mm
            String smin = new String();

            if(minute < 10)
                smin = ("0") + minute;
            else smin = ("") + minute;

            viewHolder.mTextViewTimer.setText(hour + ":" + smin);

            // Passes the fling flag as it stands when this row is bound; after a fling,
            // onScrollStateChanged rebinds the rows so this call runs again with the flag false.
            if(mCache != null)
                mCache.loadAnh(VideoChitiet.this, model.thumb, viewHolder.mImageView, mIsScrolling, Common.EN_ACTIVITY.VIDEO_CHITIET);

            return row;
        }

    }

    /**
     * result is written in doInBackground and read in onPostExecute; AsyncTask runs the two in
     * that order, so no extra synchronization is used.
     */
    private class GetJSONDataAsyncTask extends AsyncTask<String, String, Void> {

        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown here and hidden at the start of onPostExecute, before any parsing that can
            // fail.
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {

            // Any mode other than 0 selects the lesson file.
            if(mode == 0) {
                result = XulyFile.getStringfromFile(getApplicationContext(), "data_text/hoc_video_yangyang.txt");
            }
            else {
                result = XulyFile.getStringfromFile(getApplicationContext(), "data_text/hoc_video_lesson.txt");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            findViewById(R.id.progress).setVisibility(View.GONE);

            ArrayList<RowVideoModel> models = new ArrayList<RowVideoModel>();

            try {
                // An unparsable or empty result throws here and leaves models empty, so an empty
                // list is shown.
                JSONObject jObj = new JSONObject(result);
                // Getting JSON Array node
                JSONArray jArray = jObj.getJSONArray("result");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    RowVideoModel model = new RowVideoModel();

                    // Both branches read Minutes_length and Link. The Yangyang branch reads Name
                    // and Description; the lessons branch reads Name_en and sets an empty
                    // description. A title matching neither still adds a model with no fields set.
                    if(tit.compareToIgnoreCase("Learn Chinese with Yangyang") == 0) {
                        model.name = jObject.getString("Name");
                        model.minuteLength = jObject.getInt("Minutes_length");
                        String link = jObject.getString("Link");
                        StringTokenizer sz = new StringTokenizer(link, "&");
                        model.link = sz.nextToken();
                        String id = model.link.replace("http://www.youtube.com/watch?v=", "");
                        model.thumb = Common.THUMB_Youtube.replace("{id}", id);
                        model.description = jObject.getString("Description");
                    }
                    else if(tit.compareToIgnoreCase("Chinese lessons") == 0) {
                        model.name = jObject.getString("Name_en");
                        model.minuteLength = jObject.getInt("Minutes_length");
                        String link = jObject.getString("Link");
                        StringTokenizer sz = new StringTokenizer(link, "&");
                        model.link = sz.nextToken();
                        String id = model.link.replace("http://www.youtube.com/watch?v=", "");
                        model.thumb = Common.THUMB_Youtube.replace("{id}", id);
                        model.description = new String();
                    }

                    models.add(model);
                }

            } catch (JSONException e) {
                // A JSONException partway through the array keeps the models already added, so a
                // partial list is still shown.
                Log.e("JSONException", "Error: " + e.toString());
            }

            // Show the list in reverse order
            ArrayList<RowVideoModel> smodels = new ArrayList<>();
            int size = models.size();

            // Walks from the last index down, so rows a, b, c become c, b, a.
            for (int i = size - 1; i >= 0 ; i--) {
                smodels.add(models.get(i));
            }

            adapter = new AdapterLv(R.layout.item_video, smodels);
            lv.setAdapter(adapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent in = new Intent(getApplicationContext(), YoutubeVideo.class);
                    // position indexes the reversed list, so the model of the row the user tapped
                    // is sent as the data extra.
                    in.putExtra("data", smodels.get(position));
                    VideoChitiet.this.startActivity(in);

                    // Called right after startActivity for the video screen.
                    MainActivity.loadQCFull(VideoChitiet.this);
                }
            });
        }
    }

}
