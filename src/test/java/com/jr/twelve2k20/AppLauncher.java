/*
 * Drives the app end to end from one test: launch installs the listed packages, starts the
 * launcher intent, then for each label taps the first shown view whose text or content description
 * equals it and settles again. The current activity is shared state, replaced whenever the app
 * starts one of its own activities; the last printed toast is kept so each toast is printed once.
 */
package com.jr.twelve2k20;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Runs the app in Robolectric as a device would: starts the manifest's launcher activity, runs
 * the main looper while the app moves on by itself, starts the activities that the app starts and
 * prints the text of the screen once it settles. The user's taps come from -Dclicks (labels
 * separated by "|"); -Dinstalled names packages the device has. Not part of the default test run:
 * the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1100dp")
public class AppLauncher {
    /**
     * The foreground activity; start replaces it, and screen, print and the started-intent check
     * all read it.
     */
    private Activity activity;
    /**
     * Compared by identity with the latest toast, so a toast already printed on an earlier screen
     * is not printed again.
     */
    private Toast lastToast;

    @Test
    public void launch() throws Exception {
        // An unset property gives "", which splits into one empty name; "a,,b" also yields an
        // empty entry, and both are skipped below.
        for (String name : System.getProperty("installed", "").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Makes the package manager report the package as present, so the app's checks for
            // other installed apps see it.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jr.twelve2k20"));
        settleAndPrint();
        // split takes a regex, so the bar is escaped; a bare | would split between every
        // character.
        for (String label : System.getProperty("clicks", "").split("\\|")) {
            if (label.isEmpty()) {
                continue;
            }
            System.out.println("> tap \"" + label + "\"");
            ArrayList<View> views = new ArrayList<>();
            // findViewsWithText matches case-insensitively and by containment, so the next line
            // keeps only visible views whose text, or for other views content description, equals
            // the label exactly.
            screen().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            views.removeIf(view -> !view.isShown() || !label.contentEquals(view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription()));
            if (views.isEmpty()) {
                System.out.println("(nothing labelled \"" + label + "\" on this screen)");
                // The run stops at the first missing label; later labels are not tried.
                return;
            }
            // Taps the first match in view-tree order, then settles so the next label is searched
            // on the new screen.
            views.get(0).performClick();
            settleAndPrint();
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        // setup takes the activity through create, start and resume, as a device would before
        // showing it.
        activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the main looper until nothing has been started for four seconds. */
    private void settleAndPrint() throws Exception {
        // Each start of one of the app's own activities pushes the deadline four seconds on, so a
        // start at 3.0 s moves it to 7.0 s and chains like splash then menu are followed to the
        // end; the 50 ms sleeps let wall time pass for delayed work.
        for (long quietUntil = System.currentTimeMillis() + 4000; System.currentTimeMillis() < quietUntil; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so each start is handled once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Intents without a component, such as a chooser or a link-view intent, or ones for
            // other packages, are only logged.
            if (started != null && started.getComponent() != null && started.getComponent().getPackageName().equals(activity.getPackageName())) {
                start(started);
                quietUntil = System.currentTimeMillis() + 4000;
            } else if (started != null) {
                System.out.println("(handed to another app: " + started + ")");
            }
        }
        System.out.println("=== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // A showing dialog is printed after the activity's own views, since taps then go to it.
        if (screen() != activity.getWindow().getDecorView()) {
            System.out.println("--- dialog");
            print(screen());
        }
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it shows; once dismissed, taps and printing fall
        // back to the activity window.
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
    }

    private static void print(View view) {
        // isShown also requires every ancestor to be visible, so a hidden view's whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // A view with neither text nor content description prints nothing, but its children are
        // still walked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        }
        // The instanceof test in the condition makes the loop run zero times for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
