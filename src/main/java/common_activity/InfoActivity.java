/*
 * Shows an information screen whose five buttons send feedback mail, share the app to two social
 * apps or by email, and open the app's store page. Each button first plays a click effect and
 * checks connectivity, and shows a toast instead when offline. The static helpers take the calling
 * Activity, so other screens can reuse them; hoiRateApp counts its calls in shared preferences and
 * periodically offers the rating dialog. Both mail paths and the tweet path write the launcher
 * icon as a PNG to the public Pictures directory and attach it as a file URI.
 */
package common_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import telvadex.benhvathuoc.R;

import app.utils.CheckInternet;
import app.utils.MyEffect;
import common_utils.ToastUtils;
import common_utils.deviceinfo.MyDeviceInfo;

import gardario.korean.untils.Constants;
import gardario.korean.untils.Tools;

import garronex.learnchinese.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * onCreate wires the buttons and the toolbar; every other method builds an Intent, records an
 * analytics event and starts it.
 */
public class InfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_layout_info);
        // Records a page-open analytics event named Info each time the screen is created, which
        // includes recreation after a configuration change.
        AppController.sendAnalyticMoTrang("Info");

        TextView email1 = (TextView) findViewById(R.id.info_email1);
        email1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyEffect.playClickedEffect(v);

                // Connectivity is checked at click time, not once at creation, so a button works
                // as soon as the network comes back.
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast("No internet connection available ...", getApplicationContext());
                } else {
                    sendFeedbackEmail(InfoActivity.this);
                }
            }
        });

        // The remaining buttons follow the same pattern of effect, network check and one helper.
        // Note that info_email1 sends feedback, while info_email shares the app.
        findViewById(R.id.info_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyEffect.playClickedEffect(v);
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast("No internet connection available ...", getApplicationContext());
                } else {
                    shareFacebook(InfoActivity.this);
                }
            }
        });
        findViewById(R.id.info_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyEffect.playClickedEffect(v);
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast("No internet connection available ...", getApplicationContext());
                } else {
                    shareTwitter();
                }

            }
        });
        findViewById(R.id.info_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyEffect.playClickedEffect(v);
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast("No internet connection available ...", getApplicationContext());
                } else {
                    rateapp(InfoActivity.this);
                }

            }
        });
        findViewById(R.id.info_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyEffect.playClickedEffect(v);
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast("No internet connection available ...", getApplicationContext());
                } else {
                    shareEmail();
                }
            }
        });


        // The toolbar is set up last and reuses the shared toolbar ids left_img, right_img and
        // center_tv.
        XulyToolbar();

    }

    /**
     * Turns the shared toolbar into a back bar. The left image gets the back drawable and acts
     * like the system back key, the right image is GONE so it takes no space, and the title is
     * fixed text.
     */
    void XulyToolbar() {
        ImageView leftImg = (ImageView) findViewById(R.id.left_img);
        leftImg.setImageResource(R.drawable.back);
        ImageView rightImg = (ImageView) findViewById(R.id.right_img);
        rightImg.setVisibility(View.GONE);
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tv = (TextView) findViewById(R.id.center_tv);
        tv.setText("Information");
    }

    /**
     * Builds a feedback mail addressed to the email_feedback resource, with the app name in the
     * subject and the device details from MyDeviceInfo in the body, then lets the user pick a mail
     * app.
     */
    public static void sendFeedbackEmail(Activity ac) {
        AppController.sendAnalyticTrongTrang("Info_Feedback");
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("image/*");
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        String s = ac.getResources().getString(R.string.app_name);
        intent.putExtra(Intent.EXTRA_SUBJECT, s + " - FeedBack");
        String email = ac.getResources().getString(R.string.email_feedback);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

        StringBuilder sb = new StringBuilder();
        sb.append("Please give us your feedback. We will work hard to improve our app very soon.\nMany thanks.\n");
        // The device report is appended right after the fixed greeting, so both arrive in one body
        // text.
        sb.append(MyDeviceInfo.getAllDeviceInfo(ac));

        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());

        // create an attachment for the email
        Bitmap bitmap =
                BitmapFactory.decodeResource(ac.getResources(), R.drawable.ic_launcher);

        // The icon is written to one fixed file name, so each call overwrites the file left by any
        // earlier share.
        String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/ic_launcher.png";
        File file = new File(filename);
        // Write failures are only logged; the URI is still built and attached even when no file
        // was written.
        try {
            OutputStream outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        filename = file.getPath();
        Uri bmpUri = Uri.parse("file://" + filename);

        // attach the saved launcher icon
        intent.putExtra(Intent.EXTRA_STREAM, bmpUri);

        // The chooser starts only when some activity resolves the intent; otherwise the method
        // returns without any message.
        if (intent.resolveActivity(ac.getPackageManager()) != null) {
            ac.startActivityForResult(Intent.createChooser(intent, "Choose email"), 1);
        }
    }


    /**
     * Opens the store page for this package. It tries the market: scheme first and falls back to
     * the web page when no activity handles that scheme.
     */
    public static void rateapp(Activity ac)
    {
        AppController.sendAnalyticTrongTrang("Info_Rate app");
        final Uri uri = Uri.parse("market://details?id=" + ac.getPackageName());
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store screen from history once the user leaves it, and NEW_DOCUMENT
        // with MULTIPLE_TASK opens it in a task of its own.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            ac.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            ac.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + ac.getPackageName())));
        }
    }

    /**
     * On every third return asks to rate the app, until RATE_COUNT reaches 10 (also set once the
     * user has gone to rate it).
     */
    public static void hoiRateApp(final Activity ac) {
        // Worked example: the counter starts at 0, and calls 1 and 2 store 1 and 2 and return.
        // Call 3 stores 3 and shows the dialog, as do calls 6 and 9. Call 10 stores 10 without a
        // dialog, and every later call returns here.
        int count = Tools.getPref(ac).getInt(Constants.RATE_COUNT, 0);
        if (count >= 10) {
            return;
        }
        count++;
        // The count is saved with commit before the multiple-of-three test, so every call counts
        // even when no dialog appears.
        Tools.getPref(ac).edit().putInt(Constants.RATE_COUNT, count).commit();
        if (count % 3 != 0) {
            return;
        }
        // The Later button has no listener and writes nothing, so the dialog comes back at the
        // next multiple of three.
        new AlertDialog.Builder(ac)
                .setTitle("Rate app")
                .setMessage("Do you like this app? Please rate it.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Tools.getPref(ac).edit().putInt(Constants.RATE_COUNT, 10).commit();
                        rateapp(ac);
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * Shares the store link as plain text, aimed at the first resolved package starting with
     * com.facebook.katana. If there is none, it opens the web sharer URL instead.
     */
    public static void shareFacebook(Activity ac) {
        AppController.sendAnalyticTrongTrang("Info_Share Facebook");
        String urlToShare = "https://play.google.com/store/apps/details?id=" + ac.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, urlToShare);
        // check if the FBapp is there
        PackageManager pm = ac.getPackageManager();
        // Flag 0 lists every matching activity, not only the default ones that shareTwitter asks
        // for.
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        boolean foundFacebookApp = false;

        for (ResolveInfo info : matches) {
            // The package name is lowercased before the prefix test, so case differences still
            // match.
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                // setPackage limits the intent to that package but still lets the system choose
                // the activity inside it.
                intent.setPackage(info.activityInfo.packageName);
                foundFacebookApp = true;
                break;
            }
        }

        if (!foundFacebookApp) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
            // The fallback replaces the whole intent, so the plain-text extra is dropped and the
            // link travels only in the query string.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        // There is no resolve check here, so startActivity throws ActivityNotFoundException if
        // nothing handles the chosen intent.
        ac.startActivity(intent);
    }

    /**
     * Unlike the other share helpers, this one is an instance method, because it uses this
     * Activity's resources and package manager directly.
     */
    public void shareTwitter() {
        AppController.sendAnalyticTrongTrang("Info_Share Twitter");
        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        String s = getResources().getString(R.string.app_name);

        // The wildcard type lets the query below see every app that takes ACTION_SEND, limited to
        // MATCH_DEFAULT_ONLY activities.
        tweetIntent.setType("*/*");
        tweetIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n Android app "
                + s + "\n" + " https://play.google.com/store/apps/details?id=" + getPackageName());

        PackageManager packManager = getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

        Bitmap bitmap =
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                "/ic_launcher.png";
        File file = new File(filename);
        try {
            OutputStream outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        filename = file.getPath();
        Uri bmpUri = Uri.parse("file://" + filename);

        tweetIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

        // Picks the first package starting with com.twitter.android and pins the intent to that
        // exact activity with setClassName, so no chooser appears.
        boolean resolved = false;
        for (ResolveInfo resolveInfo : resolvedInfoList) {
            if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                tweetIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                resolved = true;
                break;
            }
        }
        if (resolved) {
            startActivity(tweetIntent);
        } else {
            // The fallback opens the tweet web page, whose text comes from the fixed query in the
            // URL.
            Intent i = new Intent();
            i.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n Android app " + s +
                    " \n https://play.google.com/store/apps/details?id=" + getPackageName());
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://twitter.com/intent/tweet?text=message&via=profileName"));
            startActivity(i);
            // The toast is shown after the web page starts, to tell the user why a browser opened.
            Toast.makeText(getApplicationContext(), "No Twitter app found...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same mail flow as sendFeedbackEmail, except that the subject is the app name, the
     * body is the download link and no recipient is set.
     */
    public void shareEmail() {
        AppController.sendAnalyticTrongTrang("Info_Share Email");
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("image/*");
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        String s = getResources().getString(R.string.app_name);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Android app " + s);
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\nDownload link:\n" + "https://play.google.com/store/apps/details?id="
                + getPackageName());

        // create an attachment for the email
        Bitmap bitmap =
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                "/ic_launcher.png";
        File file = new File(filename);
        try {
            OutputStream outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        filename = file.getPath();
        Uri bmpUri = Uri.parse("file://" + filename);

        // attach the saved launcher icon
        intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, "Choose email"), 1);
        }
    }
}
