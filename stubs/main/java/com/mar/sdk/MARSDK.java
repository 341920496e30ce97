// Stand-in for the MARSDK platform's core (outside code that can't be had here): it logs each
// lifecycle and result call it gets; the game type is the setting mar.gameType (default 1).
package com.mar.sdk;

import android.content.Intent;
import android.util.Log;

import java.util.Arrays;

public class MARSDK {
    public static final String TAG = "MARSDK-standin";
    private static final MARSDK instance = new MARSDK();

    public static MARSDK getInstance() {
        return instance;
    }

    public static boolean flag(String name) {
        return Boolean.parseBoolean(System.getProperty("mar." + name, "true"));
    }

    public int getGameType() {
        return Integer.getInteger("mar.gameType", 1);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }

    public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent " + intent); }
    public void onStart() { Log.d(TAG, "onStart"); }
    public void onRestart() { Log.d(TAG, "onRestart"); }
    public void onResume() { Log.d(TAG, "onResume"); }
    public void onPause() { Log.d(TAG, "onPause"); }
    public void onStop() { Log.d(TAG, "onStop"); }
    public void onDestroy() { Log.d(TAG, "onDestroy"); }
}
