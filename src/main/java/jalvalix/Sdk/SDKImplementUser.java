/*
 * Connects the game's SdkInterface bridge to the UC game SDK. onCreate initializes the SDK in
 * landscape and registers an event receiver whose handlers are tagged with @Subscribe event
 * numbers. Login, logout, payment, role data and exit are forwarded as SDK calls against
 * SdkManager.m_mainActivity. Results come back through the receiver: login and logout success
 * reach the bridge through SdkCallBack, and the exit event ends the process. If Login runs before
 * init succeeds, the static flags make the init-success handler call Login again through the
 * static instance.
 */
package jalvalix.Sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.xw.h2bridge.Common.SdkCallBack;
import com.xw.h2bridge.Common.SdkInterface;
import com.xw.h2bridge.Common.SdkManager;
import com.xw.h2bridge.Vo.XExtParmsVo;
import com.xw.h2bridge.Vo.XLoginResultVo;
import com.xw.h2bridge.Vo.XPayInfoVo;

public class SDKImplementUser implements SdkInterface {

    /**
     * Each construction overwrites this reference, so the receiver's retry always calls Login on
     * the most recently built object.
     */
    public static SDKImplementUser instance;
    /**
     * Nothing in this class sets it back to false once set, so every later init-success event
     * repeats the login.
     */
    public static boolean isReinit = false;
    public static boolean initSucc = false;
    private SDKEventReceiver _eventReceiver;

    public SDKImplementUser() {
        instance = this;
    }

    @Override
    public void onCreate() {
        initSdk();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before exit so no handler runs on this object during
        // shutdown; any exception from exit is printed and destruction continues.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(_eventReceiver);
        try {
            UCGameSdk.defaultSdk().exit(SdkManager.m_mainActivity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        return false;
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void Init() {

    }

    @Override
    public void Login() {


        // Login before init: the flag makes onInitSucc retry. The call below still runs and its
        // AliNotInitException is only printed.
        if (!initSucc)
            isReinit = true;

        try {
            UCGameSdk.defaultSdk().login(SdkManager.m_mainActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Logout() {
        try {
            UCGameSdk.defaultSdk().logout(SdkManager.m_mainActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SubmitGameData(String str) {

        // The JSON fills vo, and its action string picks the report; unknown actions are ignored,
        // and a null action throws NullPointerException from the string switch.
        XExtParmsVo vo = new XExtParmsVo();
        vo.setJsonData(str);
        String action = vo.action;

        switch (action) {
            case "ACTION_CREATE_ROLE":
                submitCreateRoleData(vo);
                break;
            case "ACTION_ROLE_LOGIN":
                submitLoginData(vo);
                break;
            case "ACTION_ROLE_LEVELUP":
                submitLevelData(vo);
                break;
            default:
                break;
        }

    }

    private void submitLoginData(XExtParmsVo vo) {
    }

    /**
     * 上传创角数据
     */
    private void submitCreateRoleData(XExtParmsVo vo) {
        SDKParams sdkParams = new SDKParams();
        // Only the create-role report sends debugMode; the level report below sends the other six
        // fields without it.
        sdkParams.put("debugMode", false);
        sdkParams.put("roleId", vo.roleId);
        sdkParams.put("roleName", vo.roleName);
        // Level and creation time are passed as Long values, as in the level-up report below.
        sdkParams.put("roleLevel", Long.valueOf(vo.roleLv));

        sdkParams.put("roleCTime", Long.valueOf(vo.roleCTime));
        sdkParams.put("zoneId", vo.serverId);
        sdkParams.put("zoneName", vo.serverName);
        try {
            UCGameSdk.defaultSdk().submitRoleData(SdkManager.m_mainActivity, sdkParams);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报等级
     */
    private void submitLevelData(XExtParmsVo vo) {
        // Builds the same role fields as the create-role report, so both go through submitRoleData
        // and differ only by debugMode.
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", vo.roleId);
        sdkParams.put("roleName", vo.roleName);
        sdkParams.put("roleLevel", Long.valueOf(vo.roleLv));

        sdkParams.put("roleCTime", Long.valueOf(vo.roleCTime));
        sdkParams.put("zoneId", vo.serverId);
        sdkParams.put("zoneName", vo.serverName);

        try {
            UCGameSdk.defaultSdk().submitRoleData(SdkManager.m_mainActivity, sdkParams);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SwitchLogin() {

    }

    @Override
    public void Pay(String str) {
        XPayInfoVo payB = new XPayInfoVo();
        payB.setJsonData(str);

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("amount", payB.money);
        sdkParams.put("cpOrderId", payB.order);
        // The signType tells the SDK which algorithm produced the sign value taken from extrainfo
        // below.
        sdkParams.put("signType", "MD5");
        // extrainfo 以 "|" 分隔，第 2 段为 accountId，第 3 段为签名
        String[] extrainfoParts = payB.extrainfo.split("\\|");
        sdkParams.put("accountId", extrainfoParts[1]);
        sdkParams.put("sign", extrainfoParts[2]);
        Log.d("xxxxxxxxxxxxxx", sdkParams.toString());
        try {
            // Any exception from pay is printed and swallowed, so the bridge gets no failure
            // callback from here.
            UCGameSdk.defaultSdk().pay(SdkManager.m_mainActivity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ExecuteSDKFunc(String str) {
        // Only the exact string "exit" is handled; any other command is ignored.
        if (str.equals("exit")) {
            try {
                UCGameSdk.defaultSdk().exit(SdkManager.m_mainActivity, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initSdk() {
        /**
         * 通过ParamInfo封装游戏的初始化信息
         */
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(0);// UC 游戏 ID（必选）
        // The orientation passed here should match the game's screen orientation.
        gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);

        /**
         * ParamInfo对象用put方法存入SDKParams中
         */
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        try {
            // The receiver is built and registered only after initSdk returns; if initSdk throws,
            // neither step runs.
            UCGameSdk.defaultSdk().initSdk(SdkManager.m_mainActivity, sdkParams);
            _initReceiver();
            UCGameSdk.defaultSdk().registerSDKEventReceiver(_eventReceiver);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    private void _initReceiver() {
        // The event numbers in the @Subscribe tags, not the method names, tie each handler to an
        // SDK event.
        this._eventReceiver = new SDKEventReceiver() {
            @Subscribe(event = 1)
            private void onInitSucc() {
                // This flag lets a Login call made after this point go straight through without
                // scheduling a retry.
                initSucc = true;
                if (isReinit) {
                    instance.Login();
                }

                Log.d("疯狂战车UC", "ON_INIT_SUCC");
            }

            @Subscribe(event = 2)
            private void onInitFailed(String message) {
                Log.d("疯狂战车UC", "ON_INIT_FAILED");
            }

            @Subscribe(event = 4)
            private void onLoginSucc(String sid) {
                XLoginResultVo vo = new XLoginResultVo();
                // The bridge receives an empty user ID, and the SDK session ID is the only login
                // credential passed on.
                vo.setUserId("");
                vo.setSessionId(sid);
                SdkCallBack.onResultCallback("OnLoginSuc", vo);
                Log.d("疯狂战车UC", "ON_LOGIN_SUCC");
            }

            @Subscribe(event = 5)
            private void onLoginFailed(String msg) {
                Log.d("疯狂战车UC", "ON_LOGIN_FAILED");
            }

            @Subscribe(event = 13)
            private void onLogoutSucc() {
                // Logout success sends no payload, only the event name.
                SdkCallBack.onResultCallback("OnLogoutSuc", null);
                Log.d("疯狂战车UC", "ON_LOGOUT_SUCC");
            }

            @Subscribe(event = 14)
            private void onLogoutFailed() {
                Log.d("疯狂战车UC", "ON_LOGOUT_FAILED");
            }

            @Subscribe(event = 16)
            private void onExitCanceled(String msg) {
                Log.d("疯狂战车UC", "ON_EXIT_CANCELED");
            }

            @Subscribe(event = 15)
            private void onExit(String msg) {
                // Ends the process at once with status 0.
                System.exit(0);
                Log.d("疯狂战车UC", "ON_EXIT_SUCC");
            }
        };
    }
}
