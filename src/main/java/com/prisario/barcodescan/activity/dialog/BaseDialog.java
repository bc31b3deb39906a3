/*
 * Base class for the app's dialogs, where T is the type of result handed to a CompleteListener.
 * onCreate fixes the order of setup: it sets the subclass's layout, then positions the window for
 * the subclass's window mode, then lets the subclass bind its views. Subclasses supply the layout
 * id, the view binding and the window mode. They report results through the protected callback,
 * which stays null until setCallback is called, so they must check it before use.
 */
package com.prisario.barcodescan.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lb.library.ScreenUtils;

public abstract class BaseDialog<T> extends Dialog {

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContext(context);
    }

    protected Context context;
    /**
     * Set through setCallback and null until then. Subclasses test it before calling onComplete.
     */
    protected CompleteListener<T> callback;

    private void setContext(Context context) {
        this.context = context;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Window layout mode
     *
     * @return 1 屏幕中间
     * 2 屏幕下方
     */
    protected abstract int getWindowMode();

    protected void showToast(int tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Mode 1 centres the window and sets its width to 90% of the screen width, truncated to an
     * int. On a 1080 px wide screen that is (int) (1080 * 0.9) = 972 px. Mode 2 pins the window to
     * the bottom at full width and clears the window background. Any other value leaves the
     * window's layout unchanged.
     */
    void applyWindowLayout(int windowMode) {
        WindowManager.LayoutParams layoutParams;
        Window window;
        switch (windowMode) {
            case 1: {
                int width = ScreenUtils.getScreenWidth(context);
                window = getWindow();
                layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = (int) (width * 0.9);
                window.setAttributes(layoutParams);
                break;
            }
            case 2: {
                window = getWindow();
                layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.horizontalMargin = 0;
                window.setBackgroundDrawable(null);
                window.setAttributes(layoutParams);
                break;
            }
            default: {
            }
        }
    }

    public void setCallback(CompleteListener<T> callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because subclasses call findViewById
        // there and would get null without a layout. Window sizing also comes after it.
        setContentView(getLayoutId());
        applyWindowLayout(getWindowMode());
        initViews();
    }

    public interface CompleteListener<T> {

        void onComplete(T t);
    }
}
