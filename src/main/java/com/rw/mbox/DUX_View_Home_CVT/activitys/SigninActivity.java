/*
 * Shows a sign-in form whose click handler toggles password visibility and opens SignupActivity.
 * The three view fields are assigned by SigninActivity_ViewBinding, and onItemClick dispatches on
 * the clicked view's id.
 */
package com.rw.mbox.DUX_View_Home_CVT.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;

import com.rw.mbox.BaseActivity;
import com.rw.mbox.R;

public class SigninActivity extends BaseActivity {
    /**
     * These fields stay null until a SigninActivity_ViewBinding is created for this activity, and
     * unbind sets them back to null.
     */
    @BindView(R.id.accountEditText)
    EditText accountEditText;
    @BindView(R.id.passwordEditText)
    EditText passwordEditText;
    @BindView(R.id.eyeButton)
    ImageButton eyeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
    }

    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.eyeButton:
                // The eye button's selected state records visibility: selected shows the password
                // as plain text, unselected masks it.
                view.setSelected(!view.isSelected());
                if(view.isSelected())
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
                else
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                break;
            // The forget and signup buttons both open SignupActivity; any other id falls through
            // and does nothing.
            case R.id.forgetButton:
                Intent intent = new Intent(this, SignupActivity.class);
                startActivity(intent);
                break;
            case R.id.signupButton:
                intent = new Intent(this, SignupActivity.class);
                startActivity(intent);
                break;
        }
    }
}
