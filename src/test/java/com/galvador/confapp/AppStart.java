/*
 * Runs the app's startup under Robolectric against a local BackendServer and follows each activity
 * it starts until the main menu is reached. It then walks the menu's view tree to print every
 * visible text and draws the whole window into a PNG file.
 */
package com.galvador.confapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvador.backend.BackendServer;
import com.galvador.confapp.activity.LaunchScreen;
import com.galvador.confapp.activity.TileMainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app (the README's start command): the back-end stand-in with its sample data, then LaunchScreen under
 * Robolectric, following the activities it starts until the app rests on the main menu; prints that screen's texts
 * and saves a screenshot to target/main-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        BackendServer backend = new BackendServer(0);
        // Config.BACKEND_URL is static and the app reads it from there, so it must be set before
        // LaunchScreen is built.
        Config.BACKEND_URL = backend.getUrl();
        System.out.println("Back end: " + Config.BACKEND_URL);
        try {
            Activity activity = Robolectric.buildActivity(LaunchScreen.class).setup().get();
            // Each pass waits for the current screen to start another one, then builds that screen
            // from the captured intent so its extras arrive. A screen that starts nothing ends the
            // test through await's timeout.
            while (!(activity instanceof TileMainMenuActivity)) {
                // Copied into an effectively final local so the lambda can capture it.
                Activity current = activity;
                Intent next = TestSupport.await(() -> shadowOf(current).getNextStartedActivity());
                System.out.println("Started " + next.getComponent().getShortClassName());
                // visible() attaches the window, so the decor view gets a real size for the
                // screenshot below.
                activity = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().visible().get();
            }
            View screen = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(screen, texts);
            System.out.println("Main menu:" + texts);

            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File("target", "main-menu.png");
            // FileOutputStream does not create directories, so target must already exist.
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            // Stops the server even when a step fails, so it does not outlive the test.
            backend.stop();
        }
    }

    /**
     * Depth-first walk. A view that is not VISIBLE (GONE or INVISIBLE) is skipped together with
     * its whole subtree. Empty texts are left out, and each kept text goes on its own indented
     * line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
