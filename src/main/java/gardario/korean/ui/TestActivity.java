/*
 * Runs a vocabulary quiz over one category's words, or over favourites when the category id is 0,
 * putting each word through six exercise kinds: three multiple-choice forms, two typed answers and
 * a spoken answer checked with SpeechRecognizer. nextQuesion drives it: it saves the position in
 * shared preferences, advances currentWord and currentTurn, and picks the exercise from their sum.
 * Each set* method rewires the shared question, choice, fill and speak views for one word. Check
 * buttons fill the result panel, whose Next button calls nextQuesion again. The single recognizer
 * field is torn down on pause, on Next, after results and on some errors.
 */
package gardario.korean.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.utils.CheckInternet;

import com.github.lzyzsd.circleprogress.CircleProgress;

import gardario.korean.db.MyDBHelper;
import gardario.korean.db.Word;
import gardario.korean.untils.BackgroundSound;
import gardario.korean.untils.Constants;
import gardario.korean.untils.Tools;
import gardario.korean.untils.Untils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;

import garronex.learnchinese.MainActivity;
import garronex.learnchinese.R;

/**
 * Quiz progress lives in plain fields of the activity, which the inner listener classes read and
 * write through the outer instance.
 */
public class TestActivity extends AppCompatActivity {
    RelativeLayout rlTracNghiemLayout, rlFillLayout, rlSpeakLayout, rlResultLayout;
    Button btnBack, btnStop;
    TextView tvTitle, tvQuestion, tvHelp, tvResult, tvResultFirst,
            tvResponse;
    TextView tvResultSecond;
    Button btA, btB, btC, btD, btTracNghiemCheck;
    ImageButton ibListen;
    Button btFillCheck;
    ProgressBar mainProgressBar;
    EditText edFill;
    Button btHelp, btSpeakNext, btNext;
    ImageView ivMicro;
    CircleProgress progressBar;

    /**
     * Language of the translations shown beside the Korean form; set only in upDateLanguage and
     * compared against the LANGUAGE_* constants by every prompt and result branch.
     */
    int lang;
    /**
     * Quiz list loaded in onCreate; its size fixes numberWord, and currentWord indexes into it.
     */
    ArrayList<Word> words;
    ArrayList<Word> wordsTN;
    /**
     * numberWord is the size of words; tracnghiemAnswer is the index, 0 to 3, of the choice button
     * last pressed, set by dapAnOnClickListenner and mapped through numberArray by the checkers.
     */
    int numberWord, tracnghiemAnswer;
    /**
     * Shuffled permutation of 0..3 for the current choice question: button k shows
     * wordsTN.get(numberArray[k]), so the correct word sits under the button whose entry equals 3.
     */
    int[] numberArray;
    /**
     * Index of the word on screen; -1 means no word has been shown yet, so the next advance lands
     * on 0.
     */
    int currentWord;
    /**
     * Pass over the whole list, 0 to 5; added to currentWord to choose the exercise kind.
     */
    int currentTurn;
    /**
     * 0 selects favourites; it is also part of both preference keys, so each category keeps its
     * own saved position.
     */
    int category_id;

    /**
     * Null whenever no recognition session is open; MicroClickListener uses that null check to
     * choose between starting and cancelling a session.
     */
    private SpeechRecognizer mSpeechRecognizer;
    Intent mSpeechIntent;
    String TAG = "TestActivity";

    /**
     * Loads the word list and saved position, binds every view, then shows the first question. The
     * setUp* calls must follow setContentView and precede nextQuesion, because nextQuesion and the
     * set* methods write to the view fields those calls fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.loadQCFull(this);

        // On API 21 and up the status bar is tinted; translucency is cleared and system bar
        // drawing enabled first, since setStatusBarColor only takes effect under those flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.text_color_primary));
        }
        // Defaults; currentWord and currentTurn are overwritten from preferences once the category
        // id is known.
        numberWord = 0;
        tracnghiemAnswer = 0;
        currentWord = 0;
        currentTurn = 0;
        category_id = 0;
        // nhận language
        upDateLanguage();
        // setview mới
        setContentView(R.layout.hoithoaimoi_activity_test);
        MainActivity.HienThiQCBannerNho(this);
        // lấy id category
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so an intent without CATEGORY_ID opens
        // favourites; the intent still has to carry an extras bundle, because extras is
        // dereferenced here.
        category_id = extras.getInt(Constants.CATEGORY_ID);
        //nếu là yêu thích
        if (category_id == 0) {
            words = MyDBHelper.getInstance(getApplicationContext()).getFavoriteWord();
        } else {
            words = MyDBHelper.getInstance(getApplicationContext()).getWordBySubject(category_id);
        }

        // The stored index is the word before the one that was on screen, because nextQuesion
        // saves before it advances, so reading it back and calling nextQuesion shows that same
        // word again. Example: leaving on word 3 had stored 2, and the resume advances 2 to 3.
        // With nothing stored, -1 advances to word 0.
        currentWord = Tools.getPref(getApplicationContext()).getInt(Constants.TEST_PREFS + Constants.TEST_CURRENT + category_id, -1);
        currentTurn = Tools.getPref(getApplicationContext()).getInt(Constants.TEST_PREFS + Constants.TEST_TURN + category_id, 0);

        // Must be set before setUpMainLayout, which uses it for the progress bar maximum.
        numberWord = words.size();
        setUpMainLayout();
        setUpTracNghiemLayout();
        setUpFillLayout();
        setUpResultLayout();
        setUpSpeakLayout();
        nextQuesion();

    }

    @Override
    public void onBackPressed() {
        MainActivity.loadQCFull(this);
        super.onBackPressed();
    }

    /**
     * Fixes lang to English and writes it to the shared LANGUAGE preference; commit writes
     * synchronously before returning.
     */
    public void upDateLanguage() {
        lang = Constants.LANGUAGE_ENGLISH;

        //lưu lại
        Tools.getPref(getApplicationContext()).edit().putInt(Constants.LANGUAGE, lang).commit();
    }


    /**
     * Binds the header views. Back and Stop listeners are attached once here, while ibListen gets
     * a new listener for each question in the set* methods.
     */
    public void setUpMainLayout() {
        mainProgressBar = (ProgressBar) findViewById(R.id.progress);
        // Six turns over every word make the whole run.
        mainProgressBar.setMax(numberWord * 6);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ibListen = (ImageButton) findViewById(R.id.ib_listen);
        tvQuestion = (TextView) findViewById(R.id.tv_question);
        btnBack = (Button) findViewById(R.id.bt_back);
        btnStop = (Button) findViewById(R.id.bt_stop);
        btnBack.setOnClickListener(new BackClickListener());
        btnStop.setOnClickListener(new StopClickListener());
    }

    /**
     * Only binds the choice views; text, colours and listeners are set for each question by the
     * three multiple-choice set* methods.
     */
    public void setUpTracNghiemLayout() {
        rlTracNghiemLayout = (RelativeLayout) findViewById(R.id.rl_tracnghiem_layout);
        btA = (Button) findViewById(R.id.bt_dapan_a);
        btB = (Button) findViewById(R.id.bt_dapan_b);
        btC = (Button) findViewById(R.id.bt_dapan_c);
        btD = (Button) findViewById(R.id.bt_dapan_d);
        btTracNghiemCheck = (Button) findViewById(R.id.bt_tracnghiem_check);
    }

    /**
     * Only binds the typing views; the hint text, the hint button and the check behaviour are
     * rebuilt by setFillKR and setFillVI for each question.
     */
    public void setUpFillLayout() {
        rlFillLayout = (RelativeLayout) findViewById(R.id.rl_fill_layout);
        edFill = (EditText) findViewById(R.id.et_fill);
        btFillCheck = (Button) findViewById(R.id.bt_fill_check);
        tvHelp = (TextView) findViewById(R.id.tv_help);
        btHelp = (Button) findViewById(R.id.bt_help);

    }

    /**
     * The ring's maximum of 10 is the scale onRmsChanged writes into, one step for each whole unit
     * of rmsdB.
     */
    public void setUpSpeakLayout() {
        rlSpeakLayout = (RelativeLayout) findViewById(R.id.rl_speak_layout);
        progressBar = (CircleProgress) findViewById(R.id.pb_speak);
        tvResponse = (TextView) findViewById(R.id.tv_response);
        btSpeakNext = (Button) findViewById(R.id.bt_speak_next);
        ivMicro = (ImageView) findViewById(R.id.iv_micro);
        progressBar.setMax(10);
        btSpeakNext.setOnClickListener(new SpeakNextClickListener());
    }

    /**
     * The result panel is shared by every exercise kind and by the finish message;
     * NextClickListener hides it and advances.
     */
    public void setUpResultLayout() {
        rlResultLayout = (RelativeLayout) findViewById(R.id.rl_result_layout);
        tvResult = (TextView) findViewById(R.id.tv_result);
        tvResultFirst = (TextView) findViewById(R.id.tv_result_first);
        tvResultSecond = (TextView) findViewById(R.id.tv_result_second);
        btNext = (Button) findViewById(R.id.bt_next);
        btNext.setOnClickListener(new NextClickListener());
    }

    /**
     * Saves the position, then advances one word, wrapping into a new turn at the end of the list;
     * after the sixth turn it shows the finish panel instead of a question. For the kind choice
     * below, word 2 gets kind 2 in turn 0, kind 3 in turn 1 and so on, so across six turns each
     * word meets each kind once.
     */
    private void nextQuesion() {
        MainActivity.loadQCFull(this);
        // Saving the index before advancing means a restart, which calls nextQuesion again, lands
        // on the question this call is about to show. Both keys include category_id.
        Tools.getPref(getApplicationContext()).edit().putInt(Constants.TEST_PREFS + Constants.TEST_CURRENT + category_id, currentWord).commit();
        Tools.getPref(getApplicationContext()).edit().putInt(Constants.TEST_PREFS + Constants.TEST_TURN + category_id, currentTurn).commit();

        int i = currentWord + 1;
        // Past the last word the index wraps to 0 and a new turn starts. With numberWord = 10 and
        // currentWord = 9 in turn 0, i becomes 10, so it is reset to 0 and currentTurn becomes 1.
        // A saved position past a list that has since shrunk (unstarred favourites) wraps too.
        if (i >= numberWord) { //nếu là từ cuối
            i = 0;
            currentTurn++;
            // Six turns complete the run. currentWord becomes -1 and currentTurn 0, so the next
            // call, from the result panel's Next button, starts again at word 0 of turn 0; the
            // preferences are updated by that call, not this one.
            if (currentTurn == 6) {
                currentTurn = 0;
                // nếu hết vòng lặp,reset chạy từ đầu
                i = -1;
                currentWord = i;
                rlResultLayout.setVisibility(View.VISIBLE);
                new BackgroundSound(getApplicationContext(), ibListen, "correct").execute();
                tvResult.setText(getString(R.string.finish));
                tvResult.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.check_button));
                tvResultFirst.setText(getString(R.string.chuc_mung));
                tvResultSecond.setText(getString(R.string.press_next));
                return;
            }

        }
        currentWord = i;
        Word w = words.get(currentWord);
        //kiểm tra là fill tracnghiem or speak
        mainProgressBar.setProgress(currentTurn * numberWord + currentWord);
        // Kinds by (currentWord + currentTurn) % 6: 0 Korean prompt with translated choices, 1
        // speaking, 2 translated prompt with Korean choices, 3 typing the translation, 4 listening
        // and picking the Korean form, 5 typing the Korean form.
        switch ((currentWord + currentTurn) % 6) {
            case 1:
                // Below API 14 the speaking kind is skipped by advancing again; that inner call
                // also saves the position and moves to the next word within the same turn unless
                // the list wraps.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    nextQuesion();
                    break;
                }
                setSpeakKR(w);
                break;
            case 2:
                setTracNghiemVI(w);
                break;
            case 3:
                setFillKR(w);
                break;
            case 0:
                setTracNghiemKR(w);
                break;
            case 4:
                setTracNghiemListen(w);
                break;
            case 5:
                setFillVI(w);
                break;
        }
    }

    /**
     * Shows the Korean word with its translation in brackets and waits for a tap on the micro
     * ring; recognised speech is judged in processCommand against the Korean form.
     */
    private void setSpeakKR(Word w) {
        rlFillLayout.setVisibility(View.GONE);
        rlTracNghiemLayout.setVisibility(View.GONE);
        rlSpeakLayout.setVisibility(View.VISIBLE);

        tvTitle.setText(getString(R.string.title_speak_kr));
        if (lang == Constants.LANGUAGE_VIETNAMESE)
            tvQuestion.setText(w.korean + "\n(" + w.vietnamese + ")");
        if (lang == Constants.LANGUAGE_ENGLISH)
            tvQuestion.setText(w.korean + "\n(" + w.english + ")");
        if (lang == Constants.LANGUAGE_CHINESE) {
            tvQuestion.setText(w.korean + "\n(" + w.chinese + ")");
        }
        tvResponse.setText(getString(R.string.press_micor));
        ibListen.setOnClickListener(new SpeakListenClickListener(w));

        // Next starts out disabled. It is re-enabled once speech begins, or when there is no
        // network so the user is not stuck.
        btSpeakNext.setBackgroundResource(R.drawable.bg_button_check_disable);
        btSpeakNext.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btSpeakNext.setEnabled(false);


        // micro
        progressBar.setOnClickListener(new MicroClickListener());
    }


    /**
     * Ends any open recognition session when the activity leaves the foreground; nulling the field
     * makes the next micro tap create a new recognizer. Exceptions from destroy are swallowed so
     * the method still reaches super.onPause.
     */
    @Override
    protected void onPause() {
        if (mSpeechRecognizer != null) {
            try {
                mSpeechRecognizer.destroy();
            } catch (Exception e) {

            }
            mSpeechRecognizer = null;
        }
        super.onPause();
    }

    /**
     * Multiple choice with the Korean word as prompt and four translations as answers; answers are
     * judged by CheckTracNghiemClickListener, which reports in the translation language.
     */
    private void setTracNghiemKR(Word w) {
        rlFillLayout.setVisibility(View.GONE);
        rlTracNghiemLayout.setVisibility(View.VISIBLE);
        rlSpeakLayout.setVisibility(View.GONE);

        tvTitle.setText(getString(R.string.title_tracnghiem_kr));
        tvQuestion.setText(w.korean);
        ibListen.setOnClickListener(new ListenClickListener(w));

        // Three other words of the same category; appending the current word next puts it at index
        // 3 when the query returns three, which is the index every checker compares against.
        wordsTN = MyDBHelper.getInstance(getApplicationContext()).getThreeWordByCategory(w.category_id, w.id);


        wordsTN.add(w);
        numberArray = new int[]{0, 1, 2, 3};
        // Example: a shuffle to {2, 3, 0, 1} puts the correct word on button B, since
        // numberArray[1] is 3.
        ShuffleArray(numberArray);
        if (lang == Constants.LANGUAGE_VIETNAMESE) {
            btA.setText("   " + wordsTN.get(numberArray[0]).vietnamese);
            btB.setText("   " + wordsTN.get(numberArray[1]).vietnamese);
            btC.setText("   " + wordsTN.get(numberArray[2]).vietnamese);
            btD.setText("   " + wordsTN.get(numberArray[3]).vietnamese);
        }
        if (lang == Constants.LANGUAGE_ENGLISH) {
            btA.setText("   " + wordsTN.get(numberArray[0]).english);
            btB.setText("   " + wordsTN.get(numberArray[1]).english);
            btC.setText("   " + wordsTN.get(numberArray[2]).english);
            btD.setText("   " + wordsTN.get(numberArray[3]).english);
        }
        if (lang == Constants.LANGUAGE_CHINESE) {
            btA.setText("   " + wordsTN.get(numberArray[0]).chinese);
            btB.setText("   " + wordsTN.get(numberArray[1]).chinese);
            btC.setText("   " + wordsTN.get(numberArray[2]).chinese);
            btD.setText("   " + wordsTN.get(numberArray[3]).chinese);
        }

        // Clears the highlight left by the previous question's choice and attaches fresh
        // listeners, so no button starts out selected.
        btA.setBackgroundResource(R.drawable.tracnghiem);
        btB.setBackgroundResource(R.drawable.tracnghiem);
        btC.setBackgroundResource(R.drawable.tracnghiem);
        btD.setBackgroundResource(R.drawable.tracnghiem);
        btA.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btC.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btD.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btB.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btA.setOnClickListener(new dapAnOnClickListenner());
        btB.setOnClickListener(new dapAnOnClickListenner());
        btC.setOnClickListener(new dapAnOnClickListenner());
        btD.setOnClickListener(new dapAnOnClickListenner());

        // Check stays disabled until dapAnOnClickListenner records a choice, so a tracnghiemAnswer
        // left over from an earlier question is never read.
        btTracNghiemCheck.setBackgroundResource(R.drawable.bg_button_check_disable);
        btTracNghiemCheck.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btTracNghiemCheck.setEnabled(false);
        btTracNghiemCheck.setOnClickListener(new CheckTracNghiemClickListener());
    }

    /**
     * Reverse direction of setTracNghiemKR: translated prompt and Korean choices, built the same
     * way with the correct word at index 3 of wordsTN.
     */
    private void setTracNghiemVI(Word w) {
        rlFillLayout.setVisibility(View.GONE);
        rlTracNghiemLayout.setVisibility(View.VISIBLE);
        rlSpeakLayout.setVisibility(View.GONE);

        tvTitle.setText(getString(R.string.title_tracnghiem_kr));
        if (lang == Constants.LANGUAGE_VIETNAMESE)
            tvQuestion.setText(w.vietnamese);
        if (lang == Constants.LANGUAGE_ENGLISH)
            tvQuestion.setText(w.english);
        if (lang == Constants.LANGUAGE_CHINESE)
            tvQuestion.setText(w.chinese);
        ibListen.setOnClickListener(new TracNghiemViListenClickListener(w));

        wordsTN = MyDBHelper.getInstance(getApplicationContext()).getThreeWordByCategory(w.category_id, w.id);


        wordsTN.add(w);
        numberArray = new int[]{0, 1, 2, 3};
        ShuffleArray(numberArray);
        btA.setText("   " + wordsTN.get(numberArray[0]).korean);
        btB.setText("   " + wordsTN.get(numberArray[1]).korean);
        btC.setText("   " + wordsTN.get(numberArray[2]).korean);
        btD.setText("   " + wordsTN.get(numberArray[3]).korean);
        btA.setBackgroundResource(R.drawable.tracnghiem);
        btB.setBackgroundResource(R.drawable.tracnghiem);
        btC.setBackgroundResource(R.drawable.tracnghiem);
        btD.setBackgroundResource(R.drawable.tracnghiem);
        btA.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btC.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btD.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btB.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btA.setOnClickListener(new dapAnOnClickListenner());
        btB.setOnClickListener(new dapAnOnClickListenner());
        btC.setOnClickListener(new dapAnOnClickListenner());
        btD.setOnClickListener(new dapAnOnClickListenner());

        btTracNghiemCheck.setBackgroundResource(R.drawable.bg_button_check_disable);
        btTracNghiemCheck.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btTracNghiemCheck.setEnabled(false);
        // Inline checker for this kind; it reports in Korean, naming the right word and, on a
        // miss, the Korean form of the chosen button.
        btTracNghiemCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlResultLayout.setVisibility(View.VISIBLE);
                // The pressed button maps through numberArray back into wordsTN, where 3 is the
                // appended current word.
                if (numberArray[tracnghiemAnswer] == 3) {
                    new BackgroundSound(getApplicationContext(), ibListen, "correct").execute();
                    tvResult.setText(getString(R.string.correct));
                    tvResult.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.check_button));
                    tvResultFirst.setText(words.get(currentWord).korean);
                    if (lang == Constants.LANGUAGE_VIETNAMESE)
                        tvResultSecond.setText(words.get(currentWord).vietnamese);
                    if (lang == Constants.LANGUAGE_ENGLISH)
                        tvResultSecond.setText(words.get(currentWord).english);
                    if (lang == Constants.LANGUAGE_CHINESE) {
                        tvResultSecond.setText(words.get(currentWord).chinese);
                    }
                } else {
                    tvResult.setText(getString(R.string.incorrect));
                    tvResult.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_second));
                    tvResultFirst.setText(getString(R.string.the_answer_is) + ": " + words.get(currentWord).korean);

                    tvResultSecond.setText(getString(R.string.not) + ": " + wordsTN.get(numberArray[tracnghiemAnswer]).korean);


                }
            }
        });
    }

    /**
     * Listening choice: the prompt text is emptied, so the only cue is the word's voice played
     * from ibListen, and the learner picks its Korean spelling from four buttons.
     */
    private void setTracNghiemListen(Word w) {
        rlFillLayout.setVisibility(View.GONE);
        rlTracNghiemLayout.setVisibility(View.VISIBLE);
        rlSpeakLayout.setVisibility(View.GONE);

        tvTitle.setText(getString(R.string.title_listen));
        tvQuestion.setText("");
        ibListen.setOnClickListener(new TracNghiemListenClickListener(w));

        wordsTN = MyDBHelper.getInstance(getApplicationContext()).getThreeWordByCategory(w.category_id, w.id);


        wordsTN.add(w);
        numberArray = new int[]{0, 1, 2, 3};
        ShuffleArray(numberArray);
        btA.setText("   " + wordsTN.get(numberArray[0]).korean);
        btB.setText("   " + wordsTN.get(numberArray[1]).korean);
        btC.setText("   " + wordsTN.get(numberArray[2]).korean);
        btD.setText("   " + wordsTN.get(numberArray[3]).korean);
        btA.setBackgroundResource(R.drawable.tracnghiem);
        btB.setBackgroundResource(R.drawable.tracnghiem);
        btC.setBackgroundResource(R.drawable.tracnghiem);
        btD.setBackgroundResource(R.drawable.tracnghiem);
        btA.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btC.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btD.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btB.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btA.setOnClickListener(new dapAnOnClickListenner());
        btB.setOnClickListener(new dapAnOnClickListenner());
        btC.setOnClickListener(new dapAnOnClickListenner());
        btD.setOnClickListener(new dapAnOnClickListenner());

        btTracNghiemCheck.setBackgroundResource(R.drawable.bg_button_check_disable);
        btTracNghiemCheck.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btTracNghiemCheck.setEnabled(false);
        // Unlike the other checkers, a miss here shows the right Korean word with its translation
        // instead of the chosen choice.
        btTracNghiemCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlResultLayout.setVisibility(View.VISIBLE);
                if (numberArray[tracnghiemAnswer] == 3) {
                    new BackgroundSound(getApplicationContext(), ibListen, "correct").execute();
                    tvResult.setText(getString(R.string.correct));
                    tvResult.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.check_button));
                    tvResultFirst.setText(words.get(currentWord).korean);
                    if (lang == Constants.LANGUAGE_VIETNAMESE)
                        tvResultSecond.setText(words.get(currentWord).vietnamese);
                    if (lang == Constants.LANGUAGE_ENGLISH)
                        tvResultSecond.setText(words.get(currentWord).english);
                    if (lang == Constants.LANGUAGE_CHINESE) {
                        tvResultSecond.setText(words.get(currentWord).chinese);
                    }
                } else {
                    tvResult.setText(getString(R.string.incorrect));
                    tvResult.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_second));
                    tvResultFirst.setText(getString(R.string.the_answer_is) + ": " + words.get(currentWord).korean);
                    if (lang == Constants.LANGUAGE_VIETNAMESE)
                        tvResultSecond.setText(words.get(currentWord).vietnamese);
                    if (lang == Constants.LANGUAGE_ENGLISH)
                        tvResultSecond.setText(words.get(currentWord).english);
                    if (lang == Constants.LANGUAGE_CHINESE) {
                        tvResultSecond.setText(words.get(currentWord).chinese);
                    }
                }
            }
        });
    }


    /**
     * Typed answer in the translation language for a Korean prompt. A hint is built by shuffling
     * the pieces of the expected answer: single characters for Chinese, whitespace-separated words
     * for the other languages.
     */
    private void setFillKR(Word w) {
        rlFillLayout.setVisibility(View.VISIBLE);
        rlTracNghiemLayout.setVisibility(View.GONE);
        rlSpeakLayout.setVisibility(View.GONE);

        tvTitle.setText(getString(R.string.title_fill_kr));
        tvQuestion.setText(w.korean);
        ibListen.setOnClickListener(new FillKrListenClickListener(w));

        // set help
        tvHelp.setVisibility(View.GONE);
        btHelp.setVisibility(View.GONE);
        // A hint needs at least two pieces; with one there is nothing to reorder, so the help
        // button stays hidden.
        if (lang == Constants.LANGUAGE_CHINESE) {
            int size = w.chinese.length();
            if (size > 1) {
                int[] order = new int[size]; //số lượng kí tự
                for (int i = 0; i < size; i++) {
                    order[i] = i;
                }
                ShuffleArray(order);
                ArrayList<String> lstCommand = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    lstCommand.add("" + w.chinese.charAt(i));
                }
                String help = "";
                for (int i = 0; i < size; i++) {
                    help += "[" + lstCommand.get(order[i]) + "] ";
                }
                tvHelp.setText(help);
                btHelp.setVisibility(View.VISIBLE);
            }
        } else {
            StringTokenizer tokenzier;
            if (lang == Constants.LANGUAGE_VIETNAMESE) {
                tokenzier = new StringTokenizer(w.vietnamese);
            } else {
                tokenzier = new StringTokenizer(w.english);
            }
            // countTokens does not consume tokens, so the loop below still reads all of them.
            // Example: "thank you" gives two tokens, and a shuffle to {1, 0} yields the hint
            // "[you] [thank] ".
            int size = tokenzier.countTokens();
            if (size > 1) {
                int[] order = new int[size]; //số lượng từ
                for (int i = 0; i < size; i++) {
                    order[i] = i;
                }
                ShuffleArray(order);
                ArrayList<String> lstCommand = new ArrayList<>();
                while (tokenzier.hasMoreTokens()) {
                    lstCommand.add(tokenzier.nextToken());
                }
                String help = "";
                for (int i = 0; i < size; i++) {
                    help += "[" + lstCommand.get(order[i]) + "] ";
                }
                tvHelp.setText(help);
                btHelp.setVisibility(View.VISIBLE);
            }
        }

        // Reveals the hint for this question; the button hides itself once used.
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvHelp.setVisibility(View.VISIBLE);
                btHelp.setVisibility(View.GONE);
            }
        });


        // Check is disabled first and the field cleared after, so the text watchers see empty text
        // and leave it disabled; typing any character then enables it.
        btFillCheck.setBackgroundResource(R.drawable.bg_button_check_disable);
        btFillCheck.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btFillCheck.setEnabled(false);
        edFill.setText("");
        edFill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    btFillCheck.setBackgroundResource(R.drawable.bg_button_check);
                    btFillCheck.setTextColor(ContextCompat.getColor(getApplicationContext(), telvadex.benhvathuoc.R.color.white));
                    btFillCheck.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Asks for the soft keyboard on the answer field; the check listener hides it again when
        // the answer is judged.
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.showSoftInput(edFill, 0);
        btFillCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlResultLayout.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edFill.getWindowToken(), 0);
                String check = "";
                if (lang == Constants.LANGUAGE_VIETNAMESE)
                    check = words.get(currentWord).vietnamese;
                if (lang == Constants.LANGUAGE_ENGLISH)
                    check = words.get(currentWord).english;
                if (lang == Constants.LANGUAGE_CHINESE) {
                    check = words.get(currentWord).chinese;
                }
                // Both the expected and the typed text pass through Untils.chuanHoaXau before
                // equals, so a match follows that helper's normalisation rather than the raw text.
                if (Untils.chuanHoaXau(check).equals(Untils.chuanHoaXau(edFill.getText().toString()))) {
                    new BackgroundSound(getApplicationContext(), ibListen, "correct").execute();
                    tvResult.setText(getString(R.string.correct));
                    tvResult.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.check_button));
                    tvResultFirst.setText(words.get(currentWord).korean);
                    tvResultSecond.setText(check);
                } else {
                    tvResult.setText(getString(R.string.incorrect));
                    tvResult.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_second));
                    tvResultFirst.setText(getString(R.string.onther_answer));
                    tvResultSecond.setText(check);
                }
            }
        });
    }

    /**
     * Typed answer in Korean for a translated prompt; the hint shuffles the single characters of
     * the Korean form, as the Chinese branch of setFillKR does.
     */
    private void setFillVI(Word w) {
        rlFillLayout.setVisibility(View.VISIBLE);
        rlTracNghiemLayout.setVisibility(View.GONE);
        rlSpeakLayout.setVisibility(View.GONE);

        tvTitle.setText(getString(R.string.title_fill_kr));
        if (lang == Constants.LANGUAGE_VIETNAMESE)
            tvQuestion.setText(w.vietnamese);
        if (lang == Constants.LANGUAGE_ENGLISH)
            tvQuestion.setText(w.english);
        if (lang == Constants.LANGUAGE_CHINESE)
            tvQuestion.setText(w.chinese);
        ibListen.setOnClickListener(new FillViListenClickListener(w));

        // set help
        tvHelp.setVisibility(View.GONE);
        btHelp.setVisibility(View.GONE);
        // Example: a three-character word starts with order {0, 1, 2}; a shuffle to {2, 0, 1}
        // shows the third character first, each in brackets.
        int size = w.korean.length();
        if (size > 1) {
            int[] order = new int[size]; //số lượng kí tự
            for (int i = 0; i < size; i++) {
                order[i] = i;
            }
            ShuffleArray(order);
            ArrayList<String> lstCommand = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                lstCommand.add("" + w.korean.charAt(i));
            }
            String help = "";
            for (int i = 0; i < size; i++) {
                help += "[" + lstCommand.get(order[i]) + "] ";
            }
            tvHelp.setText(help);
            btHelp.setVisibility(View.VISIBLE);
        }

        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvHelp.setVisibility(View.VISIBLE);
                btHelp.setVisibility(View.GONE);
            }
        });

        btFillCheck.setBackgroundResource(R.drawable.bg_button_check_disable);
        btFillCheck.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
        btFillCheck.setEnabled(false);
        edFill.setText("");
        edFill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    btFillCheck.setBackgroundResource(R.drawable.bg_button_check);
                    btFillCheck.setTextColor(ContextCompat.getColor(getApplicationContext(), telvadex.benhvathuoc.R.color.white));
                    btFillCheck.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.showSoftInput(edFill, 0);
        btFillCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlResultLayout.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edFill.getWindowToken(), 0);

                // Only the Korean form is accepted, after the same normalisation of both sides.
                if (Untils.chuanHoaXau(words.get(currentWord).korean).equals(Untils.chuanHoaXau(edFill.getText().toString()))) {
                    new BackgroundSound(getApplicationContext(), ibListen, "correct").execute();
                    tvResult.setText(getString(R.string.correct));
                    tvResult.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.check_button));
                    tvResultFirst.setText(words.get(currentWord).korean);
                    if (lang == Constants.LANGUAGE_VIETNAMESE)
                        tvResultSecond.setText(words.get(currentWord).vietnamese);
                    if (lang == Constants.LANGUAGE_ENGLISH)
                        tvResultSecond.setText(words.get(currentWord).english);
                    if (lang == Constants.LANGUAGE_CHINESE) {
                        tvResultSecond.setText(words.get(currentWord).chinese);
                    }
                } else {
                    tvResult.setText(getString(R.string.incorrect));
                    tvResult.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_second));
                    tvResultFirst.setText(getString(R.string.onther_answer));
                    tvResultSecond.setText(words.get(currentWord).korean);
                }
            }
        });
    }

    // Xử lí answer
    private void processCommand(ArrayList<String>
                                        matchStrings) {
        // Judges a recognition result: it counts as correct when any of the up to five
        // alternatives requested in MicroClickListener normalises to the same text as the Korean
        // word. Otherwise the first alternative is shown, which needs the list to hold at least
        // one entry.
        boolean correct = false;
        String target = Untils.chuanHoaXau(words.get(currentWord).korean);
        for (String command : matchStrings) {
            if (target.equals(Untils.chuanHoaXau(command))) {
                tvResponse.setText(getString(R.string.correct) + ": " + target);
                correct = true;
                break;
            }
        }
        if (!correct) {
            tvResponse.setText(getString(R.string.not) + ": " + matchStrings.get(0));
        }

        // Resets the ring and closes the session, so the next micro tap creates a new recognizer
        // instead of cancelling one.
        progressBar.setProgress(0);
        progressBar.setUnfinishedColor
                (ContextCompat.getColor(getApplicationContext(), R.color.progressbar_unfinish));
        ivMicro.setBackgroundResource(R.drawable.ic_micro);
        if (mSpeechRecognizer != null) {
            try {
                mSpeechRecognizer.destroy();
            } catch (Exception e) {

            }
            mSpeechRecognizer = null;
        }
    }

    /**
     * Fisher–Yates shuffle in place: from the last position down, each slot swaps with a random
     * index at or below it. For length 4, i runs 3, 2, 1 with nextInt(4), nextInt(3), nextInt(2),
     * so each of the 24 orders is equally likely; arrays of length 0 or 1 are left unchanged.
     */
    private void ShuffleArray
            (int[]
                     ar) {

        Random r = new Random();
        for (int i =
             ar.length - 1; i > 0; i--) {
            int index = r.nextInt(i + 1);

            // Simple swap
            int temp = ar[index];
            ar[index] = ar[
                    i];
            ar[i] = temp;
        }
    }

// nghe

    class
    ListenClickListener implements View.OnClickListener {
        /**
         * Word captured when the Korean-prompt choice question is built, so the header button
         * plays that word's voice for as long as this listener is attached.
         */
        final Word
                word;

        ListenClickListener(Word
                                    w) {
            word = w;
        }

        @Override
        public void onClick(View
                                    view) {
            // Passes the word's voice to BackgroundSound together with ibListen; the same call
            // with "correct" is used for right answers elsewhere.
            new BackgroundSound(getApplicationContext(), ibListen, word.voice).execute();
        }
    }

// nghe

    class
    TracNghiemListenClickListener implements View.OnClickListener {
        /**
         * Word of the listening question; its voice is the only cue, since the prompt text is
         * empty.
         */
        final Word
                word;

        TracNghiemListenClickListener(Word
                                              w) {
            word = w;
        }

        @Override
        public void onClick(View
                                    view) {
            new BackgroundSound(getApplicationContext(), ibListen, word.voice).execute();
        }
    }
// nghe tracnghiem vi

    class
    TracNghiemViListenClickListener implements View.OnClickListener {
        /**
         * Word of the translated-prompt choice question; each tap on the header button plays its
         * voice.
         */
        final Word
                word;

        TracNghiemViListenClickListener(Word
                                                w) {
            word = w;
        }

        @Override
        public void onClick(View
                                    view) {
            new BackgroundSound(getApplicationContext(), ibListen, word.voice).execute();
        }
    }

// nghe

    class
    FillKrListenClickListener implements View.OnClickListener {
        /**
         * Word of the Korean-prompt typing question, replayed on each tap of the header button.
         */
        final Word
                word;

        FillKrListenClickListener(Word
                                          w) {
            word = w;
        }

        @Override
        public void onClick(View
                                    view) {
            new BackgroundSound(getApplicationContext(), ibListen, word.voice).execute();
        }
    }

    // nghe

    class
    FillViListenClickListener implements View.OnClickListener {
        /**
         * Word whose voice the header button plays while the learner types its Korean form.
         */
        final Word
                word;

        FillViListenClickListener(Word
                                          w) {
            word = w;
        }

        @Override
        public void onClick(View
                                    view) {
            new BackgroundSound(getApplicationContext(), ibListen, word.voice).execute();
        }
    }


    // back

    class
    BackClickListener implements View.OnClickListener {

        /**
         * Closes the quiz without touching the saved position, so reopening the same category
         * resumes at this question.
         */
        @Override
        public void onClick(View
                                    view) {
            TestActivity.this.finish();
        }
    }


    // stop

    class
    StopClickListener implements View.OnClickListener {

        @Override
        public void onClick(View
                                    view) {
            // Stop restarts at word 0 of turn 0: -1 advances to 0, and nextQuesion stores -1 and 0
            // first, overwriting the earlier saved position.
            currentWord = -1;
            currentTurn = 0;
            nextQuesion();
        }
    }

// next

    class
    NextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View
                                    view) {
            // Hides the result panel before advancing; when the run has just finished, this
            // advance starts it over.
            rlResultLayout.setVisibility(View.GONE);
            nextQuesion();
        }
    }

// next

    class
    SpeakNextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View
                                    view) {
            // Closes any open recognition session before moving on, so it is not left running
            // under the next question.
            if (mSpeechRecognizer != null) {
                try {
                    mSpeechRecognizer.destroy();
                } catch (Exception e) {

                }
                mSpeechRecognizer = null;
            }
            nextQuesion();
        }

    }

// check tracnghiem

    class
    CheckTracNghiemClickListener implements View.OnClickListener {

        /**
         * Checker for setTracNghiemKR: reports in the translation language, naming the right
         * translation and, on a miss, the chosen one.
         */
        @Override
        public void onClick(View
                                    view) {
            rlResultLayout.setVisibility(View.VISIBLE);
            if (numberArray[tracnghiemAnswer] == 3) {
                new BackgroundSound(getApplicationContext(), ibListen, "correct").execute();
                tvResult.setText(getString(R.string.correct));
                tvResult.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.check_button));
                tvResultFirst.setText(words.get(currentWord).korean);
                if (lang == Constants.LANGUAGE_VIETNAMESE)
                    tvResultSecond.setText(words.get(currentWord).vietnamese);
                if (lang == Constants.LANGUAGE_ENGLISH)
                    tvResultSecond.setText(words.get(currentWord).english);
                if (lang == Constants.LANGUAGE_CHINESE) {
                    tvResultSecond.setText(words.get(currentWord).chinese);
                }
            } else {
                tvResult.setText(getString(R.string.incorrect));
                if (lang == Constants.LANGUAGE_VIETNAMESE)
                    tvResultFirst.setText(getString(R.string.the_answer_is) + ": " + words.get(currentWord).vietnamese);
                if (lang == Constants.LANGUAGE_ENGLISH)
                    tvResultFirst.setText(getString(R.string.the_answer_is) + ": " + words.get(currentWord).english);
                if (lang == Constants.LANGUAGE_CHINESE)
                    tvResultFirst.setText(getString(R.string.the_answer_is) + ": " + words.get(currentWord).chinese);
                tvResult.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_second));
                if (lang == Constants.LANGUAGE_VIETNAMESE)
                    tvResultSecond.setText(getString(R.string.not) + ":    " + wordsTN.get(numberArray[tracnghiemAnswer]).vietnamese);
                if (lang == Constants.LANGUAGE_ENGLISH)
                    tvResultSecond.setText(getString(R.string.not) + ":    " + wordsTN.get(numberArray[tracnghiemAnswer]).english);
                if (lang == Constants.LANGUAGE_CHINESE) {
                    tvResultSecond.setText(getString(R.string.not) + ":    " + wordsTN.get(numberArray[tracnghiemAnswer]).chinese);
                }
            }
        }
    }

    // chọn đáp án tracnghiem

    class
    dapAnOnClickListenner implements View.OnClickListener {


        /**
         * Marks the pressed button as the choice. All four are reset to the plain style first so
         * only one stays highlighted; the button's id then gives tracnghiemAnswer 0 to 3 and Check
         * is enabled.
         */
        @Override
        public void onClick(View
                                    view) {
            btA.setBackgroundResource(R.drawable.tracnghiem);
            btB.setBackgroundResource(R.drawable.tracnghiem);
            btC.setBackgroundResource(R.drawable.tracnghiem);
            btD.setBackgroundResource(R.drawable.tracnghiem);
            btA.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
            btC.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
            btD.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
            btB.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
            view.setBackgroundResource(R.drawable.tracnghiem_check);
            ((Button) view).setTextColor(ContextCompat.getColor(getApplicationContext(), telvadex.benhvathuoc.R.color.white));

            btTracNghiemCheck.setBackgroundResource(R.drawable.bg_button_check);
            btTracNghiemCheck.setTextColor(ContextCompat.getColor(getApplicationContext(), telvadex.benhvathuoc.R.color.white));

            if (view.getId() == R.id.bt_dapan_a) {
                tracnghiemAnswer = 0;
            }
            if (view.getId() == R.id.bt_dapan_b) {
                tracnghiemAnswer = 1;
            }
            if (view.getId() == R.id.bt_dapan_c) {
                tracnghiemAnswer = 2;
            }
            if (view.getId() == R.id.bt_dapan_d) {
                tracnghiemAnswer = 3;
            }
            btTracNghiemCheck.setEnabled(true);
        }
    }

    // micro
    class
    MicroClickListener implements View.OnClickListener {


        /**
         * With a network, each tap toggles: an open session is destroyed and the ring reset,
         * otherwise a new recognizer is created and started. Without a network, Next is enabled
         * and a message shown so the speaking question can be passed.
         */
        @Override
        public void onClick(View
                                    view) {
            if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
                progressBar.setUnfinishedColor
                        (ContextCompat.getColor(getApplicationContext(), R.color.progressbar_click));
                ivMicro.setBackgroundResource(R.drawable.ic_micro_white);
                if (mSpeechRecognizer != null) {
                    try {
                        mSpeechRecognizer.destroy();
                    } catch (Exception e) {

                    }
                    mSpeechRecognizer = null;

                    progressBar.setProgress(0);
                    progressBar.setUnfinishedColor
                            (ContextCompat.getColor(getApplicationContext(), R.color.progressbar_unfinish));
                } else {
                    mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(TestActivity.this);
                    mSpeechRecognizer.setRecognitionListener
                            (new SpeechListener());
                    // The recognition language is the code of Locale.CHINESE; up to five
                    // alternatives are asked for and all are compared in processCommand, and
                    // partial results drive the checking message in onPartialResults.
                    mSpeechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    mSpeechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                    mSpeechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                    mSpeechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.CHINESE.getLanguage());
                    mSpeechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
                    mSpeechIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

                    // start
                    mSpeechRecognizer.startListening(mSpeechIntent);
                }
            } else {
                btSpeakNext.setBackgroundResource(R.drawable.bg_button_check);
                btSpeakNext.setTextColor(ContextCompat.getColor(getApplicationContext(), telvadex.benhvathuoc.R.color.white));
                btSpeakNext.setEnabled(true);
                tvResponse.setText(getString(R.string.dont_have_network));
            }
        }
    }

    /**
     * Callbacks of the session started in MicroClickListener; they update the response text and
     * the ring's colour and level, and hand final results to processCommand.
     */
    class
    SpeechListener implements RecognitionListener {

        @Override
        public void onReadyForSpeech(Bundle bundle) {
            Log.d(TAG, "on ready for speech");
            tvResponse.setText(R.string.please_speaking);
            progressBar.setUnfinishedColor
                    (ContextCompat.getColor(getApplicationContext(), R.color.progressbar_reaady));
        }

        @Override
        public void onBeginningOfSpeech() {
            Log.d(TAG, "speach begining");
            tvResponse.setText(getString(R.string.please_speaking));
            progressBar.setUnfinishedColor(ContextCompat.getColor(getApplicationContext(), R.color.progressbar_reaady));

            // Speech has started, so the learner may now move on with Next.
            btSpeakNext.setBackgroundResource(R.drawable.bg_button_check);
            btSpeakNext.setTextColor(ContextCompat.getColor(getApplicationContext(), telvadex.benhvathuoc.R.color.white));
            btSpeakNext.setEnabled(true);
        }

        @Override
        public void onRmsChanged(float rmsdB) {

            // Example: an rmsdB of 6.7 truncates to 6 on the ring of maximum 10; negative levels
            // are clamped to 0.
            int progress = (int) rmsdB;
            if (progress < 0) {
                progress = 0;
            }
            progressBar.setProgress(progress);
        }

        @Override
        public void onBufferReceived(byte[] bytes) {
            Log.d(TAG, "buffer recieved ");
        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "speach done");
            progressBar.setProgress(100);
            progressBar.setUnfinishedColor
                    (ContextCompat.getColor
                            (getApplicationContext(), R.color.progressbar_unfinish));
            ivMicro.setBackgroundResource(R.drawable.ic_micro);
        }

        @Override
        public void onError(int error) {
            // Client, permission and busy errors close the session and return to the idle prompt;
            // any other error restarts listening on the same recognizer with the same intent.
            if (error == SpeechRecognizer.ERROR_CLIENT || error == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS || error == SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
                Log.d(TAG, "client error");
                progressBar.setProgress(0);
                progressBar.setUnfinishedColor
                        (ContextCompat.getColor(getApplicationContext(), R.color.progressbar_unfinish));
                ivMicro.setBackgroundResource(R.drawable.ic_micro);
                if (mSpeechRecognizer != null) {
                    try {
                        mSpeechRecognizer.destroy();
                    } catch (Exception e) {

                    }
                    mSpeechRecognizer = null;
                }
                tvResponse.setText(getString(R.string.press_micor));
            } else {
                Log.d(TAG, "other error" + error);
                mSpeechRecognizer.startListening(mSpeechIntent);
                progressBar.setUnfinishedColor
                        (ContextCompat.getColor(getApplicationContext(), R.color.progressbar_reaady));
            }
        }

        @Override
        public void onResults(Bundle bundle) {
            Log.d(TAG, "on results");

            // A null bundle returns to the idle prompt and a null match list changes nothing; only
            // a real list reaches processCommand, which also closes the session.
            if (bundle != null) {
                ArrayList<String> someMatches = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (someMatches != null) {
                    processCommand(someMatches);
                }
            } else {
                tvResponse.setText(getString(R.string.press_micor));
            }
        }

        @Override
        public void onPartialResults(Bundle bundle) {
            // Partial results only change the message; judging waits for onResults.
            Log.d(TAG, "partial results");
            tvResponse.setText(getString(R.string.is_checking));
        }

        @Override
        public void onEvent(int eventType, Bundle bundle) {
            Log.d(TAG, "onEvent");
        }
    }

    // nghe

    class
    SpeakListenClickListener implements View.OnClickListener {
        /**
         * Word of the speaking question; playing it lets the learner hear the target before
         * recording.
         */
        final Word
                word;

        SpeakListenClickListener(Word
                                         w) {
            word = w;
        }

        @Override
        public void onClick(View
                                    view) {
            new BackgroundSound(getApplicationContext(), ibListen, word.voice).execute();
        }
    }
}
