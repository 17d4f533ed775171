/*
 * Sets the app's launcher badge count and shows device or launcher-activity details in dialogs.
 * jsmethod_setBadgeNum picks one of four private helpers by comparing Build.MANUFACTURER against
 * fixed strings. Each helper clamps the count to 0..99 and hands it to the launcher through a
 * broadcast or a content-provider call. The two show methods pass text to alert, which opens a
 * separate dialog on each call, and no state is kept between calls.
 */
package com.example.huweibadge;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

public class HuWeiBadge extends UZModule {
    public HuWeiBadge(UZWebView webView) {
        super(webView);
    }

    /**
     * Reads "num" from the module context and returns nothing to the script. When the manufacturer
     * string matches none of the four values nothing happens, and any exception a helper throws is
     * printed and swallowed here.
     */
    public void jsmethod_setBadgeNum(UZModuleContext moduleContext) {
        int num = moduleContext.optInt("num");

        UZAppActivity mActivity = (UZAppActivity) getContext();
        try {
            // String.equals is case-sensitive, so Build.MANUFACTURER must match each literal
            // exactly, letter case included.
            if (Build.MANUFACTURER.equals("HUAWEI")) {
                huaweiShortCut(mActivity, num);
            } else if(Build.MANUFACTURER.equals("vivo")){
                vivoShortCut(mActivity, num);
            } else if (Build.MANUFACTURER.equals("Xiaomi")) {
                // Passes this module's own class, whose simple name xiaoMiShortCut appends to the
                // package name to build the component string.
                xiaoMiShortCut(mActivity, this.getClass(), num);
            } else if(Build.MANUFACTURER.equals("oppo")){
                oppoShortCut(mActivity, num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_showSetInfo(UZModuleContext moduleContext) {
        alert(getHandSetInfo());
    }

    /**
     * Queries every activity that answers a MAIN/LAUNCHER intent, across all installed packages,
     * and shows one dialog per activity belonging to this app.
     */
    public void jsmethod_showActivity(UZModuleContext moduleContext) {
        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        try {
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

            for (ResolveInfo resolveInfo : list) {
                // Package names are compared ignoring case, and activities of other packages are
                // skipped.
                if (!resolveInfo.activityInfo.applicationInfo.packageName
                        .equalsIgnoreCase(context.getPackageName())) {
                    continue;
                }

                alert(resolveInfo.activityInfo.name);
            }
        } catch (Exception e) {
            alert("" + e);
        }
        // This runs after the loop, and also after the exception dialog, so every call ends with
        // this extra dialog.
        alert("null");
    }

    /**
     * 弹窗
     */
    private void alert(String text) {
        // Each call builds and shows a new dialog, so repeated calls stack dialogs. Because the
        // dialog is not cancelable, back or outside taps leave it open and only the positive
        // button dismisses it.
        AlertDialog.Builder des = new AlertDialog.Builder(getContext());
        des.setTitle("这是标题");
        des.setMessage(text);
        des.setCancelable(false);
        des.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        des.show();
    }

    /**
     * vivo角标设置
     */
    private void vivoShortCut(Context context, int num) {
        Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intent.putExtra("packageName", context.getPackageName());
        // Resolves at run time the class of the activity the launcher starts for this package, and
        // sends it with the package name.
        ComponentName launchComponent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        intent.putExtra("className", launchComponent.getClassName());
        //最大显示99，大于99的按照99处理
        if (num <= 0) {
            num = 0;
        } else {
            num = Math.min(num, 99);
        }
        intent.putExtra("notificationNum", num);
        context.sendBroadcast(intent);
    }

    /**
     * 小米角标设置
     */
    private void xiaoMiShortCut(Context context, Class<?> cls, int num) {
        Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
        // The component string is the package, "/." and the simple class name, so package
        // com.example.app with class HuWeiBadge gives "com.example.app/.HuWeiBadge".
        intent.putExtra("android.intent.extra.update_application_component_name", context.getPackageName() + "/." + cls.getSimpleName());
        //最大支持99的数字
        if (num <= 0) {
            num = 0;
        } else {
            num = Math.min(num, 99);
        }
        intent.putExtra("android.intent.extra.update_application_message_text", num);
        context.sendBroadcast(intent);
    }

    /**
     * 华为角标设置
     */
    private void huaweiShortCut(Context context, int num) {
        // Unlike the broadcast helpers, this one sends the values through a content-provider call,
        // and the activity class is a fixed name rather than a looked-up one.
        Bundle bundle = new Bundle();
        bundle.putString("package", context.getPackageName());         //包名
        bundle.putString("class", "com.uzmap.pkg.EntranceActivity");    //启动类名
        //上限为99
        if (num <= 0) {
            num = 0;
        } else {
            num = Math.min(num, 99);
        }
        bundle.putInt("badgenumber", num);
        context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge", null, bundle);
    }

    private void oppoShortCut(Context context, int num) {
        // Clamps the same way as the other helpers: -5 becomes 0, 120 becomes 99, and 42 is kept.
        if (num <= 0) {
            num = 0;
        } else {
            num = Math.min(num, 99);
        }
        //角标广播
        Intent localIntent = new Intent("com.oppo.unsettledevent");
        // The count goes out under two keys, number and upgradeNumber, both with the same clamped
        // value.
        localIntent.putExtra("pakeageName", context.getPackageName());
        localIntent.putExtra("number", num);
        localIntent.putExtra("upgradeNumber", num);
        // The broadcast is sent only when some receiver is registered for its action; otherwise
        // the provider path below is used.
        boolean isSend = canResolveBroadcast(context, localIntent);
        if (isSend) {
            context.sendBroadcast(localIntent);
        } else {
            //无接收者时改用 ContentProvider 设置角标
            try {
                Bundle extras = new Bundle();
                extras.putInt("app_badge_count", num);
                context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extras);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns true only when the package manager lists at least one receiver for the intent; a
     * null list counts as none.
     */
    public static boolean canResolveBroadcast(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        return receivers != null && receivers.size() > 0;
    }

    /**
     * Builds one labelled line per Build field, joined with newlines, as the text for
     * jsmethod_showSetInfo.
     */
    private String getHandSetInfo() {
        String handSetInfo =
                "手机型号:" + Build.MODEL +
                        "\n系统版本:" + Build.VERSION.RELEASE +
                        "\n产品型号:" + Build.PRODUCT +
                        "\n版本显示:" + Build.DISPLAY +
                        "\n系统定制商:" + Build.BRAND +
                        "\n设备参数:" + Build.DEVICE +
                        "\n开发代号:" + Build.VERSION.CODENAME +
                        "\nSDK版本号:" + Build.VERSION.SDK_INT +
                        "\nCPU类型:" + Build.CPU_ABI +
                        "\n硬件类型:" + Build.HARDWARE +
                        "\n主机:" + Build.HOST +
                        "\n生产ID:" + Build.ID +
                        "\nROM制造商:" + Build.MANUFACTURER;
        return handSetInfo;
    }
}
