/*
 * Builds a WIFI: network payload from an SSID, a password and a security type chosen from three
 * selector views. initView wires up the inputs and selectors, selects WPA and creates the
 * wifiNames list. scanWifiNetworks fills that list from the saved network configurations after
 * onPermissionsGranted fires. The name field's right icon opens a MorePopupMenu over wifiNames,
 * and onDismiss copies the chosen entry into the field, while the password field's right icon
 * switches its input type. getInputData checks the fields against the current securityType and
 * escapes both values.
 */
package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.view.GeneratorEditText;
import com.prisario.barcodescan.view.MorePopupMenu;
import com.lb.library.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

public class WifiGenerator extends BaseInputFragment implements View.OnClickListener, GeneratorEditText.OnRightIconClickListener, PopupWindow.OnDismissListener {
    /**
     * Created in initView and filled by scanWifiNetworks. onRightIconClick treats null or empty as
     * no networks, and onDismiss indexes into it with the popup's selected position.
     */
    private ArrayList<String> wifiNames;
    private TextView typeNoneView;
    private TextView typeWepView;
    private TextView typeWpaView;
    /**
     * Kept as a field so that onDismiss can read the selected position from the popup it was set
     * on.
     */
    private MorePopupMenu wifiDialog;
    private GeneratorEditText wifiNameInput;
    private GeneratorEditText wifiPasswordInput;
    /**
     * 0 = WPA, 1 = WEP, 2 = NONE. selectSecurityType, onClick and getInputData all rely on these
     * same numbers.
     */
    private int securityType = 0;

    private void scanWifiNetworks() {
        // getSystemService can return null, hence the null check. Networks are read only while the
        // Wi-Fi state reports enabled.
        WifiManager wifiManager = (WifiManager) this.mActivity.getApplicationContext().getSystemService("wifi");
        if (wifiManager != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            // Without the grant the method returns silently and leaves the list unchanged.
            if (ContextCompat.checkSelfPermission(this.mActivity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            wifiManager.setWifiEnabled(true);
            // Each saved configuration adds its SSID to wifiNames in the order the manager returns
            // them.
            for (WifiConfiguration configuration : wifiManager.getConfiguredNetworks()) {
                String ssid = configuration.SSID;
                // strip the surrounding quotes of the SSID
                this.wifiNames.add(ssid.subSequence(1, ssid.length() - 1).toString());
            }
        }
    }

    /**
     * Stores the type, then recolours the three selectors so that only the chosen one has white
     * text on the selected background. A value outside 0 to 2 is stored but changes nothing on
     * screen.
     */
    private void selectSecurityType(int securityType) {
        this.securityType = securityType;
        switch (securityType) {
            case 0:
                this.typeWpaView.setTextColor(Color.WHITE);
                this.typeWepView.setTextColor(ContextCompat.getColor(this.mActivity, R.color.share_item_text_color));
                this.typeNoneView.setTextColor(ContextCompat.getColor(this.mActivity, R.color.share_item_text_color));
                this.typeWpaView.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
                this.typeWepView.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                break;
            case 1:
                this.typeWpaView.setTextColor(ContextCompat.getColor(this.mActivity, R.color.share_item_text_color));
                this.typeWepView.setTextColor(Color.WHITE);
                this.typeNoneView.setTextColor(ContextCompat.getColor(this.mActivity, R.color.share_item_text_color));
                this.typeWpaView.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                this.typeWepView.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
                break;
            case 2:
                this.typeWpaView.setTextColor(ContextCompat.getColor(this.mActivity, R.color.share_item_text_color));
                this.typeWepView.setTextColor(ContextCompat.getColor(this.mActivity, R.color.share_item_text_color));
                this.typeNoneView.setTextColor(Color.WHITE);
                this.typeWpaView.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                this.typeWepView.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                this.typeNoneView.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
                return;
            default:
                return;
        }
        // Cases 0 and 1 reach this line to reset the NONE selector. Case 2 returns earlier, after
        // marking that selector as selected.
        this.typeNoneView.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
    }


    @Override
    public void onRightIconClick(GeneratorEditText v) {
        switch (v.getId()) {
            case R.id.wifi_name:
                // wifiNames stays empty until a permission grant has triggered a scan, so the
                // toast is shown instead of an empty popup.
                if (this.wifiNames == null || this.wifiNames.size() == 0) {
                    showToast(R.string.no_wifi_connected);
                    return;
                }
                // The keyboard is hidden before the popup opens, and the popup is given the width
                // of the name field.
                KeyboardUtils.hideSoftInput(this.wifiNameInput, this.mActivity);
                // Each tap creates a new popup, and onDismiss reads the one created most recently.
                this.wifiDialog = new MorePopupMenu(this.mActivity, this.wifiNames, this.wifiNameInput.getWidth());
                this.wifiDialog.setOnDismissListener(this);
                this.wifiDialog.show(this.wifiNameInput);
                return;
            case R.id.wifi_password:
                // toggles the password between hidden (129) and visible (145)
                this.wifiPasswordInput.setRightIconSelected(!this.wifiPasswordInput.isRightIconSelected());
                if (this.wifiPasswordInput.isRightIconSelected()) {
                    this.wifiPasswordInput.setInputType(129);
                    return;
                } else {
                    this.wifiPasswordInput.setInputType(145);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected String getContentText() {
        return this.wifiNameInput.getText();
    }

    @Override
    @SuppressLint("ResourceType")
    protected Integer getIconResId() {
        return R.drawable.ic_wifi;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_wifi;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wifi;
    }

    @Override
    protected void initView(View view) {
        this.wifiNameInput = view.findViewById(R.id.wifi_name);
        this.wifiPasswordInput = view.findViewById(R.id.wifi_password);
        this.wifiNameInput.setOnRightIconClickListener(this);
        this.wifiPasswordInput.setOnRightIconClickListener(this);
        // The password starts with input type 145 and its right icon unselected. The first tap on
        // the icon selects it and switches the type to 129.
        this.wifiPasswordInput.setInputType(145);

        this.typeWpaView = view.findViewById(R.id.type_selector_wpa);
        this.typeWepView = view.findViewById(R.id.type_selector_web);
        this.typeNoneView = view.findViewById(R.id.type_selector_none);
        this.typeWpaView.setOnClickListener(this);
        this.typeWepView.setOnClickListener(this);
        this.typeNoneView.setOnClickListener(this);
        // WPA is the starting selection, which matches the field's initial value of 0.
        selectSecurityType(0);

        this.wifiNames = new ArrayList<>();
        this.wifiNameInput.getEditText().addTextChangedListener(this);
        this.wifiPasswordInput.getEditText().addTextChangedListener(this);
        // Both inner edit texts are added to the base class's inputViews list.
        this.inputViews.add(this.wifiNameInput.getEditText());
        this.inputViews.add(this.wifiPasswordInput.getEditText());
    }

    @Override
    protected String getInputData() {
        String ssid = this.wifiNameInput.getText();
        String pass = this.wifiPasswordInput.getText();
        String type;
        if (InputChecker.isEmpty(ssid)) {
            showToast(R.string.wifi_input_empty);
            return null;
        }
        // The default branch covers 0 and any unknown value as WPA. WPA and WEP need a password;
        // NONE accepts an empty one.
        switch (this.securityType) {
            default:
                if (InputChecker.isEmpty(pass)) {
                    showToast(R.string.wifi_input_empty);
                    return null;
                }
                type = "WPA";
                break;
            case 1:
                if (InputChecker.isEmpty(pass)) {
                    showToast(R.string.wifi_input_empty);
                    return null;
                }
                type = "WEP";
                break;
            case 2:
                type = "NONE";
                break;
        }
        // SSID and password are escaped (see escape). E.g. SSID "Home", password "abc12345",
        // type 0 gives "WIFI:T:WPA;S:Home;P:abc12345;". NONE with no password gives
        // "WIFI:T:NONE;S:Home;P:;".
        return "WIFI:T:" + type + ";S:" + escape(ssid) + ";P:" + escape(pass) + ";";
    }

    // Puts a backslash before each character that the WIFI: format reserves.
    private static String escape(String text) {
        // The pattern captures one backslash, semicolon, comma, colon or double quote, and the
        // replacement puts a backslash in front of it, so "a;b" becomes "a\;b".
        return text.replaceAll("([\\\\;,:\"])", "\\\\$1");
    }

    @Override
    public void onClick(View v) {
        // The value starts at 0 so the WPA case only needs to break.
        int type = 0;
        switch (v.getId()) {
            case R.id.type_selector_none:
                type = 2;
                break;
            case R.id.type_selector_web:
                type = 1;
                break;
            case R.id.type_selector_wpa:
                break;
            default:
                return;
        }
        selectSecurityType(type);
    }

    @Override
    public void onDismiss() {
        // A position of -1 is skipped, so the field changes only when the popup reports a selected
        // position.
        if (this.wifiDialog.getSelectedPosition() != -1) {
            this.wifiNameInput.setEditText(this.wifiNames.get(this.wifiDialog.getSelectedPosition()));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The base handling runs first, and a grant for any request code starts a scan.
        super.onPermissionsGranted(requestCode, perms);
        scanWifiNetworks();
    }
}
