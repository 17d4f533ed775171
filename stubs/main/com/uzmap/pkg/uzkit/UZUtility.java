/*
 * Stand-in for the hybrid-app engine's utilities: dp converted to pixels with the display's
 * density. The engine is the host program and no registry serves it.
 */
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;

public class UZUtility {

    public static int dipToPix(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
