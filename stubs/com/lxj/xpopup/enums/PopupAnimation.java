// Stand-in for XPopup's com.lxj.xpopup.enums.PopupAnimation (library not served by any registry).
// Only the animation the app asks for.
package com.lxj.xpopup.enums;

/**
 * Holds only ScaleAlphaFromCenter, while XPopup's enum has many more animations.
 */
public enum PopupAnimation {
    ScaleAlphaFromCenter
}
