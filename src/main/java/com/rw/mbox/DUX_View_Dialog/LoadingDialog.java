package com.rw.mbox.DUX_View_Dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.rw.mbox.R;

/**
 * 加载框: a spinner with a title. It has no button; the caller closes it with
 * dismissWithAnimation().
 */
public class LoadingDialog extends ModalDialog {
    private TextView mTitleTextView;
    private String mTitleText;

    public LoadingDialog(Context context) {
        super(context, R.anim.modal_in, R.anim.modal_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        mTitleTextView = findViewById(R.id.titleTextView);

        // Replays a title set before the views existed.
        setTitleText(mTitleText);
    }

    public LoadingDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null && text != null) {
            mTitleTextView.setText(text);
        }
        return this;
    }
}
