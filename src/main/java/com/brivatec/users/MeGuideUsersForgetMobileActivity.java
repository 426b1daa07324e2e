/*
 * Runs the mobile branch of a two-step password reset inside the content area of
 * MeGuideUsersActivity. onCreate inflates the mobile form, wires the account, code and tab
 * listeners, sets the inherited accountType to 1 and gives the inherited forgetPasswordCallback a
 * ForgetMobileCallback. The submit button and the code hint both start non-clickable. showStepTwo
 * then swaps the form for the new-password fields and points the same submit button at
 * changePasswordListener, so it must run after onCreate has set submitButton.
 */
package com.brivatec.users;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatec.meguide.R;

public class MeGuideUsersForgetMobileActivity extends MeGuideUsersActivity {
	private View rootView = null;
	EditText repasswordEdit;
	View stepTwoView = null;
	private View.OnClickListener mailTabListener = new ForgetMobileMailTabListener(this);
	private TextWatcher validateWatcher = new ForgetMobileCodeWatcher(this);
	private View.OnFocusChangeListener validateFocusListener = new ForgetMobileCodeFocusListener(this);
	private TextWatcher nameWatcher = new ForgetMobileAccountWatcher(this);
	private View.OnFocusChangeListener nameFocusListener = new ForgetMobileFocusListener(this);
	private LinearLayout contentLayout;
	EditText nameEdit;
	/**
	 * validateEdit and validateWordEdit are looked up with the same id, so both refer to one view;
	 * only validateWordEdit gets the text watcher.
	 */
	private EditText validateEdit;
	TextView validateHintView;
	EditText validateWordEdit;
	Button submitButton;
	private Button mobileTabButton;
	private Button mailTabButton;
	ForgetMobileCountdownTimer resetHelper;
	EditText passwordEdit;

	/**
	 * The submit button's first listener; showStepTwo replaces it with changePasswordListener.
	 */
	View.OnClickListener submitListener = new ForgetMobileSendCodeListener(this);

	View.OnClickListener changePasswordListener = new ForgetMobilePasswordConfirmListener(
			this);

	private View.OnClickListener sendCodeListener = new ForgetMobileResendListener(
			this);

	private UserActionListener stepListener = new ForgetMobileCallback(this);

	// Replaces the form with the new-password step
	static void showStepTwo(MeGuideUsersForgetMobileActivity activity) {
		LinearLayout forgetContent = (LinearLayout) activity.findViewById(R.id.users_forget_content_ll);
		// Clears the step-one content before adding step two, so passwordEdit and repasswordEdit
		// point only into the newly inflated view.
		forgetContent.removeAllViews();
		// Inflated with no parent, so the layout_ attributes on the root of users_forget_step_two
		// are not applied and addView uses default layout parameters.
		activity.stepTwoView = LayoutInflater.from(activity).inflate(
				R.layout.users_forget_step_two, null);
		activity.passwordEdit = (EditText) activity.stepTwoView.findViewById(R.id.user_password);
		activity.repasswordEdit = (EditText) activity.stepTwoView.findViewById(R.id.user_repassword);
		forgetContent.addView(activity.stepTwoView);
		// The same button object moves on to step two: new label, new listener, and it becomes
		// clickable whatever its earlier state.
		activity.submitButton.setText("修改");
		activity.submitButton.setOnClickListener(activity.changePasswordListener);
		activity.submitButton.setClickable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentLayout = (LinearLayout) findViewById(R.id.users_activity_content_ll);
		rootView = LayoutInflater.from(this).inflate(
				R.layout.users_forget_mobile, contentLayout, true);
		nameEdit = (EditText) rootView.findViewById(R.id.user_name);
		nameEdit.setOnFocusChangeListener(nameFocusListener);
		nameEdit.addTextChangedListener(nameWatcher);
		validateEdit = (EditText) rootView.findViewById(R.id.user_validate_word);

		// Mobile reset uses accountType 1; the email screen sets 2.
		accountType = 1;
		resetHelper = new ForgetMobileCountdownTimer(this);
		validateHintView = (TextView) rootView.findViewById(R.id.user_validate_hint);
		validateHintView.setOnClickListener(sendCodeListener);
		validateHintView.setText("获取验证码");
		// The code hint starts non-clickable, and the submit button below does too.
		validateHintView.setClickable(false);

		validateWordEdit = (EditText) rootView.findViewById(R.id.user_validate_word);
		validateWordEdit.addTextChangedListener(validateWatcher);

		submitButton = (Button) rootView.findViewById(R.id.user_login_button);
		submitButton.setOnClickListener(submitListener);
		submitButton.setClickable(false);

		// Gives the inherited forgetPasswordCallback this screen's ForgetMobileCallback.
		forgetPasswordCallback = stepListener;

		mobileTabButton = (Button) rootView.findViewById(R.id.users_forget_mobile);
		mailTabButton = (Button) rootView.findViewById(R.id.users_forget_mail);
		mailTabButton.setOnClickListener(mailTabListener);
		// The mobile tab is the current one, so it is disabled and shows its pressed image; only
		// the mail tab gets a click listener.
		mobileTabButton.setEnabled(false);
		mobileTabButton.setBackgroundResource(R.drawable.users_forget_mobile_icon_pressed);
	}
}
