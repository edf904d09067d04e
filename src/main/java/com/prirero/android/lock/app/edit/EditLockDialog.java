/*
 * Dialog for changing the app lock's password: it collects the old password, the new one and a
 * confirmation, and sends all three to a ChangePasswordPresenter. The presenter is created in
 * onCreate, is told the view is ready on each resume, and drives the dialog back through the
 * LockContract.View callbacks: keyboard type, hints, title, subtitle, field errors, toasts and
 * hide. Widgets are bound in onCreateView, so those callbacks depend on that step having run.
 * Dismissal goes on to the listener that the host passes to setOnDismissListener.
 */
package com.prirero.android.lock.app.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockType;
import com.prirero.copaa17.R;

import o.ChangePasswordPresenter;
import o.LockContract;
import o.Injection;
import o.InputUtils;

/**
 * Passive view: it holds no password state of its own and reads the three fields only when OK is
 * pressed.
 */
public class EditLockDialog extends DialogFragment implements LockContract.View {

	/**
	 * Built in onCreate, so it already exists when the click listeners and onResume use it.
	 */
	private LockContract.Presenter userActionListener;
	private TextInputLayout oldPasswordTextInputLayout;
	private TextInputLayout newPasswordConfirmTextInputLayout;
	private TextInputLayout newPasswordTextInputLayout;
	private android.widget.EditText oldPasswordTextInputEditText;
	private android.widget.EditText newPasswordTextInputEditText;
	private android.widget.EditText newPasswordConfirmTextInputEditText;
	private TextView editLockSubtitleTextView;

	private Button okButton;
	private Button cancelButton;
	/**
	 * Fixed button labels, applied in onCreateView; changing them after the view exists does not
	 * relabel the buttons.
	 */
	private String okText = "OK";
	private String cancelText = "CANCEL";


	/**
	 * Receives this fragment's dialog when it is dismissed, whether by Cancel, by hide() or by the
	 * framework.
	 */
	private DialogInterface.OnDismissListener dismissListener;

	public static EditLockDialog newInstance() {
		return new EditLockDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NORMAL keeps the dialog's title area, which showTitle writes into.
		int style = DialogFragment.STYLE_NORMAL;
		int theme = android.R.style.Theme_Material_Light_Dialog;
		setStyle(style, theme);

		// The presenter gets this fragment as its view, so its callbacks land on the widget fields
		// bound in onCreateView.
		userActionListener = new ChangePasswordPresenter(Injection.appLock(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_app_lock_dialog, container, false);

		oldPasswordTextInputLayout = (TextInputLayout) view.findViewById(R.id.oldPasswordTextInputLayout);
		newPasswordTextInputLayout = (TextInputLayout) view.findViewById(R.id.newPasswordTextInputLayout);
		newPasswordConfirmTextInputLayout = (TextInputLayout) view.findViewById(R.id.newPasswordConfirmTextInputLayout);
		oldPasswordTextInputEditText = (android.widget.EditText) view.findViewById(R.id.oldPasswordTextInputEditText);
		newPasswordTextInputEditText = (android.widget.EditText) view.findViewById(R.id.newPasswordTextInputEditText);
		newPasswordConfirmTextInputEditText = (android.widget.EditText) view.findViewById(R.id.newPasswordConfirmTextInputEditText);

		editLockSubtitleTextView = (TextView) view.findViewById(R.id.edit_lock_subtitle);

		okButton = (Button) (view.findViewById(R.id.ok));
		cancelButton = (Button) (view.findViewById(R.id.cancel));

		// Labels and listeners are set after every findViewById call, because initListener
		// captures the bound EditText fields.
		okButton.setText(okText);
		cancelButton.setText(cancelText);
		initListener();

		return view;
	}

	private void initListener() {
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The raw text is passed unchanged, and empty fields arrive as empty strings; any
				// matching or validation is left to the presenter.
				String oldPassword = oldPasswordTextInputEditText.getText().toString();
				String newPassword = newPasswordTextInputEditText.getText().toString();
				String confirmPassword = newPasswordConfirmTextInputEditText.getText().toString();
				userActionListener.onSubmit(oldPassword, newPassword, confirmPassword);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without calling the presenter, so nothing is submitted.
				dismiss();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, after onCreateView, so any view callback the presenter makes from
		// here finds the widgets in place.
		userActionListener.onViewReady();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The listener is called with no null check, so setOnDismissListener must be called before
		// the dialog can be dismissed.
		dismissListener.onDismiss(getDialog());
	}


	@Override
	public void showKeyboard(LockType lockType) {
		setKeyboardLayout(lockType);
	}

	private void setKeyboardLayout(LockType lockType) {
		switch (lockType) {
			// For a PIN, only the two new-PIN fields switch to a numeric keypad, while the
			// old-password field stays a text password field. TYPE_CLASS_NUMBER has no password
			// variation, so the transformation method is what masks the digits.
			case PIN:
				oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				break;
			case PASSWORD:
				oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				break;
			// Any lock type other than PIN gets the same text-password setup as PASSWORD.
			default:
				oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				break;
		}
	}


	@Override
	public void hide() {
		dismiss();
	}

	@Override
	public void showError(LockFieldType field, String message) {
		// Marks only the field named by the presenter; errors on the other fields stay until
		// clearErrors runs.
		switch (field) {
			case OLD_PASSWORD:
				oldPasswordTextInputLayout.setErrorEnabled(true);
				oldPasswordTextInputLayout.setError(message);
				break;
			case PASSWORD:
				newPasswordTextInputLayout.setErrorEnabled(true);
				newPasswordTextInputLayout.setError(message);
				break;
			case CONFIRM_PASSWORD:
				newPasswordConfirmTextInputLayout.setErrorEnabled(true);
				newPasswordConfirmTextInputLayout.setError(message);
				break;
		}
	}

	@Override
	public void clearErrors() {
		// Passes the fragment's root view, so this expects the view to exist, that is, after
		// onCreateView.
		InputUtils.hideKeyboard(getActivity(), getView());
		oldPasswordTextInputLayout.setErrorEnabled(false);
		// Disabling the error and clearing its text together removes both the message and the
		// error state from each of the three layouts.
		oldPasswordTextInputLayout.setError("");
		newPasswordTextInputLayout.setErrorEnabled(false);
		newPasswordTextInputLayout.setError("");
		newPasswordConfirmTextInputLayout.setErrorEnabled(false);
		newPasswordConfirmTextInputLayout.setError("");
	}

	@Override
	public void showToastMessage(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}


	@Override
	public void showTitle(String title) {
		// Goes through getDialog(), so this works only while the dialog exists, for example once
		// the fragment has resumed.
		getDialog().setTitle(title);
	}

	@Override
	public void showSubtitle(String subtitle) {
		editLockSubtitleTextView.setText(subtitle);
	}

	@Override
	public void showOldPasswordHint(String hint) {
		oldPasswordTextInputLayout.setHint(hint);
	}

	@Override
	public void showNewPasswordHint(String hint) {
		newPasswordTextInputLayout.setHint(hint);
	}

	@Override
	public void showConfirmNewPasswordHint(String hint) {
		newPasswordConfirmTextInputLayout.setHint(hint);
	}

	/**
	 * Call this before showing the dialog, since onDismiss invokes the stored listener.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
	}
}
