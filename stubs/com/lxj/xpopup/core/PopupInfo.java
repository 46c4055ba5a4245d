// Stand-in for XPopup's com.lxj.xpopup.core.PopupInfo: the options an XPopup.Builder collects and
// hands to the popup it builds (popupView.popupInfo).
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    public boolean isDestroyOnDismiss = false;
    public boolean hasShadowBg = true;
    public boolean autoFocusEditText = true;
    public boolean isMoveUpToKeyboard = true;
    public boolean isCenterHorizontal = false;
    public int maxWidth;
    public int maxHeight;
    public int offsetY;
    public View atView;
    public PopupAnimation popupAnimation;
}
