/*
 * Shows a grid of code-generator types and opens the generator screen for the tapped one.
 * onCreateView runs initView, which finds the grid and sizes the status-bar spacer, then initData,
 * which builds one GeneratorData per entry of ICON and LABEL and hands them to ContentAdapter. A
 * tap goes through AdHelper.showFeatureAd, whose Runnable starts GeneratorsActivity with the grid
 * position as the type index. The isResume flag is set by onResume and cleared by onPause and by
 * each accepted tap, so at most one tap gets through per resume.
 */
package com.google.zxing.client.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.client.android.util.ClickUtils;
import com.prisario.barcodescan.activity.base.LoadableFragment;
import com.prisario.barcodescan.activity.generators.GeneratorsActivity;
import com.prisario.barcodescan.ads.AdHelper;
import com.lb.library.ScreenUtil;

import java.util.ArrayList;

import tool.qr.scan.barcode.scanner.R;

public class GeneratorFragment extends LoadableFragment implements AdapterView.OnItemClickListener {
    public static final String KEY_TYPE_CALENDAR = "Calendar";
    public static final String KEY_TYPE_CLIPBOARD = "Clipboard";
    public static final String KEY_TYPE_CONTACT = "Contact";
    public static final String KEY_TYPE_EMAIL = "Email";
    public static final String KEY_TYPE_FACEBOOK = "Facebook";
    /**
     * Intent extra key under which onItemClick passes the tapped grid position.
     */
    public static final String KEY_TYPE_INDEX = "type_index";
    public static final String KEY_TYPE_INSTAGRAM = "Instagram";
    public static final String KEY_TYPE_MY_CARD = "MyCard";
    public static final String KEY_TYPE_PAYPAL = "Paypal";
    public static final String KEY_TYPE_SMS = "Sms";
    public static final String KEY_TYPE_SPOTIFY = "Spotify";
    public static final String KEY_TYPE_TELEPHONE = "Telephone";
    public static final String KEY_TYPE_TEXT = "Text";
    public static final String KEY_TYPE_TWITTER = "Twitter";
    public static final String KEY_TYPE_VIBER = "Viber";
    public static final String KEY_TYPE_WEBSITE = "Website";
    public static final String KEY_TYPE_WHATSAPP = "WhatsApp";
    public static final String KEY_TYPE_WIFI = "Wifi";
    public static final String KEY_TYPE_YOUTUBE = "Youtube";
    /**
     * TYPES, ICON and LABEL share one order of 18 entries, so index i names the same generator in
     * all three and equals its grid position.
     */
    public static final String[] TYPES = new String[]{KEY_TYPE_CLIPBOARD, KEY_TYPE_WEBSITE, "Wifi", "Text", "Contact", KEY_TYPE_TELEPHONE, KEY_TYPE_EMAIL, KEY_TYPE_SMS, KEY_TYPE_PAYPAL, KEY_TYPE_INSTAGRAM, KEY_TYPE_FACEBOOK, KEY_TYPE_WHATSAPP, KEY_TYPE_YOUTUBE, KEY_TYPE_TWITTER, KEY_TYPE_SPOTIFY, KEY_TYPE_VIBER, KEY_TYPE_MY_CARD, "Calendar"};
    public static int[] ICON = new int[]{R.drawable.ic_clipboard, R.drawable.ic_webslite, R.drawable.ic_wifi, R.drawable.ic_text, R.drawable.ic_contacts, R.drawable.ic_tel, R.drawable.ic_email, R.drawable.ic_sms, R.drawable.ic_paypal, R.drawable.ic_instagram_png, R.drawable.ic_facebook2, R.drawable.ic_whatsapp, R.drawable.ic_youtube, R.drawable.ic_twitter, R.drawable.ic_spotify, R.drawable.ic_viber, R.drawable.ic_my_card, R.drawable.ic_calendar};
    public static int[] LABEL = new int[]{R.string.main_generator_clipboard, R.string.main_generator_website, R.string.main_generator_wifi, R.string.main_generator_text, R.string.main_generator_contacts, R.string.main_generator_tel, R.string.main_generator_email, R.string.main_generator_sms, R.string.main_generator_paypal, R.string.main_generator_instagram, R.string.main_generator_facebook, R.string.main_generator_whatsapp, R.string.main_generator_youtube, R.string.main_generator_twitter, R.string.main_generator_spotify, R.string.main_generator_viber, R.string.main_generator_my_card, R.string.main_generator_calendar};
    /**
     * Shared instance handed out by getInstance.
     */
    private static GeneratorFragment generatorFragment = null;
    private ArrayList<GeneratorData> mGeneratorList;
    private GridView mGridView;
    /**
     * True between onResume and either onPause or the next accepted tap; onItemClick ignores taps
     * while it is false.
     */
    private boolean isResume;
    private View view;

    /**
     * Feeds GeneratorData items to the grid, one cell per item, inflating mResource for new cells
     * and reusing cells the grid passes back.
     */
    public class ContentAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<GeneratorData> items;
        private int mResource;

        ContentAdapter(Context context, int mResource, ArrayList<GeneratorData> items) {
            this.mInflater = LayoutInflater.from(context);
            this.mResource = mResource;
            this.items = items;
        }

        /**
         * A null list gives an empty grid instead of an exception.
         */
        public int getCount() {
            return this.items != null ? this.items.size() : 0;
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A new cell gets a ViewHolder stored as its tag; a recycled cell gets its holder back
         * from that tag, so the cast relies on cells having been inflated here.
         */
        public View getView(int position, View view, ViewGroup viewGroup) {
            View itemView;
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                itemView = this.mInflater.inflate(this.mResource, viewGroup, false);
                itemView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                itemView = view;
            }
            // The holder's views are looked up again on every call, for new and reused cells
            // alike.
            viewHolder.ivType = itemView.findViewById(R.id.share_item_icon);
            viewHolder.tvName = itemView.findViewById(R.id.share_item_name);
            // Positions past the end of the list leave the cell as it is.
            if (position < this.items.size()) {
                GeneratorData generatorData = this.items.get(position);
                // Below API 21 the drawable is loaded through ContextCompat. getIconRes gives the
                // drawable id.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    viewHolder.ivType.setImageDrawable(ContextCompat.getDrawable(mActivity, generatorData.getIconRes()));
                } else {
                    viewHolder.ivType.setImageDrawable(getResources().getDrawable(generatorData.getIconRes()));
                }
                viewHolder.tvName.setText(generatorData.getName());
            }
            return itemView;
        }

        class ViewHolder {
            ImageView ivType;
            TextView tvName;
        }
    }

    /**
     * One grid entry: a display name and a drawable resource id.
     */
    public class GeneratorData {
        private String name;
        private int iconRes;

        public String getName() {
            return this.name;
        }

        public int getIconRes() {
            return this.iconRes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }

    /**
     * Creates the instance on the first call, checking again inside the lock so two racing callers
     * end up with the same object.
     */
    public static GeneratorFragment getInstance() {
        if (generatorFragment == null) {
            synchronized (GeneratorFragment.class) {
                if (generatorFragment == null) {
                    generatorFragment = new GeneratorFragment();
                }
            }
        }
        return generatorFragment;
    }

    /**
     * Needs mGridView, so initView must run first. Loops over ICON.length and reads LABEL at the
     * same index, so LABEL may not be shorter than ICON; with 18 entries each, the grid gets 18
     * cells.
     */
    private void initData() {
        this.mGeneratorList = new ArrayList();
        for (int i = 0; i < ICON.length; i++) {
            GeneratorData generatorData = new GeneratorData();
            generatorData.setName(this.mActivity.getResources().getString(LABEL[i]));
            generatorData.setIconRes(ICON[i]);
            this.mGeneratorList.add(generatorData);
        }
        this.mGridView.setAdapter(new ContentAdapter(this.mActivity, R.layout.layout_share_girde, this.mGeneratorList));
    }

    /**
     * On API 19 and above, sizes the action_bar_margin_top view to the status bar height so the
     * content starts below it; layouts without that view skip this.
     */
    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View marginView = this.view.findViewById(R.id.action_bar_margin_top);
            if (marginView != null) {
                ViewGroup.LayoutParams layoutParams = marginView.getLayoutParams();
                if (layoutParams == null) {
                    // The height 0 is replaced just below.
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                }
                layoutParams.height = ScreenUtil.getStatusBarHeight(getContext());
                marginView.setLayoutParams(layoutParams);
            }
        }
        // Registers this fragment as the grid's click handler, which routes taps to onItemClick.
        this.mGridView = this.view.findViewById(R.id.share_information);
        this.mGridView.setOnItemClickListener(this);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent, so no container layout parameters are applied to the root.
        this.view = layoutInflater.inflate(R.layout.share, null);
        initView();
        initData();
        return this.view;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // A tap counts only if it is not a fast repeat and the fragment is resumed.
        if (!ClickUtils.isFastDoubleClick() && this.isResume) {
            AdHelper.showFeatureAd(getActivity(), new Runnable() {
                public void run() {
                    // Runs when AdHelper calls it back; position is final so the Runnable can use
                    // it. Example: tapping the third cell sends index 2, which is Wifi in TYPES.
                    Intent intent = new Intent(GeneratorFragment.this.mActivity, GeneratorsActivity.class);
                    intent.putExtra(GeneratorFragment.KEY_TYPE_INDEX, position);
                    GeneratorFragment.this.mActivity.startActivity(intent);
                }
            });
            // Cleared right away rather than inside the Runnable, so further taps are dropped
            // until the next onResume.
            this.isResume = false;
        }
    }

    public void onPause() {
        super.onPause();
        this.isResume = false;
    }

    public void onResume() {
        super.onResume();
        this.isResume = true;
    }
}
