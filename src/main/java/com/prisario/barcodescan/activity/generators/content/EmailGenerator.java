/*
 * Builds a MATMSG email payload from an address, a subject and a multi-line body. All three fields
 * report edits to the fragment's shared text watcher. The body also has its own watcher, which
 * keeps a character counter and a clear button in step with the text and asks the parent to
 * measure again when the body's line count changes. getInputData rejects an empty or malformed
 * address with a toast and null; otherwise it escapes the subject and body and joins them into the
 * payload.
 */
package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scan.barcode.scanner.R;

public class EmailGenerator extends BaseInputFragment {
    private GeneratorEditText addressInput;
    private GeneratorEditText subjectInput;
    EditText bodyInput;
    private TextView sizeView;
    private AppCompatImageView clearButton;
    /**
     * The body's line count taken just before each edit, compared afterwards to tell whether the
     * edit added or removed a line.
     */
    private int lastLineCount;

    @Override
    protected String getContentText() {
        return addressInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconResId() {
        return R.drawable.ic_email;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_email;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_email;
    }

    @Override
    protected void initView(View view) {
        addressInput = view.findViewById(R.id.input_1);
        subjectInput = view.findViewById(R.id.input_2);
        bodyInput = view.findViewById(R.id.content_input);
        addressInput.setVisibility(View.VISIBLE);
        subjectInput.setVisibility(View.VISIBLE);
        bodyInput.setVisibility(View.VISIBLE);
        addressInput.setHint(getResString(R.string.main_tip_email));
        subjectInput.setHint(getResString(R.string.subject));
        bodyInput.setHint(getResString(R.string.main_tip_email_content));
        addressInput.getEditText().addTextChangedListener(this);
        subjectInput.getEditText().addTextChangedListener(this);
        bodyInput.addTextChangedListener(this);

        inputViews.add(addressInput.getEditText());
        inputViews.add(subjectInput.getEditText());
        inputViews.add(bodyInput);

        clearButton = view.findViewById(R.id.clear);
        // Setting the body to "" fires the watchers below, which hide the counter and the clear
        // button again.
        clearButton.setOnClickListener(v -> bodyInput.setText(""));
        sizeView = view.findViewById(R.id.size);
        bodyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastLineCount = bodyInput.getLineCount();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is removed from the layout (GONE) when the body is empty, while the
                // clear button turns INVISIBLE and keeps its space.
                sizeView.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                sizeView.setText(String.valueOf(s.length()));
                clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                int newLineCount = bodyInput.getLineCount();
                // The parent is laid out again only when the line count changed, for example when
                // typing past the end of a line turns 1 line into 2. Edits within a line skip
                // this.
                if (lastLineCount != newLineCount) {
                    bodyInput.getParent().requestLayout();
                }
                if (stateChangeListener != null) {
                    // Reports the state of all three fields, as the shared watcher does.
                    EmailGenerator.this.afterTextChanged(s);
                }
            }
        });
    }

    @Override
    protected String getInputData() {
        String address = addressInput.getText();
        String subject = subjectInput.getText();
        String body = bodyInput.getText().toString();
        int toastResId;
        if (InputChecker.isEmpty(address)) {
            toastResId = R.string.mail_input_empty;
        } else if (InputChecker.isValidEmail(address)) {
            return "MATMSG:TO:" + address + ";SUB:" + escape(subject) + ";BODY:" + escape(body) + ";;";
        } else {
            toastResId = R.string.email_input_error_hint;
        }
        showToast(toastResId);
        return null;
    }

    // Puts a backslash before each character that the MATMSG format reserves.
    private static String escape(String text) {
        // Example: "a:b,c" becomes "a\:b\,c". The doubled backslash in the replacement string
        // writes one literal backslash, and $1 puts the matched character back after it.
        return text.replaceAll("([\\\\;:,])", "\\\\$1");
    }

}
