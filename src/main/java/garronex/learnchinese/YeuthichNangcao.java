/*
 * Shows the user's saved favourites on a two-page pager. Page 0 merges saved resource rows from
 * two favourite tables, and page 1 lists saved conversation lines whose audio is played from
 * assets. Each page fragment builds its list from the activity's shared lists and adapter fields,
 * so onCreate loads dataThanhngus and dataHoithoais before the pager makes any page. Conversation
 * audio has two modes that share the one-based index pointer: sequential play, driven by ttTuDong
 * and a Handler callback posted after each clip, and single play, toggled from the highlighted
 * row's icon. Every removal, per row or all at once, deletes from the database first and then
 * edits the in-memory list its adapter holds.
 */
package garronex.learnchinese;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.models.HoithoaiModel;
import app.models.RowDataText;
import app.utils.Common;
import app.utils.FontUtils;
import app.utils.MyEffect;
import app.utils.MySQLiteHoithoaiYeuthich;
import app.utils.MySQLiteYeuthich;
import app.utils.MySQLiteYeuthichDacBiet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the scroll listener so the idiom list can hold back image loading while it is being
 * flung.
 */
public class YeuthichNangcao extends AppCompatActivity implements AbsListView.OnScrollListener {

	/**
	 * DANGCHOI means sequential play is sounding, PAUSE keeps the current sequential player paused
	 * for resuming, and STOP means there is no sequential play.
	 */
	public enum ENTrangThaiPlayTuDong {
		DANGCHOI, PAUSE, STOP;
	}

	/**
	 * Taken from the retained holder in TaoCache, so a recreated activity reuses the same cache.
	 */
	public Cache mCache;
	public ViewPager mViewPager;
	/**
	 * Passed to the cache on every idiom row build; it is true only while the idiom list is
	 * flinging.
	 */
	public boolean mIsScrolling;
	ENTrangThaiPlayTuDong ttTuDong = ENTrangThaiPlayTuDong.STOP;
	TextView titleTab1, titleTab2;
	View spanTab1, spanTab2, xoatoanbo;
	/**
	 * One-based pointer to the next conversation line for sequential play; single play also reads
	 * line index - 1. The value 1 means the first line, and 0 makes PhatTuDong do nothing.
	 */
	int index = 1;
	MediaPlayer mediaTudong;
	/**
	 * All in milliseconds: startTime comes from the wall clock, and totalTime from the clip
	 * duration. A timeLeft of 0 tells PhatTuDong to load a fresh clip.
	 */
	double totalTime = 0, startTime = 0, timeLeft = 0;
	ListView lv2;
	View headerTab1, headerTab2;
	/**
	 * Created up front so the first release in PhatSingle or onDestroy has an object to act on.
	 */
	MediaPlayer mediaSingle = new MediaPlayer();
	double startTimeSingle = 0, totalTimeSingle = 0;
	/**
	 * 1 means the next tap on the single icon loads a fresh clip instead of pausing or resuming;
	 * completion and sequential play set it back to 1.
	 */
	int flagStartSingle = 1;
	/**
	 * ivSinglePlay is the play icon of the most recently built highlighted conversation row.
	 */
	ImageView audioToolbar,ivSinglePlay;
	int indexPlay = 0;
	/**
	 * Becomes 1 once a highlighted row has been built, which guards the uses of ivSinglePlay that
	 * would otherwise find it unset.
	 */
	int DaGetView = 0;
	ArrayList<RowDataText> dataThanhngus = new ArrayList<RowDataText>();
	ArrayList<HoithoaiModel> dataHoithoais;
	AdapterLVThanhngu adapterThanhngu;
	AdapterLvHoithoai adapterHoithoai;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		dataThanhngus.clear();
		dataThanhngus.addAll(MySQLiteYeuthich.queryYeuThichAll(this));
		dataThanhngus.addAll(MySQLiteYeuthichDacBiet.queryYeuThichAll(this));
	    adapterThanhngu.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		MainActivity.loadQCFull(this);
		super.onBackPressed();
		if (ttTuDong == ENTrangThaiPlayTuDong.DANGCHOI) {
			mediaTudong.stop();
			ttTuDong = ENTrangThaiPlayTuDong.STOP;
		}
		mediaTudong.release();
		mediaSingle.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving by another route (rotation, finish) also drops the players and the next line.
		// mediaTudong exists once the conversation page has been built.
		handler.removeCallbacks(threadPhatTuDong);
		if (mediaTudong != null) {
			mediaTudong.release();
		}
		mediaSingle.release();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.yeuthich_nangcao);
		
		
		// set-up Analytic
		AppController.sendAnalytics("YeuthichNangcao","Tiếng Trung nâng cao -> Favorite");
		
		MainActivity.HienThiQCBanner(this);

		
		// Plain favourites come first and special favourites second; positions in this merged list
		// are what the row click and delete handlers use.
		dataThanhngus.addAll(MySQLiteYeuthich.queryYeuThichAll(this));
		dataThanhngus.addAll(MySQLiteYeuthichDacBiet.queryYeuThichAll( this));
		// The conversation adapter will hold this same list, so later changes edit it in place
		// instead of replacing it.
		dataHoithoais = MySQLiteHoithoaiYeuthich.queryYeuThich(this);

		audioToolbar = (ImageView) findViewById(R.id.toolbar_audio);
		// The toolbar audio button drives sequential play, so it is shown only while the
		// conversation tab is active.
		audioToolbar.setVisibility(View.GONE);

		TextView title = (TextView) findViewById(R.id.toolbar_text);
		title.setText("Favorite");
		FontUtils.setTextViewFont(this.getApplicationContext(), title,
				"fonts/UTM Fire House.ttf");
		title.setTextSize(32);

		titleTab1 = (TextView) findViewById(R.id.title_tab1);
		titleTab2 = (TextView) findViewById(R.id.title_tab2);
		titleTab1.setText("Resources");
		titleTab2.setText("Daily conversation");

		spanTab1 = findViewById(R.id.span_tab1);
		spanTab2 = findViewById(R.id.span_tab2);

		mViewPager = (ViewPager) findViewById(R.id.pager);

		DemoCollectionPagerAdapter mDemoCollectionPagerAdapter = new DemoCollectionPagerAdapter(
				getSupportFragmentManager());
		mViewPager.setAdapter(mDemoCollectionPagerAdapter);
		mViewPager.setCurrentItem(0);

		// Keeps the tab headers and the delete-all button in step when the user swipes, and
		// refreshes the page that comes into view.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {



			@Override
			public void onPageSelected(int position) {
				if(position == 0){
					adapterThanhngu.notifyDataSetChanged();
					activeTab1();
				}else{
					adapterHoithoai.notifyDataSetChanged();
					activeTab2();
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

		// Header taps go through activeTab1 and activeTab2, which also move the pager.
		headerTab1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activeTab1();
			}
		});

		headerTab2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				activeTab2();
			}
		});
		
		// XulyXoaToanBo reads dataThanhngus, so it runs after the lists are loaded.
		TaoCache();		
		XulyXoaToanBo();
	}

	/**
	 * Page 0 shows first, so the button's starting visibility follows the idiom list only.
	 */
	void XulyXoaToanBo(){
		xoatoanbo = findViewById(R.id.yeuthich_deleteall);
		if(dataThanhngus.size() == 0){
			xoatoanbo.setVisibility(View.GONE);
		}
		xoatoanbo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyEffect.playClickedEffect(v);
				
				HoiDeXoa();
				
			}
		});
	}

	
	/**
	 * Asks for confirmation, then clears only the list of the page that is current at the moment
	 * Yes is pressed.
	 */
	void HoiDeXoa(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String title = "Delete";
		String messs = "Delete all?";
		String yes = "Yes";
		String no = "No";
		builder.setTitle(title);
		builder.setMessage(messs);
		builder.setCancelable(true);

		builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if(mViewPager.getCurrentItem() == 0){
					// Both idiom tables are cleared because page 0 shows rows from both.
					MySQLiteYeuthichDacBiet.XoaToanBo( getApplicationContext(), 2);
					MySQLiteYeuthich.XoaToanBo( getApplicationContext(), 2);
					dataThanhngus.clear();
					adapterThanhngu.notifyDataSetChanged();
				}else{
					MySQLiteHoithoaiYeuthich.XoaToanBo(getApplicationContext());
					dataHoithoais.clear();
					adapterHoithoai.notifyDataSetChanged();
				}
				
				// The current list is empty now, so the button hides until a tab switch finds
				// entries again.
				xoatoanbo.setVisibility(View.GONE);
			}
		});

		builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * getMemoryClass gives megabytes, and the cache gets one eighth of that in bytes; for example,
	 * 64 gives 1048576 * 64 / 8 = 8,388,608 bytes.
	 */
	void TaoCache() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		int memClass = am.getMemoryClass();
		int maxMem = 1048576 * memClass / 8;
		// If the retained holder already has a cache it is reused; otherwise a new one is made and
		// stored there for later instances.
		RetainCache retainCache = RetainCache.getOrCreateRetainableCache();
		mCache = retainCache.mRetainedCache;
		if (mCache == null) {
			mCache = new Cache(maxMem, 100, 100);
			retainCache.mRetainedCache = mCache;
		}
	}

	/**
	 * Two pages; the "index" argument tells each fragment whether to build the idiom list (0) or
	 * the conversation list (1).
	 */
	public class DemoCollectionPagerAdapter extends FragmentStatePagerAdapter {

		public DemoCollectionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// A new fragment is made on each request; the state pager can destroy and rebuild
			// pages, and each rebuild makes a new adapter and stores it in the activity field.
			Fragment fragment = new DemoObjectFragment();
			Bundle args = new Bundle();
			// Our object is just an integer :-P
			args.putInt("index", i);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
			
		}

		@SuppressLint("ValidFragment")
		public class DemoObjectFragment extends Fragment {

			@Override
			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
			}

			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {

				View page = null;
				Bundle args = getArguments();
				if (args.getInt("index") == 0) {
					
					mIsScrolling = false;
					page = inflater.inflate(R.layout.listview, null,
							false);
					ListView lv1 = (ListView) page.findViewById(R.id.lv1);
					lv1.setOnScrollListener(YeuthichNangcao.this);
					
					adapterThanhngu = new AdapterLVThanhngu(R.layout.item_lv_yeuthich,
							dataThanhngus);
					lv1.setAdapter(adapterThanhngu);

					lv1.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							
							Intent in = new Intent(getApplicationContext(),
									DetailsWebview.class);
							// Request code 2 brings control back to onActivityResult, which
							// reloads the idiom list when the details screen returns.
							in.putExtra("data", dataThanhngus.get(position));
							in.putExtra("type", 2);
							startActivityForResult(in, 2);

						}
					});

					

				} else if (args.getInt("index") == 1) {
					
					mIsScrolling = false;
					page = inflater.inflate(R.layout.listview, null,
							false);
					// Kept in a field so HienThiItemPlayingTuDong can scroll it during sequential
					// play.
					lv2 = (ListView) page.findViewById(R.id.lv1);
					adapterHoithoai = new AdapterLvHoithoai(YeuthichNangcao.this,
							R.layout.item_hoithoai_chitiet, dataHoithoais);
					lv2.setAdapter(adapterHoithoai);
					// Must follow the assignment of lv2, because it binds the click listener to
					// that list and creates mediaTudong.
					XulyHoithoaiHangNgay();
				}
				return page;
			}
		}
	}

	/**
	 * The guard means that a call coming from onPageSelected does not ask the pager to move again.
	 */
	void activeTab1() {
		titleTab1.setTextColor(Color.parseColor("#000000"));
		titleTab2.setTextColor(Color.parseColor("#a9a9a9"));
		
		spanTab1.setVisibility(View.VISIBLE);
		spanTab2.setVisibility(View.GONE);
		
		
		audioToolbar.setVisibility(View.GONE);
		if (mViewPager.getCurrentItem() != 0) {
			mViewPager.setCurrentItem(0);
		}
		// The delete-all button shows only when the list on this tab has entries.
		if(dataThanhngus.size()>0){
			xoatoanbo.setVisibility(View.VISIBLE);
		}else{
			xoatoanbo.setVisibility(View.GONE);
		}
		
	}

	void activeTab2() {
		titleTab2.setTextColor(Color.parseColor("#000000"));
		titleTab1.setTextColor(Color.parseColor("#a9a9a9"));

		
		spanTab2.setVisibility(View.VISIBLE);
		spanTab1.setVisibility(View.GONE);
		
		audioToolbar.setVisibility(View.VISIBLE);
		
		

		if (mViewPager.getCurrentItem() != 1) {
			mViewPager.setCurrentItem(1);
		}
		if(dataHoithoais.size()>0){
			xoatoanbo.setVisibility(View.VISIBLE);
		}else{
			xoatoanbo.setVisibility(View.GONE);
		}
	}

	/**
	 * Wires row taps and the toolbar button for conversation audio, and gives mediaTudong its
	 * first player.
	 */
	void XulyHoithoaiHangNgay() {

		lv2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on the already highlighted line does nothing here; that row's own play
				// icon handles it.
				if(dataHoithoais.get(position).isPlaying() == false){
					index = position + 1;
					// While sequential play runs, StopPhatTuDong drops the current player and sets
					// STOP. XulyPhatTuDong then takes its fresh-start branch at the tapped line.
					if (ttTuDong == ENTrangThaiPlayTuDong.DANGCHOI) {
						HienThiItemPlaying(position);
						double now = System.currentTimeMillis();
						double timeTroi = now - startTime;
						timeLeft = totalTime - timeTroi;
						handler.removeCallbacks(threadPhatTuDong);
	
						StopPhatTuDong();
						timeLeft = 0;
						XulyPhatTuDong();
	
					} else if (ttTuDong == ENTrangThaiPlayTuDong.PAUSE) {
						HienThiItemPlaying(position);
						StopPhatTuDong();
						ChonBaiKhacPhatSingle();
	
					} else if (ttTuDong == ENTrangThaiPlayTuDong.STOP) {
						HienThiItemPlaying(position);
						ChonBaiKhacPhatSingle();
	
					}
				}
				

			}
		});

		// Gives mediaTudong a player before any clip is loaded; PhatTuDong releases and replaces
		// it for each clip.
		mediaTudong = new MediaPlayer();

		audioToolbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button does nothing while there are no conversation lines.
				if (dataHoithoais.size() != 0) {
					if (ttTuDong == ENTrangThaiPlayTuDong.DANGCHOI) {
						XuLyPausePhatTuDong();
					} else {
						XulyPhatTuDong();
					}
				}

			}
		});

	}
	/**
	 * Plays line index - 1 at once and clears the flag, so the next icon tap pauses or resumes
	 * instead of reloading.
	 */
	void ChonBaiKhacPhatSingle() {

		PhatSingle();
		flagStartSingle = 0;
		if (DaGetView == 1) {

			ivSinglePlay.setImageResource(R.drawable.i_audio_stop);
		
		}

	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Only the idiom list (id lv1) changes the image-loading flag.
		if (view.getId() == R.id.lv1) {
			// A fling makes getView pass true to the cache. Once the list settles, page 0 is
			// refreshed so its rows are rebuilt with the flag false.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				// No need to render cover images
				mIsScrolling = true;
			} else {
				// Need to render cover images
				mIsScrolling = false;
				if (mViewPager.getCurrentItem() == 0) {

					adapterThanhngu.notifyDataSetChanged();

				}

			}
		}
	}

	/**
	 * A three-way toggle: load and play a fresh clip when the flag is 1, otherwise pause if
	 * sounding or resume if not. The icon shows stop whenever sound is playing.
	 */
	void XulyPhatSingleMedia() {

		if (flagStartSingle == 1) {
			PhatSingle();
			flagStartSingle = 0;
			if (DaGetView == 1) {

				ivSinglePlay.setImageResource(R.drawable.i_audio_stop);

			}

		} else if (mediaSingle.isPlaying() == true) {
			mediaSingle.pause();
			ivSinglePlay.setImageResource(R.drawable.i_audio_play);

		} else {
			mediaSingle.start();
			ivSinglePlay.setImageResource(R.drawable.i_audio_stop);
		}

	}
	/**
	 * From PAUSE this resumes the same player. From STOP it starts a fresh clip at index; timeLeft
	 * is zeroed because PhatTuDong loads only when it is 0.
	 */
	void XulyPhatTuDong() {
		audioToolbar.setImageResource(R.drawable.toolbar_audio_stop);

		if (DaGetView == 1) {
			ivSinglePlay.setImageResource(R.drawable.i_audio_stop);
		}

		if (ttTuDong == ENTrangThaiPlayTuDong.PAUSE) {

			mediaTudong.start();
			ttTuDong = ENTrangThaiPlayTuDong.DANGCHOI;

		} else {
			ttTuDong = ENTrangThaiPlayTuDong.DANGCHOI;
			timeLeft = 0;
			PhatTuDong();
		}

	}

	/**
	 * Records the milliseconds left in the clip; a 5000 ms clip paused 1800 ms after it started
	 * leaves timeLeft at 3200.
	 */
	void PausePhatTuDong() {
		ttTuDong = ENTrangThaiPlayTuDong.PAUSE;
		mediaTudong.pause();

		double now = System.currentTimeMillis();
		double timeTroi = now - startTime;
		timeLeft = totalTime - timeTroi;
	}

	/**
	 * Created during field setup of the activity, so its callbacks run on the main thread.
	 */
	Handler handler = new Handler();

	/**
	 * Loads and plays line index - 1 only while ttTuDong is DANGCHOI and timeLeft is 0, then
	 * schedules itself for when the clip ends.
	 */
	void PhatTuDong() {
		if (index == 0)
			return;

		if (ttTuDong == ENTrangThaiPlayTuDong.DANGCHOI) {
			if (timeLeft == 0) {
				if (dataHoithoais.size() != 0) {
					// Wraps so that play loops: with 4 lines, index is 5 after the fourth clip, 5
					// - 1 == 4, and play goes back to 1.
					if (index - 1 == dataHoithoais.size()) {
						index = 1;
					}
					// Sequential play takes over the audio, so the single player is released and
					// its flag set so the next single tap reloads.
					mediaSingle.release();
					flagStartSingle = 1;
					mediaTudong.release();
					mediaTudong = new MediaPlayer();
					mediaTudong
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {

									// This only advances after a pause and resume. While paused,
									// the posted callback finds PAUSE and does nothing, or, if
									// resumed early, finds timeLeft non-zero. Uninterrupted play
									// keeps timeLeft at 0, so the callback advances instead.
									if (ttTuDong == ENTrangThaiPlayTuDong.DANGCHOI
											&& timeLeft != 0) {
										timeLeft = 0;
										PhatTuDong();
									}

								}
							});

					String path = "audio_chu_de/"
							+ dataHoithoais.get(index - 1).getLinkmp3();
					try {
						AssetFileDescriptor descriptor = getAssets().openFd(
								path);
						mediaTudong.setDataSource(descriptor
								.getFileDescriptor(),
								descriptor.getStartOffset(),
								descriptor.getLength());
						descriptor.close();

						mediaTudong.prepare();
						mediaTudong.setVolume(1f, 1f);
						mediaTudong.setLooping(false);
						mediaTudong.start();
						// startTime and totalTime let PausePhatTuDong work out the time left.
						startTime = System.currentTimeMillis();
						totalTime = mediaTudong.getDuration();
						// play the next item once this one has finished
						handler.postDelayed(threadPhatTuDong,
								(int) totalTime + 100);

						// The highlight is set before the increment; afterwards index is one past
						// the line that is sounding.
						HienThiItemPlayingTuDong(index - 1);

						index = index + 1;
					}

					catch (IOException e) {
						// On a read failure nothing is posted and index stays put, so sequential
						// play stops at this line while ttTuDong remains DANGCHOI.
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * Posted to the handler; each run loads at most one clip and posts the next run itself.
	 */
	Runnable threadPhatTuDong = new Runnable() {
		public void run() {
			PhatTuDong();

		}
	};

	/**
	 * Plays line index - 1 on a new player; on completion the icon returns to play and the flag is
	 * set, so the next tap reloads.
	 */
	void PhatSingle() {

		mediaSingle.release();
		mediaSingle = new MediaPlayer();
		mediaSingle
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						ivSinglePlay
								.setImageResource(R.drawable.i_audio_play);
						flagStartSingle = 1;

					}
				});

		String path = "audio_chu_de/"
				+ dataHoithoais.get(index - 1).getLinkmp3();
		try {
			AssetFileDescriptor descriptor = getAssets().openFd(path);
			mediaSingle.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();

			mediaSingle.prepare();
			mediaSingle.setVolume(1f, 1f);
			mediaSingle.setLooping(false);
			mediaSingle.start();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Marks only the given line as playing, then refreshes and scrolls so that row sits 400 pixels
	 * below the top of the list.
	 */
	void HienThiItemPlayingTuDong(final int position) {

		for (HoithoaiModel model : dataHoithoais) {
			model.setPlaying(false);
		}
		dataHoithoais.get(position).setPlaying(true);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				adapterHoithoai.notifyDataSetChanged();
				lv2.setSelectionFromTop(position, 400);
			}
		});
	}

	/**
	 * Same single-highlight rule as HienThiItemPlayingTuDong, without scrolling.
	 */
	void HienThiItemPlaying(final int position) {

		for (HoithoaiModel model : dataHoithoais) {
			model.setPlaying(false);
		}
		dataHoithoais.get(position).setPlaying(true);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				adapterHoithoai.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Resets the state and timers so the next start takes the fresh-load path, and releases the
	 * sequential player.
	 */
	void StopPhatTuDong() {
		ttTuDong = ENTrangThaiPlayTuDong.STOP;

		audioToolbar.setImageResource(R.drawable.toolbar_audio_play);

		ivSinglePlay.setImageResource(R.drawable.i_audio_play);

		startTime = 0;
		timeLeft = 0;
		totalTime = 0;
		// The pending "next item" callback goes too, so a restart keeps its own schedule.
		handler.removeCallbacks(threadPhatTuDong);
		mediaTudong.stop();
		mediaTudong.release();
	}

	/**
	 * Sets PAUSE and keeps the player, so XulyPhatTuDong can resume it; both icons switch back to
	 * play.
	 */
	void XuLyPausePhatTuDong() {
		ttTuDong = ENTrangThaiPlayTuDong.PAUSE;

		PausePhatTuDong();
		audioToolbar.setImageResource(R.drawable.toolbar_audio_play);

		ivSinglePlay.setImageResource(R.drawable.i_audio_play);

	}

	/**
	 * Inflates a new row on each call, using the thumbnail layout or a text-only layout.
	 */
	class AdapterLVThanhngu extends ArrayAdapter<RowDataText> {
		int layoutId;
		ArrayList<RowDataText> listDatas;

		public AdapterLVThanhngu(int layoutId, ArrayList<RowDataText> listDatas) {
			super(YeuthichNangcao.this.getApplicationContext(), layoutId, listDatas);
			this.layoutId = layoutId;
			this.listDatas = listDatas;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final RowDataText model = listDatas.get(position);
			View row;
			String noThumb = "-1";
			// A thumbnail of "-1" marks a row with no image, which gets the text-only layout.
			if (model.getkThumb().compareTo(noThumb) != 0) {
				
				LayoutInflater inflater = getLayoutInflater();
				 row = inflater.inflate(layoutId, parent, false);

				TextView mTextView = (TextView) row
						.findViewById(R.id.itemlv_text);
				ImageView mImageView = (ImageView) row
						.findViewById(R.id.itemlv_icon);
				
				mTextView.setText(model.getkName());
				
				

				if(mCache!= null){
					mCache.loadAnh(YeuthichNangcao.this, model.getkThumb(), mImageView,
							mIsScrolling, Common.EN_ACTIVITY.YEUTHICH_NANGCAO);	
				}

				ImageView delete = (ImageView) row
						.findViewById(R.id.itemlv_delete);
				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MyEffect.playClickedEffect(v);
						// A row may come from either table, so the name is removed from both.
						MySQLiteYeuthich.removeFromYeuthichTheoTieude(YeuthichNangcao.this.getApplicationContext(),
								model.getkName());
						MySQLiteYeuthichDacBiet.removeFromYeuthich(YeuthichNangcao.this.getApplicationContext(),
								model.getkName());

						Toast t = Toast.makeText( YeuthichNangcao.this.getApplicationContext(),
								"removed from favorite", Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
						// Positions are fixed when the row is built, and each removal refreshes
						// the adapter, so rows are rebuilt with current positions.
						dataThanhngus.remove(position);
						adapterThanhngu.notifyDataSetChanged();
					}
				});
			} else {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater
						.inflate(R.layout.item_thanhngu_yeuthich, parent, false);
				
				TextView tv = (TextView) row.findViewById(R.id.txt_thanhngu);
				tv.setText(model.getkName());
				
				
				ImageView delete = (ImageView) row
						.findViewById(R.id.itemlv_delete);
				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MyEffect.playClickedEffect(v);
						MySQLiteYeuthich.removeFromYeuthichTheoTieude(YeuthichNangcao.this.getApplicationContext(),
								model.getkName());
						MySQLiteYeuthichDacBiet.removeFromYeuthich(YeuthichNangcao.this.getApplicationContext(),
								model.getkName());

						Toast t = Toast.makeText( YeuthichNangcao.this.getApplicationContext(),
								"Removed from favorite", Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
						dataThanhngus.remove(position);
						adapterThanhngu.notifyDataSetChanged();
					}
				});
			}
			
			
			return row;
		}

	}

	/**
	 * The playing row gets its own layout with a play icon; every row gets a delete icon.
	 */
	class AdapterLvHoithoai extends ArrayAdapter<HoithoaiModel> {
		Activity ctx;
		int layoutId;
		List<HoithoaiModel> listDatas;

		public AdapterLvHoithoai(Activity context, int layoutId,
                                 List<HoithoaiModel> listDatas) {
			super(context, layoutId, listDatas);
			ctx = context;
			this.layoutId = layoutId;
			this.listDatas = listDatas;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final HoithoaiModel model = listDatas.get(position);
			LayoutInflater inflater = ctx.getLayoutInflater();

			View row;
			if (model.isPlaying() == true) {
				row = inflater.inflate(
						R.layout.item_hoithoai_chitiet_play, parent,
						false);
				TextView tiengtrung = (TextView) row
						.findViewById(R.id.itemlv_tiengtrung);
				tiengtrung.setText(model.getTiengtrung());

				TextView phatam = (TextView) row
						.findViewById(R.id.itemlv_phatam);
				phatam.setText(model.getPhatam());

				// Records that ivSinglePlay now points at a real icon, and rebinds it each time
				// the highlighted row is rebuilt.
				DaGetView = 1;

				ivSinglePlay = (ImageView) row
						.findViewById(R.id.itemlv_icon_play);
				ivSinglePlay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (ttTuDong == ENTrangThaiPlayTuDong.DANGCHOI) {
							// During sequential play, paused too, index is one ahead of the sounding
							// line. Step back so single play uses that line.
							index = index - 1;
							// From running sequential play a tap only stops it; the next tap, now
							// in STOP, starts single play of that line.
							StopPhatTuDong();
							ivSinglePlay
									.setImageResource(R.drawable.i_audio_play);
						} else if (ttTuDong == ENTrangThaiPlayTuDong.PAUSE) {
							index = index - 1;
							StopPhatTuDong();
							XulyPhatSingleMedia();
						} else if (ttTuDong == ENTrangThaiPlayTuDong.STOP) {
							// With no sequential play the icon simply toggles single play.
							XulyPhatSingleMedia();
						}

					}
				});

			} else {
				row = inflater.inflate(
						R.layout.item_hoithoai_chitiet, parent,
						false);
			}

			// Both layouts carry this text view and the delete icon, so they are set the same way
			// for either row.
			TextView tv = (TextView) row.findViewById(R.id.itemlv_tiengviet);
			
			
			
			ImageView iv = (ImageView) row.findViewById(R.id.itemlv_icon_yeuthich);
			iv.setImageResource(R.drawable.itemlv_delete);
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The stored line is removed by its tiengviet text.
					MySQLiteHoithoaiYeuthich.removeFromYeuthichTheoTieude(getApplicationContext(), model.getTiengviet());
					// The position is read before removal. With index 4 (next line at position 3),
					// deleting position 1 makes index 3, which points at the same line, now at
					// position 2.
					int at = dataHoithoais.indexOf(model);
					dataHoithoais.remove(model);
					adapterHoithoai.notifyDataSetChanged();
					Toast t = Toast.makeText(getApplicationContext(),
							"Removed from favorite", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
					
					// Keeps the one-based pointer on its line when a line before it goes, which
					// also keeps it in range. It never goes below 1, the first line.
					if(index >1 && at < index - 1) index--;
				}
			});

			tv.setText(model.getTiengviet());

			return row;
		}

	}
}
