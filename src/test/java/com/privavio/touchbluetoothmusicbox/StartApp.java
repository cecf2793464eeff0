/*
 * Drives the app's first two screens end to end: the launcher activity named in the manifest is
 * built, a device is advertised and tapped, and MainActivity is built from the intent that tap
 * started, with show dumping each screen once its window is laid out.
 */
package com.privavio.touchbluetoothmusicbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start (see the README): runs it in Robolectric from its launcher intent, as a user
 * would. The box stand-in answers the scan, the box is tapped and the main screen opens. Each
 * screen's texts are printed and a screenshot is written under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Box box = new Box();
        // If the package declares no launcher, the intent is null and getComponent throws;
        // asSubclass fails unless the class is an Activity.
        Intent launch = Box.context().getPackageManager().getLaunchIntentForPackage(Box.context().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible; visible attaches the window,
        // which gives the decor view the size that show draws at.
        Activity list = Robolectric.buildActivity(launcher, launch).setup().get();
        Box.advertise(Box.ADDRESS, "FYJ-Box");
        Box.idle(3000);
        show(list, "1-device-list");
        // Position 0 is expected to be the one device advertised above.
        shadowOf((ListView) list.findViewById(R.id.device_list)).performItemClick(0);
        box.accept();
        // Reading the started intent also consumes it; MainActivity gets that intent's extras
        // because it is built with it.
        Intent next = shadowOf(list).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        show(main, "2-main");
        ((MainActivity) main).clancsendtimerTask();
    }

    static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(root);
        // createBitmap throws on a zero width or height; the class's native graphics mode makes
        // the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }

    /**
     * Works depth first in child order, and an empty TextView prints nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
