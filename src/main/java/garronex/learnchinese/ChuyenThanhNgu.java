/*
 * Lists idiom stories from DataText.chuyenthanhnguModels and opens a tapped story in
 * DetailsWebview. Thumbnails load through a Cache that TaoCache takes from RetainCache or creates;
 * onCreate runs TaoCache before the adapter is attached, so mCache is set for the first bind. The
 * activity is also its list's scroll listener: mIsScrolling is true during a fling and goes to
 * Cache.loadAnh on every bind, and when the fling ends the visible rows are redrawn.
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

/**
 * activity chuyen than ngu
 *
 */
public class ChuyenThanhNgu extends AppCompatActivity implements AbsListView.OnScrollListener {

    AdapterLv adapter;

    @Override
    public void onBackPressed() {
        // MainActivity.loadQCFull runs before super.onBackPressed closes the screen.
        MainActivity.loadQCFull(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.checkAndKhoitaoQuangcaoFull(this);
        setContentView(R.layout.chuyenthanhngu);

        AppController.sendAnalytics(this.getClass().getSimpleName(), "Vào trang danh sách chuyện thành ngữ");

        // Ads
        MainActivity.HienThiQCBanner(this);

        // get cache
        TaoCache();


        // set toolbar title
        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont(getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Chinese Idiom Story");


        ListView lv = (ListView) findViewById(R.id.chuyenthanhngu_lv);
        // With the activity as listener, onScrollStateChanged checks the view id to act only for
        // this list.
        lv.setOnScrollListener(this);

        // The shared static list is shown directly, and the click handler below indexes it by the
        // same row position.
        adapter = new AdapterLv(this, R.layout.item_lv, DataText.chuyenthanhnguModels);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The extras carry the row, type 2, the idiom-story category id and the position.
                Intent in = new Intent(getApplicationContext(), garronex.learnchinese.DetailsWebview.class);
                in.putExtra("data", DataText.chuyenthanhnguModels.get(position));
                in.putExtra("type", 2);
                in.putExtra("datatype", DataText.CATID_CAUCHUYEN_THANHNGU);
                in.putExtra("index", position);
                startActivity(in);
                MainActivity.loadQCFull(ChuyenThanhNgu.this);
            }
        });
    }

    /**
     * True only while this list is flinging; AdapterLv.getView reads it on each bind.
     */
    public boolean mIsScrolling = false ;


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the story list updates the flag. A fling sets it; every other scroll state clears
        // it, and after a fling the shown rows are bound again so the thumbnails it skipped load.
        if (view.getId() == R.id.chuyenthanhngu_lv) {
            switch (scrollState) {
                case SCROLL_STATE_FLING:
                    mIsScrolling = true ;
                    break ;

                default:
                    if (mIsScrolling)
                        view.invalidateViews() ;
                    mIsScrolling = false ;
                    break ;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Image cache from RetainCache; it is null until TaoCache runs.
     */
    public Cache mCache ;

    void TaoCache() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = 1024 * 1024 * am.getMemoryClass() / 8;

        // A cache already held by retainCache is reused; only when it holds none is a new one
        // built and stored back in it.
        RetainCache retainCache = RetainCache.getOrCreateRetainableCache() ;
        mCache = retainCache.mRetainedCache ;

        if (mCache == null) {
            mCache = new Cache(cacheSize, 100, 100) ;
            retainCache.mRetainedCache = mCache ;
        }
    }

    public class AdapterLv extends ArrayAdapter<RowDataText> {

        Activity ctx;
        int layoutId;
        List<RowDataText> listDatas;

        public AdapterLv(Activity context, int layoutId, List<RowDataText> listDatas) {
            super(context, layoutId, listDatas);
            this.ctx = context;
            this.layoutId = layoutId;
            this.listDatas = listDatas;
        }

        /**
         * Keeps the row's text and image views in the row tag, so a recycled row skips
         * findViewById.
         */
        private class ViewHolder {
            private TextView mTextView ;
            private ImageView mImageView ;

            private ViewHolder(View base) {
                mTextView = (TextView) base.findViewById(R.id.itemlv_text) ;
                mImageView = (ImageView) base.findViewById(R.id.itemlv_icon);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowDataText model = listDatas.get(position);
            View row = convertView;
            ViewHolder holder ;

            if (row == null) {
                LayoutInflater inflater = ctx.getLayoutInflater();
                row = inflater.inflate(layoutId, parent, false);
                holder = new ViewHolder(row) ;
                row.setTag(holder) ;
            } else {
                holder = (ViewHolder) row.getTag() ;
            }

            holder.mTextView.setText(model.getkName());
            // The null check covers binds before TaoCache; loadAnh receives the fling flag and the
            // screen id along with the URL and the target view.
            if (mCache != null)
                mCache.loadAnh(ctx, model.getkThumb(), holder.mImageView, mIsScrolling, Common.EN_ACTIVITY.CHUYENTHANHNGU) ;
            return row;
        }
    }
}
