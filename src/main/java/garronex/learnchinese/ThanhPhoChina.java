/*
 * Shows a list of cities loaded from a local database and hands the one the user taps back to the
 * calling activity as the "city" extra with RESULT_OK. A toolbar button opens TimkiemThanhpho for
 * a free-text search. When that search screen returns RESULT_OK, its "city" extra is copied into
 * this activity's own result and this activity finishes as well, so the caller gets a city in the
 * same form from either path.
 */
package garronex.learnchinese;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.models.TPChinaModel;
import app.utils.DbTinhThanhTau;
import app.utils.MyEffect;

import java.util.ArrayList;
import java.util.List;

public class ThanhPhoChina extends AppCompatActivity {

    TextView title;

    /**
     * Relays a city chosen in the search screen. Any other result code, such as the
     * RESULT_CANCELED left by a back press there, keeps this list open. requestCode is not
     * checked, so every RESULT_OK result is relayed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            TPChinaModel model = (TPChinaModel) data.getSerializableExtra("city");
            // Reuses the intent that started this activity as the result carrier, so extras the
            // caller put there come back together with "city".
            Intent in = getIntent();
            in.putExtra("city", model);
            setResult(RESULT_OK, in);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the full-screen ad call before the normal back handling, which finishes without
        // setting a result, so the caller receives RESULT_CANCELED.
        MainActivity.loadQCFull(this);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thanhpho_china);
        AppController.sendAnalytics("ThanhPhoChina", "Vào xem danh sách thành phố China");
        MainActivity.HienThiQCBanner(this);
        title = (TextView) findViewById(R.id.toolbar_text);
        title.setText("Choose city");

        ListView lv = (ListView) findViewById(R.id.thanhpho_china_lv);
        // Final so the click listener can read it; the adapter is built on this same list, so a
        // ListView position is also an index into it.
        final List<TPChinaModel> models = new ArrayList<TPChinaModel>();

        DbTinhThanhTau db = new DbTinhThanhTau(getApplicationContext());
        models.addAll(db.queryDb());
        AdapterLv adapter = new AdapterLv(R.layout.item_thanhngu, models);
        lv.setAdapter(adapter);
        // Sets the result before finish(); finish() does not stop this method, so the ad call
        // below still runs.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = getIntent();
                in.putExtra("city", models.get(position));
                setResult(RESULT_OK, in);
                finish();

                MainActivity.loadQCFull(ThanhPhoChina.this);
            }
        });

        ImageView toolbarTimkiem = (ImageView) findViewById(R.id.toolbar_thanhpho_china);
        toolbarTimkiem.setImageResource(R.drawable.btn_world);
        toolbarTimkiem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                Intent in = new Intent(getApplicationContext(), TimkiemThanhpho.class);
                startActivityForResult(in, 1);
            }
        });

    }

    /**
     * Row adapter that shows each model's name in the txt_thanhngu view of the given layout.
     */
    private class AdapterLv extends ArrayAdapter<TPChinaModel> {

        int layoutId;
        List<TPChinaModel> listDatas;

        public AdapterLv(int layoutId, List<TPChinaModel> listDatas) {
            super(getApplicationContext(), layoutId, listDatas);
            this.layoutId = layoutId;
            this.listDatas = listDatas;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TPChinaModel model = listDatas.get(position);
            View row = convertView;
            // A recycled row from the ListView is reused, and a new one is inflated only when none
            // is offered.
            if (row == null) {
                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(layoutId, parent, false);
            }

            TextView txt = (TextView) row.findViewById(R.id.txt_thanhngu);
            txt.setText(model.getName());

            return row;
        }
    }
}
