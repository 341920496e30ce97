/*
 * Gives code that holds no activity reference a static way to hide the navigation bar of whatever
 * activity FbnNativeActivity.getActivity() returns, so it must run only after that activity
 * exists.
 */
package com.galreto.engine;

import android.view.View;

import com.galreto.engine.martians.FbnNativeActivity;

/**
 * Helpers for the activity that hosts the native game.
 */
public class FbnHelper {
    /**
     * Hides the navigation (virtual) buttons of the running activity, immersively: a swipe shows
     * them for a moment and they hide again.
     */
    public static void hideVirtualButton() {
        // setSystemUiVisibility replaces the whole flag set, so any other system UI flags set
        // earlier on the decor view are cleared by this call.
        FbnNativeActivity.getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
