/*
 * Handles a scanned Wi-Fi network code. getShowContent lists the network name, security type and
 * password as labelled rows. perform routes JOIN_WIFI to join, which builds a WifiConfiguration
 * from the parsed result, switches Wi-Fi on, saves the network and asks to connect, then reports
 * the outcome in a toast. Other actions, such as SHARE, go to ResultHandler.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.client.android.result.entity.ShowContentBean;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

class WifiResultHandler extends ResultHandler {

    WifiResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, R.string.main_generator_wifi, R.drawable.ic_wifi, JOIN_WIFI, SHARE);
    }

    @Override
    public List<ShowContentBean> getShowContent() {
        WifiParsedResult wifi = (WifiParsedResult) getResult();
        List<ShowContentBean> rows = new ArrayList<>();
        addRow(rows, R.string.result_network, wifi.getSsid());
        addRow(rows, R.string.result_security, wifi.getNetworkEncryption());
        addRow(rows, R.string.result_password, wifi.getPassword());
        return rows;
    }

    @Override
    void perform(int action) {
        if (action == JOIN_WIFI) {
            join((WifiParsedResult) getResult());
        } else {
            super.perform(action);
        }
    }

    /**
     * Adds the network to the saved ones and connects to it: open when there is no password, WEP
     * (hex keys unquoted) or else WPA with a pre-shared key.
     */
    @SuppressWarnings("deprecation")
    private void join(WifiParsedResult wifi) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID wrapped in double quotes, so MyNet is stored as
        // "MyNet".
        config.SSID = '"' + wifi.getSsid() + '"';
        config.hiddenSSID = wifi.isHidden();
        String password = wifi.getPassword();
        // An empty or null password and the encryption type "nopass" both lead to an open network,
        // whatever the other fields hold.
        if (TextUtils.isEmpty(password) || "nopass".equalsIgnoreCase(wifi.getNetworkEncryption())) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if ("WEP".equalsIgnoreCase(wifi.getNetworkEncryption())) {
            // A WEP key of 10, 26 or 58 hex digits is raw hex and goes in unquoted. Any other key,
            // such as the five-character abc12, is taken as ASCII text and quoted.
            config.wepKeys[0] = password.matches("[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}|[0-9A-Fa-f]{58}") ? password : '"' + password + '"';
            config.wepTxKeyIndex = 0;
            // WEP uses no key management. Allowing both open and shared-key authentication lets
            // either kind of access point accept the key.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            // Any other encryption value, WPA or WPA2 for example, is treated as a WPA pre-shared
            // key and quoted as a passphrase.
            config.preSharedKey = '"' + password + '"';
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        WifiManager manager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        manager.setWifiEnabled(true);
        int networkId = manager.addNetwork(config);
        // addNetwork returns -1 on failure, so enableNetwork runs only for a valid id. Passing
        // true asks the system to disable other networks and attach to this one.
        boolean joined = networkId != -1 && manager.enableNetwork(networkId, true);
        Toast.makeText(activity, joined ? activity.getString(R.string.result_wifi_joining, wifi.getSsid())
                : activity.getString(R.string.result_wifi_failed), Toast.LENGTH_SHORT).show();
    }
}
