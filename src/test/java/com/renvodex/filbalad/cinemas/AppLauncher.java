package com.renvodex.filbalad.cinemas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvodex.filbalad.cinemas.ui.activities.settings.TermsAndConditionsActivity;
import com.renvodex.filbalad.cinemas.ui.activities.splash.IntroQuestionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs the app under Robolectric, its host here, against the stub server: starts SplashActivity
 * with the launcher intent, or with the deep link given as -Dlink=URI, then follows each screen
 * that the app starts, printing its class and texts and saving a PNG of it under target/screens.
 * On a first run it answers the terms and the intro questions as a user would. Not part of the
 * default test run: mvn -B test -Dtest=AppLauncher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends JobTestSupport {

    @Test
    public void run() throws IOException {
        String link = System.getProperty("link");
        Activity screen = launch(link == null ? launcherIntent()
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // -Dscreens moves the output folder.
        File folder = new File(System.getProperty("screens", "target/screens"));
        folder.mkdirs();
        // At most six screens, so a chain of screens that keeps starting more ends there.
        for (int shown = 1; shown <= 6; shown++) {
            show(screen, new File(folder, shown + "-" + screen.getClass().getSimpleName() + ".png"));
            Intent next;
            try {
                next = nextStarted();
            } catch (AssertionError noMoreScreens) {
                return;
            }
            Activity previous = screen;
            // setup runs create, start, resume and visible, so the screen is laid out and drawn as
            // a started one.
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            if (screen instanceof TermsAndConditionsActivity) {
                show(screen, new File(folder, shown + "-terms.png"));
                screen.findViewById(R.id.accept_button).performClick();
                // The accepted terms are returned to the screen that opened them, which then goes
                // on and starts its next screen.
                shadowOf(previous).receiveResult(next, Activity.RESULT_OK, null);
                screen = previous;
            } else if (screen instanceof IntroQuestionsActivity) {
                // The second language row and the first country row.
                clickRow(screen.findViewById(R.id.languages_list), 1, R.id.item_checkbox);
                clickRow(screen.findViewById(R.id.countries_list), 0, R.id.item_checkbox);
                show(screen, new File(folder, shown + "-intro.png"));
                screen.findViewById(R.id.start_button).performClick();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Only explicit intents can be followed; the started screen's class is loaded by name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the screen load, then prints its texts and saves its picture. */
    private static void show(Activity screen, File png) throws IOException {
        // Repeated 31 times so that work which queues more work can finish before the picture is
        // taken.
        waitUntil(() -> true);
        for (int i = 0; i < 30; i++) {
            waitUntil(() -> true);
        }
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + screen.getClass().getName() + "\n" + texts);
        // A view that has not been laid out has a width or height of 0, which createBitmap
        // rejects, so 1 is the floor.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
