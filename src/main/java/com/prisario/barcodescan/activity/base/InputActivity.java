/*
 * Abstract input screen where subclasses supply the content view, icon, label and entered text.
 * When the create button is tapped, it launches this app's encode activity for a QR code with
 * request code 2 and stores the same text in the create history. A global layout listener on the
 * root measures the soft keyboard and resizes a bottom spacer so the content can stay above the
 * keyboard. The contacts permission is asked for with request code 0, and once it is granted the
 * contact picker opens with request code 1.
 */
package com.prisario.barcodescan.activity.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.fragment.GeneratorFragment;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.google.zxing.client.android.util.PermissionUtil;
import com.prisario.barcodescan.ads.AdHelper;
import com.prisario.barcodescan.contact.ContactIntents;
import com.lb.library.AndroidUtil;
import com.lb.library.LogUtil;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.SettingsDialog;
import com.lb.library.permission.request.PermissionRequestBuilder;

import java.util.List;

import tool.qr.scan.barcode.scanner.R;

public abstract class InputActivity extends BaseActivity implements OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set in onCreate, which also gives it this activity as click listener.
     */
    public View addButton;
    private View rootView;
    /**
     * Starts at -1 so the first setBottomSpaceHeight call, even with 0, always applies.
     */
    private int keyboardHeight = -1;
    /**
     * Index into GeneratorFragment.TYPES, read from the "type_index" extra, defaulting to 3.
     */
    private int typeIndex;
    private View bottomSpace;
    private static final String[] CONTACTS_PERMISSIONS = new String[]{
            Manifest.permission.READ_CONTACTS
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the encode launch from onClick; when that screen returns RESULT_OK
        // with "key_finish" set, this screen closes as well.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("key_finish", false)) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The listener is dropped before leaving so no further layout callbacks reach the
        // finishing activity.
        removeLayoutListener();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.create_layout) {
            String data = getInputText();
            // Null or empty text does nothing: no encode screen opens and no history row is
            // written.
            if (TextUtils.isEmpty(data))
                return;
            // One timestamp goes to both the intent and the history bean, so the two records carry
            // the same time.
            long now = System.currentTimeMillis();
            Intent intent = new Intent("com.google.zxing.client.android.ENCODE");
            intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
            intent.putExtra("ENCODE_DATA", data);
            intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
            intent.putExtra("ENCODE_SHOW_TITLE", typeIndex);
            intent.putExtra("INTENT_FLAG_IS_HISTORY", false);
            intent.putExtra("INTENT_FLAG_TIME", now);
            // Limits the implicit ENCODE action to components of this app.
            intent.setPackage(getPackageName());
            startActivityForResult(intent, 2);

            // The history row is written right after the launch, whatever the encode screen later
            // returns.
            CreateHistoryBean createHistoryBean = CreateHistoryBean.obtain();
            // TYPES[typeIndex] serves as both type and remark, and an index outside the array
            // throws ArrayIndexOutOfBoundsException.
            createHistoryBean.setType(GeneratorFragment.TYPES[typeIndex]);
            createHistoryBean.setContent(data);
            createHistoryBean.setDateTime(now);
            createHistoryBean.setRemarks(GeneratorFragment.TYPES[typeIndex]);
            createHistoryBean.setFavoriteTag(0);
            DBManager.getInstance().insertCreateHistory(createHistoryBean);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature ad shows only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            AdHelper.showFeatureAd(this, null);
        }
        Intent intent = getIntent();
        if (intent != null) {
            typeIndex = intent.getIntExtra("type_index", 3);
        } else {
            typeIndex = 3;
        }
        setContentView(R.layout.activity_input);
        rootView = findViewById(R.id.root);
        // Registered only from Lollipop on, matching removeLayoutListener; on older systems the
        // bottom spacer keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        Toolbar toolbar = findViewById(R.id.tab_layout);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.end(InputActivity.this);
            }
        });
        findViewById(R.id.create_layout).setOnClickListener(this);
        AppCompatImageView icon = findViewById(R.id.icon);
        icon.setImageResource(getIconResId());
        TextView tvTitle = findViewById(R.id.label);
        tvTitle.setText(getLabelResId());
        addButton = findViewById(R.id.add);
        addButton.setOnClickListener(this);
        ViewGroup containerView = findViewById(R.id.content);
        // When this returns null, the container stays empty.
        if (createContentView() != null) {
            containerView.addView(createContentView());
        }
        // Runs after the content view is attached, so subclasses can look up their own views.
        initView();
        bottomSpace = findViewById(R.id.bottom_space);
        // Called after setContentView, so the status bar spacer in activity_input can be found.
        setActionBarHeight();
    }

    @Override
    protected void onDestroy() {
        removeLayoutListener();
        super.onDestroy();
    }

    /**
     * Called from both onBackPressed and onDestroy, and uses the same version check as the
     * registration in onCreate.
     */
    private void removeLayoutListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (rootView != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // In landscape nothing is measured and the spacer keeps its last height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The part of the screen hidden below the visible frame is taken as the soft keyboard height
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);

            int screenHeight = rootView.getRootView().getHeight();
            // Example: root height 2340, visible bottom 1500 and navigation bar 126 give 714, so
            // the spacer becomes 714 px; with the keyboard closed the visible bottom is 2214, the
            // difference is 0 and the spacer collapses.
            int heightDifference = screenHeight - (r.bottom) - ContactIntents.getNavigationBarHeight(this);

            // Differences under 200 px are treated as no keyboard.
            if (heightDifference >= 200) {
                setBottomSpaceHeight(heightDifference);
            } else {
                setBottomSpaceHeight(0);
            }
        }
    }

    /**
     * Any denial shows a settings dialog with the contacts message, using request code 0.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        CommonDialog.Params materialParams = PermissionUtil.getCommonMaterialParams(this);
        materialParams.message = getResources().getString(R.string.permissions_contact_msg);
        SettingsDialog.Builder builder = new SettingsDialog.Builder(this);
        builder.setParams(materialParams);
        builder.setRequestCode(0);
        SettingsDialog permissionsDialog = builder.build();
        permissionsDialog.show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The permission set is checked again before the picker opens; if it is still not held,
        // this falls through to the denied dialog.
        if (PermissionHelper.hasPermissions(this, CONTACTS_PERMISSIONS)) {
            pickContact();
        } else {
            onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    protected abstract String getInputText();

    protected abstract int getIconResId();

    protected abstract int getLabelResId();

    /**
     * Returns true when the permission is already held; otherwise it starts the request and
     * returns false, and the picker opens later from onPermissionsGranted.
     */
    public boolean checkContactsPermission() {
        if (!PermissionHelper.hasPermissions(this, CONTACTS_PERMISSIONS)) {
            CommonDialog.Params materialParams = PermissionUtil.getCommonMaterialParams(this);
            materialParams.message = getResources().getString(R.string.permissions_contact_tip);
            PermissionRequestBuilder builder = new PermissionRequestBuilder(this, 0, CONTACTS_PERMISSIONS);
            builder.setParams(materialParams);
            PermissionHelper.requestPermissions(builder.build());
            return false;
        }
        return true;
    }

    protected abstract View createContentView();

    public void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 1; the onActivityResult shown here acts only on code 2.
        startActivityForResult(intent, 1);
    }

    public void setBottomSpaceHeight(int height) {
        // Setting layout params causes another layout pass and another onGlobalLayout, and this
        // check stops the spacer from being re-laid out with an unchanged height.
        if (keyboardHeight != height) {
            keyboardHeight = height;
            // bottomSpace is null until onCreate assigns it; keyboardHeight is still recorded
            // then.
            if (bottomSpace != null) {
                ViewGroup.LayoutParams params = bottomSpace.getLayoutParams();
                params.height = height;
                bottomSpace.setLayoutParams(params);
            }
            if (LogUtil.DEBUG) {
                LogUtil.log("applog", "params.height = " + keyboardHeight);
            }
        }
    }


    protected abstract void initView();
}
