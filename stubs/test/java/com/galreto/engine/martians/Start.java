// The start: plays the Android host's part and no more (see the README). It sets the manifest's
// launcher, FbnNativeActivity, going, makes the calls in the property `calls` as the native game
// would over JNI, prints what each gives, then closes the activity as Android would.
package com.galreto.engine.martians;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.mar.sdk.platform.MARPlatform;
import com.mar.sdk.verify.UToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private int logs;
    private int toasts;

    @Test
    public void start() throws Exception {
        ActivityController<FbnNativeActivity> controller = Robolectric.buildActivity(FbnNativeActivity.class);
        Activity activity = controller.setup().get();
        System.setSecurityManager(new SecurityManager() { // to show System.exit; it allows all
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                System.out.println("process ended (System.exit); activity finishing: " + activity.isFinishing());
                System.out.flush();
            }
        });
        report("started " + activity.getClass().getName());
        for (String call : System.getProperty("calls", "").trim().split("\\s*;\\s*")) {
            Object result;
            try {
                result = call(activity, (call + "    ").split(" ", -1)); // missing arguments are ""
            } catch (Exception e) {
                result = "threw " + (e.getCause() != null ? e.getCause() : e);
            }
            shadowOf(getMainLooper()).idle();
            report("> " + call + (result == null ? "" : ": " + result));
        }
        System.setSecurityManager(null);
        controller.pause().stop().destroy();
        report("closed");
    }

    private Object call(Activity activity, String[] words) throws Exception {
        switch (words[0]) {
            case "back":
                // Android delivers a back press as a down event followed by an up event; only the
                // down event is sent here.
                return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            case "tap":
                for (int which = -3; which < 0; which++) { // neutral, negative, positive
                    Button button = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
                    if (button.getText().toString().equals(words[1])) {
                        return button.performClick();
                    }
                }
                return "no button " + words[1];
            case "logout":
                MARPlatform.getInstance().getInitListener().onLogout();
                return null;
            case "switch":
                MARPlatform.getInstance().getInitListener().onSwitchAccount(new UToken("local-switched"));
                return null;
        }
        for (Method method : FbnNativeActivity.class.getDeclaredMethods()) {
            if (method.getName().equals(words[0])) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = types[i] == int.class ? (Object) Integer.parseInt(words[i + 1]) : words[i + 1];
                }
                method.setAccessible(true);
                return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, args);
            }
        }
        return "no such call";
    }

    private void report(String heading) {
        System.out.println(heading);
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        items.subList(logs, items.size()).stream().filter(item -> item.tag.matches("(?i)mar.*|Game"))
                .forEach(item -> System.out.println("  log " + item.tag + ": " + item.msg));
        logs = items.size();
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        toasts = ShadowToast.shownToastCount();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + text(dialog, android.support.v7.appcompat.R.id.alertTitle)
                    + " / " + text(dialog, android.R.id.message));
        }
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
