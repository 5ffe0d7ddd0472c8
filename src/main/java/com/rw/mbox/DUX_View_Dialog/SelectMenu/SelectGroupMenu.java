/*
 * Shows a modal list of groups read from the database and lets the user pick one to replace the
 * current choice. loadDataSource treats the first row as a header that holds the index of the
 * current group, removes it and sizes the list. initSelectAdapter then binds the remaining rows,
 * and setCurrentItem marks the picked row and enables confirm only when the pick differs from the
 * starting index. Confirm passes the picked group to its listener and cancel passes null; both
 * close through an out animation while the window fades. A back press closes the same way without
 * calling either listener.
 */
package com.rw.mbox.DUX_View_Dialog.SelectMenu;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rw.mbox.DUX_Core.db.DBGroup;
import com.rw.mbox.DUX_View_Dialog.OptAnimationLoader;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * グループ修正
 */
public class SelectGroupMenu extends Dialog implements View.OnClickListener {

    private View mDialogView;
    private View mCenterDivider;
    private TextView mTitleTextView;
    private Button mCancelButton;
    private Button mConfirmButton;
    private ListView mListView;

    /**
     * Stored button and title texts are applied once the views exist, and a null text hides the
     * matching view.
     */
    private String mTitleText;
    private String mConfirmText;
    private String mCancelText;

    private OnClickListener mCancelListener;
    private OnClickListener mConfirmListener;
    /**
     * Chooses whether the posted step after the out animation calls Dialog.cancel() or
     * Dialog.dismiss().
     */
    private boolean mCloseFromCancel;

    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    /**
     * Fades the window alpha from 1 to 0 over 120 ms during a close, and is rebuilt on each close.
     */
    private Animation mOverlayOutAnim;
    private BaseAdapter mSelectAdapter;
    private List<GroupModel> menus = new ArrayList<>();
    /**
     * mPosition is the current group index read from the header row and stays fixed.
     * mCurrentPosition is the row the user has picked. Both index the list after the header row is
     * removed.
     */
    private int mPosition = 0;
    private int mCurrentPosition = 0;

    /**
     * Receives the picked group on confirm, or null on cancel.
     */
    public interface OnClickListener {
        public void onClick(SelectGroupMenu dialog, GroupModel group);
    }

    public SelectGroupMenu(Context context) {
        this(context, 0);
    }

    public SelectGroupMenu(Context context, int theme) {
        super(context, R.style.sweet_alert_dialog);

        // A back press is routed to cancel(), but outside touches do not close the dialog. The in
        // and out animations are loaded once and reused.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_group_menu);

        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = findViewById(R.id.titleTextView);
        mListView = findViewById(R.id.listView);
        mCancelButton = findViewById(R.id.cancelButton);
        mConfirmButton = findViewById(R.id.confirmButton);
        mCenterDivider = findViewById(R.id.centerDivider);

        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        // 静的にsetし、動的にやり直す
        setTitleText(mTitleText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);

        // The data must be loaded before the adapter is created, because the adapter reads menus.
        loadDataSource();
        initSelectAdapter();
        // Must follow initSelectAdapter, because setCurrentItem notifies the adapter. It also
        // disables confirm while the initial selection is unchanged.
        setCurrentItem(mCurrentPosition);
    }


    public String getTitleText() {
        return mTitleText;
    }

    /**
     * A null title hides the title view. A later non-null title sets the text but does not make
     * the view visible again.
     */
    public SelectGroupMenu setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        } else if (mTitleTextView != null) {
            mTitleTextView.setVisibility(View.GONE);
        }
        return this;
    }

    public String getCancelText() {
        return mCancelText;
    }

    /**
     * A null cancel text hides the cancel button and the divider and gives confirm the
     * single-button background. If both texts are null, both buttons end up hidden.
     */
    public SelectGroupMenu setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null && mCancelText != null) {
            mCancelButton.setText(mCancelText);
        } else if (mCancelButton != null) {
            mCancelButton.setVisibility(View.GONE);
            mCenterDivider.setVisibility(View.GONE);
            mConfirmButton.setBackgroundResource(R.drawable.dialog_button_selector);
        }
        return this;
    }

    public String getConfirmText() {
        return mConfirmText;
    }

    /**
     * Mirrors setCancelText: a null text hides confirm and the divider and gives cancel the
     * single-button background.
     */
    public SelectGroupMenu setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        } else if (mConfirmButton != null) {
            mConfirmButton.setVisibility(View.GONE);
            mCenterDivider.setVisibility(View.GONE);
            mCancelButton.setBackgroundResource(R.drawable.dialog_button_selector);
        }
        return this;
    }

    public SelectGroupMenu setCancelClickListener(OnClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public SelectGroupMenu setConfirmClickListener(OnClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    private void loadDataSource() {
        // データを読み込む
        menus = DBGroup.getAllGroups();
        // Row 0 is not a choice. It carries the index of the current group and is dropped before
        // display. With no rows at all, both positions stay 0.
        if (menus.size() > 0) {
            // 第一行データを取出
            mCurrentPosition = mPosition = menus.get(0).getCurrentItem();
            menus.remove(0);
        }
        // リストの高さを自動的に計算します
        // 1ラインの高さ
        int menuHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                60, Resources.getSystem().getDisplayMetrics());
        // Max高
        int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                390, Resources.getSystem().getDisplayMetrics());
        // Any failure here, such as missing layout params, is logged and leaves the list at its
        // layout height.
        try {
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            // The height is rows × 60 dp, kept between one row and 390 dp. Three groups give 180
            // dp, ten give 600 dp capped to 390 dp, and none gives 60 dp. Pixel sizes come from
            // the system display metrics.
            layoutParams.height = Math.max(menuHeight, Math.min(menus.size() * menuHeight, maxHeight));
            mListView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initSelectAdapter() {
        mSelectAdapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_group_menu_item, parent, false);
                }
                TextView textView = convertView.findViewById(R.id.textView);
                ImageView imageView = convertView.findViewById(R.id.accessoryView);
                GroupModel model= menus.get(position);
                textView.setText(model.getGroupName());
                // The accessory icon is selected only on the picked row. setCurrentItem redraws
                // every row through notifyDataSetChanged.
                imageView.setSelected(mCurrentPosition == position);
                return convertView;
            }
            @Override
            public Object getItem(int position) {
                return menus.get(position);
            }
            @Override
            public int getCount() {
                return menus.size();
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
        };
        mListView.setAdapter(mSelectAdapter);
        // Tapping a row only moves the selection; nothing is reported until confirm is pressed.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setCurrentItem(i);
            }
        });
    }

    /**
     * Needs the adapter and the confirm button from onCreate. Example: with header index 2,
     * tapping row 4 enables confirm, and tapping row 2 again disables it.
     */
    public void setCurrentItem(int position) {
        mCurrentPosition = position;
        mSelectAdapter.notifyDataSetChanged();
        // 現在のタブ位置と一緒の場合、確定ボタン使用不可
        if (mPosition == mCurrentPosition) {
            mConfirmButton.setEnabled(false);
        } else {
            mConfirmButton.setEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        // Plays the in animation on every show.
        mDialogView.startAnimation(mModalInAnim);
    }

    /**
     * The real Dialog.cancel() will be invoked async-ly after the animation finishes.
     */
    @Override
    public void cancel() {
        // A back press ends here: the dialog closes with the animation and calls neither listener.
        dismissWithAnimation(true);
    }

    /**
     * The real Dialog.dismiss() will be invoked async-ly after the animation finishes.
     */
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;

        // An Animation used as a timer. Each frame sets the window alpha to 1 minus the progress,
        // so the window fades while the content animates out.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
                layoutParams.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(layoutParams);
            }
        };
        mOverlayOutAnim.setDuration(120);
        // The fade runs through a host view, so it is attached to whichever button is shown, and
        // to cancel when confirm is hidden.
        if (mConfirmButton.getVisibility() == View.VISIBLE) {
            mConfirmButton.startAnimation(mOverlayOutAnim);
        } else {
            mCancelButton.startAnimation(mOverlayOutAnim);
        }

        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // Posted so that the real cancel or dismiss runs after the animation callback has
                // returned.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            SelectGroupMenu.super.cancel();
                        } else {
                            SelectGroupMenu.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mDialogView.startAnimation(mModalOutAnim);
    }


    @Override
    public void onClick(View v) {
        // Cancel reports null as the group. Confirm reports the picked group only when the list is
        // non-empty. Both then close the same way.
        if (v.getId() == R.id.cancelButton) {
            if (mCancelListener != null) {
                mCancelListener.onClick(this, null);
            }
            dismissWithAnimation();
        } else if (v.getId() == R.id.confirmButton) {
            if (mConfirmListener != null && menus.size() > 0) {
                mConfirmListener.onClick(this, menus.get(mCurrentPosition));
            }
            dismissWithAnimation();
        }
    }
}
