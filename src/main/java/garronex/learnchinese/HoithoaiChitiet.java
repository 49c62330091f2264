/*
 * Shows one conversation topic as a list of phrases read from a '#'-separated asset file, and
 * plays their audio in two ways: a sequential mode that steps through every phrase on mediaTudong,
 * and a single mode that plays the highlighted phrase on mediaSingle. The shared 1-based index
 * links them: sequential play advances it, list taps set it, and single play reads index-1.
 * ttTuDong decides every branch. A Handler timer posted for each phrase's duration advances the
 * sequence, and after a pause the completion listener does that job instead. The adapter binds the
 * highlighted row's play icon to the field ivSinglePlay.
 */
package garronex.learnchinese;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.utils.MySQLiteHoithoaiYeuthich;
import app.utils.XulyFile;
import app.utils.XulyText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class HoithoaiChitiet extends AppCompatActivity {
    //view
    ListView lv;
    AdapterLv adapter;
    ArrayList<ItemModel> dataModels;
    ImageView audioToolbar;
    ImageView ivSinglePlay;

    //media
    MediaPlayer mediaTudong;
    ENTrangThaiPlayTuDong ttTuDong= ENTrangThaiPlayTuDong.STOP;
    /**
     * 1-based pointer to the next phrase sequential play will start. Once a phrase starts it
     * points one past it, and PhatTuDong wraps it back to 1 when it runs past the end.
     */
    int index = 1;
    /**
     * Milliseconds, from System.currentTimeMillis and getDuration. timeLeft is nonzero only after
     * a pause, and that value selects what advances the sequence: the posted timer when it is 0,
     * the completion listener otherwise.
     */
    double totalTime=0, startTime=0, timeLeft=0;

    MediaPlayer mediaSingle=new MediaPlayer();
    double startTimeSingle=0, totalTimeSingle=0;
    /**
     * 1 means the next single-play tap must load the phrase anew through PhatSingle. 0 means
     * mediaSingle holds a loaded phrase that a tap toggles between pause and start.
     */
    int flagStartSingle=1;

    int indexPlay=0;
    /**
     * Set to 1 once the adapter has built a highlighted row, so ivSinglePlay refers to a view and
     * its icon can be changed.
     */
    int DaGetView=0;

    Handler handler = new Handler();
    /**
     * Posted by PhatTuDong for each phrase's duration plus 100 ms. When it runs, it starts the
     * next phrase only if sequential play is still active and not resumed from a pause.
     */
    Runnable threadPhatTuDong = new Runnable() {
        public void run() {
            PhatTuDong();
        }
    };

    @Override
    public void onBackPressed() {
        MainActivity.loadQCFull(HoithoaiChitiet.this);
        super.onBackPressed();

        // Only a running sequence is stopped here, but both players are released either way, so
        // nothing may touch them afterwards.
        if (ttTuDong == ENTrangThaiPlayTuDong.DANGCHOI) {
            mediaTudong.stop();
            ttTuDong= ENTrangThaiPlayTuDong.STOP;
        }
        mediaTudong.release();
        mediaSingle.release();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving by another route (rotation, finish) also drops the players and the next phrase.
        handler.removeCallbacks(threadPhatTuDong);
        mediaTudong.release();
        mediaSingle.release();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // kiem tra load quang cao full
        MainActivity.checkAndKhoitaoQuangcaoFull(HoithoaiChitiet.this);

        setContentView(R.layout.hoithoai_chitiet);
        AppController.sendAnalytics("HoithoaiHangngayChitiet","Vào trang danh sách các phát âm trong hội thoại hàng ngày");
        MainActivity.HienThiQCBanner(this);

        audioToolbar=(ImageView)findViewById(R.id.toolbar_audio);
        TextView title=(TextView) findViewById(R.id.toolbar_text);

        String tit = getIntent().getStringExtra("title");
        title.setText(tit);
        title.setSelected(true);
        title.setTextColor(Color.WHITE);
        // The processed title names the topic's CSV asset under files_chu_de/.
        tit= XulyText.BoDauTiengViet(tit);

        String data= XulyFile.getStringfromFile(getApplicationContext(), "files_chu_de/"+tit+".csv");

        dataModels=new ArrayList<>();
        // StringTokenizer skips empty tokens, so blank lines are ignored. A line with fewer than
        // four '#' fields makes nextToken throw NoSuchElementException, and onCreate fails.
        StringTokenizer lines=new StringTokenizer(data, "\n");
        while(lines.hasMoreTokens()){
            StringTokenizer fields=new StringTokenizer(lines.nextToken(), "#");
            ItemModel mod= new ItemModel();
            // Field order is tiengviet, tiengtrung, phatam, then the audio file name that
            // PhatTuDong and PhatSingle look up under audio_chu_de/.
            mod.setTiengviet(fields.nextToken());
            mod.setTiengtrung(fields.nextToken());
            mod.setPhatam(fields.nextToken());
            mod.setLinkmp3(fields.nextToken());
            mod.setPlaying(false);
            dataModels.add(mod);
        }

        lv=(ListView)findViewById(R.id.hoithoai_chitiet_lv) ;
        adapter= new AdapterLv(HoithoaiChitiet.this, R.layout.item_hoithoai_chitiet, dataModels);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Tapping the already highlighted row does nothing; only that row's play icon acts
                // on it.
                if(!dataModels.get(position).isPlaying()){
                    // PhatTuDong and PhatSingle both read index-1, so they use the tapped phrase.
                    // Example: tapping row 2 sets index 3, which plays dataModels[2].
                    index=position+1;

                    if (ttTuDong== ENTrangThaiPlayTuDong.DANGCHOI) {
                        HienThiItemPlaying(position);
                        double now=System.currentTimeMillis();
                        double timeTroi=now-startTime;
                        timeLeft=totalTime-timeTroi;
                        // Stopping first sets the state to STOP, so XulyPhatTuDong takes its
                        // fresh-start branch and begins the sequence at the tapped phrase instead
                        // of resuming the old player.
                        handler.removeCallbacks(threadPhatTuDong);
                        StopPhatTuDong();
                        timeLeft=0;
                        XulyPhatTuDong();
                    }else if (ttTuDong== ENTrangThaiPlayTuDong.PAUSE) {
                        HienThiItemPlaying(position);
                        // A paused sequence is dropped, and the tapped phrase is played once on
                        // its own.
                        StopPhatTuDong();
                        ChonBaiKhacPhatSingle();
                    } else if (ttTuDong== ENTrangThaiPlayTuDong.STOP) {
                        HienThiItemPlaying(position);
                        ChonBaiKhacPhatSingle();
                    }
                }
            }
        });


        // Created here so onBackPressed, onDestroy and StopPhatTuDong have a player to act on even
        // if sequential play never started.
        mediaTudong=new MediaPlayer();

        audioToolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The toolbar button toggles: it pauses a running sequence, and otherwise resumes
                // a paused one or starts a new one at index.
                if (ttTuDong== ENTrangThaiPlayTuDong.DANGCHOI) {
                    XuLyPausePhatTuDong();

                } else {
                    XulyPhatTuDong();
                }
            }
        });


    }

    /**
     * Toggle for the highlighted row's play icon. When flagStartSingle is 1 it loads and starts
     * the phrase at index-1; otherwise it pauses or resumes the already loaded mediaSingle.
     */
    void XulyPhatSingleMedia(){
        if(flagStartSingle==1){
            PhatSingle();
            flagStartSingle=0;
            if(DaGetView==1){
                ivSinglePlay.setImageResource(R.drawable.i_audio_stop);
            }
        }else {
            if(mediaSingle.isPlaying()){
                mediaSingle.pause();
                ivSinglePlay.setImageResource(R.drawable.i_audio_play);

            } else {
                mediaSingle.start();
                ivSinglePlay.setImageResource(R.drawable.i_audio_stop);
            }
        }
    }

    /**
     * The resume path keeps the current player and its position, while the other path begins a new
     * phrase at index. timeLeft is cleared only on the fresh path, so after a resume the
     * completion listener, not the timer, moves on to the next phrase.
     */
    void XulyPhatTuDong(){
        audioToolbar.setImageResource(R.drawable.toolbar_audio_stop);
        if(DaGetView==1){
            ivSinglePlay.setImageResource(R.drawable.i_audio_stop);
        }

        if (ttTuDong== ENTrangThaiPlayTuDong.PAUSE) {
            mediaTudong.start();
            ttTuDong= ENTrangThaiPlayTuDong.DANGCHOI;
        } else {
            ttTuDong= ENTrangThaiPlayTuDong.DANGCHOI;
            timeLeft=0;
            PhatTuDong();
        }
    }

    /**
     * Records how much of the phrase remains. Example: totalTime 3000 and a pause 1200 ms after
     * start give timeLeft 1800. That nonzero value makes the pending timer's call to PhatTuDong do
     * nothing.
     */
    void PausePhatTuDong() {
        ttTuDong= ENTrangThaiPlayTuDong.PAUSE;
        mediaTudong.pause();
        double now=System.currentTimeMillis();
        double timeTroi=now-startTime;
        timeLeft=totalTime-timeTroi;
    }

    /**
     * Starts the phrase at index-1 on a fresh mediaTudong, but only while sequential play is
     * active and timeLeft is 0. Any other call returns without effect, for example a timer still
     * pending from before a pause.
     */
    void PhatTuDong() {

        if (ttTuDong== ENTrangThaiPlayTuDong.DANGCHOI && timeLeft==0) {
            // Wrap-around example: with 3 phrases, index 4 gives index-1 == 3 == size, so play
            // restarts at index 1.
            if (index - 1 == dataModels.size()) {

                index = 1;
            }

            // Sequential play takes over the audio. The single player is released and
            // flagStartSingle is reset, so the next single tap builds a new player.
            mediaSingle.release();
            flagStartSingle=1;

            mediaTudong.release();
            mediaTudong = new MediaPlayer();
            mediaTudong.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {

                    // Acts only for a phrase that was paused and then resumed (timeLeft nonzero).
                    // In the uninterrupted case timeLeft is 0 and the posted timer advances
                    // instead.
                    if (ttTuDong== ENTrangThaiPlayTuDong.DANGCHOI && timeLeft!=0) {
                        timeLeft=0;
                        PhatTuDong();
                    }
                }
            });

            String path = "audio_chu_de/" + dataModels.get(index-1).linkmp3;
            try {
                AssetFileDescriptor descriptor = getAssets().openFd(path);
                mediaTudong.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                // Offset and length select the asset's bytes within the descriptor's file.
                descriptor.close();

                mediaTudong.prepare();
                mediaTudong.setVolume(0.2f, 0.2f);
                mediaTudong.setLooping(false);

                mediaTudong.start();

                startTime=System.currentTimeMillis();
                totalTime=mediaTudong.getDuration();

                // The next phrase is scheduled from the clip's duration plus 100 ms; for example,
                // a 2500 ms clip schedules the next one at 2600 ms.
                handler.postDelayed(threadPhatTuDong,((int)totalTime)+100);

                HienThiItemPlayingTuDong(index-1);
                // index is advanced only after a successful start. An IOException leaves index
                // unchanged and posts no timer, so this call does not move the sequence on.
                index=index+1;

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Plays dataModels[index-1] once on a new mediaSingle. The completion listener restores the
     * play icon and sets flagStartSingle, so the next tap reloads the phrase from its start.
     */
    void PhatSingle(){
        mediaSingle.release();
        mediaSingle=new MediaPlayer();
        mediaSingle.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                ivSinglePlay.setImageResource(R.drawable.i_audio_play);
                flagStartSingle=1;
            }
        });

        String path = "audio_chu_de/" + dataModels.get(index - 1).linkmp3;

        try {
            AssetFileDescriptor descriptor = getAssets().openFd(path);
            mediaSingle.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            mediaSingle.prepare();
            mediaSingle.setVolume(0.2f, 0.2f);
            mediaSingle.setLooping(false);

            mediaSingle.start();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Used by list taps. It starts the phrase at index-1 afresh instead of toggling, then shows
     * the stop icon if a highlighted row has been built.
     */
    void ChonBaiKhacPhatSingle(){
        PhatSingle();
        flagStartSingle=0;
        if(DaGetView==1){
            ivSinglePlay.setImageResource(R.drawable.i_audio_stop);
        }
    }

    /**
     * Marks exactly one phrase as playing and redraws, so the adapter uses the highlighted layout
     * for that row only. setSelectionFromTop places the playing row 400 pixels below the list top,
     * which keeps the sequence in view.
     */
    void HienThiItemPlayingTuDong(final int position){
        for (ItemModel model: dataModels) {
            model.setPlaying(false);
        }
        dataModels.get(position).setPlaying(true);
        runOnUiThread(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
                lv.setSelectionFromTop(position, 400);
            }
        });
    }

    /**
     * Same marking as HienThiItemPlayingTuDong, but without scrolling, because the tapped row is
     * already on screen.
     */
    void HienThiItemPlaying(final int position){
        for (ItemModel model: dataModels) {
            model.setPlaying(false);
        }
        dataModels.get(position).setPlaying(true);
        runOnUiThread(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears all sequential timing and the pending next-phrase callback, so a later start begins
     * fresh from index instead of resuming.
     */
    void StopPhatTuDong(){
        ttTuDong= ENTrangThaiPlayTuDong.STOP;
        audioToolbar.setImageResource(R.drawable.toolbar_audio_play);
        ivSinglePlay.setImageResource(R.drawable.i_audio_play);

        startTime=0;
        timeLeft=0;
        totalTime=0;
        handler.removeCallbacks(threadPhatTuDong);

        // The state is now STOP, so XulyPhatTuDong never resumes this released player; its
        // fresh-start branch builds a new one.
        mediaTudong.stop();
        mediaTudong.release();
    }

    /**
     * Sets PAUSE and both play icons; PausePhatTuDong pauses the player and records the remaining
     * time.
     */
    void XuLyPausePhatTuDong(){
        ttTuDong= ENTrangThaiPlayTuDong.PAUSE;
        PausePhatTuDong();
        audioToolbar.setImageResource(R.drawable.toolbar_audio_play);
        ivSinglePlay.setImageResource(R.drawable.i_audio_play);
    }


    /**
     * DANGCHOI is a running sequence, PAUSE holds mediaTudong mid-phrase, and STOP means no
     * sequence is active.
     */
    public enum ENTrangThaiPlayTuDong  { DANGCHOI, PAUSE, STOP };



    //class adapter
    public class AdapterLv extends ArrayAdapter<ItemModel> {
        Activity ctx;
        int layoutId;
        List<ItemModel> listDatas;

        public AdapterLv(Activity context, int layoutId, List<ItemModel> listDatas) {
            super(context, layoutId, listDatas);
            ctx = context;
            this.layoutId = layoutId;
            this.listDatas = listDatas;
        }

        /**
         * convertView is never reused. Each call inflates one of two layouts, chosen by the
         * model's isPlaying flag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ItemModel model = listDatas.get(position);
            View row;
            LayoutInflater inflater = ctx.getLayoutInflater();
            if(model.isPlaying()){
                row = inflater.inflate(R.layout.item_hoithoai_chitiet_play, parent, false);

                TextView tiengtrung = (TextView) row.findViewById(R.id.itemlv_tiengtrung);
                tiengtrung.setText(model.getTiengtrung());

                TextView phatam = (TextView) row.findViewById(R.id.itemlv_phatam);
                phatam.setText(model.getPhatam());

                // Each highlighted row rebinds ivSinglePlay, so the activity's icon changes go to
                // the most recently built highlighted row.
                DaGetView=1;
                ivSinglePlay =(ImageView)row.findViewById(R.id.itemlv_icon_play);
                ivSinglePlay.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (ttTuDong== ENTrangThaiPlayTuDong.DANGCHOI) {
                            // index already points one past the sounding phrase (also while
                            // paused). Stepping back makes single play use the highlighted one.
                            index=index-1;

                            StopPhatTuDong();
                            ivSinglePlay.setImageResource(R.drawable.i_audio_play);

                        }else if (ttTuDong== ENTrangThaiPlayTuDong.PAUSE) {
                            index=index-1;
                            StopPhatTuDong();
                            // flagStartSingle was reset by PhatTuDong when the sequence began, so
                            // this loads the paused phrase anew rather than toggling an old
                            // player.
                            XulyPhatSingleMedia();
                        } else if (ttTuDong== ENTrangThaiPlayTuDong.STOP) {
                            XulyPhatSingleMedia();
                        }
                    }
                });


            }else{
                row = inflater.inflate(layoutId, parent, false);
            }

            TextView tv = (TextView) row.findViewById(R.id.itemlv_tiengviet);
            final ImageView ivThich=(ImageView)row.findViewById(R.id.itemlv_icon_yeuthich);
            // Favorite state is looked up and removed by the tiengviet text, so rows with equal
            // text share one state. The click handler checks it again on each tap rather than
            // relying on the icon shown.
            if(MySQLiteHoithoaiYeuthich.KiemTraDathichTheoTieuDe(HoithoaiChitiet.this, model.getTiengviet())){
                ivThich.setImageResource(R.drawable.thich);

            }else {
                ivThich.setImageResource(R.drawable.bothich_content);

            }
            ivThich.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(MySQLiteHoithoaiYeuthich.KiemTraDathichTheoTieuDe(HoithoaiChitiet.this, model.getTiengviet())){
                        MySQLiteHoithoaiYeuthich.removeFromYeuthichTheoTieude(getApplicationContext(), model.getTiengviet());
                        ivThich.setImageResource(R.drawable.bothich_content);

                        Toast t= Toast.makeText(getApplicationContext(),"Removed from favorite", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }else {
                        MySQLiteHoithoaiYeuthich.insertYeuthich(HoithoaiChitiet.this, model);
                        ivThich.setImageResource(R.drawable.thich);
                        Toast t= Toast.makeText(getApplicationContext(),"Favorited", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }

                }
            });



            tv.setText(model.getTiengviet());


            return row;
        }

    }
    //class item model
    public class ItemModel{
        /**
         * Holder for one CSV line; isPlaying is the highlight flag that getView reads.
         */
        String tiengviet, tiengtrung, phatam, linkmp3;
        boolean  isPlaying;

        public boolean isPlaying() {
            return isPlaying;
        }

        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        public String getTiengviet() {
            return tiengviet;
        }

        public void setTiengviet(String tiengviet) {
            this.tiengviet = tiengviet;
        }

        public String getTiengtrung() {
            return tiengtrung;
        }

        public void setTiengtrung(String tiengtrung) {
            this.tiengtrung = tiengtrung;
        }

        public String getPhatam() {
            return phatam;
        }

        public void setPhatam(String phatam) {
            this.phatam = phatam;
        }

        public String getLinkmp3() {
            return linkmp3;
        }

        public void setLinkmp3(String linkmp3) {
            this.linkmp3 = linkmp3;
        }

    }

}
