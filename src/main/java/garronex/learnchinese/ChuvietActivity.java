/*
 * Shows a two-page screen for Chinese characters. Page 0 lists the articles held in
 * DataText.chuviet_baivietModels and opens a tapped one in DetailsWebview. Page 1 lists characters
 * read from DbChuviet in an indexed fast-scroll list and opens a tapped one in DetailsChuviet. A
 * ViewPager is wired to two header views: a swipe reaches activeTab1 or activeTab2 through the
 * page listener, a header tap calls the same methods, and they restyle the headers and move the
 * pager. Each page is a DemoObjectFragment that reads its page number from the "index" argument,
 * while article thumbnails and the character list load on background tasks.
 */
package garronex.learnchinese;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.models.ChuvietModel;
import app.models.RowDataText;
import app.utils.DbChuviet;
import app.utils.FontUtils;
import app.utils.StringMatcher;
import app.widgets.IndexableListView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * activity ChuViet
 *
 */
public class ChuvietActivity extends AppCompatActivity {

    /**
     * Pager with the two pages; activeTab1 and activeTab2 read and move its current item.
     */
    public ViewPager mViewPager;

    /**
     * Header captions that activeTab1 and activeTab2 recolour: black for the selected page, grey
     * for the other.
     */
    TextView titleTab1, titleTab2;
    View headerTab1, headerTab2;
    /**
     * Indicator views under each header; only the one for the selected page is visible.
     */
    View spanTab1, spanTab2;

    @Override
    public void onBackPressed() {
        // MainActivity.loadQCFull runs while the activity is still open, before super finishes it.
        MainActivity.loadQCFull(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.checkAndKhoitaoQuangcaoFull(this);
        setContentView(R.layout.ttcb_nguphaptuvung);

        AppController.sendAnalytics("ChuViet", "Vào trang chữ viết");

        // Ads
        MainActivity.HienThiQCBanner(this);

        // set toolbar title
        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont(getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Chinese Character");

        titleTab1 = (TextView) findViewById(R.id.title_tab1);
        titleTab2 = (TextView) findViewById(R.id.title_tab2);
        titleTab1.setText("Articles");
        titleTab2.setText("Letters");

        spanTab1 = findViewById(R.id.span_tab1);
        spanTab2 = findViewById(R.id.span_tab2);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        DemoCollectionPagerAdapter mDemoCollectionPagerAdapter =
                new DemoCollectionPagerAdapter(
                        getSupportFragmentManager(), this);
         mViewPager.setAdapter(mDemoCollectionPagerAdapter);
        // The articles page (0) is shown first.
        mViewPager.setCurrentItem(0);
        // Swipes reach the header styling through this listener; only onPageSelected acts, mapping
        // page 0 to the articles tab and any other page to the letters tab.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if(position == 0) {
                    activeTab1();
                }
                else {
                    activeTab2();
                }
            }

            @Override
            public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged (int state) {

            }
        });

        headerTab1 = findViewById(R.id.header_tab1);
        headerTab2 = findViewById(R.id.header_tab2);

        // A header tap calls the same method as a swipe; that method moves the pager, which fires
        // onPageSelected and calls it again, and the getCurrentItem check there stops the second
        // call from moving the pager once more.
        headerTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeTab1();
            }
        });

        headerTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeTab2();
            }
        });
    }

    /**
     * Selects the articles page: tab 1 gets a black caption and a visible indicator, tab 2 a grey
     * caption and a hidden one, then the pager moves to page 0 only if it is elsewhere, so a call
     * made from onPageSelected does not set the item again.
     */
    void activeTab1() {
        titleTab1.setTextColor(Color.parseColor("#000000"));
        titleTab2.setTextColor(Color.parseColor("#a9a9a9"));

        spanTab1.setVisibility(View.VISIBLE);
        spanTab2.setVisibility(View.GONE);

        if(mViewPager.getCurrentItem() != 0)
            mViewPager.setCurrentItem(0);

        AppController.sendAnalytics("ChuViet", "Trang chữ viêt -> xem bài viết");
    }

    /**
     * Same steps as activeTab1 for the letters page, with page 1 as the target.
     */
    void activeTab2() {
        titleTab2.setTextColor(Color.parseColor("#000000"));
        titleTab1.setTextColor(Color.parseColor("#a9a9a9"));

        spanTab2.setVisibility(View.VISIBLE);
        spanTab1.setVisibility(View.GONE);

        if(mViewPager.getCurrentItem() != 1)
            mViewPager.setCurrentItem(1);

        AppController.sendAnalytics("ChuViet", "Trang chữ viêt -> tra chữ");
    }

    /**
     * Builds a fresh DemoObjectFragment for each page and passes the page number in the "index"
     * argument; getCount fixes the pager at two pages, so only indexes 0 and 1 reach the fragment.
     */
    public class DemoCollectionPagerAdapter extends FragmentStatePagerAdapter {

        ChuvietActivity ins;
        public DemoCollectionPagerAdapter(FragmentManager fm, ChuvietActivity ins) {
            super(fm);
            this.ins = ins;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = DemoObjectFragment.newInstance(ins);
            Bundle args = new Bundle();
            // onCreateView branches on this key: 0 gives the article list, 1 the character list.
            args.putInt("index", i);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


    // Instances of this class are fragments representing a single
    // object in our collection.
    public static class DemoObjectFragment extends Fragment {

        /**
         * Host activity used as the Context for adapters, intents and the database task;
         * onCreateView fills it from getActivity() while it is still null.
         */
        ChuvietActivity ins;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        public static DemoObjectFragment newInstance(ChuvietActivity _ins) {
            DemoObjectFragment fragment = new DemoObjectFragment();
            return fragment;
        }

        public IndexableListView lvTrachu;
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View layout = null;
            Bundle args = getArguments();
            if(ins == null) ins = (ChuvietActivity) getActivity();
            if(args.getInt("index") == 0) {
                // Page 0 binds straight to the shared DataText list and shows whatever it holds at
                // this moment; an empty list gives an empty page.
                layout = inflater.inflate(R.layout.listview, null, false);

                ListView lv1 = (ListView) layout.findViewById(R.id.lv1);

                AdapterLvBaiviet adapter = new AdapterLvBaiviet(R.layout.item_lv, DataText.chuviet_baivietModels, ins);
                lv1.setAdapter(adapter);

                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes the same list the adapter shows; the extras carry
                        // the row, type 1, the articles category id and the position.
                        Intent in = new Intent(ins, garronex.learnchinese.DetailsWebview.class);
                        in.putExtra("data", DataText.chuviet_baivietModels.get(position));
                        in.putExtra("type", 1);
                        in.putExtra("datatype", DataText.CATID_CHUVIET_BAIVIET);
                        in.putExtra("index", position);
                        AppController.sendAnalytics("ChuViet", "Trang chữ viêt -> xem bài viết -> xem chi tiết bài viết");
                        startActivity(in);
                        MainActivity.loadQCFull(ins);
                    }
                });
            }
            else if(args.getInt("index") == 1) {

                // Page 1 creates the list empty; it gets its adapter later in
                // QueryDbChuViet.onPostExecute, which reads lvTrachu, so the field is set before
                // the task starts.
                layout = inflater.inflate(R.layout.trachu, null, false);

                lvTrachu = (IndexableListView) layout.findViewById(R.id.trachu_lv);
                lvTrachu.setFastScrollEnabled(true);
                new QueryDbChuViet(ins).execute();
            }
            // Any other index would return null, but the two-page adapter never asks for one.
            return layout;
        }



        /**
         * Binds article rows: the title comes from kName and the thumbnail is downloaded from the
         * kThumb URL.
         */
        public class AdapterLvBaiviet extends ArrayAdapter<RowDataText> {

            int layoutId;
            List<RowDataText> listDatas;
            ChuvietActivity ins;
            public AdapterLvBaiviet(int layoutId, List<RowDataText> listDatas, ChuvietActivity _ins) {
                super(_ins, layoutId, listDatas);
                this.layoutId = layoutId;
                this.listDatas = listDatas;
                ins = _ins;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                RowDataText model = listDatas.get(position);
                View row = convertView;

                // A row is inflated only when the list offers no recycled view; text and image are
                // rebound every time.
                if (row == null) {
                    LayoutInflater inflater = ins.getLayoutInflater();
                    row = inflater.inflate(layoutId, parent, false);
                }

                TextView txt = (TextView) row.findViewById(R.id.itemlv_text);
                txt.setText(model.getkName());

                ImageView img = (ImageView) row.findViewById(R.id.itemlv_icon);
                // The launcher icon shows until the download ends, so a recycled row does not keep
                // the previous item's picture meanwhile.
                img.setImageResource(R.drawable.ic_launcher);
                // A reused row is tagged with its new thumbnail, so a late download for the item it
                // showed before is not set on it.
                img.setTag(model.getkThumb());
                // Each bind starts a new download, even when the row shows the same item again.
                new BitmapLoaderTask(model.getkThumb(), img).execute();
                return row;
            }
        }

        /**
         * Downloads one image from the URL in mImageKey on a background thread, then sets it on
         * img only if img is still tagged with that URL.
         */
        private class BitmapLoaderTask extends AsyncTask<Void, Void, Bitmap> {

            private String mImageKey;
            ImageView img;

            public BitmapLoaderTask(String imageKey, ImageView img) {
                mImageKey = imageKey;
                this.img = img;
            }

            @Override
            protected Bitmap doInBackground(Void... aVoid) {
                Bitmap bitmap = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(mImageKey);
                    connection = (HttpURLConnection)url.openConnection();
                    connection.connect();
                    // decodeStream yields null for data it cannot decode; the result then stays
                    // null and onPostExecute keeps the placeholder.
                    Bitmap btm = BitmapFactory.decodeStream(connection.getInputStream());

                    if(btm != null) {
                        int w = btm.getWidth();
                        int h = btm.getHeight();
                        // Large images are shrunk toward 150 px by halving both sides while both
                        // exceed 150. Example: 600x400 becomes 300x200 and then 150x100, where the
                        // loop stops because 150 is not above 150. A 160x100 image enters the
                        // branch but is never halved, so it is rescaled to its own size.
                        if(w >= 150 || h >= 150) {
                            while(w > 150 && h > 150) {
                                w = w / 2;
                                h = h / 2;
                            }

                            btm = Bitmap.createScaledBitmap(btm, w, h, false);
                        }
                        bitmap = btm;
                    }

                } catch (IOException e) {
                    if(e != null)
                        e.printStackTrace();
                } finally {
                    // The connection is closed after both success and failure.
                    if(connection != null)
                        connection.disconnect();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // A null result leaves the placeholder that getView set.
                if(result != null && mImageKey.equals(img.getTag())) {
                    img.setImageBitmap(result);
                }
            }
        }


        /**
         * Reads the character list from DbChuviet on a background thread, then on the UI thread
         * installs the adapter and the click handler on lvTrachu.
         */
        private class QueryDbChuViet extends AsyncTask<Void, Void, ArrayList<ChuvietModel>> {


            ChuvietActivity ins;
            public QueryDbChuViet(ChuvietActivity _ins) {
                this.ins = _ins;
            }

            @Override
            protected ArrayList<ChuvietModel> doInBackground(Void... params) {
                DbChuviet db = new DbChuviet(ins.getApplicationContext());
                return db.queryDbChuviet();
            }

            @Override
            protected void onPostExecute(final ArrayList<ChuvietModel> models) {
                // The click handler looks rows up in this same models list, so tapped positions
                // match the adapter.
                AdapterLvTrachu adapter = new AdapterLvTrachu(R.layout.item_chu, models, ins);
                lvTrachu.setAdapter(adapter);

                lvTrachu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens DetailsChuviet with the tapped ChuvietModel in the "data" extra.
                        Intent in = new Intent(ins.getApplicationContext(), garronex.learnchinese.DetailsChuviet.class);
                        in.putExtra("data", models.get(position));
                        startActivity(in);
                        MainActivity.loadQCFull(ins);
                    }
                });
            }
        }

        /**
         * Binds character rows (phatam and cachviet) and answers section lookups for the
         * fast-scroll index.
         */
        private class AdapterLvTrachu extends ArrayAdapter<ChuvietModel> implements
                SectionIndexer {

            /**
             * Section letters; the constructor lowercases them, giving 27 sections where 0 is "#"
             * and 1 to 26 are a to z.
             */
            private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            int layoutId;
            List<ChuvietModel> listDatas;
            ChuvietActivity ins;

            public AdapterLvTrachu(int layoutId, List<ChuvietModel> listDatas, ChuvietActivity _ins) {
                super(_ins, layoutId, listDatas);
                this.layoutId = layoutId;
                this.listDatas = listDatas;
                mSections = mSections.toLowerCase();

                ins = _ins;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                ChuvietModel model = listDatas.get(position);
                View row = convertView;

                if (row == null) {
                    LayoutInflater inflater = ins.getLayoutInflater();
                    row = inflater.inflate(layoutId, parent, false);
                }

                TextView txt = (TextView) row.findViewById(R.id.phatam);
                txt.setText(model.getPhatam());

                TextView txt2 = (TextView) row.findViewById(R.id.cachviet);
                txt2.setText(model.getCachviet());
                return row;
            }


            /**
             * Returns the first row whose catId matches the section's letter by
             * StringMatcher.match, and if none does, tries each earlier section down to 0. Section
             * 0 instead looks for a row whose phatam starts with a digit 0 to 9. Example: section
             * 3 ("c") with no "c" rows searches "b", then "a", then digits. If nothing matches,
             * row 0 is returned. Each section tried scans the whole list.
             */
            @Override
            public int getPositionForSection(int section) {
                for (int i = section; i >= 0; i--) {
                    for (int j = 0; j < getCount(); j++) {
                        if (i == 0) {
                            // For numeric section
                            for (int k = 0; k <= 9; k++) {
                                if (StringMatcher.match(String.valueOf(getItem(j).phatam.charAt(0)),
                                        String.valueOf(k)))
                                    return j;
                            }
                        } else {
                            ChuvietModel mod = getItem(j);
                            if (StringMatcher.match(mod.catId,
                                    String.valueOf(mSections.charAt(i)))) {
                                return j;
                            }
                        }
                    }
                }
                return 0;
            }

            @Override
            public int getSectionForPosition(int position) {
                return 0;
            }

            /**
             * Returns one single-character string per entry of mSections, in order, so the section
             * numbers match the indexes that getPositionForSection uses.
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

}
