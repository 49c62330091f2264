package garronex.learnchinese;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Test helper: starts screens as Android does, lets their work finish, reads and draws them. */
public final class Screens {
    private Screens() {
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start, resume and visible, as a launch does.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** Starts the activity that {@code from} last asked for, with that intent. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws ClassNotFoundException {
        // Starts made through the application context are recorded on the application, not on the
        // activity.
        Intent in = Shadows.shadowOf(from).getNextStartedActivity();
        if (in == null) {
            in = Shadows.shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (in == null || in.getComponent() == null) {
            throw new AssertionError("no screen was started: " + in);
        }
        return start((Class<Activity>) Class.forName(in.getComponent().getClassName()), in);
    }

    /** Runs the main looper until background tasks and posted work have settled. */
    public static void settle() {
        // Twenty rounds of 10 ms on the looper clock and 30 ms of real sleep: about 200 ms of
        // looper time and 600 ms of wall time. This lets background threads post their results
        // back.
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
        // A last idle runs whatever the final sleep let threads post, without moving the clock.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View v) {
        v.performClick();
        settle();
    }

    /**
     * A finger drawn across {@code v} from (x1, y1) to (x2, y2), in the view's own pixels, sent
     * through its window as the screen sends it; the clock moves with the events.
     */
    public static void drag(View v, float x1, float y1, float x2, float y2) {
        int[] at = new int[2];
        // Events go in through the root in window pixels, so the view's offset in the window is
        // added.
        v.getLocationInWindow(at);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x1, at[1] + y1, 0));
        // Ten moves 20 ms apart. For example, a drag from y 4 to 796 moves 79.2 px per step, and
        // the looper clock advances with the event times.
        for (int i = 1; i <= 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    at[0] + x1 + (x2 - x1) * i / 10, at[1] + y1 + (y2 - y1) * i / 10, 0));
        }
        // The finger lifts at 200 ms, right after the last move.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, at[0] + x2, at[1] + y2, 0));
        settle();
    }

    /** The texts of the shown text views, in screen order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The shown view whose text is {@code text}, or whose parent holds it (a menu cell). */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals takes any CharSequence, so styled text matches on its characters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing {@code text}, or its nearest ancestor that takes clicks. */
    public static void tapText(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // If no ancestor has a click listener, the walk stops at the root and taps that.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** Draws the activity's window into a PNG file. */
    public static void draw(Activity a, File png) throws Exception {
        View root = a.getWindow().getDecorView();
        // Before layout the window's size is 0, so 480 by 800 is used.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
