/*
 * Shows one decoded barcode result: its type icon and title, the scan time, the barcode format
 * (with country names for product codes), the content list and a grid of action buttons. The
 * result arrives through the static field set by start(), which must run before the activity is
 * created, and onCreate finishes at once if that field is null. onCreate then runs initData to
 * parse the result and build the ResultHandler, initView to fill the views from those values, and
 * applyAutoActions, which may copy the text or press the default button straight away. The more
 * button, the close button and the scroll listener share one collapsed-or-expanded state for the
 * content list. isPaused is a public static flag that start() clears and that onPause, onStop and
 * onDestroy set again.
 */
package com.prisario.barcodescan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.clipboard.ClipboardInterface;
import com.google.zxing.client.android.home.MainActivity;
import com.google.zxing.client.android.result.ResultButtonListener;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.google.zxing.client.android.result.URIResultHandler;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.android.util.SpUtil;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ProductParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.prisario.barcodescan.contact.ContactIntents;
import com.prisario.barcodescan.contact.CountryCodes;
import com.prisario.barcodescan.contact.CountryFlags;
import com.prisario.barcodescan.view.GridDividerDecoration;
import com.prisario.barcodescan.view.ObservableScrollView;
import com.prisario.barcodescan.view.ShowContentAdapter;
import com.prisario.barcodescan.view.ShowContentRecyclerView;
import com.prisario.barcodescan.view.SimpleButton;
import com.lb.library.ScreenUtil;
import com.lb.library.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tool.qr.scan.barcode.scanner.R;

public class ScanResultActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.OnScrollViewChangeListener {
    /**
     * Result handed over by start() instead of through the Intent; onCreate and initData read it.
     */
    private static volatile Result scanResult;
    /**
     * True when the screen was opened from the history list; the history menu then only finishes
     * instead of also relaunching MainActivity on its history view.
     */
    private static boolean fromHistory;

    private ParsedResult parsedResult;
    private ResultHandler resultHandler;

    private ObservableScrollView scrollView;
    private AppCompatImageView typeIcon;
    private TextView typeText;
    private TextView timeView;
    private TextView formatView;
    private ShowContentRecyclerView contentRecyclerView;
    private ShowContentAdapter contentAdapter;
    private RecyclerView buttonList;
    private LinearLayout moreButton;
    private LinearLayout closeButton;
    private View gradientView;

    private String formatName;
    private String timeText;
    private String contentText;
    public static boolean isPaused = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        if (scanResult == null) {
            finish();
            return;
        }
        initData();
        initView();
        applyAutoActions();
        // Product and ISBN results get a one-time hint dialog pointing at a button. The dialog's
        // position is taken from an on-screen button, so it waits for a layout pass where the grid
        // already has children; passes with an empty grid keep the listener registered.
        if ((ParsedResultType.PRODUCT.equals(parsedResult.getType()) || ParsedResultType.ISBN.equals(parsedResult.getType())) && SpUtil.get().isFirstScanProduct()) {
            buttonList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (buttonList.getChildCount() > 0) {
                        showProductDialog();
                        buttonList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

    }

    private void initData() {
        // The result is parsed into a ParsedResult for type checks and the country lookup, and
        // wrapped in a handler that supplies the display text, icon and buttons.
        parsedResult = ResultParser.parseResult(scanResult);
        resultHandler = ResultHandlerFactory.makeResultHandler(this, scanResult);
        BarcodeFormat format = scanResult.getBarcodeFormat();
        // A result with no format is labelled as QR_CODE.
        formatName = format == null ? BarcodeFormat.QR_CODE.toString() : format.toString();
        // Month/day/two-digit year and 24-hour time, built from the result's millisecond timestamp
        // in the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy HH:mm");
        timeText = simpleDateFormat.format(new Date(scanResult.getTimestamp()));
        contentText = scanResult.getText();
    }

    private void initView() {
        View space = findViewById(R.id.status_bar_space);
        // Below KitKat the spacer is hidden; from KitKat on it is sized to the status bar height
        // so the content starts below the status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            space.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams params = space.getLayoutParams();
            params.height = ScreenUtil.getStatusBarHeight(this);
            space.setLayoutParams(params);
        }
        findViewById(R.id.action_bar_back).setOnClickListener(this);
        findViewById(R.id.menu_history).setOnClickListener(this);
        scrollView = findViewById(R.id.sv_scan_result);
        scrollView.setOnScrollViewChangeListener(this);

        typeIcon = findViewById(R.id.type_icon);
        // Icon resource comes from the handler; ic_text is shown if loading fails.
        Glide.with(this).load(resultHandler.getIconRes()).error(R.drawable.ic_text).into(typeIcon);
        typeText = findViewById(R.id.type_text);
        typeText.setText(resultHandler.getDisplayTitle());

        timeView = findViewById(R.id.time_add_format);
        timeView.setText(timeText);
        formatView = findViewById(R.id.type_format);
        String msg = formatName;
        if (parsedResult instanceof ProductParsedResult) {
            // Add country name display
            StringBuilder builder = new StringBuilder();
            // The first three characters of the product ID are looked up as a country prefix. Each
            // match adds its flag text and the English display name from Locale, so two matches
            // give "flagA nameA flagB nameB EAN_13".
            String code = ((ProductParsedResult) parsedResult).getProductID().substring(0, 3);
            String[] countries = CountryCodes.getCountryCodes(code);
            for (String country : countries) {
                builder.append(CountryFlags.getFlag(country));
                builder.append(' ');
                builder.append(new Locale("en", country, "").getDisplayCountry());
                builder.append(' ');
            }
            builder.append(formatName);
            msg = builder.toString();
        }
        formatView.setText(msg);
        // Several matching countries can make the label long, so it is capped at two lines.
        formatView.setMaxLines(2);

        gradientView = findViewById(R.id.gradient);
        moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        contentRecyclerView = findViewById(R.id.show_content_recyclerview);
        contentRecyclerView.setCanRoll(false);

        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Auto-measure lets the list take the height of its content inside the outer scroll view.
        manager.setAutoMeasureEnabled(true);
        contentRecyclerView.setLayoutManager(manager);
        contentAdapter = new ShowContentAdapter(this, resultHandler.getShowContent());
        // URI results get auto-linked text so the address can be tapped.
        if (resultHandler instanceof URIResultHandler) {
            contentAdapter.setAutoLink(true);
        }
        contentRecyclerView.setAdapter(contentAdapter);
        contentRecyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the outer ObservableScrollView does all the scrolling.
        contentRecyclerView.setNestedScrollingEnabled(false);
        contentRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the overflow check runs only once, after
                // the first layout; if the content does not fit, the more button and the gradient
                // fade are revealed.
                contentRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (contentRecyclerView.isOverflowed()) {
                    moreButton.setVisibility(View.VISIBLE);
                    gradientView.setVisibility(View.VISIBLE);
                }
            }
        });

        SimpleButton copyButton = findViewById(R.id.btn_copy);
        copyButton.setOnStateChangeListener(new SimpleButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                // Only state 1 copies. The raw scanned text is copied here, while the auto-copy in
                // applyAutoActions uses the handler's display contents.
                if (state == 1) {
                    ClipboardInterface.setText(contentText, ScanResultActivity.this);
                }
            }
        });
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        buttonList = findViewById(R.id.btn_list);
        ResultButtonAdapter buttonAdapter = buildButtonAdapter();
        buttonList.addItemDecoration(new GridDividerDecoration(this));
        buttonList.setAdapter(buttonAdapter);
        // Exactly three buttons fill one row of three columns; any other count uses two columns,
        // so five buttons give rows of 2, 2 and 1.
        if (buttonAdapter.getItemCount() == 3) {
            buttonList.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            buttonList.setLayoutManager(new GridLayoutManager(this, 2));
        }
    }

    private void showMoreContent() {
        // setShowData(1) expands the content list; the close handler collapses it with
        // setShowData(0).
        contentRecyclerView.setShowData(1);
        moreButton.setVisibility(View.GONE);
        gradientView.setVisibility(View.GONE);

        // Waits for the layout after expanding so the heights are current; the close button is
        // shown only when the view is not already at the bottom, and the scroll listener takes
        // over from there.
        closeButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                closeButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (!isScrolledToBottom()) {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds three lists that stay index-aligned: label, icon and listener for one button share a
     * position. The handler's own buttons come first in their order, and the optional custom
     * search entry is appended last.
     */
    private ResultButtonAdapter buildButtonAdapter() {
        List<String> labelList = new ArrayList<>();
        List<Integer> iconList = new ArrayList<>();
        List<View.OnClickListener> listenerList = new ArrayList<>();
        int buttonCount = resultHandler.getButtonCount();

        for (int x = 0; x < buttonCount; x++) {
            labelList.add(getResources().getString(resultHandler.getButtonText(x)));
            iconList.add(resultHandler.getButtonDrawable(x));
            listenerList.add(new ResultButtonListener(resultHandler, x));
        }
        // Custom Search
        if (PreferencesUtils.getCustomSearchEnable(resultHandler.getType()) && !StringUtil.isEmpty(PreferencesUtils.getCustomProductSearch())) {
            labelList.add(PreferencesUtils.getCustomSearchName());
            iconList.add(R.drawable.ic_custom_search);
            listenerList.add(view -> resultHandler.openURLByCustomSearch());
        }

        return new ResultButtonAdapter(this, labelList, iconList, listenerList);
    }

    /**
     * Runs once from onCreate, after the views are built.
     */
    private void applyAutoActions() {

        if (PreferencesUtils.getCopyToClipboard()) {
            ClipboardInterface.setText(resultHandler.getDisplayContents(), this);
        }

        Integer buttonId = resultHandler.getDefaultButtonID();
        // Auto-open applies only to URI results that have a default button while the preference is
        // on; handleButtonPress runs that button's action immediately.
        if (buttonId != null && ParsedResultType.URI.equals(parsedResult.getType()) && PreferencesUtils.getAutoOpenWeb()) {
            resultHandler.handleButtonPress(buttonId);
        }
    }

    private boolean isScrolledToBottom() {
        // Content height minus the button grid height is compared with the bottom edge of the
        // visible area. With content 2000, grid 300, view height 1200 and scrollY 600, diff is
        // 2000 - 300 - 1800 = -100, so it counts as the bottom; with scrollY 400 diff is 100 and
        // it does not.
        int diff = scrollView.getChildAt(0).getMeasuredHeight() - buttonList.getMeasuredHeight() - (scrollView.getHeight() + scrollView.getScrollY());
        return diff < 0;
    }


    /**
     * A null result or empty text starts nothing. The method is static synchronized, so callers on
     * different threads do not interleave their writes to the static fields.
     */
    public static synchronized void start(Activity activity, Result result, boolean isFromHistory) {
        if (result == null || TextUtils.isEmpty(result.getText())) {
            return;
        }
        scanResult = result;
        activity.startActivity(new Intent(activity, ScanResultActivity.class));
        // startActivity returns before the new activity is created, so these values are in place
        // when onCreate and onClick read them.
        ScanResultActivity.fromHistory = isFromHistory;
        ScanResultActivity.isPaused = false;
    }

    private void showProductDialog() {
        // ISBN results highlight the third button (index 2), other product results the first.
        int index = resultHandler.getType() == ParsedResultType.ISBN ? 2 : 0;
        LinearLayout linearLayout = (LinearLayout) ((ViewGroup) findViewById(R.id.btn_list)).getChildAt(index);
        linearLayout.setBackgroundColor(getColor(R.color.product_hint_color));
        TextView textView = linearLayout.findViewById(R.id.btn_text);
        final int[] location = new int[2];
        textView.getLocationInWindow(location);
        int baseline = textView.getBaseline();
        int statusBar = ContactIntents.getStatusBarHeight(this);
        Dialog confirm = new Dialog(this, R.style.Dialog) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.dialog_product);
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.TOP;
                // The dialog is anchored at the top, and y is the text's window Y plus its
                // baseline minus the status bar height. With the text at 900, baseline 40 and
                // status bar 60, the dialog starts at y = 880, just under the text baseline.
                params.y = location[1] + baseline - statusBar;
                params.windowAnimations = R.style.dialog_anim_fliper_style;
                // No dim and a transparent background, so only the hint layout shows; a tap
                // outside or on hint_space dismisses it.
                params.dimAmount = 0f;
                window.setAttributes(params);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                setCanceledOnTouchOutside(true);
                View rootView = window.getDecorView().getRootView();
                rootView.findViewById(R.id.hint_space).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        confirm.show();
        // Dismissing restores the highlighted button's normal background.
        confirm.setOnDismissListener(dialogInterface -> linearLayout.setBackgroundResource(R.drawable.result_button_color));
        // Cleared so the hint appears only for the first product scan.
        SpUtil.get().setFirstScanProduct(false);
    }

    @Override
    public void onScrollChanged(View scrollView, int x, int y, int oldX, int oldY) {
        // Only while the content is expanded (more button hidden) does scrolling toggle the close
        // button: hidden at the bottom, shown elsewhere.
        if (moreButton.getVisibility() != View.VISIBLE) {
            if (isScrolledToBottom()) {
                closeButton.setVisibility(View.GONE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                onBackPressed();
                break;
            case R.id.menu_history:
                // From a fresh scan, MainActivity is brought forward with the history action, and
                // CLEAR_TOP removes activities above it; from history the screen only finishes.
                if (!fromHistory) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setAction("action_to_main_history");
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.btn_more:
                showMoreContent();
                break;
            case R.id.btn_close:
                // Collapses the list and undoes everything showMoreContent changed.
                contentRecyclerView.setShowData(0);
                moreButton.setVisibility(View.VISIBLE);
                gradientView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPaused = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isPaused is set on each of pause, stop and destroy.
        isPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isPaused = true;
    }

    /**
     * Adapter for the action grid: position i shows labels[i], icons[i] and listeners[i]. The item
     * count comes from labels alone, so all three lists must have the same length.
     */
    public static class ResultButtonAdapter extends RecyclerView.Adapter<ResultButtonAdapter.ButtonViewHolder> {

        private Context context;
        private List<String> labels;
        private List<Integer> icons;
        private List<View.OnClickListener> listeners;

        public ResultButtonAdapter(Context context, List<String> labels, List<Integer> icons, List<View.OnClickListener> listeners) {
            this.context = context;
            this.labels = labels;
            this.icons = icons;
            this.listeners = listeners;
        }

        @Override
        public void onBindViewHolder(ButtonViewHolder holder, int position) {
            holder.labelView.setText(labels.get(position));
            // ic_share is shown when an icon fails to load.
            Glide.with(context).load(icons.get(position)).error(R.drawable.ic_share).into(holder.iconView);
            // Null listener entries are skipped and leave the item with no new click handler.
            if (listeners.get(position) != null) {
                holder.itemView.setOnClickListener(listeners.get(position));
            }
        }

        @Override
        public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View buttonView = LayoutInflater.from(context).inflate(R.layout.item_btn_list, parent, false);
            return new ButtonViewHolder(buttonView);
        }

        @Override
        public int getItemCount() {
            return labels.size();
        }

        static class ButtonViewHolder extends RecyclerView.ViewHolder {

            TextView labelView;
            AppCompatImageView iconView;

            public ButtonViewHolder(View itemView) {
                super(itemView);
                labelView = itemView.findViewById(R.id.btn_text);
                iconView = itemView.findViewById(R.id.btn_drawable);
            }
        }
    }
}
