// Stand-in for XPopup's com.lxj.xpopup.util.XPopupUtils: the app only asks for the app's width and
// height in pixels.
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getAppHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
