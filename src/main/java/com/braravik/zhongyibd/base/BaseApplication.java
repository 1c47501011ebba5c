/*
 * Sets up the app's shared services in onCreate, in this order: JPush with a notification builder
 * that has its defaults cleared, AppSetting, the static application reference, Universal Image
 * Loader, and finally the Hyphenate chat SDK. The chat SDK starts only when the current process
 * name matches the package name. The class also offers helpers that read the device IMEI and the
 * app's version name.
 */
package com.braravik.zhongyibd.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.DemoHelper;
import com.hyphenate.easeui.controller.EaseUI;
import com.braravik.zhongyibd.util.AppSetting;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Iterator;
import java.util.List;

public class BaseApplication extends Application {
    /**
     * Assigned in onCreate after JPush and AppSetting are initialised; getApplication returns null
     * before that point.
     */
    public static BaseApplication application;

    public static BaseApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //极光
        JPushInterface.setDebugMode(true);  //设置开启日志,发布时请关闭日志
        JPushInterface.init(this);          //初始化 JPush

        //通知栏不使用默认的铃声、震动等效果
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.notificationDefaults = 0;
        JPushInterface.setPushNotificationBuilder(1, builder);

        //配置
        AppSetting.getInstance().init(this);

        application = this;

        //图片加载与环信即时通讯
        initImageLoader(this);
        initHXIM();
    }

    private void initHXIM() {
        int pid = android.os.Process.myPid();

        String processAppName = getAppName(pid);
        // 如果app启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的app会在以包名为默认的process name下运行，如果查到的process name不是app的process
        // name就立即返回
        if (processAppName == null || !processAppName.equalsIgnoreCase(getPackageName())) {
            return;
        }

        // One options object, with invitation auto-accept turned on, is shared by EMClient and
        // EaseUI, so both start with the same settings.
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(true);
        // 初始化
        EMClient.getInstance().init(this, options);
        // DemoHelper is initialised only when EaseUI.init returns true.
        if (EaseUI.getInstance().init(this, options)) {
            DemoHelper.getInstance().init(this);
        }
        // 在做打包混淆时，关闭debug模式，避免消耗不必要的资源
        EMClient.getInstance().setDebugMode(true);

    }

    /**
     * Walks the running processes and returns the name of the one whose pid matches; it returns
     * null when none match, and initHXIM then skips chat setup.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    public void initImageLoader(Context context) {
        // Any displayImage call that passes no options of its own, such as the avatar in
        // ZiXunAdapter, caches images both on disk and in memory.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .build();
        // Loader threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3. LIFO order loads the most
        // recently requested image first, and disk cache files are named by the MD5 of the URI.
        // Only one size of each image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .denyCacheImageMultipleSizesInMemory()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns the empty string when the lookup throws, for example a SecurityException when the
     * phone-state permission is missing; a null from getDeviceId is returned as null.
     */
    public String getImei() {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * Returns "Unknown" only when the package manager cannot find this package; otherwise it
     * returns the package's versionName.
     */
    public String getVersion() {
        String version = "Unknown";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }
}
