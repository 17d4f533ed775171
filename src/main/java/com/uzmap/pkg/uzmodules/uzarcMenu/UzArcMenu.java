package com.uzmap.pkg.uzmodules.uzarcMenu;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module that opens an ArcMenu over the engine window and tells the script which item was tapped.
 */
public class UzArcMenu extends UZModule {

    private ArcMenu mArcMenu;

    public UzArcMenu(UZWebView webView) {
        super(webView);
    }

    /**
     * centerX/centerY (dp) count from the window content's top-left; a tap on item i calls the
     * script back with {"index": i}, keeping the callback for later taps.
     */
    public void jsmethod_open(final UZModuleContext moduleContext) {
        mArcMenu = new ArcMenu(getContext(), moduleContext,
                BitmapFactory.decodeFile(moduleContext.optString("img")),
                BitmapFactory.decodeFile(moduleContext.optString("imgLight")),
                moduleContext.optInt("width"), moduleContext.optInt("height"),
                moduleContext.optInt("itemSize"), moduleContext.optInt("radius"),
                moduleContext.optInt("centerX"), moduleContext.optInt("centerY"),
                moduleContext.optBoolean("rotation"), moduleContext.optBoolean("itemRotation"));

        JSONArray items = moduleContext.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            ImageView item = new ImageView(getContext());
            item.setImageBitmap(BitmapFactory.decodeFile(items.optString(i)));
            final int index = i;
            mArcMenu.addItem(item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        moduleContext.success(new JSONObject().put("index", index), false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mArcMenu.isTouchMove(moduleContext.optBoolean("touchMove"));

        // The items may fan out anywhere in the window, so the menu covers all of it.
        insertViewToWindow(mArcMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void jsmethod_disExpand(UZModuleContext moduleContext) {
        if (mArcMenu != null) {
            mArcMenu.disExpand();
        }
    }
}
