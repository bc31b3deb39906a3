/*
 * Shows a titled list of content entries in a dialog sized to 90% of the screen width. After the
 * first layout pass it checks whether the list overflows its box. If it does, it switches the list
 * to a shortened display and shows a gradient overlay while the content exceeds the view's limit.
 * A scroll listener hides the gradient once the bottom is reached and shows it again when
 * scrolling back.
 */
package com.prisario.barcodescan.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.result.entity.ShowContentBean;
import com.prisario.barcodescan.view.ShowContentAdapter;
import com.prisario.barcodescan.view.ShowContentRecyclerView;
import com.lb.library.ScreenUtils;

import java.util.List;

import tool.qr.scan.barcode.scanner.R;

public class DetailDialog extends Dialog implements View.OnClickListener {

    Context context;
    int titleRes;
    List<ShowContentBean> contents;

    public DetailDialog(Context context, int title, List<ShowContentBean> contents) {
        super(context, R.style.Dialog);
        this.context = context;
        this.titleRes = title;
        this.contents = contents;
    }

    /**
     * Read only in onCreate, where it is passed to the adapter's setAutoLink, so it must be set
     * before the dialog is first shown.
     */
    boolean fullContent = false;

    public void setFullContent(boolean fullContent) {
        this.fullContent = fullContent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_ok:
                if (isShowing())
                    dismiss();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_detail);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ((TextView) findViewById(R.id.detail_type)).setText(titleRes);
        ShowContentRecyclerView contentView = findViewById(R.id.detail_text);
        contentView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        ShowContentAdapter adapter = new ShowContentAdapter(context, contents);
        contentView.setAdapter(adapter);
        adapter.setAutoLink(fullContent);

        View gradient = findViewById(R.id.gradient);

        // Overflow can only be measured after layout, so the check runs in a global layout
        // callback. The callback removes itself first so that it runs only once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //超框
                if (contentView.isOverflowed()) {
                    contentView.setShowData(1);
                    if (contentView.isExceedingLimit()) {
                        gradient.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // When the content stays within the limit, no gradient is ever needed, so the listener
        // removes itself on the first scroll event.
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!contentView.isExceedingLimit()) {
                    contentView.removeOnScrollListener(this);
                    return;
                }

                // canScrollVertically(1) is false at the bottom of the list, so the gradient is
                // hidden there and shown while more content lies below.
                gradient.setVisibility(!contentView.canScrollVertically(1) ? View.GONE : View.VISIBLE);
            }
        });

        findViewById(R.id.detail_ok).setOnClickListener(this);
    }
}
