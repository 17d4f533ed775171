/*
 * Stand-in for the hybrid-app engine's module base class. The engine is the host program and no
 * registry serves it: it creates each module on its web view and calls the module's jsmethod_
 * methods when a page script calls them.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
    }

    /** The engine window that holds the web view. */
    public Context getContext() {
        return mWebView.getContext();
    }

    /** Puts a view over the engine window's content, placed from the content's top-left. */
    public void insertViewToWindow(View view, ViewGroup.LayoutParams params) {
        ((Activity) getContext()).addContentView(view, params);
    }
}
