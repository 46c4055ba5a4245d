// Stand-in for XPopup's com.lxj.xpopup.impl.ConfirmPopupView: a centred dialog with a title, a
// message and cancel/confirm buttons, built in code. Each button closes it and calls its listener;
// isHideCancel hides the cancel button.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {

    public boolean isHideCancel;
    CharSequence title;
    CharSequence content;
    CharSequence cancelText = "取消";
    CharSequence confirmText = "确定";
    OnConfirmListener confirmListener;
    OnCancelListener cancelListener;

    public ConfirmPopupView(Context context) {
        super(context);
    }

    public void setTitleContent(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
    }

    public void setCancelText(CharSequence cancelText) {
        if (!TextUtils.isEmpty(cancelText)) this.cancelText = cancelText;
    }

    public void setConfirmText(CharSequence confirmText) {
        if (!TextUtils.isEmpty(confirmText)) this.confirmText = confirmText;
    }

    public void setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected View createImplView(ViewGroup container) {
        Context context = getContext();
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout root = panel(0xFFFFFFFF, 10);
        root.setPadding(20 * dp, 20 * dp, 20 * dp, 12 * dp);
        root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        root.addView(titleView(title));

        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextSize(15);
        contentView.setTextColor(0xFF666666);
        contentView.setPadding(0, 12 * dp, 0, 12 * dp);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(cancelText);
        cancel.setVisibility(isHideCancel ? GONE : VISIBLE);
        // Dismisses before calling onCancel, whereas XPopup calls onCancel first and then
        // dismisses.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) cancelListener.onCancel();
        });
        Button confirm = new Button(context);
        confirm.setText(confirmText);
        // Dismisses always, and before onConfirm. XPopup calls onConfirm first and dismisses only
        // when autoDismiss is set.
        confirm.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) confirmListener.onConfirm();
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        return root;
    }
}
