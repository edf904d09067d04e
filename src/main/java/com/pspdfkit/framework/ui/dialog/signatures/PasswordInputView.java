/*
 * Hosts a password field with sign and cancel buttons plus a throbber, and passes the entered text
 * or a cancel to a PasswordListener. The caller switches between showThrobber, which hides the
 * input container while work runs, and showPasswordField, which brings it back and clears any
 * error. showInvalidPasswordError and showError put a message on the field.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pspdfkit.framework.TextWatcherAdapter;
import com.prirero.copaa17.R;

import common.CompatEditText;

/**
 * Shows a password input field to enter your signing password.
 */
public class PasswordInputView extends FrameLayout {
    public interface PasswordListener {
        void onPasswordEntered(String password);
        void onPasswordCanceled();
    }

    private View throbber;
    private View container;
    private TextView signButton;

    /**
     * Optional; both button handlers ignore clicks while it is null.
     */
    private PasswordListener listener;
    private CompatEditText passwordEditText;

    public PasswordInputView(Context context) {
        super(context);
        initViews(context);
    }

    public void showThrobber() {
        throbber.setVisibility(View.VISIBLE);
        container.setVisibility(INVISIBLE);
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Attaches the inflated layout to this view, so contentView is the root that holds every
        // child looked up below.
        View contentView = inflater.inflate(2131624307, this, true);
        container = contentView.findViewById(R.id.pspdf__signature_text_container);
        passwordEditText = (CompatEditText) contentView.findViewById(R.id.pspdf__signature_password_edittext);
        // Keeps the sign button disabled while the field holds only whitespace: "  " trims to
        // length 0 and disables it, while "a " enables it. signButton is assigned further down,
        // but this callback only fires on later edits, after it is set.
        passwordEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean emptyField = s.toString().trim().length() == 0;
                if (emptyField) {
                    signButton.setEnabled(false);
                } else {
                    signButton.setEnabled(true);
                }
            }
        });
        throbber = contentView.findViewById(R.id.pspdf__signature_throbber);
        signButton = contentView.findViewById(R.id.pspdf__signature_sign_button);

        signButton.setOnClickListener(view1 -> {
            if (listener != null) {
                // Passes the raw text without trimming it.
                listener.onPasswordEntered(passwordEditText.getText().toString());
            }
        });

        contentView.findViewById(R.id.pspdf__signature_sign_cancel).setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onPasswordCanceled();
            }
        });
    }

    public void showInvalidPasswordError() {
        passwordEditText.setError("Invalid password.");
    }

    public void showPasswordField() {
        throbber.setVisibility(View.GONE);
        container.setVisibility(VISIBLE);
        // Clearing the error means a retry starts without a stale message.
        passwordEditText.setError(null);
    }

    public void showError(String passwordText) {
        passwordEditText.setError(passwordText);
    }
}
