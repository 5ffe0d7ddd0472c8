package com.rw.mbox.DUX_View_Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rw.mbox.R;

import java.util.Objects;

/**
 * 操作表: a bottom sheet with a title, one row per other text and a cancel button. A row tap
 * reports the row's index, then the sheet closes.
 */
public class SheetDialog extends ModalDialog implements View.OnClickListener {
    private TextView mTitleTextView;
    private LinearLayout mItemContainer;
    private Button mCancelButton;

    private String mTitleText;
    private String[] mOtherTexts;
    private String mCancelText;

    private OnItemClickListener mListener;

    public SheetDialog(Context context) {
        super(context, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sheet);
        // Full width along the bottom edge.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTitleTextView = findViewById(R.id.titleTextView);
        mItemContainer = findViewById(R.id.itemContainer);
        mCancelButton = findViewById(R.id.cancelButton);

        mCancelButton.setOnClickListener(this);

        // Replays values set before the views existed.
        setTitleText(mTitleText);
        setOtherTexts(mOtherTexts);
        setCancelText(mCancelText);
    }

    public SheetDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null && text != null) {
            mTitleTextView.setText(text);
        } else if (mTitleTextView != null) {
            mTitleTextView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * One row per text, below the title. The row's tag is its index in texts.
     */
    public SheetDialog setOtherTexts(String[] texts) {
        mOtherTexts = texts;
        if (mItemContainer != null && texts != null) {
            for (int i = 0; i < texts.length; i++) {
                TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_sheet_item, mItemContainer, false);
                item.setText(texts[i]);
                item.setTag(i);
                item.setOnClickListener(this);
                mItemContainer.addView(item);
            }
        }
        return this;
    }

    public SheetDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null && text != null) {
            mCancelButton.setText(text);
        }
        return this;
    }

    public SheetDialog setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The cancel button only closes the sheet; a row reports its index first.
        if (v.getId() != R.id.cancelButton && mListener != null) {
            mListener.onItemClick(this, v, (Integer) v.getTag());
        }
        dismissWithAnimation();
    }

    public interface OnItemClickListener {
        void onItemClick(SheetDialog dialog, View v, int position);
    }
}
