/*
 * Hosts a native game library in an Android NativeActivity and bridges it to the MAR SDK for init,
 * login, payment, gift codes, ads and exit. The static block loads the library. onCreate stores
 * the instance in the static mActivity and starts SDK init. The static entry points that show UI
 * or call the SDK depend on mActivity, so they need onCreate to have run first. Lifecycle and
 * permission events are forwarded to MARSDK, and SDK results arrive in one MARInitListener, which
 * relays payment, gift and exit outcomes to native code through the cpp callbacks.
 */
package com.galreto.engine.martians;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galreto.engine.FbnHelper;
import com.mar.sdk.MARSDK;
import com.mar.sdk.PayParams;
import com.mar.sdk.UserExtraData;
import com.mar.sdk.gg.MARGgPlatform;
import com.mar.sdk.gg.control.MggControl;
import com.mar.sdk.platform.MARExitListener;
import com.mar.sdk.platform.MARInitListener;
import com.mar.sdk.platform.MARPlatform;
import com.mar.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public class FbnNativeActivity extends NativeActivity {
    /**
     * Tag for this activity's own log lines; SDK-related messages use the separate "MARSDK" tag.
     */
    private static final String LOG_TAG = "mars-fbn";

    /**
     * Set in onCreate; static methods use it to reach the UI thread and the SDK, and it is null
     * until then, so calling them earlier throws NullPointerException.
     */
    protected static Activity mActivity = null;

    /**
     * Becomes true only when SDK init reports code 1, and is reset to false on each onCreate.
     */
    private static boolean _is_initalized = false;

    static {
        // Loads the game library so the native methods below can bind; a link failure is logged
        // and caught here rather than propagated out of class loading.
        try {
            System.loadLibrary("Game");
        } catch (UnsatisfiedLinkError e) {
            Log.e(LOG_TAG, "INFO: UnsatisfiedLinkError");
            e.printStackTrace();
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }

    /************************************ utils ****************************/
    public static Activity getActivity() {
        // Returns the instance stored by the latest onCreate, or null before any.
        return mActivity;
    }


    /**
     * The cpp methods are implemented in the loaded native library and are how SDK outcomes reach
     * the game.
     */
    public static native void cppInitializedCallback(final Boolean success);

    /**
     * success is 1 with the SDK's product id for a completed payment, or 0 with "empty" for any
     * failure.
     */
    public static native void cppPurchaseCallback(final int success, final String product_id);

    public static native void cppExitCallback();

    /**
     * Receives the redeemed item count and type; the type is an empty string when the response had
     * no propType.
     */
    public static native void cppGiftResultCallback(final int propNum,final String propType);

    public static void ShowPolicyDialog() {
        // runOnUiThread runs the task at once when already on the UI thread, otherwise queues it,
        // so the dialog is always built on the UI thread whatever thread calls this.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("隐私政策");
                builder.setMessage("主公，本游戏只在登录、支付和兑换时使用必要的信息，不会向他人透露。");
                // A null listener means the button only dismisses the dialog.
                builder.setPositiveButton("知道了", null);
                builder.show();
            }
        });
    }


    public static void Login() {
        // The login result arrives later, asynchronously, in onLoginResult of the listener set up
        // in initSDK.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MARPlatform.getInstance().login(mActivity);
            }
        });

    }

    public static void Exit() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // finish() only schedules teardown, and System.exit(0) ends the process right
                // after, so onDestroy and its SDK cleanup may not run.
                mActivity.finish();
                System.exit(0);
            }
        });
    }

    public static boolean IsInitialized() {

        // False until the init listener receives code 1.
        return _is_initalized;
    }

    // 在activity生命周期的onActivityResult中，添加调用
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK sees the result before the base class does.
        MARSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded only to the SDK; the base implementation is not called.
        MARSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so a recreated activity reports not initialized until its own init result arrives.
        _is_initalized = false;
        // Must be set before initSDK, because the listener's toasts and dialogs use mActivity.
        mActivity = this;
        FbnHelper.hideVirtualButton();
        Log.v(LOG_TAG, "FbnMARSDKActivity->onCreate");
        initSDK();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("MARSDK", "onNewIntent");
        // start new intent must add
        MARSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        Log.d("MARSDK", "onStart");
        MARSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        Log.d("MARSDK", "onReStart");
        MARSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.d("MARSDK", "onResume");
        MARSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d("MARSDK", "onPause");
        MARSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d("MARSDK", "onStop");
        MARSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d("MARSDK", "onDestroy");
        // must add
        MARSDK.getInstance().onDestroy();
        super.onDestroy();
    }


    protected static String ProductKey;
    protected static String ProductCode;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not happen and exit()
        // decides what to do.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initSDK() {
		// This single listener receives every SDK result for the activity: init, login, logout,
		// pay, redeem and account switch.
		MARPlatform.getInstance().init(this, new MARInitListener() {
            public void onInitResult(int result, String msg) {
                Log.d("MARSDK", "init result.code:" + result + ";msg:" + msg);
                // Code 1 sets the init flag and code 2 only shows a toast; any other code is just
                // logged.
                switch (result) {
                    case 1: // success
                        _is_initalized = true;
                        Toast.makeText(mActivity, "初始化成功", Toast.LENGTH_LONG).show();
                        break;
                    case 2: // failure
                        Toast.makeText(mActivity, "初始化失败", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }

            /**
             * @param result  code
             * @param token  login token
             */
            @Override
            public void onLoginResult(int result, UToken token) {
                // Code 4 is success and 5 is failure; other codes fall through to the extra-data
                // submit below.
                switch (result) {
                    case 4: // login success
                        logined=true;
                        Toast.makeText(mActivity, "登录成功", Toast.LENGTH_LONG).show();

                        // The ad-control request is sent only for game types 1 or 3, and only when
                        // the free flag is not set.
                        if (MARSDK.getInstance().getGameType() == 1
                                || MARSDK.getInstance().getGameType() == 3) {
                            //If the advertising channel does not exempt the promotion, request whether the promotion is enabled or not
                            //
                            if (!MggControl.getInstance().getFreeFlag()) {
                                //request new user advertise control info
                                //
                                MggControl.getInstance().reqAdControlInfo();
                            }
                        }
                        break;
                    case 5: // login error
                        Log.d("MARSDK", "login failed from sdk.");
                        Toast.makeText(mActivity, "登录失败", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
                // Runs after every login result, success or not, submitting data type 3.
                submitExtraData(3);
            }

            @Override
            public void onLogout() {
                // A logout immediately starts a new login.
                login();
            }

            @Override
            public void onResult(int type, String msg) {
                Log.d("MARSDK", "onResult result.code:" + type + ";msg:" + msg);
            }

            @Override
            public void onPayResult(int result, String msg) {
                Log.d("MARSDK", "pay result result.code:" + result + ";msg:" + msg);
                try {
                    // msg is JSON, for example {"payResult":0,"productId":"p1","orderId":"o9"},
                    // which leads to cppPurchaseCallback(1,"p1") and then a delivery confirmation
                    // for "o9".
                    JSONObject object = new JSONObject(msg);
                    if (object.getInt("payResult") == 0) {
                        Log.d("MARSDK", "pay complete orderId:" + object.getString("orderId"));
                         cppPurchaseCallback(1, object.getString("productId"));
                        // Delivery is confirmed to the SDK only after native code has been told of
                        // the success.
                        setPropDeliveredComplete(object.getString("orderId"));
                    } else {
                        cppPurchaseCallback(0, "empty");
                    }
                } catch (Exception e) {
                    // Bad JSON or a missing key also lands here and reports failure to native
                    // code.
                    cppPurchaseCallback(0, "empty");
                    e.printStackTrace();
                }
            }
            @Override
            public void onRedeemResult(String msg) {
                // query the redeem result
                Log.d("MARSDK", "redeem result result msg:" + msg);
                try {
                    JSONObject object = new JSONObject(msg);
                    // getInt throws when propNumber is absent, which ends in the catch below with
                    // no callback to native code.
                    int num = object.getInt("propNumber");
                    String type="";
                    if(object.has("propType"))
                    {
                        type=object.getString("propType");
                    }

                    // Only a positive count reaches native code; for example {"propNumber":0} is
                    // only logged as a failure.
                    if (num > 0) {
                        Log.d("MARSDK", "onRedeemResult propType: " + type +" propNum: "+num);
                        cppGiftResultCallback(num,type);
                    } else {
                        Log.e("MARSDK", "onRedeemResult failed:" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSwitchAccount(UToken newToken) {
                // The toast shows even for a null token, but logined is set only for a non-null
                // one.
                Toast.makeText(mActivity, "切换账号并登录成功", Toast.LENGTH_LONG).show();
                // Update the user's login data
                //更新用户的登录数据
                if (newToken != null) {
                    logined=true;
                }
            }
        });
    }
    /**
     * Set true on login success or on an account switch with a token.
     */
    private static boolean logined=false;
    private void login() {
        MARPlatform.getInstance().login(this);
    }
    private static String prevOrderId;
    /**
     * The price argument fills both buy count and coin balance, while iapId is what goes to
     * setPrice. Role, server and VIP fields are fixed values, and unlike Login this calls the SDK
     * on the caller's thread.
     */
    public static void pay(String productId,int price, int iapId, String productName) {
        PayParams params = new PayParams();
        params.setBuyNum(price); // 设置购买的数量
        params.setCoinNum(price); // 设置用户账户余额
        // 设置增量数据，大小为256字节。透传参数，该参数值会通过支付结果回调通知给应用的服务器
        params.setExtension(""+System.currentTimeMillis());
        // 商品价格，以分为单位
        params.setPrice(iapId);
        // 商品ID，商品唯一标识，由应用提供
        params.setProductId(productId);
        // 商品名称
        params.setProductName(productName);
        // The description reuses the product name.
        params.setProductDesc(productName);
        // 角色ID由应用提供
        params.setRoleId("100");
        // 角色等级，由应用提供
        params.setRoleLevel(10);
        // 角色名，由应用提供
        params.setRoleName("test_112");
        // 角色所在服务器ID，由应用提供
        params.setServerId("10");
        // 角色所在服务器名称，由应用提供
        params.setServerName("测试");
        // VIP等级，由应用提供
        params.setVip("1");
        // 调用pay接口

        MARPlatform.getInstance().pay(mActivity, params);
    }

    public void setPropDeliveredComplete(String orderId) {
        // Called from onPayResult after a successful payment to report the order's item as
        // delivered.
        MARPlatform.getInstance().setPropDeliveredComplete(orderId);

    }

    public static void queryCode(final String code) {
        // A null or empty code only shows a toast; otherwise the result comes back through
        // onRedeemResult.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(mActivity, "请输入兑换码", Toast.LENGTH_SHORT).show();
            return;
        }
        MARPlatform.getInstance().exchangeGift(code);
    }


    private void showBanner() {
        MARGgPlatform.getInstance().showBanner(0);
    }

    private void hideBanner() {
        MARGgPlatform.getInstance().hideBanner();
    }

    private void showVideo(){
        // The video is shown only when the SDK flag reports one available; otherwise nothing
        // happens. The interstitial and native ad methods below follow the same pattern.
        if (MARGgPlatform.getInstance().getVideoFlag()){
            MARGgPlatform.getInstance().showVideo();
        }
    }

    private void showSplash(){
        MARGgPlatform.getInstance().showSplash();
    }
    private void showInters(){
        if (MARGgPlatform.getInstance().getIntersFlag()){
            MARGgPlatform.getInstance().showInters();
        }
    }
    private void showBigNative(){
        if (MARGgPlatform.getInstance().getBigNativeFlag()){
            MARGgPlatform.getInstance().showBigNative();
        }
    }
    private void hideBigNative(){
        MARGgPlatform.getInstance().hideBigNative();
    }
    private void showMoreNative(){
        if (MARGgPlatform.getInstance().getNativeIntersFlag()){
            MARGgPlatform.getInstance().showNativeInters();
        }
    }
    private void submitExtraData(int dataType) {
        // Role and server values are constants. Both timestamps are the current time in seconds by
        // integer division, e.g. 12345 ms gives 12.
        UserExtraData userExtraData = new UserExtraData();
        userExtraData.setDataType(dataType);
        userExtraData.setMoneyNum(100); // the user's money you have.
        userExtraData.setRoleCreateTime(System.currentTimeMillis() / 1000L); //the timestamp of creating a role. unit: seconds
        userExtraData.setRoleID("100"); // set roleId by you self.
        userExtraData.setRoleName("test_112");
        userExtraData.setRoleLevel("10");
        userExtraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000L);
        userExtraData.setServerID(10);
        userExtraData.setServerName("server_10"); // set serverName by you self.
        MARPlatform.getInstance().submitExtraData(userExtraData);
    }
    /**
     * 调用SDK退出接口
     */
    public void exit() {
        // When the SDK offers no exit flow, native code handles exit via cppExitCallback.
        // Otherwise the SDK's exit listener shows a confirmation dialog.
        if (!isSupportExit()) {
            cppExitCallback();
        } else {
            MARPlatform.getInstance().exitSDK(new MARExitListener() {

                @Override
                public void onGameExit() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("退出确认");
                    builder.setMessage("主公，现在还早，要不要再玩一会？");
                    builder.setCancelable(true);
                    // This button only dismisses the dialog, so the game keeps running.
                    builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }

                    });

                    builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ends the activity and then the whole process.
                            mActivity.finish();
                            System.exit(0);
                        }
                    });
                    builder.show();
                }
            });
        }
    }

    /**
     * 判断是否支持弹框退出游戏
     */
    public boolean isSupportExit() {
        // Queried on every back press through exit().
        return MARPlatform.getInstance().isSupportExit();
    }
}
