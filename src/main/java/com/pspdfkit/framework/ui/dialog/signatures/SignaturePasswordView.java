/*
 * A password panel for signing. It inflates its layout into itself and enables the sign button
 * only while the field holds text other than whitespace. Sign and cancel clicks go to an optional
 * listener. Callers switch between the input area and a progress throbber with showInput and
 * showThrobber, and they report failures through the error methods, which set an error on the
 * password field.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.pspdfkit.R;
import com.pspdfkit.framework.SimpleTextWatcher;

/**
 * View group used to enter a password for signing.
 */
public final class SignaturePasswordView extends FrameLayout {

    /**
     * Receives the panel's two outcomes: the entered password or a cancel.
     */
    public interface OnPasswordListener {

        /**
         * Callback for password input.
         *
         * @param password The password entered by the user.
         */
        void onPasswordEntered(@NonNull String password);

        /**
         * Called when the user cancels the password input.
         */
        void onPasswordCanceled();
    }

    public final static int DEFAULT_STYLE_ATTR = R.attr.pspdf__sharingDialogStyle;
    public final static int DEFAULT_STYLE_RES = R.style.PSPDFKit_SharingDialog;

    @NonNull
    private View textContainer;

    @NonNull
    private TextInputEditText passwordEditText;

    @NonNull
    private TextView signButton;

    @NonNull
    private View throbber;

    /**
     * While this is null, sign and cancel clicks are ignored.
     */
    @Nullable
    private OnPasswordListener listener;

    public SignaturePasswordView(@NonNull Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pspdf__signature_list_dialog, this, true);
        textContainer = view.findViewById(R.id.pspdf__signature_text_container);
        passwordEditText = (TextInputEditText) view.findViewById(R.id.pspdf__signature_password_edittext);
        // The watcher reads signButton, which is assigned a few steps below. No text change
        // happens between these steps in the constructor, so the field is set before the watcher
        // first runs.
        passwordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty, so "   " disables the button. The text
                // later handed to the listener is not trimmed.
                final boolean isValid = !s.toString().trim().isEmpty();
                if (!isValid) {
                    signButton.setEnabled(false);
                } else {
                    signButton.setEnabled(true);
                }
            }
        });
        throbber = view.findViewById(R.id.pspdf__signature_throbber);
        signButton = (TextView) view.findViewById(R.id.pspdf__signature_sign_button);
        signButton.setOnClickListener(SignaturePasswordView.this::onSignClicked);
        View cancelButton = view.findViewById(R.id.pspdf__signature_sign_cancel);
        cancelButton.setOnClickListener(SignaturePasswordView.this::onCancelClicked);
    }

    /**
     * Passes the raw field text, spaces included; no emptiness check is made here, only the
     * button's enabled state guards it.
     */
    private void onSignClicked(View v) {
        if (listener != null) {
            listener.onPasswordEntered(passwordEditText.getText().toString());
        }
    }

    private void onCancelClicked(View v) {
        if (listener != null) {
            listener.onPasswordCanceled();
        }
    }

    public final void setListener(@Nullable OnPasswordListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the password input area.
     */
    public final void showInput() {
        // Reverses showThrobber and drops any error from an earlier attempt, so a retry starts
        // without the old message.
        throbber.setVisibility(GONE);
        textContainer.setVisibility(VISIBLE);
        // Clear any errors.
        passwordEditText.setError(null);
    }

    /**
     * Displays an error if invalid password is entered.
     */
    public final void showInvalidPasswordError() {
        // Fixed English text, unlike showError, which takes the caller's message; both leave the
        // typed password in place.
        passwordEditText.setError("Invalid password.");
    }

    /**
     * Display an error with a custom label.
     */
    public final void showError(String error) {
        passwordEditText.setError(error);
    }

    /**
     * Shows the throbber and hides the password input area.
     */
    public final void showThrobber() {
        throbber.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the input area's space in the layout, so the panel does
        // not change size while the throbber shows; any error stays until showInput clears it.
        textContainer.setVisibility(INVISIBLE);
    }
}
