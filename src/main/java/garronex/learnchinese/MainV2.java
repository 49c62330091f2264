/*
 * Builds a two-column menu at runtime from a fixed list of titles and shows a toast with the
 * tapped title. khoitaoMenuModels fills titleMenus. addViews then inflates one menu_row per pair
 * of titles into root_menu and records each item view in arrItemMenus in title order. Finally
 * onCreate gives each item a click listener that plays MyEffect's click effect. This order
 * matters, because items and titles are paired by index, so both lists must keep the same length
 * and order. The toolbar_menu view is made visible, and a tap on it only plays the click effect.
 */
package garronex.learnchinese;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.utils.FontUtils;
import app.utils.MyEffect;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MainV2 extends Activity {
    LinearLayout rootMenu;
    /**
     * Menu titles in display order. The item at index i in arrItemMenus shows titleMenus.get(i).
     */
    ArrayList<String> titleMenus = new ArrayList<>();
    ArrayList<View> arrItemMenus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_v2);
        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont(getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Learn Chinese");

        rootMenu = (LinearLayout) findViewById(R.id.root_menu);
        khoitaoMenuModels();
        addViews();


        // Each listener captures its own final copy of the title, so a tap toasts the title of
        // that item.
        for(int i = 0; i< arrItemMenus.size(); i++) {
            final String titleMenu = titleMenus.get(i);
            arrItemMenus.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEffect.playClickedEffect(v);

                    Toast.makeText(getApplicationContext(), titleMenu, Toast.LENGTH_SHORT).show();
                }
            });
        }

        View setting = findViewById(R.id.toolbar_menu);
        setting.setVisibility(View.VISIBLE);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
            }
        });
    }

    /**
     * Sixteen titles, an even count, so addViews takes its paired branch. A repeated title gets
     * its own item.
     */
    void khoitaoMenuModels() {
        titleMenus.add("Daily Conversation");
        titleMenus.add("Chinese Pinyin");
        titleMenus.add("Chinese Character");
        titleMenus.add("Chinese Grammar");
        titleMenus.add("Chinese Classes");
        titleMenus.add("Chinese Idiom");
        titleMenus.add("Chinese slang");
        titleMenus.add("Chinese Poems");
        titleMenus.add("Tongue-twister");
        titleMenus.add("Chinese Culture");
        titleMenus.add("Chinese Pinyin");
        titleMenus.add("World Heritage Sites in China");
        titleMenus.add("The Arts in China");
        titleMenus.add("Chinese Food");
        titleMenus.add("Weather");
        titleMenus.add("Favorite");

    }

    /**
     * Turns a title into an image file name in the form word_word.png. For "Chinese Food" the
     * tokens give "chinese_food_", the last char is dropped to give "chinese_food", and the result
     * is "chinese_food.png".
     */
    String getTenAnhTheoTitle(String title) {
        String tenanh = new String();
        StringTokenizer sz = new StringTokenizer(title);
        String drafTenanh = new String();
        while (sz.hasMoreTokens()) {
            // Each lowercased token is followed by an underscore, which leaves one trailing
            // underscore for the loop below to drop.
            drafTenanh += sz.nextToken().toLowerCase() + "_";
        }

        char[] arr = drafTenanh.toCharArray();
        // Copies every char except the last, which drops the final underscore.
        for (int i = 0; i < arr.length - 1; i++) {
            tenanh += arr[i];
        }
        tenanh += ".png";
        return tenanh;
    }

    /**
     * Lays out the titles two per row. For 16 titles, rows get ids 1000, 1002 … 1014 and items get
     * ids 0 to 15. For 5 titles, items 0–1 and 2–3 fill rows 1000 and 1002, and item 4 sits alone
     * in a row with id 2000.
     */
    void addViews() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        int itemdus = 0;
        int numItems = titleMenus.size();

        // With an even count every title has a partner, so i + 1 stays in range, and the method
        // returns once the loop is done.
        if (numItems % 2 == 0) {
            for (int i = 0; i < numItems; i += 2) {
                String title1 = titleMenus.get(i);
                String title2 = titleMenus.get(i + 1);
                LinearLayout row = (LinearLayout) inflater.inflate(R.layout.menu_row, null, false);
                row.setId(1000 + i);

                View item1 = inflater.inflate(R.layout.menu_item, null, false);
                item1.setId(i);
                View item2 = inflater.inflate(R.layout.menu_item, null, false);
                item2.setId(i + 1);
                row.addView(item1);
                row.addView(item2);
                rootMenu.addView(row);

                // Added in title order, which the click loop in onCreate depends on.
                arrItemMenus.add(item1);
                arrItemMenus.add(item2);

                // lấy các view trong item
                ImageView imgItem1 = (ImageView) item1.findViewById(R.id.item_menu_img);
                ImageView imgItem2 = (ImageView) item2.findViewById(R.id.item_menu_img);

                TextView txtItem1 = (TextView) item1.findViewById(R.id.item_menu_txt);
                TextView txtItem2 = (TextView) item2.findViewById(R.id.item_menu_txt);

                txtItem1.setText(title1);
                txtItem2.setText(title2);

                // tên tập tin ảnh theo title theo dạng ten_nhom_tu.png
                String tenanh = getTenAnhTheoTitle(title1);
                tenanh = getTenAnhTheoTitle(title2);
            }
            return;
        }
        // còn lẻ 1 item
        itemdus = numItems - 1;
        for (int i = 0; i < itemdus; i += 2) {
            String title1 = titleMenus.get(i);
            String title2 = titleMenus.get(i + 1);
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.menu_row, null, false);
            row.setId(1000 + i);

            View item1 = inflater.inflate(R.layout.menu_item, null, false);
            item1.setId(i);
            View item2 = inflater.inflate(R.layout.menu_item, null, false);
            item2.setId(i + 1);
            row.addView(item1);
            row.addView(item2);
            rootMenu.addView(row);

            arrItemMenus.add(item1);
            arrItemMenus.add(item2);

            // lấy các view trong item
            ImageView imgItem1 = (ImageView) item1.findViewById(R.id.item_menu_img);
            ImageView imgItem2 = (ImageView) item2.findViewById(R.id.item_menu_img);

            TextView txtItem1 = (TextView) item1.findViewById(R.id.item_menu_txt);
            TextView txtItem2 = (TextView) item2.findViewById(R.id.item_menu_txt);

            txtItem1.setText(title1);
            txtItem2.setText(title2);

            // tên tập tin ảnh theo title theo dạng ten_nhom_tu.png
            String tenanh = getTenAnhTheoTitle(title1);
            tenanh = getTenAnhTheoTitle(title2);

        }
        //con lai tu
        String title1 = titleMenus.get(numItems - 1);
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.menu_row, null, false);
        row.setId(2000);
        View item1 = inflater.inflate(R.layout.menu_item, null, false);
        item1.setId(numItems - 1);
        row.addView(item1);
        rootMenu.addView(row);

        arrItemMenus.add(item1);

        // lấy các view trong item
        ImageView imgItem1 = (ImageView) item1.findViewById(R.id.item_menu_img);
        TextView txtItem1 = (TextView) item1.findViewById(R.id.item_menu_txt);
        txtItem1.setText(title1);

        // tên tập tin ảnh theo title theo dạng ten_nhom_tu.png
        String tenanh = getTenAnhTheoTitle(title1);

    }

}
