// Stand-in for the MARSDK ad control (outside code that can't be had here): the free flag is the
// setting mar.freeFlag (default false); a request for ad control info is logged.
package com.mar.sdk.gg.control;

import android.util.Log;

import com.mar.sdk.MARSDK;

public class MggControl {
    private static final MggControl instance = new MggControl();

    public static MggControl getInstance() {
        return instance;
    }

    public boolean getFreeFlag() {
        return Boolean.getBoolean("mar.freeFlag");
    }

    public void reqAdControlInfo() {
        Log.d(MARSDK.TAG, "reqAdControlInfo");
    }
}
