package garronex.learnchinese;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: launches the app as the launcher does, prints the home screen's texts and draws it
 * to target/home.png. With -Dopen="menu title" it taps that item, then prints and draws the
 * screen that opens (target/open.png). Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("garronex.learnchinese", MainActivity.class.getName());
        MainActivity home = Screens.start(MainActivity.class, launch);
        show(home, "home");
        // Without the property only the home screen is printed and drawn.
        String open = System.getProperty("open", "");
        if (!open.isEmpty()) {
            Screens.tapText(home.getWindow().getDecorView(), open);
            Activity opened = Screens.next(home);
            // A fixed number of passes lets chained callbacks finish without waiting forever on
            // one that never does.
            for (int i = 0; i < 8; i++) {
                Screens.settle(); // lets network answers (the weather) arrive
            }
            show(opened, "open");
        }
    }

    private static void show(Activity a, String name) throws Exception {
        System.out.println("== " + a.getClass().getSimpleName());
        for (String t : Screens.texts(a.getWindow().getDecorView())) {
            System.out.println(t);
        }
        File png = new File("target/" + name + ".png");
        Screens.draw(a, png);
        System.out.println("drawn: " + png.getAbsolutePath());
    }
}
