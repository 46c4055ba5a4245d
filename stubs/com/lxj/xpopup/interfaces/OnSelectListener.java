// Stand-in for XPopup's com.lxj.xpopup.interfaces.OnSelectListener: a tapped entry of a list popup.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
