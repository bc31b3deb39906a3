/*
 * Hosts the input form for one generator kind. onCreate turns the "type_index" extra into a
 * GeneratorType. initView then inserts the matching BaseInputFragment from GeneratorFactory,
 * passing the type's name and the index as arguments. The create text and icon stay disabled until
 * the fragment reports non-empty input through its state listener, and either one asks the
 * fragment to generate.
 */
package com.prisario.barcodescan.activity.generators;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.prisario.barcodescan.activity.base.BaseActivity;
import com.prisario.barcodescan.activity.generators.content.BaseInputFragment;
import com.prisario.barcodescan.activity.generators.content.GeneratorFactory;
import com.lb.library.AndroidUtil;
import com.lb.library.SystemBarUtil;

import tool.qr.scan.barcode.scanner.R;

public class GeneratorsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 3 is the index of Text, used when no extra is supplied.
     */
    private int typeIndex = 3;
    private GeneratorTypes.GeneratorType generatorType;
    private ImageView createIconButton;
    private TextView createButton;
    BaseInputFragment inputFragment;

    /**
     * Keeps the text button and the icon button in the same state, since both trigger the same
     * action.
     */
    private void setCreateEnabled(boolean enabled) {
        createButton.setEnabled(enabled);
        createIconButton.setEnabled(enabled);
    }

    private void initView() {
        // Sizes the spacer view to the status bar height so the toolbar sits below it. When the
        // view has no layout params yet, a full-width, zero-height set is created before the
        // height is overwritten.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View actionBarMarginTop = findViewById(R.id.action_bar_margin_top);
            if (actionBarMarginTop != null) {
                ViewGroup.LayoutParams layoutParams = actionBarMarginTop.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                }
                layoutParams.height = SystemBarUtil.getStatusBarHeight(this);
                actionBarMarginTop.setLayoutParams(layoutParams);
            }
        }
        Toolbar toolbar = findViewById(R.id.generators_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.end(GeneratorsActivity.this);
            }
        });
        createButton = findViewById(R.id.tv_create);
        createButton.setOnClickListener(this);
        createIconButton = findViewById(R.id.tv_create_icon);
        createIconButton.setOnClickListener(this);
        // Nothing is entered yet, so creating starts off; the state listener below is what turns
        // it on.
        setCreateEnabled(false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        inputFragment = GeneratorFactory.create(generatorType);
        Bundle arguments = new Bundle();
        // The enum's default toString is its constant name, which the fragment turns back into the
        // type with GeneratorTypes.typeFromName.
        arguments.putString("key_generators_type", generatorType.toString());
        arguments.putInt("key_type_index", typeIndex);
        inputFragment.setArguments(arguments);
        transaction.replace(R.id.fragment, inputFragment);
        transaction.commit();
        // Each emptiness report from the fragment flips both create views together: empty disables
        // them and non-empty enables them.
        inputFragment.setStateChangeListener(new BaseInputFragment.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean empty) {
                setCreateEnabled(!empty);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtil.end(this);
    }

    @Override
    public void onClick(View v) {
        // Both create views share one action and delegate to the fragment, which builds the
        // payload and stops when its input yields nothing to encode.
        switch (v.getId()) {
            case R.id.tv_create_icon:
            case R.id.tv_create:
                inputFragment.generate();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generators);

        // Without an intent or without the extra, the index is 3 and the form is for Text.
        Intent intent = getIntent();
        if (intent != null) {
            typeIndex = intent.getIntExtra("type_index", 3);
        } else {
            typeIndex = 3;
        }
        generatorType = GeneratorTypes.typeFromIndex(typeIndex);
        initView();
    }
}
