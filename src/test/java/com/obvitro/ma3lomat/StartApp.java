/*
 * Starts the app as a device launch would. The package's launch intent is resolved from the
 * manifest and its activity is built. The intent that activity starts is followed into the next
 * screen, which is awaited, printed and rendered to a PNG. There are no assertions, so the test
 * fails only on exceptions, such as a missing launch intent or no started activity.
 */
package com.obvitro.ma3lomat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host as a phone does (MyApplication from the manifest, then the launcher
 * activity), follows the launcher's intent into the screen it opens, prints that screen's title
 * and quotes and writes it to target/screen.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Loading the class named in the intent's component lets the same helper start both the
        // launcher and whatever screen it opens.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity launcher = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // awaitLoad is needed because the launcher leads to a category screen, whose quotes load
        // in the background.
        Activity screen = QuoteListsTest.awaitLoad(start(shadowOf(launcher).getNextStartedActivity()));
        System.out.println("Screen: " + screen.getLocalClassName());
        System.out.println("Title: " + ((TextView) screen.findViewById(R.id.txt_toolbar_title)).getText());
        for (String quote : QuoteListsTest.shown(screen)) {
            System.out.println("  " + quote);
        }
        View decor = screen.getWindow().getDecorView();
        // With NATIVE graphics and the w360dp-h640dp-xhdpi qualifiers, the decor view is laid out
        // at twice the dp size, 720 by 1280 pixels, so the bitmap has that size and drawing
        // produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which under Maven is the module
        // directory; the file is overwritten on each run.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }
}
