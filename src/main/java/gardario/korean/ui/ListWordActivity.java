/*
 * Screen that lists the phrases of the category id passed in the intent as two-line rows, English
 * above Korean, and has a button that starts TestActivity for the same category. Category 0 reads
 * the favourites from MyDBHelper, and any other id reads the words of that subject. The title
 * shows the category's english name. The list is read once in onCreate, so a change to the
 * favourites appears only when this screen is created again.
 */
package gardario.korean.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import gardario.korean.db.MyDBHelper;
import gardario.korean.db.Word;
import gardario.korean.untils.Constants;

import java.util.ArrayList;

import garronex.learnchinese.R;

/**
 * Lists the phrases of one category (favourites for category 0) and starts the quiz on them.
 */
public class ListWordActivity extends AppCompatActivity {

    int category_id;
    ArrayList<Word> words;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hoithoaimoi_list_word);
        // A missing extra defaults to 0, which selects the favourites list.
        category_id = getIntent().getIntExtra(Constants.CATEGORY_ID, 0);
        MyDBHelper db = MyDBHelper.getInstance(getApplicationContext());
        // Same source as TestActivity, so the quiz asks exactly the phrases listed here.
        if (category_id == 0) {
            words = db.getFavoriteWord();
        } else {
            words = db.getWordBySubject(category_id);
        }

        TextView title = (TextView) findViewById(R.id.tv_title);
        // This lookup runs for category 0 as well, so a category with id 0 must exist for the
        // title.
        title.setText(db.getCategoryById(category_id).english);

        ListView lv = (ListView) findViewById(R.id.lv_word);
        // The adapter holds the same list that getView reads, so positions match the words list.
        lv.setAdapter(new ArrayAdapter<Word>(this, android.R.layout.simple_list_item_2, android.R.id.text1, words) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the two-line row and fills text1 from toString;
                // both texts are replaced below.
                View row = super.getView(position, convertView, parent);
                Word w = words.get(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(w.english);
                ((TextView) row.findViewById(android.R.id.text2)).setText(w.korean);
                return row;
            }
        });

        Button btTest = (Button) findViewById(R.id.bt_test);
        // The quiz needs at least one phrase (an empty favourites list has none).
        btTest.setEnabled(!words.isEmpty());
        btTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TestActivity.class);
                // Only the category id is passed, not the word list.
                intent.putExtra(Constants.CATEGORY_ID, category_id);
                startActivity(intent);
            }
        });
    }
}
