// Stand-in for the MARSDK platform's login token (outside code that can't be had here).
package com.mar.sdk.verify;

public class UToken {
    private final String username;

    public UToken(String username) {
        this.username = username;
    }
}
