/*
 * Stand-in for the hybrid-app engine's start (the host program, which no registry serves), run
 * under Robolectric by the README's start command: it opens the engine window, creates the module
 * named by -Dmodule on a web view the way the engine does, and runs -Dsteps one after another
 * (separated by ';'): "method {json}" calls jsmethod_method as a page script would, "tap x,y" and
 * "drag x,y x,y" touch the window at those pixels. -Dmaker is the
 * device's Build.MANUFACTURER. It then prints the broadcasts sent, the calls that reached the
 * launchers' badge providers (BadgeProvider) and the dialogs shown, and saves the window as a PNG.
 * Callbacks to the script are printed as they come.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowBuild.setManufacturer(System.getProperty("maker", "unknown"));
        BadgeProvider huawei = Robolectric.setupContentProvider(BadgeProvider.class, "com.huawei.android.launcher.settings");
        BadgeProvider oppo = Robolectric.setupContentProvider(BadgeProvider.class, "com.android.badge");
        UZAppActivity activity = Robolectric.buildActivity(UZAppActivity.class).setup().get();
        UZWebView webView = new UZWebView(activity);
        activity.setContentView(webView);
        Object module = Class.forName(System.getProperty("module"))
                .getConstructor(UZWebView.class).newInstance(webView);
        View window = activity.getWindow().getDecorView();

        for (String step : System.getProperty("steps").split(";")) {
            String[] words = step.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "{}";
            if (words[0].equals("tap") || words[0].equals("drag")) {
                String[] points = rest.split("\\s+");
                touch(window, MotionEvent.ACTION_DOWN, points[0]);
                if (points.length > 1) {
                    touch(window, MotionEvent.ACTION_MOVE, points[1]);
                }
                touch(window, MotionEvent.ACTION_UP, points[points.length - 1]);
            } else {
                module.getClass().getMethod("jsmethod_" + words[0], UZModuleContext.class)
                        .invoke(module, new UZModuleContext(rest));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            System.out.println("broadcast: " + intent.getAction() + " " + intent.getExtras());
        }
        for (String call : huawei.calls) {
            System.out.println("provider call: " + call);
        }
        for (String call : oppo.calls) {
            System.out.println("provider call: " + call);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getMessage());
        }

        // Animations are drawn as they stand now, not as at the drawing time of the last frame.
        ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/window.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved: " + png);
    }

    private static void touch(View window, int action, String point) {
        String[] xy = point.split(",");
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
