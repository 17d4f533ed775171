/*
 * Runs UzArcMenu end to end on a fresh activity. open() calls jsmethod_open with fixed geometry
 * and idles the main looper so that layout is done. The tests then dispatch raw touch events to
 * the decor view and check the ArcLayout's expanded flag, each item's visibility, and item centres
 * computed from their layout bounds. Script callbacks are captured by overriding success on the
 * call context.
 */
package com.uzmap.pkg.uzmodules.uzarcMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.huweibadge.R;
import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UzArcMenuTest {
    /**
     * Each entry is the returned JSON, a space, then the deleteCallback flag.
     */
    private final List<String> callbacks = new ArrayList<>();
    private UzArcMenu module;
    private View window;
    private ArcLayout arc;

    // Control 60 x 60 centred on (100, 200); three items 150 px away from 270 to 450 degrees.
    private void open(boolean touchMove) throws Exception {
        UZAppActivity activity = Robolectric.buildActivity(UZAppActivity.class).setup().get();
        UZWebView webView = new UZWebView(activity);
        activity.setContentView(webView);
        module = new UzArcMenu(webView);
        module.jsmethod_open(new UZModuleContext("{\"width\":60,\"height\":60,\"itemSize\":50,\"radius\":150,"
                + "\"centerX\":100,\"centerY\":200,\"touchMove\":" + touchMove + ",\"items\":[\"\",\"\",\"\"]}") {
            @Override
            public void success(JSONObject ret, boolean deleteCallback) {
                callbacks.add(ret + " " + deleteCallback);
            }
        });
        // Runs the pending layout pass, so that the items have bounds before any assertion.
        idle();
        window = activity.getWindow().getDecorView();
        // The ArcLayout inside the menu, reached through its resource id.
        arc = activity.findViewById(R.id.item_layout);
    }

    // Also runs the frames that play the animations to their ends.
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // The down time equals the event time, and the meta state is 0. The coordinates are
        // decor-view pixels.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // Idling after the up lets the click and any animation finish before the caller asserts.
        idle();
    }

    private void drag(int fromX, int fromY, int toX, int toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    /**
     * The centres are x,y pairs by item index. When none are passed, only visibility is checked.
     */
    private void assertItems(int visibility, int... centres) {
        for (int i = 0; i < arc.getChildCount(); i++) {
            View item = arc.getChildAt(i);
            assertEquals(visibility, item.getVisibility());
            if (centres.length > 0) {
                // Integer division: bounds 75..125 give a centre of 100.
                assertEquals(centres[2 * i], (item.getLeft() + item.getRight()) / 2);
                assertEquals(centres[2 * i + 1], (item.getTop() + item.getBottom()) / 2);
            }
        }
    }

    @Test
    public void tapOnTheControlFansTheItemsAlongTheArcAndASecondTapFolds() throws Exception {
        open(false);
        assertItems(View.INVISIBLE);
        tap(100, 200);
        assertTrue(arc.isExpanded());
        // At 270, 360 and 450 degrees, 150 px from (100, 200), the items sit at (100, 50), (250,
        // 200) and (100, 350).
        assertItems(View.VISIBLE, 100, 50, 250, 200, 100, 350);
        tap(100, 200);
        assertFalse(arc.isExpanded());
        assertItems(View.INVISIBLE);
    }

    @Test
    public void tapOnAnItemCallsBackItsIndexAndFoldsOnceTheAnimationsHaveRun() throws Exception {
        open(false);
        tap(100, 200);
        tap(250, 200);
        // Item 1 sits at (250, 200). The callback is kept, as the false flag shows.
        assertEquals(Arrays.asList("{\"index\":1} false"), callbacks);
        assertFalse(arc.isExpanded());
        assertItems(View.INVISIBLE);
    }

    @Test
    public void dragMovesTheMenuOnlyWithTouchMoveOn() throws Exception {
        open(true);
        drag(100, 200, 200, 300);
        assertFalse(arc.isExpanded());
        tap(200, 300);
        // The drag moved the control centre by (100, 100), and every item shifted by the same
        // amount.
        assertItems(View.VISIBLE, 200, 150, 350, 300, 200, 450);

        // A second open builds a new activity and reassigns module, window and arc.
        open(false);
        drag(100, 200, 200, 300);
        // With touchMove off, the drag is expected to open the menu in place rather than move it.
        assertItems(View.VISIBLE, 100, 50, 250, 200, 100, 350);

        // With the content 40 px below the screen's top, the control still lands under the finger.
        open(true);
        window.findViewById(android.R.id.content).setPadding(0, 40, 0, 0);
        idle();
        drag(100, 240, 200, 300);
        tap(200, 300);
        // Item bounds are in the content's coordinates, 40 px above the screen's. The finger's y
        // of 300 is 260 in content, which puts the items at 110, 260 and 410.
        assertItems(View.VISIBLE, 200, 110, 350, 260, 200, 410);
    }

    @Test
    public void aMenuInflatedFromXmlIsBuiltFolded() {
        UZAppActivity activity = Robolectric.buildActivity(UZAppActivity.class).setup().get();
        // The attribute-set constructor is the one used for inflation from XML, here given an
        // empty set.
        ArcMenu menu = new ArcMenu(activity, Robolectric.buildAttributeSet().build());
        assertFalse(((ArcLayout) menu.findViewById(R.id.item_layout)).isExpanded());
    }

    @Test
    public void disExpandFoldsAnExpandedMenuAndLeavesAFoldedOneAlone() throws Exception {
        open(false);
        // On a folded menu this is expected to leave it folded rather than toggle it.
        module.jsmethod_disExpand(new UZModuleContext("{}"));
        assertFalse(arc.isExpanded());
        tap(100, 200);
        module.jsmethod_disExpand(new UZModuleContext("{}"));
        assertFalse(arc.isExpanded());
        // Plays the fold animation to its end so that the listener can hide the items.
        idle();
        assertItems(View.INVISIBLE);
    }
}
