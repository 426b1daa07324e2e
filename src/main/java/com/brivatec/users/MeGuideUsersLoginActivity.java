/*
 * Login screen that inflates its form into the parent activity's content container. It wires the
 * login, forgotten-password, register and three third-party login controls. Assigning
 * loginCallback hands the parent class the listener for login results. onActivityResult closes
 * this screen with the child's result code when it is 0 or 4. Otherwise it switches between the
 * mail and mobile password-recovery screens using request codes 773 and 772.
 */
package com.brivatec.users;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatec.meguide.R;

public class MeGuideUsersLoginActivity extends MeGuideUsersActivity {
	
	private Button loginButton;
	private TextView forgetPasswordButton;
	
	EditText userNameEdit,passwordEdit;
	int state = 0;
	
	private OnClickListener loginClickListener = new LoginClickListener(this);
	private OnClickListener forgetPasswordClickListener = new OpenForgetMailListener(this);
	private LoginListener loginListener = new LoginResultListener(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// unhandled result codes fall through to the next case
		switch(requestCode) {
			// Example: request 768 with result 2 fails this test, falls through 769 (not 0), and
			// reaches 772, where result 2 opens the mail recovery screen.
			case 768:
				if (resultCode == 0 || resultCode == 4) {
					this.setResult(resultCode);
					finish();
					break;
				}
			case 769:
				// Request 769 with result 4 skips this and reaches 772, which also finishes with
				// 4.
				if (resultCode == 0) {
					setResult(0);
					finish();
					break;
				}
			case 772:
				if (resultCode == 0 || resultCode == 4) {
					this.setResult(resultCode);
					finish();
					break;
				}else if(resultCode == 2){
					Intent intent = new Intent();
					intent.setClass(this, MeGuideUsersForgetMailActivity.class);
					this.startActivityForResult(intent, 773);
					break;
				}
			case 773:
				if (resultCode == 0 || resultCode == 4) {
					this.setResult(resultCode);
					finish();
				}else if(resultCode == 3){
					Intent intent = new Intent();
					intent.setClass(this, MeGuideUsersForgetMobileActivity.class);
					this.startActivityForResult(intent, 772);
				}
				// The 773 case ends the chain, so codes it does not handle are ignored.
				break;
			default:
				break;
		}
	}
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        LinearLayout layout = (LinearLayout)findViewById(R.id.users_activity_content_ll);
        
        // With attachToRoot true, inflate adds the form to the container and returns the
        // container, so the form's widgets are found through it.
        View view = LayoutInflater.from(this).inflate(R.layout.users_login, 
        			layout, true);
        
        Button optionButton = (Button)findViewById(R.id.users_activity_option_button);
        optionButton.setText("");
        optionButton.setOnClickListener(new OpenRegisterListener(this));
        
        userNameEdit = (EditText)view.findViewById(R.id.user_name);
        passwordEdit = (EditText)view.findViewById(R.id.user_password);
        
        loginButton = (Button)view.findViewById(R.id.user_login_button);
        loginButton.setOnClickListener(loginClickListener);
        forgetPasswordButton = (TextView)view.findViewById(R.id.user_password_forget_button);
        forgetPasswordButton.setOnClickListener(forgetPasswordClickListener);
        
        // Publishes loginListener through the parent's loginCallback field.
        loginCallback = loginListener;
        
        ImageView qqLoginButton = (ImageView)view.findViewById(R.id.user_qq_login);
        // The three third-party icons reuse click listeners held by the parent's
        // callbackRegistrar.
        qqLoginButton.setOnClickListener(callbackRegistrar.qzoneClickListener);
        ImageView weiboLoginButton = (ImageView)view.findViewById(R.id.user_qq_weibo);
        weiboLoginButton.setOnClickListener(callbackRegistrar.sinaClickListener);
        ImageView wechatLoginButton = (ImageView)view.findViewById(R.id.user_qq_wechat);
        wechatLoginButton.setOnClickListener(callbackRegistrar.wechatClickListener);
    }

    @Override
    protected void onDestroy() {
    	
        super.onDestroy();
    }
}
