/*
 * Lists the favourites of category 1, merged from MySQLiteYeuthichDacBiet first and
 * MySQLiteYeuthich second into one list shared with the adapter. A tap opens DetailsWebview with
 * type 1, plus a datatype and index when the title is found in DataText.chuviet_baivietModels.
 * Returning from that screen queries both stores again. Single rows are removed by title from both
 * stores through the row's delete icon, and the confirmed delete-all clears category 1 in both.
 * Thumbnails come from an image cache shared through RetainCache.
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

public class YeuthichTTCB extends AppCompatActivity {
    /**
     * Backs the adapter directly, since AdapterLv keeps this same list as listDatas.
     */
    ArrayList<RowDataText> datas = new ArrayList<>();
    AdapterLv adapter;
    public Cache mCache ;
    /**
     * Handed to loadAnh on each bind; nothing in this class changes it.
     */
    public boolean mIsScrolling = false;
    View xoatoanbo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        datas.clear();
        datas.addAll(MySQLiteYeuthichDacBiet.queryYeuThich(YeuthichTTCB.this, 1));
        datas.addAll(MySQLiteYeuthich.queryYeuThich(YeuthichTTCB.this, 1));
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onBackPressed() {
        MainActivity.loadQCFull(YeuthichTTCB.this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yeuthich_ttcb);

        MainActivity.HienThiQCBanner(this);
        AppController.sendAnalytics("YeuthichTTCB","Tiếng Trung cơ bản -> Favorite");
        TaoCache();

        // Tiêu đề
        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont(getApplicationContext(), title,"fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Favorite");


        ListView lv = (ListView) findViewById(R.id.yeuthich_ttcb_lv);
        datas.addAll(MySQLiteYeuthichDacBiet.queryYeuThich(YeuthichTTCB.this,1));
        datas.addAll(MySQLiteYeuthich.queryYeuThich(YeuthichTTCB.this,1));
        adapter = new AdapterLv(YeuthichTTCB.this,R.layout.item_lv_yeuthich,datas);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(getApplicationContext(),DetailsWebview.class);
                RowDataText data = datas.get(position);
                in.putExtra("data",data);
                in.putExtra("type",1);

                // Case-insensitive title search; the first match sets CATID_CHUVIET_BAIVIET and
                // its index. Without a match, DetailsWebview gets only data and type.
                for (int i = 0; i < DataText.chuviet_baivietModels.size(); i++) {
                    String title = DataText.chuviet_baivietModels.get(i).getkName();
                    if (title.compareToIgnoreCase(data.getkName()) == 0) {
                        in.putExtra("datatype", DataText.CATID_CHUVIET_BAIVIET);
                        in.putExtra("index", i);
                        break;
                    }
                }
                // The return comes back through onActivityResult, which rebuilds the list.
                startActivityForResult(in,1);
            }
        });

        XulyXoaToanBo();
    }

    /**
     * The empty check runs once at creation. Afterwards the button is hidden only by a confirmed
     * delete-all.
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
        AlertDialog.Builder builder = new AlertDialog.Builder(YeuthichTTCB.this);

        String title = "Delete";
        String messs = "Delete all?";
        String yes = "Yes";
        String no = "No";

        builder.setTitle(title);
        builder.setMessage(messs);
        // Back or a tap outside closes the dialog with no deletion, the same as No.
        builder.setCancelable(true);

        // Clears category 1 from both stores and empties the in-memory list, so no new query is
        // needed.
        builder.setPositiveButton(yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MySQLiteYeuthichDacBiet.XoaToanBo(getApplicationContext(),1);
                        MySQLiteYeuthich.XoaToanBo(getApplicationContext(),1);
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
        // Memory class in megabytes times 1048576 gives bytes. For example, 128 MB becomes
        // 134,217,728 bytes, and dividing by 8 gives a cache size of 16,777,216.
        final int memoryClassBytes = activityManager.getMemoryClass() * 1048576;
        final int divideFactor = 8;
        // A cache already held by RetainCache is reused; a new one is created and stored there
        // only when the holder is empty.
        RetainCache c = RetainCache.getOrCreateRetainableCache();
        mCache = c.mRetainedCache;
        if (mCache == null) {
            mCache = new Cache(memoryClassBytes / divideFactor, 100, 100);
            c.mRetainedCache = mCache;
        }
    }

    /**
     * Fills rows with the favourite's title, thumbnail and delete icon, reading from the
     * activity's datas list.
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

            // Recycled rows skip inflation; every view in them is reassigned below, including the
            // delete listener.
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
                // With no cache, the image view is left untouched, so a recycled row shows its
                // previous thumbnail.
                mCache.loadAnh(ctx, model.getkThumb(), mImageView, mIsScrolling, Common.EN_ACTIVITY.YEUTHICH_TTCB);
            }

            // Xóa ra khỏi yêu thích
            ImageView delete = (ImageView) row.findViewById(R.id.itemlv_delete);
            // Removes the favourite by title from both stores, using the model and position
            // captured at this bind.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEffect.playClickedEffect(v);
                    MySQLiteYeuthich.removeFromYeuthichTheoTieude(getApplicationContext(),model.getkName());
                    MySQLiteYeuthichDacBiet.removeFromYeuthich(getApplicationContext(),model.getkName());
                    Toast t = Toast.makeText(getApplicationContext(),"Removed from favorite",Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    t.show();

                    // Later rows move up by one; the rebind after notifyDataSetChanged gives their
                    // listeners the updated positions.
                    datas.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
            return row;
        }
    }
}
