/*
 * Shared frame for each generator input screen. onCreateView inflates a common layout, reads the
 * type and index passed as arguments, and places the subclass's own layout into the content
 * container. It then shows the icon and title, queues focus for the first input field and calls
 * the subclass's initView. Subclasses register fields in inputViews and attach this class as a
 * TextWatcher, so afterTextChanged can tell the host whether anything has been entered. generate
 * takes the subclass's payload and summary, opens EncodeActivity with them and records the same
 * values as a create-history row.
 */
package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.encode.EncodeActivity;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.google.zxing.client.android.util.PermissionUtil;
import com.prisario.barcodescan.activity.base.LoadableFragment;
import com.prisario.barcodescan.activity.generators.GeneratorTypes;
import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.view.GeneratorEditText;
import com.prisario.barcodescan.view.MyEditText;
import com.lb.library.KeyboardUtil;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

public abstract class BaseInputFragment extends LoadableFragment implements ViewTreeObserver.OnGlobalLayoutListener,
        View.OnClickListener, TextWatcher {
    /**
     * Receives true when no watched input holds text, and false as soon as one does.
     */
    public interface OnStateChangeListener {
        void onStateChanged(boolean empty);
    }

    protected abstract int getLayoutResId();

    protected abstract int getTitleResId();

    protected abstract Integer getIconResId();

    protected abstract void initView(View view);

    /**
     * Returns the string to encode, or null or empty to cancel; encodeAndSave treats both as
     * nothing to do.
     */
    protected abstract String getInputData();

    /**
     * Returns a short summary that is stored as abstract data beside the payload; encodeAndSave
     * normalizes it when it is non-empty.
     */
    protected abstract String getContentText();

    ConstraintLayout rootLayout;
    View keyboardSpaceView;
    protected AppCompatImageView addButton;
    /**
     * Created in onCreateView just before initView, so subclasses may add their fields to it
     * there.
     */
    protected List<EditText> inputViews;
    protected ViewGroup contentContainer;
    protected OnStateChangeListener stateChangeListener;
    /**
     * The contacts read permission, ready to pass to ensurePermissions.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            "android.permission.READ_CONTACTS",
    };

    /**
     * Both are copied from the fragment arguments in onCreateView. typeIndex picks the title sent
     * to EncodeActivity, and generatorType picks the type saved in history.
     */
    private int typeIndex = 0;
    private GeneratorTypes.GeneratorType generatorType;
    private long startTimeMillis;

    public String getResString(int resId) {
        return mActivity.getResources().getString(resId);
    }

    /**
     * Returns true when the permissions are already held. Otherwise it starts a request with the
     * contacts explanation as the dialog message and returns false, so the caller must stop and
     * act again once the result for reqCode arrives.
     */
    public boolean ensurePermissions(String[] permissions, int reqCode) {
        if (!PermissionHelper.hasPermissions(mActivity, permissions)) {
            PermissionRequest.Builder permissionBuilder = new PermissionRequest.Builder(this, reqCode, permissions);

            CommonDialog.DialogParams materialParams = PermissionUtil.getCommonMaterialParams(mActivity);
            materialParams.message = getResources().getString(R.string.permissions_contact_tip);
            permissionBuilder.setDialogParams(materialParams);

            PermissionHelper.requestPermissions(permissionBuilder.build());
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Clicks from the add view also land here, but this class acts only on create_layout, so
        // the add view does nothing unless a subclass overrides this method.
        switch (v.getId()) {
            case R.id.create_layout:
                generate();
                break;
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Start time for the focus delay that focusFirstInput logs.
        startTimeMillis = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.fragment_base_input, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, typeIndex stays 0 and generatorType stays null.
            typeIndex = bundle.getInt("key_type_index");
            generatorType = GeneratorTypes.typeFromName(bundle.getString("key_generators_type"));
        }

        contentContainer = view.findViewById(R.id.content);
        rootLayout = view.findViewById(R.id.root);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        View contentView = inflater.inflate(getLayoutResId(), null, false);
        contentContainer.addView(contentView);

        // Created before initView so subclasses can register their fields.
        inputViews = new ArrayList<>();
        AppCompatImageView iconLayout = view.findViewById(R.id.icon);
        // Glide loads the subclass's drawable into the header icon and falls back to ic_text if
        // loading fails.
        com.bumptech.glide.Glide.with(mActivity).load(getIconResId()).error(R.drawable.ic_text).into(iconLayout);
        TextView titleLayout = view.findViewById(R.id.label);
        titleLayout.setText(getTitleResId());
        keyboardSpaceView = view.findViewById(R.id.keyboard_space);
        addButton = view.findViewById(R.id.add);
        addButton.setOnClickListener(this);

        // Runs before initView, but the focus itself is posted, so it happens only after the
        // subclass has finished setting up its views.
        focusFirstInput(contentContainer);
        initView(view);
        return view;
    }

    // Requests focus on the first input found in the tree; returns true once one is found.
    private boolean focusFirstInput(ViewGroup contentContainer) {
        int size = contentContainer.getChildCount();
        // The search is depth-first in child order: a nested group is searched fully before its
        // later siblings. The first GeneratorEditText or MyEditText wins, so only one field gets
        // focus.
        for (int i = 0; i < size; i++) {
            View view = contentContainer.getChildAt(i);
            if (view instanceof GeneratorEditText) {
                GeneratorEditText customInputView = (GeneratorEditText) view;
                EditText editText = customInputView.getEditText();
                // The text check runs inside the posted task, not now, so text set during initView
                // counts. When the field already holds text, the focus that follows puts the
                // cursor at the end instead of the start.
                editText.post(() -> {
                    if (!editText.getText().toString().isEmpty()) {
                        editText.setOnFocusChangeListener((v, hasFocus) -> {
                            if (hasFocus) {
                                editText.setSelection(editText.getText().toString().length());
                            }
                        });
                    }
                    Log.v("BaseInputFragment","time:"+(System.currentTimeMillis()-startTimeMillis));
                    editText.requestFocus();

                });
                return true;
            } else if (view instanceof MyEditText) {
                MyEditText customInputView = (MyEditText) view;
                EditText editText = customInputView.getEditText();
                editText.post(() -> {
                    if (!editText.getText().toString().isEmpty()) {
                        editText.setOnFocusChangeListener((v, hasFocus) -> {
                            if (hasFocus) {
                                editText.setSelection(editText.getText().toString().length());
                            }
                        });
                    }
                    Log.v("BaseInputFragment","time:"+(System.currentTimeMillis()-startTimeMillis));
                    editText.requestFocus();

                });
                return true;
            } else if (view instanceof ViewGroup) {
                if (focusFirstInput((ViewGroup) view))
                    return true;
            }
        }
        // Reached when this subtree has no input wrapper, so the caller moves on to the next
        // sibling.
        return false;
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard and drops the layout listener before the views are torn down.
        KeyboardUtil.hideSoftInput(null, mActivity);
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroyView();
    }

    @Override
    public void onGlobalLayout() {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        Rect rect = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(rect);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any registered field with text makes the form non-empty at once; only when none has text
        // does the field that just changed decide. Example: an empty title and an address of "Main
        // St" give false. With both empty, the result follows the edited text, which matters only
        // for a field not in inputViews.
        if (stateChangeListener != null) {
            if (!inputViews.isEmpty()) {
                for (EditText inputView : inputViews) {
                    if (inputView != null && !inputView.getText().toString().isEmpty()) {
                        stateChangeListener.onStateChanged(false);
                        return;
                    }
                }
            }
            stateChangeListener.onStateChanged(editable.toString().isEmpty());
        }
    }

    /**
     * Subclasses validate inside getInputData. A null return, for example after a toast, ends here
     * because encodeAndSave ignores null and empty content.
     */
    public void generate() {
        encodeAndSave(getInputData());
    }

    public void setStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.stateChangeListener = onStateChangeListener;
    }


    public void showToast(int msgRes) {
        ToastUtil.show(mActivity, msgRes);
    }

    public void encodeAndSave(String content) {
        // TextUtils.isEmpty is also true for null, so a cancelled getInputData stops before
        // anything is launched or saved.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String abstractData = getContentText();
        if (!InputChecker.isEmpty(abstractData)) {
            abstractData = InputChecker.normalize(abstractData);
        }

        // One timestamp feeds both the intent and the history row, so the shown code and its
        // record carry the same time.
        long dateTime = System.currentTimeMillis();
        Intent intent = new Intent(getActivity(), EncodeActivity.class);
        intent.setAction("com.google.zxing.client.android.ENCODE");
        intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
        intent.putExtra("ENCODE_DATA", content);
        intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
        // The visible title comes from the index, while the history type below comes from the name
        // argument. GeneratorsActivity derives both from the same type.
        intent.putExtra("ENCODE_SHOW_TITLE", GeneratorTypes.typeFromIndex(typeIndex).toString());
        intent.putExtra("INTENT_FLAG_IS_HISTORY", false);
        intent.putExtra("INTENT_FLAG_TIME", dateTime);
        intent.putExtra("INTENT_FLAG_ABSTRACT_DATA", abstractData);

        // Restricts the ENCODE action to this app's own package, so no other app's handler is
        // chosen.
        intent.setPackage(mActivity.getPackageName());
        startActivity(intent);

        // The row is saved after the activity is started, with no favorite flag and empty remarks.
        CreateHistoryBean createHistoryBean = CreateHistoryBean.obtain();
        createHistoryBean.setType(generatorType.toString());
        createHistoryBean.setContent(content);
        createHistoryBean.setDateTime(dateTime);
        createHistoryBean.setFavoriteTag(0);
        createHistoryBean.setRemarks("");
        createHistoryBean.setAbstractData(abstractData);
        DBManager.getInstance().insertCreateHistory(createHistoryBean);
    }

}
