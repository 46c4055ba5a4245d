// Stand-in for XPopup's com.lxj.xpopup.impl.LoadingPopupView: a centred spinner with a message,
// built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {

    CharSequence title;

    public LoadingPopupView(Context context) {
        super(context);
    }

    public LoadingPopupView setTitle(CharSequence title) {
        // Only stores the text for the next build of the view, whereas XPopup's setTitle also
        // updates a loading popup already on screen.
        this.title = title;
        return this;
    }

    @Override
    protected View createImplView(ViewGroup container) {
        Context context = getContext();
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout root = panel(0xCC000000, 10);
        root.setGravity(Gravity.CENTER);
        root.setPadding(20 * dp, 16 * dp, 20 * dp, 16 * dp);
        root.addView(new ProgressBar(context));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setPadding(0, 8 * dp, 0, 0);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        root.addView(titleView);
        return root;
    }
}
