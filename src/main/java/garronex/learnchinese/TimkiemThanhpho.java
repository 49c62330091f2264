/*
 * Searches cities by text through a JSON web service and returns the chosen one to the caller as
 * the "city" extra with RESULT_OK. doSearch converts the query with StringUtils.getPingYin,
 * URL-encodes it into the {id} slot of the request template and starts a GetJSONData task. The
 * task downloads the body off the main thread, then its onPostExecute parses it into TPChinaModel
 * items and shows them. The first finished search builds the adapter and click handler, later
 * searches refill the shared models list, and dispatchTouchEvent hides the keyboard when the user
 * taps outside the focused field.
 */
package garronex.learnchinese;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.models.TPChinaModel;
import app.utils.FontUtils;
import app.utils.MyEffect;
import app.utils.chinese.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimkiemThanhpho extends AppCompatActivity {

    /**
     * Request template: {id} is replaced by the encoded query, and the response is asked for as
     * JSON with at most 10 results.
     */
    String url = "http://api.worldweatheronline.com/free/v1/search.ashx?q={id}&format=json&num_of_results=10&key=YOUR_API_KEY";
    /**
     * Stays 1 until the first search result is shown; after that, onPostExecute reuses adapter and
     * models instead of building new ones.
     */
    int flagStart = 1;
    ProgressBar progress;
    AdapterLv adapter;
    ListView lv;

    int countStartSearch = 0;
    int countEndSearch = 0;

    /**
     * Filled by onPostExecute and read by the item click handler; it is null until the first
     * search finishes.
     */
    public ArrayList<TPChinaModel> models;

    @Override
    public void onBackPressed() {
        MainActivity.loadQCFull(this);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timkiem_diadiem);
        AppController.sendAnalytics("TimkiemThanhpho", "Vào trang tìm kiếm thành phố");

        MainActivity.HienThiQCBanner(this);
        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont(getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Find city");


        lv = (ListView) findViewById(R.id.timkiem_lv);

        final EditText etSearch = (EditText) findViewById(R.id.edt_search);
        // The keyboard's search action runs the same search as the button. Returning true only for
        // IME_ACTION_SEARCH lets every other action keep its default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean kq = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(etSearch.getText().toString());
                    kq = true;
                }
                return kq;
            }
        });
        Button btnSearchGo = (Button) findViewById(R.id.search_go);
        btnSearchGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                doSearch(etSearch.getText().toString());
                closeKeyboard();
            }
        });
        progress = (ProgressBar) findViewById(R.id.timkiem_progress);
    }

    /**
     * Shows the progress bar here, and onPostExecute hides it again once the task ends.
     */
    void doSearch(String filter) {
        progress.setVisibility(View.VISIBLE);

        String fil = StringUtils.getPingYin(filter);
        try {
            // If encoding throws, fil keeps the getPingYin output unencoded.
            fil = URLEncoder.encode(fil, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each call starts its own task, so overlapping searches each rewrite the list in the
        // order they finish.
        new GetJSONData(url.replace("{id}", fil)).execute();
    }

    void closeKeyboard() {
        // The keyboard is hidden only when a view has focus, because the window token comes from
        // that view.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * On finger lift with a focused view, the event is dispatched first and focus is read again to
     * see whether the tap moved it. The keyboard stays up if focus stayed on the same view and the
     * tap lies inside it, or if focus moved to another EditText. Otherwise the keyboard is hidden
     * and focus is cleared. Every other action, and the case with no focus, passes straight
     * through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View view = this.getCurrentFocus();
            if (view != null) {
                boolean consumed = super.dispatchTouchEvent(ev);
                View viewTmp = this.getCurrentFocus();
                // If the tap removed focus entirely, the earlier view is used so there is still a
                // window token to hide the keyboard from.
                View viewNew = viewTmp != null ? viewTmp : view;

                if (viewNew.equals(view)) {
                    Rect rect = new Rect();
                    int[] coordinates = new int[2];

                    view.getLocationInWindow(coordinates);

                    // Window bounds of the focused view, compared with the tap position, which is
                    // also relative to the window.
                    rect.set(coordinates[0], coordinates[1], coordinates[0] + view.getWidth(), coordinates[1] + view.getHeight());

                    // Example: a field at window (20,300) sized 600x120 gives the rect
                    // (20,300)-(620,420); a tap at (100,350) keeps the keyboard, and a tap at
                    // (100,500) hides it.
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();

                    if (rect.contains(x, y)) {
                        return consumed;
                    }
                } else if (viewNew instanceof EditText) {
                    return consumed;
                }

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(viewNew.getWindowToken(), 0);

                viewNew.clearFocus();

                return consumed;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Same row adapter as the city list: shows each model's name in txt_thanhngu and reuses
     * recycled rows.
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
            if (row == null) {
                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(layoutId, parent, false);
            }

            TextView txt = (TextView) row.findViewById(R.id.txt_thanhngu);
            txt.setText(model.getName());

            return row;
        }
    }

    /**
     * Runs the HTTP GET on a worker thread and keeps the raw body in result for onPostExecute on
     * the main thread. params is ignored, and the address comes from the constructor.
     */
    private class GetJSONData extends AsyncTask<String, String, Void> {

        String url = null;
        InputStream inputStream = null;
        /**
         * Stays "" when the request or the read fails, which makes parseJSONData return an empty
         * list.
         */
        String result = "";

        public GetJSONData(String url) {
            this.url = url;
        }

        @Override
        protected Void doInBackground(String... params) {

            // http get
            BufferedReader bReader = null;
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(this.url);

                // Each exception caught below is logged and leaves inputStream null.
                HttpResponse httpResponse = httpClient.execute(httpGet);

                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();

            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolException", e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                Log.e("IllegalStateException", e.toString());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("IOException", e.toString());
                e.printStackTrace();
            }

            // convert response to string
            try {
                // With a null inputStream this line throws, and the empty catch below leaves
                // result as "". The reader buffer holds 8 characters.
                bReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8);
                StringBuilder sBuilder = new StringBuilder();

                String line = null;
                while ((line = bReader.readLine()) != null) {
                    // readLine strips line endings, so "\n" is added back after each line.
                    sBuilder.append(line + "\n");
                }
                inputStream.close();
                result = sBuilder.toString();

            } catch (Exception e) {

            } finally {
                // Closes the connection under the stream and reader, whether or not the read
                // finished.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            progress.setVisibility(View.GONE);

            // On the first result, the list, adapter and click listener are created once. The
            // listener reads the models field at tap time.
            if (flagStart == 1) {
                flagStart = 0;
                models = new ArrayList<TPChinaModel>();
                models.addAll(parseJSONData(result));
                adapter = new AdapterLv(R.layout.item_thanhngu, models);
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent in = getIntent();
                        in.putExtra("city", models.get(position));
                        setResult(RESULT_OK, in);
                        finish();

                        MainActivity.loadQCFull(TimkiemThanhpho.this);
                    }
                });
            } else {
                // Later results clear and refill the same list object the adapter holds, then
                // notify it, so the rows refresh without a new adapter.
                models.clear();
                models.addAll(parseJSONData(result));
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Expects an object whose search_api.result is an array. Each entry gives the name "area (
         * country ) " from the first areaName and country values, and toado "lat,lon". Example:
         * area "Paris", country "France", lat "48.867", lon "2.333" give the name "Paris ( France
         * ) " and toado "48.867,2.333". A JSONException stops the loop but keeps the entries
         * already parsed, so a blank or malformed body gives an empty list.
         */
        private ArrayList<TPChinaModel> parseJSONData(String result) {
            ArrayList<TPChinaModel> kq = new ArrayList<TPChinaModel>();
            try {
                JSONObject ret = new JSONObject(result);
                JSONObject data = ret.getJSONObject("search_api");
                JSONArray arr = data.getJSONArray("result");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject tp = arr.getJSONObject(i);

                    JSONObject area = tp.getJSONArray("areaName").getJSONObject(0);
                    String s_area = area.getString("value");

                    JSONObject country = tp.getJSONArray("country").getJSONObject(0);
                    String s_country = country.getString("value");
                    String address = s_area +" ( "+ s_country+" ) ";

                    String lat = tp.getString("latitude");
                    String lon = tp.getString("longitude");

                    TPChinaModel mod = new TPChinaModel();
                    mod.setName(address);
                    mod.setToado(lat + "," + lon);
                    kq.add(mod);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return kq;
        }
    }
}
