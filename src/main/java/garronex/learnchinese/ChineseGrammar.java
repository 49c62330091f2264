/*
 * Shows grammar lessons on three swipeable pages (Beginner, Intermediate and Advanced) under three
 * clickable headers that stay in step with the pager. A header click calls the matching activeTab
 * method, which restyles the headers and moves the pager. The pager's onPageSelected calls the
 * same methods, so both paths end in one place. Each page is a DemoObjectFragment that picks its
 * lesson list from the index argument set by the pager adapter, and it opens DetailsWebview for
 * the tapped lesson.
 */
package garronex.learnchinese;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.utils.FontUtils;

public class ChineseGrammar extends AppCompatActivity {

    public ViewPager mViewPager;

    @Override
    public void onBackPressed() {
        // Called before the default back handling finishes this activity.
        MainActivity.loadQCFull(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainActivity.checkAndKhoitaoQuangcaoFull(this);
        setContentView(R.layout.chinese_grammar);

        AppController.sendAnalytics("ChineseGrammar", "Vào trang ChineseGrammar");

        MainActivity.HienThiQCBanner(this);

        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont(getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Chinese Grammar");

        titleTab1 = (TextView) findViewById(R.id.title_tab1);
        titleTab2 = (TextView) findViewById(R.id.title_tab2);
        titleTab3 = (TextView) findViewById(R.id.title_tab3);

        titleTab1.setText("Beginner");
        titleTab2.setText("Intermediate");
        titleTab3.setText("Advanced");

        spanTab1 = findViewById(R.id.span_tab1);
        spanTab2 = findViewById(R.id.span_tab2);
        spanTab3 = findViewById(R.id.span_tab3);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        DemoCollectionPagerAdapter mDemoCollectionPagerAdapter =
                new DemoCollectionPagerAdapter(
                        getSupportFragmentManager(), this);
        mViewPager.setAdapter(mDemoCollectionPagerAdapter);
        // Set before the listener is attached, so page 0 does not pass through activeTab1 here;
        // the header look at start comes from the layout.
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    activeTab1();
                } else if (position == 1) {
                    activeTab2();
                } else {
                    activeTab3();
                }
            }
        });

        headerTab1 = findViewById(R.id.header_tab1);
        headerTab2 = findViewById(R.id.header_tab2);
        headerTab3 = findViewById(R.id.header_tab3);

        // Tapping the header of the page already shown only reapplies the styling, because the
        // check in activeTab1 leaves the pager and analytics alone.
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

        headerTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeTab3();
            }
        });
    }

    /**
     * Assigned in onCreate. The activeTab methods use them without null checks, so they may only
     * run after onCreate has set them.
     */
    View headerTab1, spanTab1, headerTab2, spanTab2, headerTab3, spanTab3;
    TextView titleTab1, titleTab2, titleTab3;

    /**
     * Makes header 1 black with its underline span shown and greys the others with their spans
     * gone, then moves the pager if it is on another page.
     */
    void activeTab1() {
        titleTab1.setTextColor(Color.parseColor("#000000"));
        titleTab2.setTextColor(Color.parseColor("#a9a9a9"));
        titleTab3.setTextColor(Color.parseColor("#a9a9a9"));

        spanTab1.setVisibility(View.VISIBLE);
        spanTab2.setVisibility(View.GONE);
        spanTab3.setVisibility(View.GONE);

        // The guard ends the round trip. setCurrentItem fires onPageSelected, which calls this
        // method again, and by then the pager already shows page 0, so it neither moves again nor
        // sends a second event. A swipe arrives the same way, so only a header tap that changes
        // the page sends the event.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);

            AppController.sendAnalytics("ChineseGrammar", "ChineseGrammar -> Beginner");
        }

    }

    /**
     * Same steps as activeTab1, with header 2 highlighted and page 1 as the target.
     */
    void activeTab2() {
        titleTab2.setTextColor(Color.parseColor("#000000"));
        titleTab1.setTextColor(Color.parseColor("#a9a9a9"));
        titleTab3.setTextColor(Color.parseColor("#a9a9a9"));

        spanTab2.setVisibility(View.VISIBLE);
        spanTab1.setVisibility(View.GONE);
        spanTab3.setVisibility(View.GONE);

        if (mViewPager.getCurrentItem() != 1) {
            mViewPager.setCurrentItem(1);

            AppController.sendAnalytics("ChineseGrammar", "ChineseGrammar -> Intermediate");
        }
    }

    /**
     * Same steps as activeTab1, with header 3 highlighted and page 2 as the target.
     */
    void activeTab3() {
        titleTab3.setTextColor(Color.parseColor("#000000"));
        titleTab1.setTextColor(Color.parseColor("#a9a9a9"));
        titleTab2.setTextColor(Color.parseColor("#a9a9a9"));

        spanTab3.setVisibility(View.VISIBLE);
        spanTab1.setVisibility(View.GONE);
        spanTab2.setVisibility(View.GONE);

        if (mViewPager.getCurrentItem() != 2) {
            mViewPager.setCurrentItem(2);

            AppController.sendAnalytics("ChineseGrammar", "ChineseGrammar -> Advanced");
        }
    }

    /**
     * Creates a new fragment each time the pager asks for a position and passes that position as
     * the index argument. The state adapter may destroy page fragments and ask again later, so
     * each request must build a complete page.
     */
    public static class DemoCollectionPagerAdapter extends FragmentStatePagerAdapter {

        ChineseGrammar ins;

        public DemoCollectionPagerAdapter(FragmentManager fm, ChineseGrammar ins) {
            super(fm);
            this.ins = ins;
        }

        @Override
        public Fragment getItem(int i) {
            // The activity travels in a plain field, while the index goes into the arguments,
            // which onCreateView reads back.
            Fragment fragment = DemoObjectFragment.newInstance(ins);
            Bundle args = new Bundle();
            args.putInt("index", i);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Three pages, one per header; onPageSelected and the activeTab methods assume exactly
            // this count.
            return 3;
        }

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Fragments need this public no-argument constructor so the framework can re-create them.
     */
    public static class DemoObjectFragment extends Fragment {

        public DemoObjectFragment() {
        }

        ChineseGrammar ins;

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
        }

        /**
         * Stores the activity so the click handlers can pass it to MainActivity.loadQCFull.
         */
        public static DemoObjectFragment newInstance(ChineseGrammar activity) {
            DemoObjectFragment frm = new DemoObjectFragment();
            if (frm.ins == null)
                frm.ins = activity;
            return frm;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {

            // Set by getItem; index 0, 1 and 2 select the beginner, intermediate and advanced
            // lists.
            Bundle args = getArguments();

            View lay2 = null;

            if (args.getInt("index") == 0) {

                // Inflated with no parent, so layout parameters on the layout's root are not
                // resolved against container.
                View lay = inflater.inflate(
                        R.layout.listview, null, false);
                ListView lv1 = (ListView) lay.findViewById(R.id.lv1);

                // Each fragment builds its adapter once and reuses it if its view is created again
                // while the fragment object survives.
                if (adapter1 == null) {
                    adapter1 = new AdapterLvNguPhapTuVung(getActivity(), R.layout.item_lv, DataText.nguphapBeginModels);
                }

                lv1.setAdapter(adapter1);

                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent in = new Intent(getActivity(), DetailsWebview.class);
                        // position indexes the same static list the adapter shows, so the extra is
                        // the tapped lesson.
                        in.putExtra("data", DataText.nguphapBeginModels.get(position));
                        in.putExtra("type", 1);
                        in.putExtra("datatype", DataText.CATID_NGUPHAP_begin);
                        in.putExtra("index", position);
                        startActivity(in);

                        MainActivity.loadQCFull(ins);
                    }
                });

                return lay;
            } else if (args.getInt("index") == 1) {
                View lay = inflater.inflate(
                        R.layout.listview, null, false);
                ListView lv1 = (ListView) lay.findViewById(R.id.lv1);
                if (adapter2 == null) {
                    adapter2 = new AdapterLvNguPhapTuVung(getActivity(), R.layout.item_lv, DataText.nguphapInterModels);
                }

                lv1.setAdapter(adapter2);

                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent in = new Intent(getActivity(), DetailsWebview.class);
                        in.putExtra("data", DataText.nguphapInterModels.get(position));
                        in.putExtra("type", 1);
                        in.putExtra("datatype", DataText.CATID_NGUPHAP_inter);
                        in.putExtra("index", position);
                        startActivity(in);

                        MainActivity.loadQCFull(ins);
                    }
                });

                return lay;
            } else if (args.getInt("index") == 2) {
                lay2 = inflater.inflate(
                        R.layout.listview, null, false);
                ListView lv1 = (ListView) lay2.findViewById(R.id.lv1);

                if (adapter3 == null) {
                    adapter3 = new AdapterLvNguPhapTuVung(getActivity(), R.layout.item_lv, DataText.nguphapAdvanceModels);
                }

                lv1.setAdapter(adapter3);

                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent in = new Intent(getActivity(), DetailsWebview.class);
                        in.putExtra("data", DataText.nguphapAdvanceModels.get(position));
                        in.putExtra("type", 1);
                        in.putExtra("datatype", DataText.CATID_NGUPHAP_advanced);
                        in.putExtra("index", position);
                        startActivity(in);

                        MainActivity.loadQCFull(ins);
                    }
                });

            }
            // Holds the advanced page at this point. For an index outside 0 to 2 nothing was
            // inflated, and null is returned.
            return lay2;
        }

        /**
         * Only the field matching the fragment's index is ever filled; the others stay null.
         */
        AdapterLvNguPhapTuVung adapter1;
        AdapterLvNguPhapTuVung adapter2;
        AdapterLvNguPhapTuVung adapter3;

    }
}
