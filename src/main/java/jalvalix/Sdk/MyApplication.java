/*
 * At application start, registers a notification channel on Android 8.0 and later, then
 * initializes the Alibaba Cloud Push service and registers the device. On success, the device ID
 * is stored in SdkBridge.deviceId. Xiaomi, Huawei and Meizu push channels are registered right
 * after the main register call.
 */
package jalvalix.Sdk;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.xw.h2bridge.Common.SdkBridge;

public  class MyApplication extends Application {
    private static final String TAG = "Init";
    @Override
    public void onCreate() {
        super.onCreate();
        // Running in Application.onCreate means the channel exists and push registration has
        // started before any activity is created.
        initCloudChannel(this);
    }

    /**
     * 初始化云推送通道
     * Init the push channel
     */
    private void initCloudChannel(final Context applicationContext) {
        createNotificationChannel();
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // register completes asynchronously, so SdkBridge.deviceId keeps its earlier value until
        // onSuccess runs; on failure it is only logged and never set.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "init cloudchannel success");
                String deviceId = pushService.getDeviceId();
                Log.d(TAG, "onSuccess: " + deviceId);
                SdkBridge.deviceId = deviceId;
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });    // 小米通道配置
        // The vendor registrations do not wait for the register callback above.
        MiPushRegister.register(applicationContext, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        // 华为通道配置
        HuaWeiRegister.register(this);
        // 魅族通道配置
        MeizuRegister.register(applicationContext, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");

    }

    // android8.0的通知，需要创建适应自己应用的
    private void createNotificationChannel() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 通知渠道的id
            String id = "1";// 用户可以看到的通知渠道的名字.
            CharSequence name = "消息通知";// 用户可以看到的通知渠道的描述
            String description = "消息通知";
            // High importance lets notifications on this channel make sound and show as heads-up
            // alerts.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);// 配置通知渠道的属性
            notificationChannel.setDescription(description);// 设置通知出现时的闪灯（如果 android 设备支持的话）
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);// 设置通知出现时的震动（如果 android 设备支持的话）
            notificationChannel.enableVibration(true);
            // The values alternate between delay and vibration in milliseconds: wait 100, vibrate
            // 200, pause 300, vibrate 400, and so on, 2,800 ms in all.
            long [] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
            notificationChannel.setVibrationPattern(vibrationPattern);// 最后在notificationManager中创建该通知渠道
            NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            // If a channel with id "1" already exists, this call does not change its importance,
            // so the importance set above applies only where the channel has not been created yet.
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

}
