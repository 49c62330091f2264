/*
 * Shows the idiom list. A QueryDb task reads every ThanhnguModel row from DbTudienThanhngu on a
 * worker thread behind a progress dialog, then binds the rows to an IndexableListView with fast
 * scroll. The adapter implements SectionIndexer over "#" plus A–Z, so the index can jump to the
 * first item whose catID matches a letter and fall back to earlier letters when none does.
 */
package garronex.learnchinese;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.models.ThanhnguModel;
import app.utils.DbTudienThanhngu;
import app.utils.FontUtils;
import app.utils.StringMatcher;
import app.widgets.IndexableListView;

import java.util.ArrayList;
import java.util.List;

public class TuDienThanhNgu extends AppCompatActivity {

    IndexableListView lv;
    AdapterLv adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.checkAndKhoitaoQuangcaoFull(this);
        setContentView(R.layout.thanhngu_tudien);
        MainActivity.HienThiQCBanner(this);
        AppController.sendAnalytics("TuDienThanhNgu", "Vào trang từ điển thành ngữ");
        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont(getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Chinese Idiom");

        lv = (IndexableListView) findViewById(R.id.thanhngu_tudien_lv);
        // Turns on the fast-scroll thumb, which takes its sections and jump targets from the
        // adapter's SectionIndexer.
        lv.setFastScrollEnabled(true);

        new QueryDb().execute();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so the
     * dialog opened before the query is dismissed only once the rows arrive.
     */
    private class QueryDb extends AsyncTask<Void, Void, ArrayList<ThanhnguModel>> {

        ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(TuDienThanhNgu.this);
            p.setMessage("Loading data ...");
            // Not cancelable, so the user can't dismiss the dialog while the query is still
            // running.
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected ArrayList<ThanhnguModel> doInBackground(Void... params) {
            DbTudienThanhngu db = new DbTudienThanhngu(getApplicationContext());
            return db.queryDb();
        }

        @Override
        protected void onPostExecute(final ArrayList<ThanhnguModel> models) {
            AdapterLv adapter = new AdapterLv(R.layout.item_thanhngu, models);
            p.dismiss();
            lv.setAdapter(adapter);
            // Tapping a row does nothing.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
        }
    }

    private class AdapterLv extends ArrayAdapter<ThanhnguModel> implements SectionIndexer {

        int layoutId;
        List<ThanhnguModel> listDatas;

        public AdapterLv(int layoutId, List<ThanhnguModel> listDatas) {
            super(getApplicationContext(), layoutId, listDatas);
            this.layoutId = layoutId;
            this.listDatas = listDatas;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ThanhnguModel model = listDatas.get(position);
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(layoutId, parent, false);
            }

            TextView txt = (TextView) row.findViewById(R.id.txt_thanhngu);
            txt.setText(model.getTitle());

            return row;
        }

        /**
         * Index 0 ('#') is for entries starting with a digit, and 1–26 are the letters.
         * getSections returns the sections as strings in this order.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        /**
         * Walks down from the requested section. For each one it scans every item and returns the
         * first match, so the scan can touch up to 27 times the item count. Example: section 3
         * ('C') with no C entries but a first B entry at 120 returns 120. No match at any section
         * returns 0.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (i == 0) {
                        // For numeric section
                        for (int k = 0; k <= 9; k++) {
                            // Section 0 matches the first character of catID against each digit
                            // 0–9 through StringMatcher.
                            if (StringMatcher.match(String.valueOf(getItem(j).catID.charAt(0)), String.valueOf(k)))
                                return j;
                        }
                    } else {
                        ThanhnguModel mod = getItem(j);
                        // Letter sections match the whole catID against the single letter with
                        // StringMatcher.match.
                        if (StringMatcher.match(mod.catID, String.valueOf(mSections.charAt(i))))
                            return j;
                    }
                }
            }
            return 0;
        }

        /**
         * Returns 0 for every position, so each row reports the '#' section.
         */
        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * Builds a new 27-entry array on each call: "#", then "A" through "Z".
         */
        @Override
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }
    }
}
