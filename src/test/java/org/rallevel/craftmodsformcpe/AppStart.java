/*
 * Runs the app once from the launcher under AppHost for up to a minute. Each screen is handed to
 * show just before another replaces it, and the last one is shown once more at the end. show
 * numbers the screens in visit order and prints the class and every visible non-empty text, depth
 * first. When the decor view has been laid out, it also draws that view into a PNG.
 */
package org.rallevel.craftmodsformcpe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app in Robolectric, its host, from the launcher intent until it rests, printing each
 * screen's activity and visible texts and saving a PNG of it under target/screens. Not a test: `mvn test` does not
 * run it, and it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Running screen count, bumped before each use, so file names sort in visit order, e.g.
     * 1-SplashActivity.png for the launcher's first screen.
     */
    private int screens;

    @Test
    public void start() throws IOException {
        System.out.println("Mods site stand-in at " + AppHost.site().url());
        AppHost.wifi();
        AppHost.providers();
        Activity last = new AppHost().start(60000, this::show);
        if (last != null) show(last);
    }

    private void show(Activity activity) {
        System.out.println("== screen " + ++screens + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // A decor view of zero width has not been laid out and cannot back a bitmap, so only its
        // texts are printed.
        if (root.getWidth() == 0) return;
        File file = new File("target/screens/" + screens + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("   saved " + file);
        } catch (IOException e) {
            System.out.println("   no picture: " + e);
        }
    }

    private static void print(View view) {
        // A hidden group hides all its children too, so the walk stops there instead of printing
        // texts that do not appear in the picture.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
