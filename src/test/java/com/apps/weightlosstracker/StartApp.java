/*
 * Builds MainActivity on Robolectric with native graphics and prints every non-empty text that is
 * shown on the screen and in a showing dialog. It then writes a PNG screenshot to
 * target/start.png. The dialog has its own window, outside the activity's decor view, so it is
 * measured by hand and drawn centred on top of the activity's bitmap.
 */
package com.apps.weightlosstracker;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.weightlosstracker.ActivityAndFragment.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric (README: mvn -B test -Dtest=StartApp), prints the visible texts
 * and writes target/start.png. An example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper, such as the first-start dialog, before anything
        // is captured.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        printTexts(screen);
        // The bitmap takes the size of the decor view that setup laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            printTexts(box);
            // Limits the dialog to 90% of the screen width; a 1080 px screen, for example, allows
            // at most 972 px.
            box.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth() * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
            box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
            // Centres the box: a 900 px box on a 1080 px screen is shifted (1080 - 900) / 2 = 90
            // px.
            canvas.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void printTexts(View view) {
        // Returns early for a view that is not shown, so texts in hidden subtrees are skipped.
        // Texts print root first, in child order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
