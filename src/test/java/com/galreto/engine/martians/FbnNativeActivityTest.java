/*
 * Robolectric tests that drive FbnNativeActivity through its static entry points, its back key and
 * its lifecycle, while the MARSDK classes log each call they get and ShadowGame records each call
 * meant for the native game. Each test checks some of three outputs: the latest toast, the lines
 * logged under MARSDK.TAG, and ShadowGame.calls. The MARSDK classes are steered by mar.* system
 * properties, so a test that sets one relies on start() to remove it before the next test. Events
 * the platform would raise on its own are fired by hand through the listener the activity
 * registered with MARPlatform.init.
 */
package com.galreto.engine.martians;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.mar.sdk.MARSDK;
import com.mar.sdk.platform.MARInitListener;
import com.mar.sdk.platform.MARPlatform;
import com.mar.sdk.verify.UToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FbnNativeActivityTest {
    /**
     * Kept so lifecycleReachesTheSdk can move the same activity through pause, stop, restart and
     * destroy.
     */
    private ActivityController<FbnNativeActivity> controller;
    private FbnNativeActivity activity;

    @Before
    public void start() {
        // The list is static and outlives each test, so without this a test would also see the
        // game calls of earlier tests.
        ShadowGame.calls.clear();
        // removeIf on the key set removes entries from the live system properties; only keys
        // starting with "mar." go, so other properties are left alone.
        System.getProperties().keySet().removeIf(key -> key.toString().startsWith("mar."));
        // setup() runs create, start and resume, which leave onStart and onResume as the first two
        // lines of platformLog(); that is why the tests read platform lines from index 2.
        controller = Robolectric.buildActivity(FbnNativeActivity.class).setup();
        activity = controller.get();
    }

    private static List<String> platformLog() {
        // Only the messages logged under MARSDK.TAG, in order; the lines ShadowGame logs under
        // "Game" are not included.
        return ShadowLog.getLogsForTag(MARSDK.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static MARInitListener platform() {
        // The listener the activity handed to MARPlatform.init during setup; calling its methods
        // fires platform events as if the SDK raised them.
        return MARPlatform.getInstance().getInitListener();
    }

    /**
     * Joining the thread and then idling the main looper runs whatever the call posted to the UI
     * thread, so its toasts and dialogs exist before the assertions run.
     */
    private static void onAnotherThread(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
        shadowOf(getMainLooper()).idle();
    }

    private static String dialogTitle() {
        // getLatestDialog gives null when no dialog was ever shown, so that case fails with a
        // NullPointerException rather than an assertion message.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return Start.text(ShadowDialog.getLatestDialog(), android.support.v7.appcompat.R.id.alertTitle);
    }

    private void back() {
        // Calls onKeyDown directly, so dispatchKeyEvent and any key-up handling are bypassed.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startInitialisesTheSdkAndHidesTheNavigation() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // Robolectric resolves the launch intent from the manifest's MAIN/LAUNCHER entry, so this
        // pins FbnNativeActivity as the app's launcher.
        assertEquals(FbnNativeActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(activity, FbnNativeActivity.getActivity());
        // The toast reads "initialisation succeeded"; with no mar.initResult set, MARPlatform.init
        // reports result 1.
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        assertTrue(FbnNativeActivity.IsInitialized());
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void initFailureLeavesTheSdkUninitialised() {
        // MARPlatform.init passes this number straight to onInitResult; the activity treats 2 as a
        // failure, as the failure toast shows.
        System.setProperty("mar.initResult", "2");
        // A second activity is built because the one from start() already ran init with the
        // default result 1.
        Robolectric.buildActivity(FbnNativeActivity.class).setup();
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
        assertFalse(FbnNativeActivity.IsInitialized());
    }

    @Test
    public void loginFromAnotherThreadLogoutAndSwitchOfAccount() throws Exception {
        // Login runs off the main thread as the native game calls it; the success toast exists
        // only once onAnotherThread has idled the main looper.
        onAnotherThread(FbnNativeActivity::Login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // With the defaults (game type 1, free flag false) a successful login first asks for ad
        // control, then submits role data of type 3.
        assertEquals("reqAdControlInfo", platformLog().get(2));
        assertTrue(platformLog().get(3).startsWith("submitExtraData UserExtraData{dataType=3"));
        platform().onLogout();
        // Two lifecycle lines plus two from the login make four, so the logout accounts for the
        // last two.
        assertEquals(6, platformLog().size());
        // The toast expected below reads "switched account and logged in successfully".
        platform().onSwitchAccount(new UToken("other"));
        assertEquals("切换账号并登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAdControlWithTheFreeFlagOrForOtherGameTypesOrOnFailure() {
        System.setProperty("mar.freeFlag", "true");
        FbnNativeActivity.Login();
        // Clearing the free flag before setting game type 2 makes the second login test the
        // game-type condition alone.
        System.clearProperty("mar.freeFlag");
        System.setProperty("mar.gameType", "2");
        FbnNativeActivity.Login();
        // 5 is a login result the activity treats as a failure; MARPlatform's own login always
        // answers 4.
        platform().onLoginResult(5, null);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(platformLog().subList(2, 5).stream().allMatch(line -> line.startsWith("submitExtraData")));
        assertEquals(5, platformLog().size());
    }

    @Test
    public void payIsAnsweredUnpaidAndOnlyAPaidAnswerIsDelivered() {
        // MARPlatform.pay logs the order and answers at once with result 11, which reaches the
        // game below as cppPurchaseCallback(0, empty).
        FbnNativeActivity.pay("gem_10", 6, 1, "Gems");
        assertTrue(platformLog().get(2).contains("productId=gem_10, productName=Gems"));
        // Result 0 with payResult 0 is the paid answer: the order id is confirmed delivered to the
        // platform and the game gets 1 with the product id.
        platform().onPayResult(0, "{\"payResult\":0,\"orderId\":\"o-7\",\"productId\":\"gem_10\"}");
        assertEquals("setPropDeliveredComplete o-7", platformLog().get(3));
        // A result of 0 whose text is not JSON still reaches the game, as an unpaid answer with
        // the product id "empty".
        platform().onPayResult(0, "not json");
        assertEquals(Arrays.asList("cppPurchaseCallback(0, empty)", "cppPurchaseCallback(1, gem_10)",
                "cppPurchaseCallback(0, empty)"), ShadowGame.calls);
    }

    @Test
    public void giftCodesAreRedeemedThroughThePlatformAndAnEmptyOneSendsNothing() {
        FbnNativeActivity.queryCode("VIP8");
        FbnNativeActivity.queryCode("LUCKY");
        FbnNativeActivity.queryCode("NOPE");
        FbnNativeActivity.queryCode("");
        // The empty code stops at this toast ("please enter a redeem code") and reaches neither
        // the platform nor the game.
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        // Two lifecycle lines plus one exchangeGift line for each of the three non-empty codes.
        assertEquals(5, platformLog().size());
        // Three platform answers give only two game calls, so at least one answer is not forwarded
        // to the game.
        assertEquals(Arrays.asList("cppGiftResultCallback(10, gem)", "cppGiftResultCallback(3, )"), ShadowGame.calls);
    }

    @Test
    public void backShowsTheExitDialogAndItsPositiveButtonOnlyClosesIt() {
        back();
        assertEquals("退出确认", dialogTitle());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("主公，现在还早，要不要再玩一会？", Start.text(dialog, android.R.id.message));
        assertEquals("一会再玩", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's click dismisses the dialog through a message posted to the main looper, so
        // it still shows until the looper is idled.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWithoutThePlatformsExitUiTellsTheGame() {
        // With the platform's exit UI reported as unsupported, the back key skips the dialog and
        // goes straight to the game's exit callback.
        System.setProperty("mar.supportExit", "false");
        back();
        assertEquals(Arrays.asList("cppExitCallback()"), ShadowGame.calls);
    }

    @Test
    public void policyDialogIsShownOnTheUiThread() throws Exception {
        // Called off the main thread; the dialog appears only after onAnotherThread idles the main
        // looper.
        onAnotherThread(FbnNativeActivity::ShowPolicyDialog);
        assertEquals("隐私政策", dialogTitle());
    }

    private List<String> showEveryAd() throws Exception {
        // Clearing the log first makes the returned list hold only the ad lines, from index 0,
        // unlike the other tests.
        ShadowLog.clear();
        for (String name : new String[] {"showBanner", "hideBanner", "showVideo", "showSplash",
                "showInters", "showBigNative", "hideBigNative", "showMoreNative"}) {
            // The ad methods are private instance methods, so they are found and called by
            // reflection, always in this fixed order.
            java.lang.reflect.Method method = FbnNativeActivity.class.getDeclaredMethod(name);
            method.setAccessible(true);
            method.invoke(activity);
        }
        return platformLog();
    }

    @Test
    public void adsReachThePlatformWhenTheirFlagsAreOn() throws Exception {
        // With every flag on, each method reaches one platform call; showBanner passes position 0
        // and showMoreNative reaches showNativeInters.
        assertEquals(Arrays.asList("showBanner 0", "hideBanner", "showVideo", "showSplash", "showInters",
                "showBigNative", "hideBigNative", "showNativeInters"), showEveryAd());
        for (String flag : new String[] {"videoFlag", "intersFlag", "bigNativeFlag", "nativeIntersFlag"}) {
            System.setProperty("mar." + flag, "false");
        }
        // With the four flags off, showVideo, showInters, showBigNative and showMoreNative log
        // nothing, while the banner, splash and hideBigNative calls ignore the flags.
        assertEquals(Arrays.asList("showBanner 0", "hideBanner", "showSplash", "hideBigNative"), showEveryAd());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // restart() runs onRestart and then onStart but not onResume, which is why no second
        // onResume appears in the expected list.
        controller.pause().stop().restart();
        activity.onNewIntent(new Intent("again"));
        activity.onActivityResult(3, 4, null);
        activity.onRequestPermissionsResult(5, new String[] {"p"}, new int[] {0});
        controller.destroy();
        assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
                "onNewIntent Intent { act=again }", "onActivityResult 3 4 null",
                "onRequestPermissionResult 5 [p] [0]", "onDestroy"), platformLog());
    }
}
