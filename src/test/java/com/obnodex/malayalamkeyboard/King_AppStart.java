/*
 * Runs the app's launch path under Robolectric and prints where it leads. It resolves the launcher
 * intent and builds that activity (the splash), then lets three seconds of main-looper time pass.
 * It then builds whichever activity the first one started and prints that screen's class name and
 * the text of every TextView under its content root.
 */
package com.obnodex.malayalamkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as Android does it: not part of the test run, started by
 * mvn -q test -Dtest=King_AppStart. Prints the screen the splash leads to and its labels.
 */
@RunWith(RobolectricTestRunner.class)
public class King_AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // Advances the paused main looper's clock so that runnables posted with delays of up to
        // three seconds run; without this no activity may have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Null when nothing was started, in which case activityClass fails on the null intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printLabels(screen.findViewById(android.R.id.content));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component: an intent without one makes getComponent() null and this
        // throws NullPointerException.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Depth-first walk that prints each TextView's text indented by two spaces; buttons print too
     * because they are TextViews, while other leaf views are skipped.
     */
    private static void printLabels(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printLabels(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
