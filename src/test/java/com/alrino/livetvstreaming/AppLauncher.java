/*
 * Opens the manifest's launcher activity and follows each activity it starts, printing the visible
 * texts of every screen and every new dialog. The loop polls every 100 ms, runs the main looper
 * and sleeps so network threads can reply, and stops once HomeActivity opens. It then prints that
 * screen again after layout.
 */
package com.alrino.livetvstreaming;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, under Robolectric: the manifest's launcher activity, with the
 * app's own GlobalApplication, against the TV service named by -Dapi.endpoint. Prints each screen
 * that opens until the home screen shows or a minute passes. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity picks the activity in this package whose filter matches MAIN and
        // LAUNCHER; without one, launcher is null and the next line throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Activity activity = open(launcher.activityInfo.name, intent);
        // Prints any dialog the first screen already shows and remembers it, so the loop reports
        // only newer ones.
        Dialog shownDialog = printDialog(null);
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shownDialog = printDialog(shownDialog);
            // idleFor moves the looper clock 100 ms to run posted work, and the real sleep gives
            // background threads time to answer.
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
            // Only the current activity's started intents are followed, so screens chain one after
            // another. An intent without a component is skipped.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = open(next.getComponent().getClassName(), next);
                if (activity.getClass().getSimpleName().equals("HomeActivity")) {
                    // An extra idle lets posted layout and adapter work finish before the second
                    // print.
                    shadowOf(getMainLooper()).idle();
                    System.out.println("  after layout: " + texts(activity.getWindow().getDecorView()));
                    return;
                }
            }
        }
        System.out.println("No home screen within a minute.");
    }

    private static Dialog printDialog(Dialog shown) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Compared by identity, so the same dialog is printed once, while a new one is printed
        // even if it has closed by now.
        if (dialog != null && dialog != shown) {
            System.out.println("  dialog" + (dialog.isShowing() ? ": " : " (closed by now): ")
                    + texts(dialog.getWindow().getDecorView()));
        }
        return dialog;
    }

    private static Activity open(String className, Intent intent) throws Exception {
        // setup runs create, start, postCreate, resume and visible, so the printed texts are those
        // of a shown screen.
        Activity activity = Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent)
                .setup().get();
        System.out.println("Opened " + className + ": " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden view hides its whole subtree, and its children are not visited.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Empty texts are skipped and each non-empty one is bracketed, e.g. "[Sports] [News] ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
