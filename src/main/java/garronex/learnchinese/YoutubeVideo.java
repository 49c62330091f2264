/*
 * Screen that reads a RowVideoModel from the intent extra "data" and shows its name. Play runs the
 * click effect and opens the model's link with an ACTION_VIEW intent, so the system chooses the
 * app that handles it.
 */
package garronex.learnchinese;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.models.RowVideoModel;
import app.utils.MyEffect;

/**
 * Shows the video's name; Play opens its link in the app that handles it (YouTube or a browser).
 */
public class YoutubeVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_video);
        // The extra must be present, because model is used at once; it is final so the click
        // listener can read it.
        final RowVideoModel model = (RowVideoModel) getIntent().getSerializableExtra("data");

        TextView name = (TextView) findViewById(R.id.youtube_video_name);
        name.setText(model.name);

        Button play = (Button) findViewById(R.id.youtube_video_play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                // If no installed app can view the link, startActivity throws
                // ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.link)));
            }
        });
    }
}
