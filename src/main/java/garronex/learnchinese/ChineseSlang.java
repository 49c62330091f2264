/*
 * Lists slang entries read from DbSlangs in an IndexableListView with fast scroll and a #, A to Z
 * section index, and opens DetailsWebview for the tapped entry. onCreate only starts QueryDb,
 * which reads the database on a background thread. The adapter and click listener are attached in
 * onPostExecute, so the list stays empty until the query returns.
 */
package garronex.learnchinese;

import android.content.Intent;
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

import app.models.RowDataText;
import app.models.SlangModel;
import app.utils.DbSlangs;
import app.utils.FontUtils;
import app.utils.StringMatcher;
import app.widgets.IndexableListView;

import java.util.ArrayList;
import java.util.List;

public class ChineseSlang extends AppCompatActivity {

	AdapterLv adapter;
	IndexableListView lv;
	
	@Override
	public void onBackPressed() {
		MainActivity.loadQCFull(this);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.thanhngu_tudien);
		
		MainActivity.HienThiQCBanner(this);

		AppController.sendAnalytics("ChineseSlang", "Vào trang ChineseSlang");

		TextView title = (TextView) findViewById(R.id.toolbarchung_text);
		FontUtils.setTextViewFont(getApplicationContext(),title, "fonts/UTM Fire House.ttf");
		title.setTextSize(32);
		title.setText("Chinese Slangs");
		
		lv = (IndexableListView) findViewById(R.id.thanhngu_tudien_lv);
		lv.setFastScrollEnabled(true);
		
		new QueryDb().execute();
	}

	private class QueryDb extends AsyncTask<Void, Void, ArrayList<SlangModel>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<SlangModel> doInBackground(Void... params) {
			DbSlangs db = new DbSlangs(getApplicationContext());
			return db.queryDb();
		}

		@Override
		protected void onPostExecute(final ArrayList<SlangModel> models) {
			AdapterLv adapter = new AdapterLv(R.layout.item_thanhngu, models);
			lv.setAdapter(adapter);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Intent in = new Intent(getApplicationContext(), DetailsWebview.class);
					
					// models is the same list the adapter was built from, so position picks the
					// tapped entry.
					SlangModel model = models.get(position);
					
					// Wrapped as RowDataText so DetailsWebview gets the same data extra as the
					// other screens. The thumb is the string -1, and type is 2 here.
					RowDataText data = new RowDataText();
					data.setkName(model.getTitle());
					data.setkContent(model.getContent());
					data.setkThumb(""+-1);
					
					in.putExtra("data", data);
					in.putExtra("type", 2);
					in.putExtra("datatype", DataText.CATID_Slang);
					in.putExtra("index", position);
					
					startActivity(in);
					
					MainActivity.loadQCFull(ChineseSlang.this);
					
					
				}
			});
		}
	}

	private class AdapterLv extends ArrayAdapter<SlangModel> implements SectionIndexer {

		int layoutId;
		List<SlangModel> listDatas;
		
		public AdapterLv(int layoutId, List<SlangModel> listDatas) {
			super(getApplicationContext(), layoutId, listDatas);
			this.layoutId = layoutId;
			this.listDatas = listDatas;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SlangModel model = listDatas.get(position);

			// There is no holder here, so the title view is looked up on every bind.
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
		 * Section 0, the # sign, stands for entries whose catID starts with a digit; sections 1 to
		 * 26 are the letters.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		/**
		 * Scans every item for the first whose catID StringMatcher accepts for this section, and
		 * on no match steps back one section at a time. For C (section 3) with no C entries, it
		 * tries B, then A, then digits, and returns 0 if none match.
		 */
		@Override
		public int getPositionForSection(int section) {
			// If there is no item for current section, previous section will be
			// selected
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					
					if (i == 0) {
						for(int k = 0; k <= 9; k++) {
							// catID must be non-empty here, since its first character is compared
							// with each digit from 0 to 9.
							if (StringMatcher.match(String.valueOf(getItem(j).catID.charAt(0)), String.valueOf(k)))
								return j;
						}
					}  else {
						SlangModel mod = getItem(j);
						if (StringMatcher.match(mod.catID, String.valueOf(mSections.charAt(i))))
							return j;
					}
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}
	}

}
