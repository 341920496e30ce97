// Stand-in for the MARSDK platform's exit callback (outside code that can't be had here).
package com.mar.sdk.platform;

public interface MARExitListener {
    void onGameExit();
}
