/*
 * Registration screen built the same way as login: it inflates its form into the parent activity's
 * content container. It attaches a focus listener to the user-name field and a click listener to
 * the button. It also publishes its result listener through the parent's registerCallback field.
 */
package com.brivatec.users;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivatec.meguide.R;

public class MeGuideUsersRegisterActivity extends MeGuideUsersActivity {
	
	private Button registerButton;
	
	EditText userNameEdit,passwordEdit,repasswordEdit;
	int state = 0;
	
	private OnFocusChangeListener focusChangeListener = new RegisterFocusListener(this);
	private OnClickListener registerClickListener = new RegisterClickListener(this);
	private RegisterListener registerListener = new RegisterResultListener(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        LinearLayout layout = (LinearLayout)findViewById(R.id.users_activity_content_ll);
        
        // attachToRoot is true, so the returned view is the container, which still holds the
        // form's widgets.
        View view = LayoutInflater.from(this).inflate(R.layout.users_register, 
        			layout, true);
        
        userNameEdit = (EditText)view.findViewById(R.id.user_name);
        userNameEdit.setOnFocusChangeListener(focusChangeListener);
        passwordEdit = (EditText)view.findViewById(R.id.user_password);
        repasswordEdit = (EditText)view.findViewById(R.id.user_repassword);
        // The register button is found under the user_login_button id.
        registerButton = (Button)view.findViewById(R.id.user_login_button);
        registerButton.setOnClickListener(registerClickListener);
        
        registerCallback = registerListener;
    }
}
