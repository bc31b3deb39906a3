/*
 * Bottom share sheet for a piece of text. It asks the package manager which activities handle a
 * plain-text ACTION_SEND and shows them in a grid sized to the number of targets. Tapping a cell
 * starts that activity directly with the same text. While the sheet is open, the alpha of the host
 * activity's window is set to 0.4, and dismiss sets it back to 1. Both steps cast the view's
 * context to Activity, so the context passed in must resolve to one.
 */
package com.prisario.barcodescan.activity.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lb.library.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

public class SharePopupWindow extends PopupWindow {

    private GridView gridView;
    private AppInfoAdapter adapter;
    private List<ShareTarget> targets;
    private TextView closeView;
    private Intent intent;
    private View view;

    public SharePopupWindow(final Context context, final String text) {

        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_share, null);
        gridView = view.findViewById(R.id.sharePopupWindow_gridView);
        closeView = view.findViewById(R.id.sharePopupWindow_close);

        // This intent is used only to query for matching activities. Each tap builds its own
        // explicit intent.
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);

        targets = resolveShareTargets(context, intent);
        adapter = new AppInfoAdapter(context, targets);
        gridView.setAdapter(adapter);
        initGrid(context);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the component sends the text straight to the chosen app rather than to a
                // system chooser. The popup stays open after the launch.
                ShareTarget target = targets.get(position);
                Intent activityIntent = new Intent(Intent.ACTION_SEND);
                ComponentName name = new ComponentName(target.getPackageName(), target.getClassName());
                activityIntent.setComponent(name);
                activityIntent.setType("text/plain");
                activityIntent.putExtra(Intent.EXTRA_TEXT, text);
                context.startActivity(activityIntent);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The window attributes are modified in place and then written back. Lowering alpha to 0.4
        // makes the activity window behind the sheet partly transparent.
        this.setAnimationStyle(R.style.Dialog);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = ((Activity) view.getContext()).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = .4f;
        ((Activity) view.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) view.getContext()).getWindow().setAttributes(lp);
    }

    /**
     * Column count is half the targets, rounded down but at least one, and width is columns ×
     * (100 dp + 1 dp) in pixels. For example, 8 targets give 4 columns, 404 dp and two rows, while 7
     * targets give 3 columns, 303 dp and three rows, and 1 target gives 1 column.
     */
    private void initGrid(Context context) {
        int itemWidth = DensityUtils.dp2px(context, 100);
        int horizontalSpacing = DensityUtils.dp2px(context, 1);
        int columnsNumber = Math.max(targets.size() / 2, 1);
        int columnsWidth = columnsNumber * (itemWidth + horizontalSpacing);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnsWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(columnsNumber);
    }

    /**
     * Turns each ResolveInfo into a ShareTarget with its package, activity class, loaded label and
     * loaded icon, keeping the order returned by queryActivities. It returns null if the query
     * returns null.
     */
    public ArrayList<ShareTarget> resolveShareTargets(Context context, Intent intent) {

        ArrayList<ShareTarget> shareTargets = new ArrayList<ShareTarget>();
        PackageManager manager = context.getPackageManager();

        List<ResolveInfo> infos = queryActivities(context, intent);

        if (infos == null)
            return null;

        for (ResolveInfo info : infos) {
            ShareTarget target = new ShareTarget();
            target.setPackageName(info.activityInfo.packageName);
            target.setClassName(info.activityInfo.name);
            target.setLabel(info.loadLabel(manager).toString());
            target.setIcon(info.loadIcon(manager));

            shareTargets.add(target);
        }

        return shareTargets;
    }

    @SuppressLint("WrongConstant")
    public List<ResolveInfo> queryActivities(Context context, Intent intent) {
        // Flags are 0, so no match filter is applied, and every activity that accepts the intent
        // is listed.
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the dimming from the constructor by setting the window alpha back to 1.
        Window window = ((Activity) view.getContext()).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        ((Activity) view.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) view.getContext()).getWindow().setAttributes(lp);
    }

    /**
     * Data for one share cell: the icon and label shown by AppInfoAdapter, and the package and
     * class names used to build the explicit launch intent.
     */
    public static class ShareTarget {
        private Drawable icon;
        private String label;
        private String className;
        private String packageName;

        public Drawable getIcon() {
            return icon;
        }

        public String getLabel() {
            return label;
        }

        public String getClassName() {
            return className;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
