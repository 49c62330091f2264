/*
 * Lists the favourites of category 3, built from two SQLite stores: entries from
 * MySQLiteYeuthichDacBiet come first, then those from MySQLiteYeuthich, all held in one list that
 * backs the adapter. Tapping a row opens DetailsWebview, and on return the list is queried again.
 * Each row's delete icon removes that title from both stores and from the list. The delete-all
 * button clears category 3 in both stores after a confirm dialog. Thumbnails load through an image
 * cache, which is taken from RetainCache when one is already held there.
 */
package garronex.learnchinese;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.models.RowDataText;
import app.utils.Common;
import app.utils.FontUtils;
import app.utils.MyEffect;
import app.utils.MySQLiteYeuthich;
import app.utils.MySQLiteYeuthichDacBiet;

import java.util.ArrayList;

public class YeuthichKTBS extends AppCompatActivity {
    /**
     * The same list object is handed to AdapterLv, so changes made here appear after
     * notifyDataSetChanged.
     */
    ArrayList<RowDataText> datas = new ArrayList<>();
    AdapterLv adapter;
    public Cache mCache ;
    /**
     * Passed to the cache on every row bind; this class never sets it to true.
     */
    public boolean mIsScrolling = false;
    View xoatoanbo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        datas.clear();
        datas.addAll(MySQLiteYeuthichDacBiet.queryYeuThich(YeuthichKTBS.this, 3));
        datas.addAll(MySQLiteYeuthich.queryYeuThich(YeuthichKTBS.this, 3));
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onBackPressed() {
        MainActivity.loadQCFull(YeuthichKTBS.this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yeuthich_ttcb);

        MainActivity.HienThiQCBanner(this);
        AppController.sendAnalytics("YeuthichKTBS","Kiến thức bổ sung -> Favorite");
        TaoCache();

        // Tiêu đề
        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont(getApplicationContext(), title,"fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Favorite");


        ListView lv = (ListView) findViewById(R.id.yeuthich_ttcb_lv);
        datas.addAll(MySQLiteYeuthichDacBiet.queryYeuThich(YeuthichKTBS.this, 3));
        datas.addAll(MySQLiteYeuthich.queryYeuThich(YeuthichKTBS.this, 3));
        adapter = new AdapterLv(YeuthichKTBS.this,R.layout.item_lv_yeuthich,datas);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(getApplicationContext(),DetailsWebview.class);
                RowDataText data = datas.get(position);
                in.putExtra("data",data);
                in.putExtra("type",3);

                // Matching is by title, ignoring case, against four DataText lists in turn. Each
                // break ends only its own loop, so a title found in a later list overwrites the
                // datatype and index from an earlier one; a title in both food and culture ends as
                // CATID_CULTURE. With no match, neither extra is added.
                for (int i = 0; i < DataText.theArt.size(); i++) {
                    String title = DataText.theArt.get(i).getkName();
                    if (title.compareToIgnoreCase(data.getkName()) == 0) {
                        in.putExtra("datatype", DataText.CATID_ART);
                        in.putExtra("index", i);
                        break;
                    }
                }
                for (int i = 0; i < DataText.food.size(); i++) {
                    String title = DataText.food.get(i).getkName();
                    if (title.compareToIgnoreCase(data.getkName()) == 0) {
                        in.putExtra("datatype", DataText.CATID_FOOD);
                        in.putExtra("index", i);
                        break;
                    }
                }

                for (int i = 0; i < DataText.worldHeritage.size(); i++) {
                    String title = DataText.worldHeritage.get(i).getkName();
                    if (title.compareToIgnoreCase(data.getkName()) == 0) {
                        in.putExtra("datatype", DataText.CATID_WORLD);
                        in.putExtra("index", i);
                        break;
                    }
                }

                for (int i = 0; i < DataText.culture.size(); i++) {
                    String title = DataText.culture.get(i).getkName();
                    if (title.compareToIgnoreCase(data.getkName()) == 0) {
                        in.putExtra("datatype", DataText.CATID_CULTURE);
                        in.putExtra("index", i);
                        break;
                    }
                }

                // Request code 1 routes the return through onActivityResult, which refreshes the
                // list.
                startActivityForResult(in,1);
            }
        });

        XulyXoaToanBo();
    }

    /**
     * Wires the delete-all button and hides it when the list is empty at creation. This check runs
     * only here, so a later reload in onActivityResult does not change the button's visibility.
     */
    void XulyXoaToanBo() {
        xoatoanbo = findViewById(R.id.yeuthich_deleteall);
        xoatoanbo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                HoiDeXoa();
            }
        });

        if (datas.size() == 0) {
            xoatoanbo.setVisibility(View.GONE);
        }
    }

    void HoiDeXoa() {
        AlertDialog.Builder builder = new AlertDialog.Builder(YeuthichKTBS.this);

        String title = "Delete";
        String messs = "Delete all?";
        String yes = "Yes";
        String no = "No";

        builder.setTitle(title);
        builder.setMessage(messs);
        // Cancelable, so back or a tap outside dismisses the dialog without deleting, just like
        // No.
        builder.setCancelable(true);

        // Deletes category 3 from both stores, then clears the in-memory list so the screen
        // matches without a new query.
        builder.setPositiveButton(yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MySQLiteYeuthichDacBiet.XoaToanBo(getApplicationContext(),3);
                        MySQLiteYeuthich.XoaToanBo(getApplicationContext(),3);
                        datas.clear();
                        adapter.notifyDataSetChanged();
                        xoatoanbo.setVisibility(View.GONE);
                    }
                });

        builder.setNegativeButton(no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    // Cache ảnh dùng 1/8 bộ nhớ của ứng dụng, giữ lại qua RetainCache
    void TaoCache() {
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass gives megabytes, and multiplying by 1048576 turns them into bytes. A 64
        // MB class gives 67,108,864 bytes, and one eighth of that, 8,388,608, becomes the cache
        // size.
        final int memoryClassBytes = activityManager.getMemoryClass() * 1048576;
        final int divideFactor = 8;
        // Reuses the cache already stored in the RetainCache holder. Only when the holder has none
        // is a new cache built and stored there, so later calls share it.
        RetainCache c = RetainCache.getOrCreateRetainableCache();
        mCache = c.mRetainedCache;
        if (mCache == null) {
            mCache = new Cache(memoryClassBytes / divideFactor, 100, 100);
            c.mRetainedCache = mCache;
        }
    }

    /**
     * Binds each favourite to a row of title, thumbnail and delete icon. listDatas is the
     * activity's datas list itself.
     */
    class AdapterLv extends ArrayAdapter<RowDataText> {
        Activity ctx;
        int layoutId ;
        ArrayList<RowDataText> listDatas;

        public AdapterLv(Activity context, int layoutId, ArrayList<RowDataText> listDatas) {
            super(context, layoutId, listDatas);

            ctx=context;
            this.layoutId = layoutId;
            this.listDatas = listDatas;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final RowDataText model = listDatas.get(position);

            View row = convertView;

            // Inflates only when no recycled row is passed in. A recycled row keeps its views, and
            // the text, image and delete listener are all set again below.
            if(row==null)
            {
                LayoutInflater inflater=ctx.getLayoutInflater();
                row=inflater.inflate(layoutId, parent, false);
            }


            TextView mTextView = (TextView) row.findViewById(R.id.itemlv_text);
            ImageView mImageView = (ImageView) row.findViewById(R.id.itemlv_icon);

            mTextView.setText(model.getkName());

            // Load ảnh
            if (mCache != null) {
                // Skipped when no cache exists, which leaves a recycled row's previous image in
                // place.
                mCache.loadAnh(ctx, model.getkThumb(), mImageView, mIsScrolling, Common.EN_ACTIVITY.YEUTHICH_KTBS);

            }

            // Xóa ra khỏi yêu thích
            ImageView delete = (ImageView) row.findViewById(R.id.itemlv_delete);
            // The listener captures the position and model of this bind. It removes the favourite
            // by title from both stores, then removes the row at that position from datas.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEffect.playClickedEffect(v);
                    MySQLiteYeuthich.removeFromYeuthichTheoTieude(getApplicationContext(),model.getkName());
                    MySQLiteYeuthichDacBiet.removeFromYeuthich(getApplicationContext(),model.getkName());
                    Toast t = Toast.makeText(getApplicationContext(),"Removed from favorite",Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL,0,0);
                    t.show();

                    // Removing a row shifts the later rows up by one. notifyDataSetChanged rebinds
                    // them, so their listeners capture the new positions.
                    datas.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
            return row;
        }
    }
}
