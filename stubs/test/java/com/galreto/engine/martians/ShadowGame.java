// Stand-in for the native "Game" library (the game engine itself, not rebuilt here): its four
// cpp* callbacks record each call in `calls` and log it under the tag "Game".
package com.galreto.engine.martians;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(FbnNativeActivity.class)
public class ShadowGame extends ShadowNativeActivity {
    public static final List<String> calls = new ArrayList<>();

    private static void record(String call) {
        calls.add(call);
        Log.d("Game", call);
    }

    @Implementation
    protected static void cppInitializedCallback(Boolean success) {
        record("cppInitializedCallback(" + success + ")");
    }

    @Implementation
    protected static void cppPurchaseCallback(int success, String productId) {
        record("cppPurchaseCallback(" + success + ", " + productId + ")");
    }

    @Implementation
    protected static void cppExitCallback() {
        record("cppExitCallback()");
    }

    @Implementation
    protected static void cppGiftResultCallback(int propNum, String propType) {
        record("cppGiftResultCallback(" + propNum + ", " + propType + ")");
    }
}
