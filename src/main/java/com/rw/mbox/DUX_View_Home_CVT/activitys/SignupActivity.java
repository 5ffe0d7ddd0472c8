/*
 * Shows a sign-up form with account, verification and password fields, assigned by
 * SignupActivity_ViewBinding. The only click handled is the eye button, which toggles whether the
 * password is shown.
 */
package com.rw.mbox.DUX_View_Home_CVT.activitys;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.rw.mbox.BaseActivity;
import com.rw.mbox.R;

public class SignupActivity extends BaseActivity {
    @BindView(R.id.accountEditText)
    EditText accountEditText;
    @BindView(R.id.verifyEditText)
    EditText verifyEditText;
    @BindView(R.id.passwordEditText)
    EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
    }

    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.eyeButton:
                // Selected means the password shows as plain text and unselected means it is
                // masked; other view ids fall through the switch unhandled.
                view.setSelected(!view.isSelected());
                if(view.isSelected())
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
                else
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                break;
        }
    }
}
