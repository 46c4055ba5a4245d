// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView (library not served by any registry).
// A full-screen FrameLayout laid over the activity's content (android.R.id.content): a dimmed
// background and, inside it, a container holding the popup's own view. On the first show() it
// builds that view (getImplLayoutId() inflated, or a view built in code) and calls onCreate();
// every show() adds it to the activity and calls onShow(); dismiss() removes it and calls
// onDismiss(). A tap on the dimmed background or the back key dismisses it unless the builder
// turned that off.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;

    /** Holds the popup's own view; its size is capped by getMaxWidth()/getMaxHeight(). */
    protected FrameLayout popupContainer;
    private View implView;
    private boolean created;
    private boolean showing;
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (popupInfo.isDismissOnBackPressed) dismiss();
        }
    };

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    /** Gravity of the popup's view inside the full-screen layer. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** The popup's own view; by default getImplLayoutId() inflated into the container. */
    protected View createImplView(ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
    }

    /** The frame of a popup built in code: a vertical column on a rounded background. */
    protected LinearLayout panel(int color, int radiusDp) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(radiusDp * getResources().getDisplayMetrics().density);
        root.setBackground(bg);
        return root;
    }

    /** A popup's bold, centred title; gone when empty. */
    protected TextView titleView(CharSequence title) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        return titleView;
    }

    /** Runs once, on the first show(), after the popup's view exists. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public View getPopupImplView() {
        return implView;
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (showing) return this;
        if (!created) {
            created = true;
            popupContainer = new MaxSizeContainer(getContext());
            popupContainer.setClickable(true);
            implView = createImplView(popupContainer);
            if (implView.getLayoutParams() == null) {
                implView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            popupContainer.addView(implView);
            addView(popupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, getPopupGravity()));
            setOnClickListener(v -> {
                if (popupInfo.isDismissOnTouchOutside) dismiss();
            });
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : 0);
        popupContainer.setTranslationY(popupInfo.offsetY);
        Activity activity = findActivity(getContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        // This stub adds the view and calls onShow() at once, and dismiss() removes it and calls
        // onDismiss() at once, with no animation. XPopup itself animates the popup in and out and
        // calls onShow() and onDismiss() only when those animations end.
        showing = true;
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        backCallback.remove();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        onDismiss();
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /**
     * Sizes the popup's view as its layout asks, within the space given and within
     * getMaxWidth()/getMaxHeight(): a fixed or match_parent size is cut to the cap.
     */
    private class MaxSizeContainer extends FrameLayout {
        MaxSizeContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup.LayoutParams lp = implView.getLayoutParams();
            implView.measure(childSpec(widthMeasureSpec, getMaxWidth(), lp.width),
                    childSpec(heightMeasureSpec, getMaxHeight(), lp.height));
            setMeasuredDimension(implView.getMeasuredWidth(), implView.getMeasuredHeight());
        }

        private int childSpec(int spec, int max, int lpSize) {
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (max > 0) {
                size = mode == MeasureSpec.UNSPECIFIED ? max : Math.min(size, max);
                mode = MeasureSpec.AT_MOST;
            }
            if (mode == MeasureSpec.UNSPECIFIED) {
                return lpSize >= 0 ? MeasureSpec.makeMeasureSpec(lpSize, MeasureSpec.EXACTLY) : spec;
            }
            if (lpSize >= 0) return MeasureSpec.makeMeasureSpec(Math.min(lpSize, size), MeasureSpec.EXACTLY);
            if (lpSize == ViewGroup.LayoutParams.MATCH_PARENT) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
    }
}
