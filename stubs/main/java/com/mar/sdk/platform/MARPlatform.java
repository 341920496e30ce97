// Stand-in for the MARSDK platform (outside code that can't be had here): sign-in is a local guest,
// billing always answers unpaid, gift codes come from gift_codes.txt beside MARSDK, and the exit UI
// is the setting mar.supportExit (default true). The init answer is mar.initResult (default 1).
package com.mar.sdk.platform;

import android.app.Activity;
import android.util.Log;

import com.mar.sdk.MARSDK;
import com.mar.sdk.PayParams;
import com.mar.sdk.UserExtraData;
import com.mar.sdk.verify.UToken;

import org.json.JSONObject;

import java.util.Scanner;

public class MARPlatform {
    private static final String TAG = MARSDK.TAG;
    private static final MARPlatform instance = new MARPlatform();
    private MARInitListener listener;
    private int orders;

    public static MARPlatform getInstance() {
        return instance;
    }

    /** For the start and the tests, to fire the platform's own events. */
    public MARInitListener getInitListener() {
        return listener;
    }

    public void init(Activity activity, MARInitListener listener) {
        this.listener = listener;
        int result = Integer.getInteger("mar.initResult", 1);
        listener.onInitResult(result, result == 1 ? "init success" : "init failed");
    }

    public void login(Activity activity) {
        listener.onLoginResult(4, new UToken("local-guest"));
    }

    public void pay(Activity activity, PayParams params) {
        Log.d(TAG, "pay " + params);
        listener.onPayResult(11, "{\"payResult\":1,\"productId\":"
                + JSONObject.quote(params.getProductId()) + ",\"orderId\":\"local-" + ++orders + "\"}");
    }

    public void exchangeGift(String code) {
        Log.d(TAG, "exchangeGift " + code);
        String answer = "{\"propNumber\":0}";
        Scanner codes = new Scanner(MARSDK.class.getResourceAsStream("gift_codes.txt"), "UTF-8");
        while (codes.hasNext()) {
            String[] fields = codes.nextLine().trim().split("\\s+");
            if (fields[0].equals(code)) {
                answer = "{\"propNumber\":" + Integer.parseInt(fields[1])
                        + (fields.length > 2 ? ",\"propType\":" + JSONObject.quote(fields[2]) : "") + "}";
            }
        }
        codes.close();
        listener.onRedeemResult(answer);
    }

    public void setPropDeliveredComplete(String orderId) {
        Log.d(TAG, "setPropDeliveredComplete " + orderId);
    }

    public void submitExtraData(UserExtraData data) {
        Log.d(TAG, "submitExtraData " + data);
    }

    public boolean isSupportExit() {
        return MARSDK.flag("supportExit");
    }

    public void exitSDK(MARExitListener listener) {
        listener.onGameExit();
    }
}
