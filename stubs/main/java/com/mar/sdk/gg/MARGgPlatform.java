// Stand-in for the MARSDK ad platform (outside code that can't be had here): it shows no ads and
// logs each show and hide; the flags are the settings mar.videoFlag, mar.intersFlag,
// mar.bigNativeFlag and mar.nativeIntersFlag (each default true).
package com.mar.sdk.gg;

import android.util.Log;

import com.mar.sdk.MARSDK;

public class MARGgPlatform {
    private static final MARGgPlatform instance = new MARGgPlatform();

    public static MARGgPlatform getInstance() {
        return instance;
    }

    public boolean getVideoFlag() { return MARSDK.flag("videoFlag"); }
    public boolean getIntersFlag() { return MARSDK.flag("intersFlag"); }
    public boolean getBigNativeFlag() { return MARSDK.flag("bigNativeFlag"); }
    public boolean getNativeIntersFlag() { return MARSDK.flag("nativeIntersFlag"); }

    public void showBanner(int position) { Log.d(MARSDK.TAG, "showBanner " + position); }
    public void hideBanner() { Log.d(MARSDK.TAG, "hideBanner"); }
    public void showVideo() { Log.d(MARSDK.TAG, "showVideo"); }
    public void showSplash() { Log.d(MARSDK.TAG, "showSplash"); }
    public void showInters() { Log.d(MARSDK.TAG, "showInters"); }
    public void showBigNative() { Log.d(MARSDK.TAG, "showBigNative"); }
    public void hideBigNative() { Log.d(MARSDK.TAG, "hideBigNative"); }
    public void showNativeInters() { Log.d(MARSDK.TAG, "showNativeInters"); }
}
