/*
 * Builds and configures an Android PopupWindow around a given content view, and can dim the host
 * Activity window while the popup is open. Builder setters write straight into a private
 * CustomPopup. Builder.show() runs createPopup(), which only creates and configures the window, so
 * showAsDropDown or showAt must be called afterwards to display it. The measured popup size is
 * kept in popupWidth and popupHeight, and the non-default style's touch interceptor reads these to
 * tell inside touches from outside ones. dismiss() undoes the dimming on the host window and
 * closes the popup; it is also reached through the window's own dismiss callback.
 */
package com.prisario.barcodescan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopup implements PopupWindow.OnDismissListener {

    /**
     * Extra callback that dismiss() runs before it does anything else.
     */
    private PopupWindow.OnDismissListener dismissListener;
    private View.OnTouchListener touchInterceptor;
    /**
     * Requested size from Builder.setSize; zero in either value means wrap content, and after
     * createPopup both fields hold the measured size instead.
     */
    private int popupWidth;
    private int popupHeight;
    private View contentView;
    private Context context;

    private PopupWindow popupWindow;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private int layoutId = -1;
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    private int inputMethodMode = -1;
    private int softInputMode = -1;

    private boolean touchable = true;
    private boolean fullScreen = false;
    private boolean dimBackground = false;
    private float dimAmount = 0.0f;
    private boolean defaultStyle = true;
    /**
     * Host Activity window, set only when dimming ran, so dismiss() knows whether there is an
     * alpha to restore.
     */
    private Window window;
    private boolean restoreAlpha = true;

    private CustomPopup(Context context) {
        this.context = context;
    }

    /**
     * Copies the optional settings onto the new window; -1 and null mean the platform default is
     * kept, so only values set to something else are applied.
     */
    private void applyWindowOptions(PopupWindow window) {
        window.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            window.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            window.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            window.setSoftInputMode(softInputMode);
        }
        if (dismissListener != null) {
            window.setOnDismissListener(dismissListener);
        }
        if (touchInterceptor != null) {
            window.setTouchInterceptor(touchInterceptor);
        }
        window.setTouchable(touchable);
    }

    /**
     * Through the Builder, layoutId stays -1, so setContentView is the only Builder path that
     * supplies the content shown here.
     */
    private PopupWindow createPopup() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        // The content view's context is cast to Activity, so the view must be created from an
        // Activity context; that Activity's window is the one dimmed.
        Activity activity = (Activity) contentView.getContext();
        if (activity != null && dimBackground) {
            // The dim level defaults to 0.7, and dimAmount is used only when it lies strictly
            // between 0 and 1: 0.5 gives 0.5, while 0 or 1.0 both give 0.7. The same value goes to
            // the window alpha and to its dim amount.
            float dim = 0.7f;
            if (dimAmount > 0.0f && dimAmount < 1.0f) {
                dim = dimAmount;
            }
            window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = dim;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            params.dimAmount = dim;
            params.flags = fullScreen ? (params.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN)) : (params.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(params);
        }
        // A fixed size is used only when both sides are non-zero, so setSize(300, 0) falls back to
        // WRAP_CONTENT for both sides.
        if (popupWidth != 0 && popupHeight != 0) {
            popupWindow = new PopupWindow(contentView, popupWidth, popupHeight);
        } else {
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        applyWindowOptions(popupWindow);
        // With wrap content, the view is measured without limits so that popupWidth and
        // popupHeight hold real pixel sizes for the touch bounds below. In the setSize(300, 0)
        // case both fields are overwritten with the measured size.
        if (popupWidth == 0 || popupHeight == 0) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWidth = popupWindow.getContentView().getMeasuredWidth();
            popupHeight = popupWindow.getContentView().getMeasuredHeight();
        }

        // This is registered after applyWindowOptions, so it is the listener the window keeps, and
        // any dismissListener is reached through dismiss() instead.
        popupWindow.setOnDismissListener(this);

        // Non-default style: the popup keeps focus, outside touches do not close it, and only the
        // back key or dismiss() removes it.
        if (!defaultStyle) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);

            popupWindow.setBackgroundDrawable(null);
            popupWindow.getContentView().setFocusable(true);

            // The content view must be focusable in touch mode to receive the key events that the
            // back-key listener below relies on.
            popupWindow.getContentView().setFocusableInTouchMode(true);
            // 返回键关闭弹窗
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // 拦截弹窗区域外的按下事件和ACTION_OUTSIDE事件
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    if (event.getAction() == MotionEvent.ACTION_DOWN && ((x < 0) || (x >= popupWidth)
                            || (y < 0) || (y >= popupHeight))) {
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    return false;
                }
            });

        } else {
            // Default style: a transparent background is set alongside focusable and
            // outsideTouchable, both true unless changed, so touching outside the popup closes it.
            popupWindow.setFocusable(focusable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(outsideTouchable);
        }
        popupWindow.update();
        return popupWindow;
    }

    /**
     * Runs the extra listener, then resets the host window alpha to fully opaque when dimming ran.
     * The isShowing check skips the close when the window is already gone, as when this is reached
     * from onDismiss.
     */
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

        if (window != null && restoreAlpha) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1.0f;
            window.setAttributes(params);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Does nothing until Builder.show() has created the window; returns this for chaining.
     */
    public CustomPopup showAsDropDown(View anchor, int xOff, int yOff) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public void showAt(View anchor, int xOff, int yOff) {
        showAsDropDown(anchor, xOff, yOff);
    }

    public void close() {
        dismiss();
    }

    /**
     * PopupWindow calls this when it closes on its own, for example after an outside touch, so the
     * host window alpha is restored in that case too.
     */
    @Override
    public void onDismiss() {
        dismiss();
    }

    /**
     * Collects options into a CustomPopup before show() hands them to createPopup.
     */
    public static class Builder {
        private CustomPopup popup;

        public Builder(Context context) {
            this.popup = new CustomPopup(context);
        }

        public CustomPopup show() {
            popup.createPopup();
            return popup;
        }

        public Builder setDefaultStyle(boolean defaultStyle) {
            popup.defaultStyle = defaultStyle;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            popup.fullScreen = fullScreen;
            return this;
        }

        /**
         * Sets layoutId to -1 so that createPopup uses this view rather than inflating a layout.
         */
        public Builder setContentView(View contentView) {
            popup.contentView = contentView;
            popup.layoutId = -1;
            return this;
        }

        public Builder setSize(int width, int height) {
            popup.popupWidth = width;
            popup.popupHeight = height;
            return this;
        }
    }
}
