/*
 * Activity that shows the category grid and a live word search. onCreate loads categories from the
 * MyDBHelper singleton into a grid whose taps open ListWordActivity with the category id, and
 * attaches a text watcher that starts a fresh SearchAsyncTask on every edit. The task refills the
 * shared words list and installs a new MyWordAdapter, whose rows toggle favourites, play audio and
 * expand a detail table. The lang field, set to English by upDateLanguage, decides which label
 * both adapters show. Record-audio permission is requested at start, and refusing it ends the app.
 */
package gardario.korean.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.utils.FontUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import gardario.korean.db.MyCategory;
import gardario.korean.db.MyDBHelper;
import gardario.korean.db.Word;
import gardario.korean.untils.BackgroundSound;
import gardario.korean.untils.Constants;
import gardario.korean.untils.Tools;

import java.util.ArrayList;

import garronex.learnchinese.MainActivity;
import garronex.learnchinese.R;

/**
 * Màn hình chính của ứng dụng học tiếng Hàn giao tiếp
 */
public class HoithoaiMoiMain extends AppCompatActivity {

    /**
     * Shows categories in a grid.
     */
    GridView gridView;
    EditText editSearch;
    /**
     * Results list; closeAll walks its attached child rows and the last-row expand logic scrolls
     * it.
     */
    ListView listSearch;

    /**
     * Filled once in onCreate; MyCategoryAdapter wraps this same list and the grid click handler
     * indexes it by position.
     */
    ArrayList<MyCategory> categorys;
    /**
     * Shared by MyWordAdapter and the row click handlers; SearchAsyncTask clears and refills this
     * same object rather than replacing it, so every holder keeps seeing current data.
     */
    ArrayList<Word> words = new ArrayList<>();
    MyWordAdapter searchAdapter;
    MyCategoryAdapter adapter;
    /**
     * Latest search task, kept so the next keystroke can cancel it before starting another.
     */
    SearchAsyncTask searchAsyncTask;

    final int REQUEST_CHOOSE_LANGUAGE = 333;
    /**
     * Compared with the Constants.LANGUAGE_* values in both getView methods; stays 0 until
     * upDateLanguage runs.
     */
    int lang = 0;
    int position_ad = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code refreshes the language; a cancelled
        // result leaves lang as it was.
        if (requestCode == REQUEST_CHOOSE_LANGUAGE && resultCode == RESULT_OK) {
            upDateLanguage();
        }
    }

    /**
     * The request made with this code asks for RECORD_AUDIO;
     * both the request and the result handler must use the same constant.
     */
    private final int MY_PERMISSIONS_RECORD_AUDIO = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.loadQCFull(this);
        //Set giao diện cho màn hình
        setContentView(R.layout.gardario_main);
        //tên tiêu đề ứng dụng
        final TextView title = (TextView) findViewById(R.id.tv_title);
        title.setTextColor(Color.parseColor("#ffffff"));
        FontUtils.setTextViewFont(getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        // The single-argument setTextSize reads the value in scaled pixels, so 32 follows the
        // user's font-size setting.
        title.setTextSize(32);
        //Lấy quảng cáo
        MainActivity.HienThiQCBannerNho(this);
        //Xuất ngôn ngữ ra màn hình
        upDateLanguage();
        //Hiện thị danh mục
        gridView = (GridView) findViewById(R.id.lv_word);
        // Has to run before the adapter is built, because MyCategoryAdapter's constructor hands
        // this list to ArrayAdapter.
        categorys = MyDBHelper.getInstance(getApplicationContext()).getSubjects();
        adapter = new MyCategoryAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), ListWordActivity.class);
                // Sends the category's own id, not its grid position, so ListWordActivity gets the
                // database key.
                intent.putExtra(Constants.CATEGORY_ID, categorys.get(position).id);
                startActivity(intent);
            }
        });
        //Tìm kiếm từ vựng
        editSearch = (EditText) findViewById(R.id.edit_search);
        listSearch = (ListView) findViewById(R.id.lv_search);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // cancel(false) does not interrupt a running task, but a cancelled AsyncTask gets
                // onCancelled instead of onPostExecute, so an older query cannot overwrite newer
                // results.
                if (searchAsyncTask != null) {
                    searchAsyncTask.cancel(false);
                }
                // Every edit, including one that empties the field, starts a new search with the
                // full current text.
                searchAsyncTask = new SearchAsyncTask(s.toString());
                searchAsyncTask.execute();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Asked only when not yet granted; the answer comes back in onRequestPermissionsResult
        // under MY_PERMISSIONS_RECORD_AUDIO.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.RECORD_AUDIO},
                    MY_PERMISSIONS_RECORD_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only one permission is requested with this code, so grantResults[0] is the only slot
            // to check.
            case MY_PERMISSIONS_RECORD_AUDIO: {
                // Nếu như bị cancel việc cấp quyền, arrays results sẽ rỗng.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // Không được cấp quyền thì thoát ứng dụng
                    Toast.makeText(getApplicationContext(), "Cấp quyền không thành công", Toast.LENGTH_LONG).show();
                    // Denying the audio permission closes every screen of the app, not just this one;
                    // the process lives on, so the toast above still shows.
                    finishAffinity();
                }
                return;
            }
        }
    }

    //Gán ngôn ngữ hội thoại là tiếng Anh
    public void upDateLanguage() {
        // Always English, whatever was stored earlier; the adapters read lang, so it must be set
        // before the grid is bound.
        lang = Constants.LANGUAGE_ENGLISH;
        // commit() writes synchronously, so the stored language is in place before any screen
        // started from here reads Constants.LANGUAGE.
        Tools.getPref(getApplicationContext()).edit().putInt(Constants.LANGUAGE, lang).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs one search per instance; the text is fixed at construction, so each keystroke needs a
     * new task.
     */
    class SearchAsyncTask extends AsyncTask<Void, Void, Void> {
        String search = "";

        SearchAsyncTask(String search) {
            this.search = search;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // No background work; the query itself runs in onPostExecute, on the main thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Clearing before addAll makes an empty search result show an empty list rather than
            // the previous hits.
            words.clear();
            words.addAll(MyDBHelper.getInstance(getApplicationContext()).searchWord(search));
            // A new adapter rebuilds every row, so any expanded detail table collapses after each
            // search.
            searchAdapter = new MyWordAdapter();
            listSearch.setAdapter(searchAdapter);
        }
    }

    private class MyCategoryAdapter extends ArrayAdapter<MyCategory> {

        /**
         * Indexed by grid position, not by category id, so the order of getSubjects must match
         * this order; with 21 entries, a 22nd category would throw at icon[position]. Some
         * drawables appear twice.
         */
        int[] icon = {R.drawable.favorite,
                R.drawable.greeting,
                R.drawable.general,
                R.drawable.number,
                R.drawable.time,
                R.drawable.directions,
                R.drawable.transportation,
                R.drawable.accommodation,
                R.drawable.eat,
                R.drawable.shopping,
                R.drawable.color,
                R.drawable.town,
                R.drawable.country,
                R.drawable.tourist,
                R.drawable.family,
                R.drawable.dating,
                R.drawable.emergency,
                R.drawable.feelingsick,
                R.drawable.greeting,
                R.drawable.general,
                R.drawable.family};

        public MyCategoryAdapter() {
            super(getApplicationContext(), R.layout.hoithoaimoi_item_category, categorys);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so no state carries over
            // from recycled rows.
            View view = getLayoutInflater().inflate(R.layout.hoithoaimoi_item_category, null);
            final TextView categoryTitle = (TextView) view.findViewById(R.id.tv_object_title);
            ImageView categoryIcon = (ImageView) view.findViewById(R.id.iv_category_icon);
            categoryIcon.setBackgroundResource(icon[position]);
            MyCategory myCategory = categorys.get(position);
            // If lang matches none of the three constants, the title keeps whatever text the
            // layout gives it.
            if (lang == Constants.LANGUAGE_VIETNAMESE) {
                categoryTitle.setText(myCategory.vietnamese);
            }
            if (lang == Constants.LANGUAGE_ENGLISH) {
                categoryTitle.setText(myCategory.english);
            }
            if (lang == Constants.LANGUAGE_CHINESE) {
                categoryTitle.setText(myCategory.chinese);
            }
            return view;
        }
    }

    private class MyWordAdapter extends ArrayAdapter<Word> {

        public MyWordAdapter() {
            super(getApplicationContext(), R.layout.hoithoaimoi_item_listword, words);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are rebuilt on each call, so the open or closed state of tbOpen is lost when a
            // row scrolls away.
            View view = getLayoutInflater().inflate(R.layout.hoithoaimoi_item_listword, null);
            LinearLayout llMain = (LinearLayout) view.findViewById(R.id.ll_main);
            final TableLayout tbOpen = (TableLayout) view.findViewById(R.id.tl_open);
            TextView categoryTitle = (TextView) view.findViewById(R.id.tv_object_title);
            TextView koreanTitle = (TextView) view.findViewById(R.id.tv_korean);
            TextView pinyin = (TextView) view.findViewById(R.id.tv_pinyin);
            // Captured once per bind; the listeners below read this object.
            final Word word = words.get(position);
            if (lang == Constants.LANGUAGE_VIETNAMESE) {
                categoryTitle.setText(word.vietnamese);
            }
            if (lang == Constants.LANGUAGE_ENGLISH) {
                categoryTitle.setText(word.english);
            }
            if (lang == Constants.LANGUAGE_CHINESE) {
                categoryTitle.setText(word.chinese);
            }
            koreanTitle.setText(word.korean);
            pinyin.setText(word.pinyin);
            final Button btStar = (Button) view.findViewById(R.id.bt_star);
            // Only the value 1 counts as starred; 0 or any other value shows the empty star.
            if (word.favorite == 1) {
                btStar.setBackgroundResource(R.drawable.ic_star_mark);
            } else {
                btStar.setBackgroundResource(R.drawable.ic_star);
            }
            btStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // word and words.get(position) are the same object while this adapter is
                    // current, so flipping the flag here also changes what the next bind shows.
                    if (word.favorite == 1) {
                        // Hủy bỏ từ trong danh sách yêu thích
                        words.get(position).favorite = 0;
                        btStar.setBackgroundResource(R.drawable.ic_star);
                    } else {
                        // Thêm vào danh sách yêu thích
                        words.get(position).favorite = 1;
                        btStar.setBackgroundResource(R.drawable.ic_star_mark);
                    }
                    // Saves the flipped flag at once; each tap writes to the database.
                    MyDBHelper.getInstance(getApplicationContext()).updateWord(words.get(position));
                }
            });
            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second tap on an open row closes it; opening one first runs closeAll, so
                    // at most one attached row is open.
                    if (tbOpen.getVisibility()==View.VISIBLE){
                        tbOpen.setVisibility(View.GONE);
                    }else {
                        closeAll();
                        tbOpen.setVisibility(View.VISIBLE);
                        // Only the last row needs help to show its details. With 5 hits, tapping
                        // position 4 calls setSelection(4); with 1 hit, position 0 is both first
                        // and last, so the list scrolls by its own height instead.
                        if (position == words.size() - 1) {
                            if (position==0) {
                                listSearch.scrollTo(0, listSearch.getHeight());
                            }else {
                                listSearch.setSelection(position);
                            }
                        }
                    }
                }
            });

            final ImageButton ibListen = (ImageButton) view.findViewById(R.id.iv_listen);
            ibListen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each tap starts a new BackgroundSound for this word's voice value and passes
                    // the button along with it.
                    new BackgroundSound(getApplicationContext(), ibListen, word.voice).execute();
                }
            });
            ImageButton tbnSpeak = (ImageButton) view.findViewById(R.id.tbn_speak);
            // Search rows never show the speak button.
            tbnSpeak.setVisibility(View.GONE);
            return view;
        }
    }

    /**
     * Covers only rows currently attached as children of listSearch; each child must contain
     * tl_open, or the cast and getVisibility fail.
     */
    public void closeAll() {
        for (int i = 0; i < listSearch.getChildCount(); i++) {
            TableLayout tl = (TableLayout) listSearch.getChildAt(i).findViewById(R.id.tl_open);
            if (tl.getVisibility()== View.VISIBLE){
                tl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the same loadQCFull call as onCreate before the normal back handling.
        MainActivity.loadQCFull(this);
        super.onBackPressed();
    }

    /**
     * Opens this app's store page, records the rate count, closes the dialog and leaves the
     * screen.
     */
    class RateDialogListener implements View.OnClickListener {
        final Dialog dialog;

        RateDialogListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            String appPackageName = getPackageName();
            try {
                // A market: URI needs an installed store app; without one, startActivity throws
                // ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id="
                                + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                // Fallback to the web page for the same package when no app handles the market:
                // URI.
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + appPackageName)));
            }
            // Stores 10 under Constants.RATE_COUNT, synchronously via commit.
            Tools.getPref(getApplicationContext()).edit()
                    .putInt(Constants.RATE_COUNT, 10).commit();
            dialog.dismiss();
            // Goes through this activity's onBackPressed, so loadQCFull runs here too.
            onBackPressed();
        }

    }

    class ExitDialogListener implements View.OnClickListener {
        final Dialog dialog;

        ExitDialogListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Dismisses first, then leaves through onBackPressed with its loadQCFull call.
            dialog.dismiss();
            onBackPressed();
        }

    }

    /**
     * Keeps the banner's visibility in step with its load result.
     */
    class AdViewListener extends AdListener {
        final AdView adView;

        AdViewListener(AdView adView) {
            this.adView = adView;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // GONE rather than INVISIBLE, so a failed banner takes no layout space.
            adView.setVisibility(View.GONE);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            adView.setVisibility(View.VISIBLE);
        }

    }
}
