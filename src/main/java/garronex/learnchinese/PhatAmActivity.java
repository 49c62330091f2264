/*
 * Shows a four-page pinyin screen. Page 0 turns typed text into pinyin and speaks it. Page 1 lists
 * characters from a database with an alphabet fast-scroll index. Page 2 lists basic pronunciation
 * topics that open a detail web view. Page 3 loads video entries from a bundled JSON text file.
 * Header taps and page swipes both go through activeTabN, which restyles the headers and moves the
 * pager only when needed, so the two stay in step. Speech goes through
 * speakTTS_or_GoogleTranslate, which uses the TextToSpeech engine created after the
 * ACTION_CHECK_TTS_DATA result, or MyTTS_Utils when that engine is absent or lacks Chinese data.
 * The static mIsScrolling flag, set by onScrollStateChanged, is passed with each thumbnail request
 * to the shared static Cache.
 */
package garronex.learnchinese;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import app.models.ChuvietModel;
import app.models.RowDataText;
import app.models.RowVideoModel;
import app.utils.Common;
import app.utils.DbChuviet;
import app.utils.FontUtils;
import app.utils.MyEffect;
import app.utils.StringMatcher;
import app.utils.XulyFile;
import app.utils.chinese.StringUtils;
import app.widgets.IndexableListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils_lib.ClipboardSupport;
import utils_lib.MyTTS_Utils;

/**
 * The activity is the scroll listener for the Basic and Video lists; their fragments register it
 * through their ins reference, so one static flag covers both lists.
 */
public class PhatAmActivity extends AppCompatActivity implements AbsListView.OnScrollListener {
   
    /**
     * Header, underline span and title views numbered 1 to 4 match pager positions 0 to 3.
     */
    View headerTab1, headerTab2, headerTab3,headerTab4;
    View spanTab1, spanTab2, spanTab3,spanTab4;
    TextView titleTab1, titleTab2, titleTab3,titleTab4;
    ViewPager mViewPager;

    /**
     * Request code for the TTS data check; onActivityResult acts only on results that carry this
     * value.
     */
    static final int REQUEST_CHECK_TTS_DATA = 111;
    /**
     * Toolbar button that opens the listen dialog; onCreate and both TTS failure paths set it to
     * GONE, and nothing in this class makes it visible again.
     */
    ImageView ivMoDialogPhatam;

    /**
     * Adapters are built inside the fragments but stored on the activity, so the fragments can
     * reach each other's data through ins.
     */
    DemoObjectFragment.AdapterLvKTCB adapterKTCB;
    DemoObjectFragment.AdapterLvVideoPhatam adapterVideo;
    
    /**
     * Static, so it outlives any one activity instance; onCreate resets it so a value left by an
     * earlier screen does not mark lists as flinging.
     */
    public static boolean mIsScrolling = false;

    @Override
    public void onBackPressed() {
        // The full-screen ad call runs before super.onBackPressed(), which finishes the activity.
        MainActivity.loadQCFull(PhatAmActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.checkAndKhoitaoQuangcaoFull(this);
        setContentView(R.layout.phatam);
        // Reset here because the static value survives from a previous visit; if it stayed true,
        // thumbnails would be requested as though a fling were in progress.
        mIsScrolling = false;
        AppController.sendAnalytics("PhatAm","Vào trang Phát âm");
        MainActivity.HienThiQCBanner(this);
        TextView title = (TextView) findViewById(R.id.toolbarchung_text);
        FontUtils.setTextViewFont(getApplicationContext(), title, "fonts/UTM Fire House.ttf");
        title.setTextSize(32);
        title.setText("Chinese Pinyin");

        titleTab1 = (TextView) findViewById(R.id.title_tab1);
        titleTab2 = (TextView) findViewById(R.id.title_tab2);
        titleTab3 = (TextView) findViewById(R.id.title_tab3);
        titleTab4 = (TextView) findViewById(R.id.title_tab4);

        // Tab titles follow the pager order: Listen is page 0, Letter page 1, Basic page 2 and
        // Video page 3.
        titleTab1.setText("Listen");
        titleTab2.setText("Letter");
        titleTab3.setText("Basic");

        titleTab4.setText("Video");

        spanTab1 = findViewById(R.id.span_tab1);
        spanTab2 = findViewById(R.id.span_tab2);
        spanTab3 = findViewById(R.id.span_tab3);
        spanTab4 = findViewById(R.id.span_tab4);

        // ViewPager and its adapters use support library
        // fragments, so use getSupportFragmentManager.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter builds one fragment per page and passes the page number as the "index"
        // argument, which onCreateView uses to choose the layout.
        DemoCollectionPagerAdapter mDemoCollectionPagerAdapter = new DemoCollectionPagerAdapter(getSupportFragmentManager(),
                PhatAmActivity.this);
        mViewPager.setAdapter(mDemoCollectionPagerAdapter);
        mViewPager.setCurrentItem(0);
        // Swipes reach activeTabN through this listener; the pager already sits on the selected
        // page, so the getCurrentItem guard in activeTabN stops a second page change.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only positions 0 to 3 are handled, which matches the four pages that getCount
                // reports.
                if (position == 0) {
                    activeTab1();
                } else if (position == 1) {
                    activeTab2();
                } else if (position == 2) {
                    activeTab3();
                }

                else if (position == 3) {
                    activeTab4();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        headerTab1 = findViewById(R.id.header_tab1);
        headerTab2 = findViewById(R.id.header_tab2);
        headerTab3 = findViewById(R.id.header_tab3);

        headerTab4 = findViewById(R.id.header_tab4);
        // A header tap calls activeTabN, which moves the pager; that fires onPageSelected, which
        // calls activeTabN again, and the second call stops at the guard because the page already
        // matches.
        headerTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeTab1();
            }
        });

        headerTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeTab2();
            }
        });

        headerTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeTab3();
            }
        });

        headerTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeTab4();
            }
        });

        ivMoDialogPhatam = (ImageView) findViewById(R.id.toolbar_menu);
        // The shared toolbar menu icon is reused here as a play button, with 15 px padding on each
        // side.
        ivMoDialogPhatam.setImageResource(R.drawable.toolbar_audio_play);
        int iPadding = 15;
        ivMoDialogPhatam.setPadding(iPadding, iPadding, iPadding, iPadding);
        ivMoDialogPhatam.setVisibility(View.GONE);

        // Starts the TTS data check at once; its result arrives later in onActivityResult, which
        // is what creates txts.
        startActionCheckHasEngineTTS();

        ivMoDialogPhatam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);
                final EditText etInput = new EditText(PhatAmActivity.this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                etInput.setLayoutParams(lp);
                // Buttons are given null listeners and their real handlers are set in onShow;
                // listeners set through the builder would dismiss the dialog after each click,
                // while these keep it open so the user can Listen, Paste or Clear repeatedly.
                final AlertDialog alertDialog = new AlertDialog.Builder(PhatAmActivity.this)
                        .setTitle("Listen pinyin")
                        .setMessage("Input or Paste words to listen")
                        .setPositiveButton("Listen", null)
                        .setNegativeButton("Clear", null)
                        .setNeutralButton("Paste", null)
                        .setView(etInput)
                        .setIcon(R.drawable.ic_launcher)
                        .create();

                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {

                        // getButton only returns the button once the dialog has been shown, which
                        // is why the handlers are attached inside onShow.
                        Button btnListen = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        btnListen.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // Concatenating with "" turns the Editable into a String, so an
                                // empty field gives length 0 and shows the toast instead of
                                // speaking.
                                String sInput = etInput.getText() + "";
                                if (sInput == null || sInput.length() == 0) {
                                    Toast.makeText(getApplicationContext(), "Please input text first", Toast.LENGTH_SHORT).show();
                                } else {
                                    speakTTS_or_GoogleTranslate(sInput);
                                }
                            }
                        });

                        Button btnPaste = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                        btnPaste.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // Pasted clipboard text is appended after whatever is already
                                // typed; for example, "ni" plus a clipboard holding "hao" gives
                                // "nihao".
                                String sNew = etInput.getText() + ClipboardSupport.paste(getApplicationContext());
                                etInput.setText(sNew);
                            }
                        });

                        Button btnClear = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        btnClear.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                etInput.setText(new String());
                            }
                        });

                    }
                });
                alertDialog.show();
            }
        });

    }

    
    /**
     * If no activity handles ACTION_CHECK_TTS_DATA, startActivityForResult throws; the catch hides
     * the listen button and txts stays null.
     */
    public void startActionCheckHasEngineTTS() {
        try {
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(checkIntent, REQUEST_CHECK_TTS_DATA);
        } catch (Exception e) {
            ivMoDialogPhatam.setVisibility(View.GONE);
        }
    }

    /**
     * Stays null until the TTS check passes, so until then, or if it never passes, speech goes
     * through speakWithoutTTS.
     */
    private TextToSpeech txts;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_TTS_DATA) {
            // Only a CHECK_VOICE_DATA_PASS result creates the engine; onInit does nothing, so no
            // readiness status is recorded.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                txts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

                    @Override
                    public void onInit(int status) {

                    }
                });

            } else {
                // Any other result opens the voice-data installer; txts is not created in this
                // instance, so speech keeps using the fallback until the activity is opened again.
                try {
                    Intent in = new Intent();
                    in.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(in);
                } catch (Exception e) {
                    ivMoDialogPhatam.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * setLanguage switches the engine to the given locale as a side effect; any result other than
     * LANG_MISSING_DATA or LANG_NOT_SUPPORTED counts as usable. A null engine gives false.
     */
    boolean DUYLH_checkTTS_hasLanguageData(Locale inLocale) {

        boolean bCo = false;

        if (txts != null) {
            int result = txts.setLanguage(inLocale);

            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                bCo = true;

            }
        }

        return bCo;
    }

    boolean DUYLH_checkTTS_hasLanguageData() {
        // Locale.CHINESE is the language-only "zh" locale with no country.
        Locale inLocale = Locale.CHINESE;
        return DUYLH_checkTTS_hasLanguageData(inLocale);
    }

    public void speakTTS_or_GoogleTranslate(String keyLookup) {
        // The check runs before speaking and also sets the engine to Chinese. For example, with
        // txts null, or with setLanguage returning LANG_MISSING_DATA, the text goes to
        // speakWithoutTTS instead.
        boolean isTTS_hasLanguageData = DUYLH_checkTTS_hasLanguageData();
        
        if(txts == null||!isTTS_hasLanguageData) {
            speakWithoutTTS(keyLookup);
        }else {
            // QUEUE_FLUSH drops any utterance still playing, so pressing Listen twice restarts the
            // speech instead of queuing it.
            txts.speak(keyLookup, TextToSpeech.QUEUE_FLUSH, null);
        }
    }
    
    public void speakWithoutTTS(String keyLookup) {
        // Speaks through MyTTS_Utils using this activity as the context; it is used when the
        // platform engine cannot speak Chinese.
        MyTTS_Utils.speakTTS(keyLookup, this);

    }
    
    @Override
    public void onDestroy() {
        // stop() ends any current utterance, and shutdown() then releases the engine before the
        // activity is destroyed.
        if (txts != null) {
            txts.stop();
            txts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Marks tab 1 as selected: black title and a visible underline span, while the other three
     * titles turn grey (#a9a9a9) and their spans are hidden.
     */
    void activeTab1() {
        titleTab1.setTextColor(Color.parseColor("#000000"));
        titleTab2.setTextColor(Color.parseColor("#a9a9a9"));
        titleTab3.setTextColor(Color.parseColor("#a9a9a9"));
        titleTab4.setTextColor(Color.parseColor("#a9a9a9"));
        spanTab1.setVisibility(View.VISIBLE);
        spanTab2.setVisibility(View.GONE);
        spanTab3.setVisibility(View.GONE);
        spanTab4.setVisibility(View.GONE);

        // The guard makes this method safe to call from onPageSelected without setting the same
        // page again.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
        }

    }

    /**
     * Same pattern as activeTab1 for pager position 1.
     */
    void activeTab2() {
        titleTab2.setTextColor(Color.parseColor("#000000"));
        titleTab1.setTextColor(Color.parseColor("#a9a9a9"));
        titleTab3.setTextColor(Color.parseColor("#a9a9a9"));
        titleTab4.setTextColor(Color.parseColor("#a9a9a9"));
        spanTab2.setVisibility(View.VISIBLE);
        spanTab1.setVisibility(View.GONE);
        spanTab3.setVisibility(View.GONE);
        spanTab4.setVisibility(View.GONE);
        if (mViewPager.getCurrentItem() != 1) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Same pattern as activeTab1 for pager position 2.
     */
    void activeTab3() {
        titleTab3.setTextColor(Color.parseColor("#000000"));
        titleTab1.setTextColor(Color.parseColor("#a9a9a9"));
        titleTab2.setTextColor(Color.parseColor("#a9a9a9"));
        titleTab4.setTextColor(Color.parseColor("#a9a9a9"));
        spanTab3.setVisibility(View.VISIBLE);
        spanTab1.setVisibility(View.GONE);
        spanTab2.setVisibility(View.GONE);
        spanTab4.setVisibility(View.GONE);
        if (mViewPager.getCurrentItem() != 2) {
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * Same pattern as activeTab1 for pager position 3.
     */
    void activeTab4() {
        titleTab4.setTextColor(Color.parseColor("#000000"));
        titleTab3.setTextColor(Color.parseColor("#a9a9a9"));
        titleTab1.setTextColor(Color.parseColor("#a9a9a9"));
        titleTab2.setTextColor(Color.parseColor("#a9a9a9"));
        spanTab4.setVisibility(View.VISIBLE);
        spanTab3.setVisibility(View.GONE);
        spanTab1.setVisibility(View.GONE);
        spanTab2.setVisibility(View.GONE);

        if (mViewPager.getCurrentItem() != 3) {
            mViewPager.setCurrentItem(3);
        }
    }

    /**
     * One fragment class serves all four pages; onCreateView reads the "index" argument to choose
     * a layout, and the nested adapters and tasks reach the activity through ins.
     */
    public static class DemoObjectFragment extends Fragment {
        /**
         * Set on the Letter page and filled by QueryDbChuViet when the query completes.
         */
        public ListView lvTraChu;
        PhatAmActivity ins;
        /**
         * Set on the Video page and filled by GetJSONDataAsyncTask in onPostExecute.
         */
        public ListView lv2;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * Static image cache shared by every fragment instance and by both thumbnail adapters;
         * once it is set, newInstance no longer touches it.
         */
        static Cache mCache = null;

        /**
         * On the first call, asks RetainCache for a retained Cache and builds a new one only when
         * none is stored, then stores it back so later lookups reuse the same object.
         */
        public static DemoObjectFragment newInstance(PhatAmActivity _ins) {
            DemoObjectFragment fragment = new DemoObjectFragment();
            // Extract cache from retain fragment
            if (mCache == null) {
                ActivityManager activityManager = (ActivityManager) _ins.getSystemService(Context.ACTIVITY_SERVICE);
                int memClass = activityManager.getMemoryClass();
                // getMemoryClass() is in megabytes, so this value is in bytes: a
                // memory class of 64 gives 1024 * 1024 * 64 = 67,108,864.
                final int maxBytes = 1024 * 1024 * memClass;
                // An eighth of the app memory limit; for a memory class of 64, 67,108,864 / 8 =
                // 8,388,608 bytes.
                final int cacheSize = maxBytes * 1 / 8;
                RetainCache c = RetainCache.getOrCreateRetainableCache();
                if (mCache == null) {
                    mCache = c.mRetainedCache;
                }

                if (mCache == null) {
                    mCache = new Cache(cacheSize, 200, 200);
                    c.mRetainedCache = mCache;
                }
            }
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            Bundle args = getArguments();
            // ins is filled from getActivity() when the view is created, so the adapters and tasks
            // below rely on the fragment being attached.
            if (ins == null) {
                ins = (PhatAmActivity) getActivity();
            }
            View lay1 = null;

            if (args.getInt("index") == 0) {
            	// Listen page: an input box with play, clear and paste controls, plus a text view
            	// that shows the pinyin of the input.
            	lay1 = inflater.inflate(R.layout.listen_pinyin, null, false);
            	 final EditText etNhap = (EditText) lay1.findViewById(R.id.pinyin_et_input);
            	 View play = lay1.findViewById(R.id.pinyin_play);
            	 View clear = lay1.findViewById(R.id.pinyin_clear);
            	 View paste = lay1.findViewById(R.id.pinyin_paste);
            	 final TextView tvKetqua = (TextView) lay1.findViewById(R.id.pinyin_tv_kq);
            	 play.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Same empty check as the dialog's Listen button: an empty field shows a
						// toast, and anything else is spoken through the activity.
						String sInput = etNhap.getText() + "";
						if( sInput==null || sInput.length()==0) {
							Toast.makeText(ins, "Please input text first", Toast.LENGTH_SHORT).show();
						}else {
							ins.speakTTS_or_GoogleTranslate(sInput);
						}
						
					}
				});
            paste.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Like the dialog's Paste button, the clipboard text is appended to the
						// current input.
						String sNew = etNhap.getText() + ClipboardSupport.paste(ins);
						etNhap.setText(sNew);
					}
				});
            clear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						etNhap.setText(new String());
						
					}
				});
            
            etNhap.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The whole text is converted again on every change, so the result always
					// matches the full input and not just the edited part.
					tvKetqua.setText(StringUtils.getPingYin(s + ""));
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
            } else if (args.getInt("index") == 1) {
                // Letter page: the character list is queried off the main thread, and the adapter
                // and click handler are attached in onPostExecute.
                lay1 = inflater.inflate(R.layout.trachu, null, false);
                lvTraChu = (IndexableListView) lay1.findViewById(R.id.trachu_lv);
                lvTraChu.setFastScrollEnabled(true);
                QueryDbChuViet queryDbChuViet = new QueryDbChuViet(ins);
                queryDbChuViet.execute();
            } else if (args.getInt("index") == 2) {
                lay1 = inflater.inflate(R.layout.listview, null, false);
                ListView lv1 = (ListView) lay1.findViewById(R.id.lv1);
                // Registering the activity as scroll listener lets onScrollStateChanged track
                // flings on this list, which has id lv1.
                lv1.setOnScrollListener(ins);

                // Rows come from the static DataText.phatamCobanModels list, which the click
                // handler also indexes, so row positions map straight to models.
                ins.adapterKTCB = new AdapterLvKTCB(R.layout.item_lv, DataText.phatamCobanModels);
                lv1.setAdapter(ins.adapterKTCB);
                lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens the detail web view with the clicked model, its position, type 1
                        // and the basic-pronunciation category id.
                        Intent in = new Intent(ins, DetailsWebview.class);
                        in.putExtra("data", DataText.phatamCobanModels.get(position));
                        in.putExtra("type", 1);
                        in.putExtra("datatype", DataText.CATID_PHAT_AM_KTCB);
                        in.putExtra("index", position);
                        startActivity(in);
                        // The full-screen ad call runs after the detail screen is started.
                        MainActivity.loadQCFull(ins);
                    }

                });

            } else if (args.getInt("index") == 3) {
                // Video page: the task is started before lv2 is assigned, but onPostExecute runs
                // on the main thread only after this method returns, so lv2 is set by then.
                View lay2 = inflater.inflate(R.layout.listview, null, false);
                GetJSONDataAsyncTask getJSONDataAsyncTask = new GetJSONDataAsyncTask();
                getJSONDataAsyncTask.execute();
                lv2 = (ListView) lay2.findViewById(R.id.lv1);
                lv2.setOnScrollListener(ins);
                lay1 = lay2;
            }

            // For an index outside 0 to 3, lay1 stays null and the page has no view.
            return lay1;
        }
        

        /**
         * Binds video rows: the title, a duration string and a thumbnail loaded through the shared
         * cache.
         */
        public class AdapterLvVideoPhatam extends ArrayAdapter<RowVideoModel> {

            int layoutId;
            List<RowVideoModel> listDatas;

            public AdapterLvVideoPhatam(int layoutId,
                                        List<RowVideoModel> listDatas) {
                super(ins, layoutId, listDatas);
                this.layoutId = layoutId;
                this.listDatas = listDatas;

            }

            @Override
            public View getView(final int position, View convertView,
                                ViewGroup parent) {
                RowVideoModel model = listDatas.get(position);

                // A recycled row already carries its ViewHolder as a tag, so the lookups run only
                // when a row is first inflated.
                View row = convertView;
                ViewHolder holder = null;
                if (row == null) {
                    LayoutInflater inflater = ins
                            .getLayoutInflater();
                    row = inflater.inflate(layoutId, parent, false);
                    holder = new ViewHolder(row);
                    row.setTag(holder);
                } else {
                    holder = (ViewHolder) row.getTag();
                }

                holder.mTextViewName.setText(model.name);

                // minuteLength is split by 60 and the remainder is padded to two digits; for
                // example, 75 gives "1:15" and 5 gives "0:05".
                int hour = model.minuteLength / 60;
                int minute = model.minuteLength % 60;
                String sHour = hour + "";
                String sMinute = new String();
                if (minute < 10) {
                    sMinute = "0" + minute;
                } else {
                    sMinute = minute + "";
                }
                holder.mTextViewTimer.setText(sHour + ":" + sMinute);
                if (mCache != null) {
                    // The current fling flag is passed along, so the cache can tell whether this
                    // row was bound during a fling.
                    mCache.loadAnh(ins, model.thumb, holder.mImageView,mIsScrolling, Common.EN_ACTIVITY.PHATAM);
                }
                return row;
            }

            private class ViewHolder {
                private TextView mTextViewName, mTextViewTimer;
                private ImageView mImageView;

                private ViewHolder(View base) {
                    this.mTextViewName = (TextView) base
                            .findViewById(R.id.item_video_text);
                    this.mTextViewTimer = (TextView) base
                            .findViewById(R.id.item_video_timer_txt);
                    this.mImageView = (ImageView) base.findViewById(R.id.item_video_thumb);
                }
            }
        }

        /**
         * Reads the video list text in the background and parses it into models on the main thread
         * in onPostExecute.
         */
        private class GetJSONDataAsyncTask extends AsyncTask<String, String, Void> {

            InputStream inputStream = null;
            String result = "";

            protected Void doInBackground(String... params) {
                // XulyFile reads the file path into a single string, which onPostExecute parses as
                // a JSON object with a "result" array.
                result = XulyFile.getStringfromFile(ins, "data_text/phat_am.txt");

                return null;
            }

            protected void onPostExecute(Void v) {
                ArrayList<RowVideoModel> models = new ArrayList<RowVideoModel>();
                try {
                    // If a JSONException is thrown, entries parsed before it are kept and the rest
                    // are dropped, because the loop ends at the first missing key or bad value.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jArray = jsonObject.getJSONArray("result");

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);

                        RowVideoModel model = new RowVideoModel();
                        model.name = jObject.getString("Name");
                        model.minuteLength = jObject.getInt("Minutes_length");
                        model.link = jObject.getString("Link");
                        // Thumb holds a relative path, so RowDataText.DOMAIN is put in front to
                        // build the full image location.
                        model.thumb = RowDataText.DOMAIN + jObject.getString("Thumb");
                        model.description = jObject.getString("Description");
                        models.add(model);
                    }

                } catch (JSONException e) {
                    Log.e("JSONException", "Error: " + e.toString());
                }

                // Show the entries in reverse order
                final ArrayList<RowVideoModel> sortModels = new ArrayList<RowVideoModel>();
                // Copies from last to first; for example, entries [a, b, c] become [c, b, a].
                for (int i = models.size() - 1; i >= 0; i--) {
                    sortModels.add(models.get(i));
                }
                ins.adapterVideo = new AdapterLvVideoPhatam(R.layout.item_video, sortModels);
                lv2.setAdapter(ins.adapterVideo);

                lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent in = new Intent(ins.getApplicationContext(), YoutubeVideo.class);
                        // sortModels is the list the adapter shows, so the clicked position
                        // selects the model that was displayed.
                        in.putExtra("data", sortModels.get(position));
                        startActivity(in);
                        MainActivity.loadQCFull(ins);
                    }
                });
            }


        }

        /**
         * Binds basic-pronunciation rows: a name and a thumbnail loaded through the shared cache.
         */
        public class AdapterLvKTCB extends ArrayAdapter<RowDataText> {

            int layoutId;
            List<RowDataText> listDatas;

            public AdapterLvKTCB(int layoutId, List<RowDataText> listDatas) {
                // The base adapter gets the application context, while rows are inflated with the
                // activity's inflater.
                super(ins.getApplicationContext(), layoutId, listDatas);
                this.layoutId = layoutId;
                this.listDatas = listDatas;
            }

            @Override
            public View getView(final int position, View convertView,
                                ViewGroup parent) {
                RowDataText model = listDatas.get(position);
                View row;
                ViewHolder holder;

                row = convertView;
                if (row == null) {
                    LayoutInflater inflater = ins.getLayoutInflater();
                    row = inflater.inflate(layoutId, parent, false);
                    holder = new ViewHolder(row);
                    row.setTag(holder);
                } else {
                    holder = (ViewHolder) row.getTag();
                }

                holder.mTextViewName.setText(model.getkName());
                if (mCache != null) {
                    mCache.loadAnh(ins, model.getkThumb(), holder.mImageView,
                            mIsScrolling,Common.EN_ACTIVITY.PHATAM);
                }
                return row;
            }

            private class ViewHolder {
                private TextView mTextViewName;
                private ImageView mImageView;

                private ViewHolder(View base) {
                    this.mTextViewName = (TextView) base.findViewById(R.id.itemlv_text);
                    this.mImageView = (ImageView) base.findViewById(R.id.itemlv_icon);
                }
            }
        }

        /**
         * Runs the character query off the main thread; its own ins field hides the fragment's
         * field of the same name inside this class.
         */
        private class QueryDbChuViet extends AsyncTask<Void, Void, ArrayList<ChuvietModel>> {

            PhatAmActivity ins;

            public QueryDbChuViet(PhatAmActivity _ins) {
                super();
                ins = _ins;
            }

            @Override
            protected ArrayList<ChuvietModel> doInBackground(Void... params) {
                DbChuviet db = new DbChuviet(ins.getApplicationContext());
                return db.queryDbChuviet();
            }

            @Override
            protected void onPostExecute(final ArrayList<ChuvietModel> models) {
                // The adapter and click handler are attached only once the query returns, so the
                // list stays empty until then.
                AdapterLvTrachu adapter = new AdapterLvTrachu(R.layout.item_chu, models, ins);
                lvTraChu.setAdapter(adapter);

                lvTraChu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent in = new Intent(ins.getApplicationContext(), DetailsChuviet.class);
                        // models is the same list the adapter shows, so the clicked position
                        // selects the displayed character.
                        in.putExtra("data", models.get(position));
                        startActivity(in);
                        MainActivity.loadQCFull(ins);
                    }
                });
            }

        }

        /**
         * Character list adapter that also provides a section index for the fast-scroll bar, with
         * one section for digits and one for each letter.
         */
        private class AdapterLvTrachu extends ArrayAdapter<ChuvietModel> implements SectionIndexer {
            private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            int layoutId;
            List<ChuvietModel> listDatas;
            PhatAmActivity ins;

            public AdapterLvTrachu(int layoutId, List<ChuvietModel> listDatas, PhatAmActivity _ins) {
                super(_ins, layoutId, listDatas);
                this.layoutId = layoutId;
                this.listDatas = listDatas;
                // Lowercased to "#abc…z"; section 0 stands for digits and sections 1 to 26 are
                // matched against each item's catId.
                mSections = mSections.toLowerCase();
                ins = _ins;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // There is no view holder here, so both TextViews are looked up on every bind.
                ChuvietModel model = listDatas.get(position);
                View row = convertView;
                if (row == null) {
                    LayoutInflater inflater = ins.getLayoutInflater();
                    row = inflater.inflate(layoutId, parent, false);
                }
                TextView tvPhatam = (TextView) row.findViewById(R.id.phatam);
                tvPhatam.setText(model.getPhatam());
                TextView tvCachviet = (TextView) row.findViewById(R.id.cachviet);
                tvCachviet.setText(model.getCachviet());

                return row;
            }

            @Override
            public int getPositionForSection(int section) {
                for (int i = section; i >= 0; i--) {
                    for (int j = 0; j < getCount(); j++) {
                        if (i == 0) {
                            // First section collects entries starting with a digit
                            for (int k = 0; k <= 9; k++) {
                                if (StringMatcher.match(String.valueOf(getItem(j).phatam.charAt(0)), String.valueOf(k))) {
                                    return j;
                                }
                            }
                        } else {
                            ChuvietModel mod = getItem(j);
                            if (StringMatcher.match(mod.catId, String.valueOf(mSections.charAt(i)))) {
                                return j;
                            }
                        }
                    }
                }
                return 0;
            }

            @Override
            public int getSectionForPosition(int position) {
                // Every position reports section 0.
                return 0;
            }

            @Override
            public Object[] getSections() {
                // Returns one single-character string per section, 27 in all, in the same order
                // that getPositionForSection indexes.
                String[] sections = new String[mSections.length()];
                for (int i = 0; i < mSections.length(); i++)
                    sections[i] = String.valueOf(mSections.charAt(i));

                return sections;
            }
        }

    }

    /**
     * Supplies the four page fragments. FragmentStatePagerAdapter calls getItem whenever a page
     * needs a fragment, including after a page's fragment has been destroyed.
     */
    public class DemoCollectionPagerAdapter extends FragmentStatePagerAdapter {

        PhatAmActivity ins;

        public DemoCollectionPagerAdapter(FragmentManager fm, PhatAmActivity _ins) {
            super(fm);
            ins = _ins;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh fragment; the shared cache is created only on the first
            // call, and the page number goes into the "index" argument.
            Fragment fragment = DemoObjectFragment.newInstance(ins);
            Bundle args = new Bundle();

            args.putInt("index", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Four pages, matching the tab headers and the positions handled in onPageSelected.
            return 4;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the Basic and Video lists (id lv1) update the shared flag; any other list's scroll
        // events are ignored.
        if (view.getId() == R.id.lv1) {
            // Only a fling counts as scrolling; a touch scroll or idle state clears the flag, and
            // the shown rows are bound again so the thumbnails the fling skipped load.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                mIsScrolling = true;
            } else {
                if (mIsScrolling)
                    view.invalidateViews();
                mIsScrolling = false;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
