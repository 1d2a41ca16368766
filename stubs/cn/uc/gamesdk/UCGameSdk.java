/*
 * Stand-in for the UC game SDK (sign-in and billing), which is not served: only what the app
 * calls. Events reach each registered receiver on the main thread, after the call returns.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Events: 1 init ok, 4 login ok (a new session id), 13 logout ok, 15 exit confirmed, 16 exit
 * cancelled. Init is done once event 1 is delivered. Pay answers unpaid; role data is kept here.
 */
public class UCGameSdk {
    private static final UCGameSdk DEFAULT = new UCGameSdk();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean initialised;
    /** The last role data submitted, sent nowhere. */
    public SDKParams roleData;
    /** The last payment asked for; it is never paid. */
    public SDKParams payment;

    public static UCGameSdk defaultSdk() {
        return DEFAULT;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        requireActivity(activity);
        initialised = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                initialised = true;
                deliver(1);
            }
        });
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void login(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
        requireReady(activity);
        post(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
        requireReady(activity);
        post(13);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        requireReady(activity);
        roleData = params;
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        requireReady(activity);
        payment = params;
    }

    /** Asks the user: confirming gives event 15, cancelling 16. */
    public void exit(Activity activity, String params) throws AliLackActivityException {
        requireActivity(activity);
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(15, "exit");
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(16, "cancel");
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void requireActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void requireReady(Activity activity) throws AliLackActivityException, AliNotInitException {
        requireActivity(activity);
        if (!initialised) {
            throw new AliNotInitException();
        }
    }

    private void post(final int event, final Object... args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event, args);
            }
        });
    }

    /** Calls each receiver's @Subscribe(event) methods with as many of the args as they take. */
    private void deliver(int event, Object... args) {
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(receiver, Arrays.copyOf(args, method.getParameterCount()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
