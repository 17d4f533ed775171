/*
 * Stand-in for the hybrid-app engine's window, the app's launcher activity whose content is the
 * web view, with no title bar. The engine is the host program and no registry serves it.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class UZAppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
