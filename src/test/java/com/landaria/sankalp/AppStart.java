/*
 * Runs the app under Robolectric the way a launcher does and prints the first screen's visible
 * text. Portal.start prepares the device and the portal, the package manager names the launcher
 * activity, Robolectric brings it to the resumed state, and then the window's view tree is walked
 * depth first.
 */
package com.landaria.sankalp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command runs it (tools/start-app.sh). It starts the app the way
 * Android does, from the manifest's launcher activity, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Portal.start();
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity decides which screen starts, and its class is loaded by
        // name, so no screen is fixed here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(first, launch).setup().get();
        System.out.println("First screen: " + first.getSimpleName() + " (portal: " + System.getProperty("sankalp.portal") + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view ends the walk for its whole subtree, so the children of a GONE layout
        // never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText extends TextView, so it must be tested first; otherwise a field would print
        // without its hint in brackets.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
