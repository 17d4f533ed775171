/*
 * Robolectric tests for the badge module. Each test sets Build.MANUFACTURER through ShadowBuild,
 * calls jsmethod_setBadgeNum with a count, and then checks three things: the broadcasts recorded
 * by the shadow application, the calls logged by BadgeProvider instances registered under the
 * launcher authorities, and the alert dialogs shown. Between them, the tests pin down which makers
 * get a broadcast, which get a provider call and which get nothing, along with how the count is
 * clamped. The dialog tests run the two info methods with a null context and read back each
 * dialog's message in the order shown.
 */
package com.example.huweibadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.BadgeProvider;

@RunWith(RobolectricTestRunner.class)
public class HuWeiBadgeTest {
    private UZAppActivity activity;
    private HuWeiBadge module;

    @Before
    public void open() {
        // setup() drives the activity through create, start and resume. The web view then becomes
        // its content, so the module's getContext() is this activity.
        activity = Robolectric.buildActivity(UZAppActivity.class).setup().get();
        UZWebView webView = new UZWebView(activity);
        activity.setContentView(webView);
        module = new HuWeiBadge(webView);
    }

    private void setBadge(String maker, int num) throws Exception {
        // The maker must be set before the call, since the tests expect the branch taken to follow
        // it.
        ShadowBuild.setManufacturer(maker);
        module.jsmethod_setBadgeNum(new UZModuleContext("{\"num\":" + num + "}"));
    }

    private List<Intent> broadcasts() {
        // Holds every broadcast the application has sent in this test, so later calls still see
        // earlier broadcasts.
        return shadowOf(activity.getApplication()).getBroadcastIntents();
    }

    private List<String> dialogs() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every shown dialog is cast to AlertDialog, so any other dialog type would fail here
            // with a ClassCastException.
            messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
        }
        return messages;
    }

    @Test
    public void vivoBroadcastsTheLaunchActivityWithTheCountClampedTo99() throws Exception {
        setBadge("vivo", 120);
        assertEquals(1, broadcasts().size());
        Intent intent = broadcasts().get(0);
        assertEquals("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM", intent.getAction());
        assertEquals("com.example.huweibadge", intent.getStringExtra("packageName"));
        assertEquals("com.uzmap.pkg.uzcore.UZAppActivity", intent.getStringExtra("className"));
        // 120 is expected to be clamped to 99. The class name is the launcher activity's,
        // UZAppActivity.
        assertEquals(99, intent.getIntExtra("notificationNum", -1));
    }

    @Test
    public void huaweiCallsTheLauncherProvider() throws Exception {
        BadgeProvider launcher = Robolectric.setupContentProvider(BadgeProvider.class, "com.huawei.android.launcher.settings");
        setBadge("HUAWEI", 7);
        // The expected string follows BadgeProvider's "authority method extras" format, with the
        // extras rendered by Bundle.toString. The class is expected to be EntranceActivity, not
        // the launcher activity that vivo gets.
        assertEquals(Arrays.asList("com.huawei.android.launcher.settings change_badge "
                + "Bundle[{package=com.example.huweibadge, badgenumber=7, class=com.uzmap.pkg.EntranceActivity}]"), launcher.calls);
        // The provider path is expected to send no broadcast.
        assertTrue(broadcasts().isEmpty());
    }

    @Test
    public void xiaomiBroadcastsTheModuleComponentWithTheCountClampedTo0() throws Exception {
        setBadge("Xiaomi", -5);
        Intent intent = broadcasts().get(0);
        assertEquals("android.intent.action.APPLICATION_MESSAGE_UPDATE", intent.getAction());
        // The component is expected in the short "package/.Class" form naming the module class.
        // The count of -5 is clamped to 0.
        assertEquals("com.example.huweibadge/.HuWeiBadge",
                intent.getStringExtra("android.intent.extra.update_application_component_name"));
        assertEquals(0, intent.getIntExtra("android.intent.extra.update_application_message_text", -1));
    }

    @Test
    public void oppoBroadcastsWhenAReceiverMatchesElseCallsTheProvider() throws Exception {
        BadgeProvider badge = Robolectric.setupContentProvider(BadgeProvider.class, "com.android.badge");
        setBadge("oppo", -3);
        // With no receiver resolving the action, the count of -3 is expected to be clamped to 0
        // and sent to the provider.
        assertEquals(Arrays.asList("com.android.badge setAppBadgeCount Bundle[{app_badge_count=0}]"), badge.calls);
        assertTrue(broadcasts().isEmpty());

        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = "com.oppo.launcher";
        receiver.activityInfo.name = "BadgeReceiver";
        // Once a receiver resolves this action, the same maker is expected to take the broadcast
        // path instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("com.oppo.unsettledevent"), receiver);
        setBadge("oppo", 120);
        Intent intent = broadcasts().get(0);
        assertEquals("com.oppo.unsettledevent", intent.getAction());
        assertEquals("com.example.huweibadge", intent.getStringExtra("pakeageName"));
        assertEquals(99, intent.getIntExtra("number", -1));
        assertEquals(99, intent.getIntExtra("upgradeNumber", -1));
        // Still one call, so the broadcast path is expected not to call the provider too.
        assertEquals(1, badge.calls.size());
    }

    @Test
    public void otherMakersLeaveTheBadgeAlone() throws Exception {
        BadgeProvider launcher = Robolectric.setupContentProvider(BadgeProvider.class, "com.huawei.android.launcher.settings");
        BadgeProvider badge = Robolectric.setupContentProvider(BadgeProvider.class, "com.android.badge");
        // Lowercase "huawei" is expected to do nothing, so the Huawei branch matches the maker
        // case by case.
        setBadge("huawei", 7);
        setBadge("samsung", 7);
        assertTrue(broadcasts().isEmpty());
        assertTrue(launcher.calls.isEmpty());
        assertTrue(badge.calls.isEmpty());
    }

    /**
     * A provider that throws from call. It is used to check that the failure does not propagate
     * out of jsmethod_setBadgeNum.
     */
    public static class FailingProvider extends BadgeProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            throw new IllegalStateException("launcher refused");
        }
    }

    @Test
    public void aFailingLauncherProviderIsCaught() throws Exception {
        Robolectric.setupContentProvider(FailingProvider.class, "com.huawei.android.launcher.settings");
        // The test passes only if this returns without an exception and sends no broadcast in
        // place of the call.
        setBadge("HUAWEI", 7);
        assertTrue(broadcasts().isEmpty());
    }

    @Test
    public void showSetInfoShowsOneDialogWithTheDeviceFacts() {
        ShadowBuild.setManufacturer("TestMaker");
        // Passing a null context checks that the method shows its dialog without reading the
        // context.
        module.jsmethod_showSetInfo(null);
        assertEquals(1, dialogs().size());
        assertTrue(dialogs().get(0).endsWith("ROM制造商:TestMaker"));
    }

    @Test
    public void showActivityShowsEachLauncherActivityThenNull() {
        module.jsmethod_showActivity(null);
        // Two dialogs are expected in order: the launcher activity's class name, then the literal
        // text "null".
        assertEquals(Arrays.asList("com.uzmap.pkg.uzcore.UZAppActivity", "null"), dialogs());
    }
}
