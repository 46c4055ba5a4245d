// Stand-in for XPopup's com.lxj.xpopup.impl.CenterListPopupView: a centred, scrollable list with a
// title, built in code. Tapping an entry closes it and reports the entry to the OnSelectListener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends CenterPopupView {

    CharSequence title;
    String[] data;
    OnSelectListener selectListener;

    public CenterListPopupView(Context context) {
        super(context);
    }

    public CenterListPopupView setStringData(CharSequence title, String[] data) {
        this.title = title;
        this.data = data;
        return this;
    }

    public CenterListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected View createImplView(ViewGroup container) {
        Context context = getContext();
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout root = panel(0xFFFFFFFF, 10);
        root.setPadding(0, 12 * dp, 0, 12 * dp);
        root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView titleView = titleView(title);
        titleView.setPadding(0, 0, 0, 8 * dp);
        root.addView(titleView);

        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(data[i]);
            item.setTextSize(16);
            item.setTextColor(0xFF333333);
            item.setGravity(Gravity.CENTER);
            item.setPadding(16 * dp, 12 * dp, 16 * dp, 12 * dp);
            // Dismisses first, and always, then reports the tap. XPopup's centre list reports the
            // tap first and dismisses only when autoDismiss is set.
            item.setOnClickListener(v -> {
                dismiss();
                if (selectListener != null) selectListener.onSelect(position, data[position]);
            });
            list.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        scroll.addView(list);
        root.addView(scroll);
        return root;
    }
}
