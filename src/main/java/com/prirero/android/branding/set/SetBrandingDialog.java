/*
 * Dialog fragment that serves as the view side of a presenter pair for setting branding. It
 * inflates the layout, passes OK and Cancel clicks to the presenter, and exposes methods the
 * presenter calls to change the title, subtitle, input and progress visibility, and button state.
 * The no-argument constructor builds a BrandingPresenter bound to this dialog, while the second
 * constructor takes a presenter from outside. The presenter is started in onCreateView only after
 * views and listeners are bound. Most view updates are posted through the host activity to the UI
 * thread, so callers on other threads can use them.
 */
package com.prirero.android.branding.set;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.prirero.copaa17.R;

import com.google.android.material.textfield.TextInputEditText;

import app.BrandingPresenter;
import common.BrandingContract;

public class SetBrandingDialog extends DialogFragment implements BrandingContract.BrandingView {

    private TextInputEditText brandingTextInputEditText;
    private TextView subtitleTextView;
    private Button okButton;
    private Button cancelButton;
    private ProgressBar progressBar;

    /**
     * Receives start, save and cancel calls; it is set by whichever constructor created the
     * dialog.
     */
    private BrandingContract.BrandingPresenter userActionListener;

    /**
     * Forwarded to saveBranding on OK; it stays null unless registerBrandingViewListener was
     * called before the click.
     */
    private BrandingContract.BrandingView.BrandingViewListener brandingViewListener;

    public static SetBrandingDialog newInstance() {
        return new SetBrandingDialog();
    }

    public SetBrandingDialog() {
        userActionListener = new BrandingPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.set_branding_dialog, container, false);

        subtitleTextView = (TextView) contentView.findViewById(R.id.subtitleTextView);
        brandingTextInputEditText = (TextInputEditText) contentView.findViewById(R.id.brandingTextInputEditText);

        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);

        okButton = (Button) contentView.findViewById(R.id.ok);
        cancelButton = (Button) contentView.findViewById(R.id.cancel);

        // Listeners are attached only after findViewById has run, so okButton and cancelButton are
        // already bound here.
        initListeners();

        // Back presses and outside touches do not dismiss the dialog, leaving closeView as the way
        // it closes from this class.
        setCancelable(false);

        // Started last, so any view method the presenter calls from start finds every view field
        // already assigned.
        userActionListener.start();

        return contentView;
    }

    private void initListeners() {
        okButton.setOnClickListener(view -> {
            confirm();
        });
        cancelButton.setOnClickListener(view -> {
            cancel();
        });
    }

    public void confirm() {
        // The typed text is sent unchanged as the branding path, so an empty field arrives as an
        // empty string.
        String filePath = brandingTextInputEditText.getText().toString();
        userActionListener.saveBranding(filePath, brandingViewListener);
    }

    public void cancel() {
        userActionListener.cancel();
    }

    @Override
    public void setTitle(String title) {
        // Unlike the visibility and toast methods below, this and setSubtitle run on the calling
        // thread, so they need to be called from the UI thread.
        getDialog().setTitle(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        subtitleTextView.setText(subtitle);
    }

    public void registerBrandingViewListener(BrandingContract.BrandingView.BrandingViewListener brandingViewListener) {
        this.brandingViewListener = brandingViewListener;
    }

    @Override
    public void showToastMessage(String message) {
        // Requires the fragment to be attached, since getActivity() supplies both the UI thread
        // and the toast context.
        getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void closeView() {
        dismiss();
    }

    @Override
    public void showInputText() {
        getActivity().runOnUiThread(() -> brandingTextInputEditText.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideInputText() {
        getActivity().runOnUiThread(() -> brandingTextInputEditText.setVisibility(View.GONE));
    }

    @Override
    public void showProgressBar() {
        getActivity().runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideProgressBar() {
        getActivity().runOnUiThread(() -> progressBar.setVisibility(View.GONE));
    }

    @Override
    public void disableButtons() {
        getActivity().runOnUiThread(() -> {
            okButton.setEnabled(false);
            cancelButton.setEnabled(false);
        });
    }

    @Override
    public void enableButtons() {
        getActivity().runOnUiThread(() -> {
            okButton.setEnabled(true);
            cancelButton.setEnabled(true);
        });
    }

    public static SetBrandingDialog newInstanceForTesting(BrandingContract.BrandingPresenter userActionsListener) {
        return new SetBrandingDialog(userActionsListener);
    }

    /**
     * The system recreates fragments with the no-argument constructor, so a presenter given here
     * is replaced by a new BrandingPresenter after recreation.
     */
    public SetBrandingDialog(BrandingContract.BrandingPresenter userActionsListener) {
        this.userActionListener = userActionsListener;
    }

}
