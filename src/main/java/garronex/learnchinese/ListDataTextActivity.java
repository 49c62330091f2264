/*
 * Shows one of five text categories as a thumbnail list and opens a tapped row in DetailsWebview.
 * onCreate reads the "activity" extra to pick the DataText list, the toolbar title and the
 * category id, then builds AdapterLv over that list. Each row click forwards the row object, its
 * category and its position. Thumbnails load through a Cache that TaoCache gets from RetainCache.
 * The mIsScrolling flag kept by onScrollStateChanged goes with every load, and when a fling ends
 * the visible rows are bound again. TaoCache must run before rows are bound, because getView skips
 * images while mCache is null.
 */
package garronex.learnchinese;

import android.app.Activity;
import android.app.ActivityManager;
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

import java.util.ArrayList;
import java.util.List;

public class ListDataTextActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

    /**
     * The same list object is handed to the adapter and indexed by the click handler, so a row
     * position picks the model that row shows.
     */
    ArrayList<RowDataText> models;
    AdapterLv adapter;
    /**
     * True only while the list is in a fling. getView reads it on each bind, and any other scroll
     * state resets it.
     */
    public boolean mIsScrolling = false;
    public Cache mCache;
    /**
     * Category id sent as the "datatype" extra. It stays 0 when the "activity" extra matches no
     * case.
     */
    int catId;
    int activity;

    @Override
    public void onBackPressed() {
        // Runs before super, because the default back handling finishes the activity.
        MainActivity.loadQCFull(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.checkAndKhoitaoQuangcaoFull(this);
        this.setContentView(R.layout.sacmautq);
        MainActivity.HienThiQCBanner(this);
        // Runs before the adapter is set, so mCache is already filled when the first row binds.
        TaoCache();

        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont(getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);

        // A missing extra gives 0, which matches no case below.
        activity = this.getIntent().getIntExtra("activity", 0);
        models = new ArrayList<>();

        // Any value outside 1 to 5 keeps the empty list created above, the layout's own title and
        // catId 0. The screen then shows an empty list.
        switch (activity) {
            case 1:
                AppController.sendAnalytics("TheArt", "Vào trang The art in china");
                models = DataText.theArt;
                title.setText("The Arts");
                catId = DataText.CATID_ART;
                break;
            case 2:
                AppController.sendAnalytics("Food", "Vào trang Chinese food");
                models = DataText.food;
                title.setText("Chinese Food");
                catId = DataText.CATID_FOOD;
                break;
            case 3:
                AppController.sendAnalytics("Poems", "Vào trang Chinese Poems");
                models = DataText.poemsModel;
                title.setText("Chinese Poems");
                catId = DataText.CATID_POEM;
                break;
            case 4:
                AppController.sendAnalytics("Tongue-twister", "Vào trang Tongue-twister");
                models = DataText.tongueTwist;
                title.setText("Tongue-twister");
                catId = DataText.CATID_TONGUE;
                break;
            case 5:
                AppController.sendAnalytics("WorldHeriatage", "Vào trang WorldHeritage");
                models = DataText.worldHeritage;
                title.setText("World Heritage Sites");
                catId = DataText.CATID_WORLD;
                break;
        }

        ListView lv = (ListView) findViewById(R.id.sacmautq_lv);
        lv.setOnScrollListener(this);
        adapter = new AdapterLv(this, R.layout.item_lv, models);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(getApplicationContext(), DetailsWebview.class);
                // The model at the clicked position is sent with type 3, the category id and its
                // index in the category list.
                in.putExtra("data", models.get(position));
                in.putExtra("type", 3);
                in.putExtra("datatype", catId);
                in.putExtra("index", position);
                startActivity(in);
                MainActivity.loadQCFull(ListDataTextActivity.this);
            }
        });
    }

    /**
     * Puts each RowDataText's name and thumbnail into an inflated item_lv row. A ViewHolder stored
     * in the row's tag is reused when the row is recycled.
     */
    class AdapterLv extends ArrayAdapter<RowDataText> {
        Activity ctx;
        List<RowDataText> listDatas;
        int layoutId;

        public AdapterLv(Activity context, int layoutId, List<RowDataText> listDatas) {
            super(context, layoutId, listDatas);
            ctx = context;
            this.layoutId = layoutId;
            this.listDatas = listDatas;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowDataText model = listDatas.get(position);
            AdapterLv.ViewHolder holder;
            View row = convertView;
            // A null convertView means there is no row to recycle, so one is inflated and its
            // views are looked up once into a holder. A recycled row gets its holder back through
            // getTag.
            if (row == null) {
                LayoutInflater inflater = ctx.getLayoutInflater();
                row = inflater.inflate(layoutId, parent, false);
                holder = new AdapterLv.ViewHolder(row);

                row.setTag(holder);

            } else {
                holder = (AdapterLv.ViewHolder) row.getTag();
            }
            holder.mTextView.setText(model.getkName());
            // The thumbnail is requested only when a cache exists, and the current fling flag is
            // passed with the request.
            if (mCache != null)
                mCache.loadAnh(ctx, model.getkThumb(), holder.mImageView, mIsScrolling, Common.EN_ACTIVITY.LIST_DATA_TEXT);
            return row;
        }


        private class ViewHolder {
            private TextView mTextView;
            private ImageView mImageView;

            private ViewHolder(View base) {
                mTextView = (TextView) base.findViewById(R.id.itemlv_text);
                mImageView = (ImageView) base.findViewById(R.id.itemlv_icon);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the list (sacmautq_lv) changes the flag. When a fling ends, the shown rows are
        // bound again so the thumbnails it skipped load.
        if (view.getId() == R.id.sacmautq_lv)
            if (scrollState == SCROLL_STATE_FLING)
                mIsScrolling = true;
            else {
                if (mIsScrolling)
                    view.invalidateViews();
                mIsScrolling = false;
            }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Sizes the image cache at one eighth of the app's memory class in bytes. For example, a class
     * of 64 gives 1024*1024*64/8 = 8388608. If RetainCache already holds a cache, that cache is
     * reused. Otherwise a new one is created and stored there, so later calls share it.
     */
    void TaoCache() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();
        int maxMemory = 1024 * 1024 * memClass / 8; //byte
        RetainCache c = RetainCache.getOrCreateRetainableCache();
        mCache = c.mRetainedCache;
        if (mCache == null) {
            mCache = new Cache(maxMemory,100,100);
            c.mRetainedCache = mCache;
        }
    }
}
