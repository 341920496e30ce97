// Stand-in for the MARSDK platform's result callbacks (outside code that can't be had here).
package com.mar.sdk.platform;

import com.mar.sdk.verify.UToken;

public interface MARInitListener {
    void onInitResult(int result, String msg);

    void onLoginResult(int result, UToken token);

    void onLogout();

    void onResult(int type, String msg);

    void onPayResult(int result, String msg);

    void onRedeemResult(String msg);

    void onSwitchAccount(UToken newToken);
}
