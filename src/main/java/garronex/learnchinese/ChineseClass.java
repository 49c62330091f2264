/*
 * Shows the Chinese class lessons held in DataText.classModels as a list of names with thumbnails,
 * and opens DetailsWebview for the tapped lesson. onCreate builds or reuses the thumbnail Cache
 * through TaoCache before the adapter is attached. Each row bind then hands its thumbnail to that
 * cache, along with the fling flag kept by onScrollStateChanged. MainActivity.loadQCFull is called
 * both when leaving with back and right after a lesson is opened.
 */
package garronex.learnchinese;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.models.RowDataText;
import app.utils.Common;
import app.utils.FontUtils;

import java.util.List;

public class ChineseClass extends AppCompatActivity implements AbsListView.OnScrollListener {

    AdapterLv adapter;
    public boolean mIsScrolling = false;
    /**
     * Null until TaoCache runs. The adapter reads it on every bind, so it must be set before rows
     * are drawn.
     */
    public Cache mCache;

    @Override
    public void onBackPressed() {
        // Runs before the default back handling, which finishes this activity.
        MainActivity.loadQCFull(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_datatext);

        AppController.sendAnalytics("Chinese classes", "Vào trang Chinese classes");


        MainActivity.HienThiQCBanner(this);

        // Must come before setAdapter below, so that mCache is already set when the first rows
        // bind.
        TaoCache();

        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont(getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Chinese Classes");

        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setOnScrollListener(this);

        // Backed by the shared static list itself, so the click position below indexes the same
        // list the row came from.
        adapter = new AdapterLv(ChineseClass.this, R.layout.item_lv, DataText.classModels);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent in = new Intent(getApplicationContext(), DetailsWebview.class);
                in.putExtra("data", DataText.classModels.get(position));
                // Uses the same extras keys as the grammar and slang screens; this screen sends
                // type 1 and the class category id.
                in.putExtra("type", 1);
                in.putExtra("datatype", DataText.CATID_CLASS);
                in.putExtra("index", position);
                startActivity(in);

                MainActivity.loadQCFull(ChineseClass.this);

            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the classes list updates the flag; mIsScrolling is true only while flinging and is
        // passed to the image loader on each row bind. When a fling ends, the shown rows are bound
        // again so the thumbnails it skipped load.
        if (view.getId() == R.id.lv)
            if (scrollState == SCROLL_STATE_FLING) {
                mIsScrolling = true;
            } else {
                if (mIsScrolling)
                    view.invalidateViews();
                mIsScrolling = false;
            }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Looks up the Cache held by RetainCache and creates one only when that slot is empty. The new
     * cache is stored back, so later calls return the same instance instead of allocating another.
     */
    void TaoCache() {

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Memory class is given in megabytes; with 64 the size below is 1024*1024*64/8 = 8,388,608
        // bytes.
        int memClass = am.getMemoryClass();

        // image cache takes an eighth of the app's memory class
        int size = 1024 * 1024 * memClass / 8;
        RetainCache retain = RetainCache.getOrCreateRetainableCache();

        mCache = retain.mRetainedCache;

        if (mCache == null) {
            mCache = new Cache(size, 150, 150);
            retain.mRetainedCache = mCache;
        }
    }

    /**
     * Binds each lesson row to its name and thumbnail, keeping a ViewHolder in the row's tag so
     * recycled rows skip the view lookups.
     */
    class AdapterLv extends ArrayAdapter<RowDataText> {

        int layoutId;
        Activity ctx;
        List<RowDataText> listDatas;

        public AdapterLv(Activity context, int layoutId, List<RowDataText> listDatas) {
            super(context, layoutId, listDatas);
            ctx = context;
            this.layoutId = layoutId;
            this.listDatas = listDatas;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            RowDataText model = listDatas.get(position);


            View row = convertView;
            // A row is inflated and given a holder only when no recycled view is offered;
            // otherwise the holder saved in its tag is reused.
            if (row == null) {
                LayoutInflater inflater = ctx.getLayoutInflater();
                row = inflater.inflate(layoutId, parent, false);
                holder = new ViewHolder(row);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            holder.mTextView.setText(model.getkName());

            // When the cache is null no load is started, so a recycled row keeps whatever image it
            // last showed.
            if (mCache != null)
                mCache.loadAnh(ctx, model.getkThumb(), holder.mImageView, mIsScrolling, Common.EN_ACTIVITY.CHINESE_CLASSES);

            return row;
        }

        private class ViewHolder {
            private ImageView mImageView;
            private TextView mTextView;

            private ViewHolder(View base) {
                mTextView = (TextView) base.findViewById(R.id.itemlv_text);
                mImageView = (ImageView) base.findViewById(R.id.itemlv_icon);

            }
        }
    }
}
