/*
 * Builds MainActivity through setup, which runs create, start and resume. It reads the time text
 * from the fragment in the content area, then draws the decor view into a bitmap and writes it out
 * as a PNG file.
 */
package sux.simplestopwatch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts MainActivity in its host, Robolectric, prints the time the clock shows and saves the
 * window to target/stopwatch.png. Not a test of the suite: run it by name,
 * mvn -q test -Dtest=StartStopwatch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartStopwatch {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Looked up by the content-area id the fragment is hosted under.
        StopWatchFragment fragment = (StopWatchFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        System.out.println("The clock shows " + fragment.mTime.getText());
        View window = activity.getWindow().getDecorView();
        // The bitmap is sized to the laid-out window. Native graphics mode lets draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/stopwatch.png")) {
            // PNG is lossless, so the quality value has no effect. FileOutputStream throws if the
            // target directory does not exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the window to target/stopwatch.png");
    }
}
