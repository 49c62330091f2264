/*
 * Lists DataText.culture entries with thumbnails and opens a tapped entry in DetailsWebview under
 * CATID_CULTURE. TaoCache fetches or creates the shared Cache, and AdapterLv binds names and
 * thumbnails. onScrollStateChanged keeps the fling flag that each thumbnail load receives and
 * binds the visible rows again once a fling ends.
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

import java.util.List;

public class SacMauTQ extends AppCompatActivity implements AbsListView.OnScrollListener {

    AdapterLv adapter;
    /**
     * True only during a fling. getView passes it to every thumbnail load.
     */
    public boolean mIsScrolling = false;
    public Cache mCache;

    @Override
    public void onBackPressed() {
        MainActivity.loadQCFull(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.checkAndKhoitaoQuangcaoFull(this);
        this.setContentView(R.layout.sacmautq);
        AppController.sendAnalytics("SacMauTQ", "Vào trang Sắc màu TQ");
        MainActivity.HienThiQCBanner(this);
        // Must run before the adapter binds rows, because getView skips thumbnails while mCache is
        // null.
        TaoCache();

        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont( getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Chinese Culture");

        ListView lv = (ListView) findViewById(R.id.sacmautq_lv);
        lv.setOnScrollListener(this);
        // The adapter and the click handler both read DataText.culture, so a clicked position
        // picks the entry that row shows.
        adapter = new AdapterLv(this, R.layout.item_lv, DataText.culture);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(getApplicationContext(), DetailsWebview.class);
                // The entry is sent with type 3, the culture category id and its position in the
                // list.
                in.putExtra("data", DataText.culture.get(position));
                in.putExtra("type", 3);
                in.putExtra("datatype", DataText.CATID_CULTURE);
                in.putExtra("index", position);
                startActivity(in);
                MainActivity.loadQCFull(SacMauTQ.this);
            }
        });
    }

    /**
     * Binds a RowDataText's name and thumbnail into an item_lv row, keeping looked-up views in a
     * ViewHolder set as the row's tag.
     */
    class AdapterLv extends ArrayAdapter<RowDataText>
    {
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
            // Only a null convertView is inflated and given a new holder. A recycled row gets its
            // holder back from the tag.
            if(row==null)
            {
                LayoutInflater inflater = ctx.getLayoutInflater();
                row = inflater.inflate(layoutId, parent, false);
                holder = new ViewHolder(row);

                row.setTag(holder);

            }
            else
            {
                holder = (ViewHolder) row.getTag();
            }
            holder.mTextView.setText(model.getkName());
            // The thumbnail loads only when a cache exists, tagged with this screen's activity
            // constant.
            if (mCache != null)
                mCache.loadAnh(ctx, model.getkThumb(), holder.mImageView, mIsScrolling, Common.EN_ACTIVITY.SACMAU_TQ);
            return  row;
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
        // Only the culture list updates the flag. When a fling ends, the shown rows are bound
        // again so the thumbnails it skipped load.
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
     * The cache size is memClass megabytes divided by 8, so a class of 64 gives 8388608 bytes. A
     * cache already held by RetainCache is reused. Otherwise a new one is stored there for later
     * calls.
     */
    void TaoCache()
    {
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
