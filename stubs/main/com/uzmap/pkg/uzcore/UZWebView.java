/*
 * Stand-in for the hybrid-app engine's web view, which runs the page scripts that call the
 * modules. The engine is the host program and no registry serves it; this holds only what the
 * modules use: a view living in the engine window.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {
    public UZWebView(Context context) {
        super(context);
    }
}
