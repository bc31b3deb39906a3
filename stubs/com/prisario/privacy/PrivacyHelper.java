// Replacement for the maker's privacy library: the consent panel. Agreement is kept in the "privacy"
// preferences, so the panel is asked for only once.
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrivacyHelper {

    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    public static boolean needShowPrivacy(Context context) {
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    /**
     * Shows the panel in the container (made visible); Agree stores the consent, removes the panel,
     * hides the container and calls onAgreed. The flag (true at the only caller) is not read: what
     * it chose is not known.
     */
    public static void showPrivacyView(Activity activity, ViewGroup container, boolean flag, int themeColor, PrivacyCallback callback) {
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setPadding(pad, pad, pad, pad);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        TextView title = new TextView(activity);
        title.setText("Privacy Policy");
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(0xde000000);
        panel.addView(title);

        TextView summary = new TextView(activity);
        summary.setText("Before you start, please read our Privacy Policy. The camera is used only to read codes, "
                + "and the codes you scan and create are kept on this device. Tap Agree to accept the policy and continue.");
        summary.setTextColor(0x8a000000);
        summary.setPadding(0, pad / 2, 0, pad / 2);
        panel.addView(summary);

        TextView link = new TextView(activity);
        link.setText("Read the Privacy Policy");
        link.setTextColor(themeColor);
        link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        link.setPadding(0, 0, 0, pad);
        link.setOnClickListener(v -> {
            PrivacyConfig config = callback.getConfig();
            PrivacyPolicyParams params = new PrivacyPolicyParams();
            params.assetName = config.assetName;
            params.setUrl(config.policyUrl);
            params.setChineseUrl(config.policyUrlCn);
            params.setToolbarBackground(themeColor);
            PrivacyPolicyActivity.start(activity, params);
        });
        panel.addView(link);

        Button agree = new Button(activity);
        agree.setText("Agree");
        agree.setTextColor(Color.WHITE);
        agree.setBackgroundColor(themeColor);
        agree.setOnClickListener(v -> {
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply();
            container.removeView(panel);
            container.setVisibility(View.GONE);
            callback.onAgreed();
        });
        panel.addView(agree, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.VISIBLE);
    }
}
