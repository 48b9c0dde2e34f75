/*
 * Runs under Robolectric on a 360x640 dp xhdpi screen with native graphics, so the capture holds
 * real pixels. It launches the splash and follows each activity it starts until a dialog or a
 * filled channel grid appears, then waits for the grid's pictures. It prints either the dialog's
 * title and message or the activity, its tabs and the first grid's channel names, and then draws
 * the window into a PNG.
 */
package com.brilevel.pelotard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.brilevel.pelotard.activities.ActivityMain;
import com.brilevel.pelotard.models.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * Starts the app as a device would, with the admin panel stand-in serving the data file named by
 * -Ddata, prints what the screen it ends on shows and saves it as target/screen.png. Run by the
 * README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppHost {

    @Test
    public void launch() throws Exception {
        // -Ddata picks the panel file; without it, the same file AppHost already serves is loaded
        // again.
        startPanel(Paths.get(System.getProperty("data", "stubs/backend/panel.json")));
        // A one-element array, so the lambda below can replace the current screen as the app moves
        // on.
        Activity[] screen = {launch(SplashActivity.class, null)};
        // The result of waitFor is ignored: after ten seconds the capture is taken of whatever is
        // showing.
        waitFor(() -> {
            Activity next = follow(screen[0]);
            if (next != null) screen[0] = next;
            return ShadowDialog.getLatestDialog() != null || firstGrid(screen[0]) != null;
        });
        // Picasso fetches and decodes the channel pictures on its own threads.
        waitFor(() -> picturesShown(firstGrid(screen[0])));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown;
        // A dialog seen earlier may have been dismissed since, so it is used only while it is
        // still showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + text(dialog.findViewById(androidx.appcompat.R.id.alertTitle))
                    + " - " + text(dialog.findViewById(android.R.id.message)));
            shown = dialog.getWindow().getDecorView();
        } else {
            System.out.println("Screen: " + screen[0].getClass().getSimpleName() + " - " + screen[0].getTitle());
            if (screen[0] instanceof ActivityMain) {
                TabLayout tabs = screen[0].findViewById(R.id.tab_layout);
                for (int i = 0; i < tabs.getTabCount(); i++) System.out.println("Tab: " + tabs.getTabAt(i).getText());
                GridView grid = firstGrid(screen[0]);
                for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
                    System.out.println("Channel: " + ((Channel) grid.getAdapter().getItem(i)).channel_name);
                }
            }
            shown = screen[0].getWindow().getDecorView();
        }
        Bitmap bitmap = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws; PNG is lossless, so
        // the quality of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * Returns the first view with id gridview found in the tree, and only once it has an adapter,
     * so a grid still waiting for data counts as absent.
     */
    private static GridView firstGrid(Activity activity) {
        View grid = activity.findViewById(R.id.gridview);
        if (!(grid instanceof GridView)) return null;
        ListAdapter adapter = ((GridView) grid).getAdapter();
        return adapter == null ? null : (GridView) grid;
    }

    /**
     * Checks only the children already laid out; with no grid or no children it returns true at
     * once.
     */
    private static boolean picturesShown(GridView grid) {
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).<ImageView>findViewById(R.id.channel_image).getDrawable() == null) return false;
        }
        return true;
    }

    private static CharSequence text(View view) {
        return view instanceof TextView ? ((TextView) view).getText() : "";
    }
}
