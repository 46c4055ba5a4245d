// Stand-in for XPopup's com.lxj.xpopup.impl.AttachListPopupView: a small list shown next to the
// builder's atView (kept inside the screen), built in code. Tapping an entry closes it and reports
// the entry to the OnSelectListener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends BasePopupView {

    String[] data;
    int[] iconIds;
    OnSelectListener selectListener;

    public AttachListPopupView(Context context) {
        super(context);
    }

    public AttachListPopupView setStringData(String[] data, int[] iconIds) {
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public AttachListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected int getPopupGravity() {
        return popupInfo.atView == null ? Gravity.CENTER : Gravity.TOP | Gravity.START;
    }

    @Override
    protected View createImplView(ViewGroup container) {
        Context context = getContext();
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout list = panel(0xFFFFFFFF, 6);
        list.setPadding(0, 4 * dp, 0, 4 * dp);
        list.setElevation(4 * dp);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            LinearLayout item = new LinearLayout(context);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(16 * dp, 10 * dp, 24 * dp, 10 * dp);
            if (iconIds != null && i < iconIds.length) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconIds[i]);
                icon.setPadding(0, 0, 8 * dp, 0);
                item.addView(icon);
            }
            TextView text = new TextView(context);
            text.setText(data[i]);
            text.setTextSize(15);
            text.setTextColor(0xFF333333);
            item.addView(text);
            // Dismisses first, and always, then reports the tap. XPopup's list reports the tap
            // first and dismisses only when the popup's autoDismiss is set.
            item.setOnClickListener(v -> {
                dismiss();
                if (selectListener != null) selectListener.onSelect(position, data[position]);
            });
            list.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }

    /**
     * Places the list under atView (above it when there is no room below), shifted left where it
     * would run past the right edge.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View atView = popupInfo.atView;
        if (atView == null || popupContainer == null) return;
        int[] anchor = new int[2];
        int[] self = new int[2];
        atView.getLocationInWindow(anchor);
        getLocationInWindow(self);
        int x = Math.min(anchor[0] - self[0], getWidth() - popupContainer.getWidth());
        popupContainer.setTranslationX(Math.max(0, x));
        // Only offsetY moves the list here. XPopup's attach popups also shift by the builder's
        // offsetX.
        int y = anchor[1] - self[1] + atView.getHeight() + popupInfo.offsetY;
        if (y + popupContainer.getHeight() > getHeight()) y = Math.max(0, anchor[1] - self[1] - popupContainer.getHeight());
        popupContainer.setTranslationY(y);
    }
}
