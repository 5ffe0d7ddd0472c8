/*
 * Shows a modal list of the device types in DEVICE_TYPES and lets the user pick one other than the
 * type it opened with. The caller sets the starting type with setCurrentPosition and the listener
 * with setConfirmClickListener before the first show, because onCreate reads mDeviceType once to
 * find the starting row. mPosition keeps that starting row and mCurrentPosition the row picked
 * now; setCurrentItem updates the latter, redraws the rows' check marks and switches confirm on or
 * off. Confirm hands a new GroupModel with the picked type and its row to the listener, and either
 * button then closes the dialog with the out animation.
 */
package com.rw.mbox.DUX_View_Dialog.SelectMenu;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rw.mbox.DUX_Utils.Utils;
import com.rw.mbox.DUX_View_Dialog.ModalDialog;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.R;

/**
 * デバイスタイプ選択: one row per device type that has a control screen. Confirm hands over a
 * GroupModel carrying the picked type.
 */
public class SelectMenu extends ModalDialog implements View.OnClickListener {

    /**
     * The device types HomeFragment shows a control screen for, in list order.
     */
    private static final int[] DEVICE_TYPES = {1, 2, 3, 4, 7, 19, 21, 22, 23, 24, 25};

    private Button mCancelButton;
    private Button mConfirmButton;
    private ListView mListView;

    /**
     * Read only on confirm; with a null listener, confirm just closes the dialog.
     */
    private OnItemClickListener mConfirmListener;

    private BaseAdapter mSelectAdapter;
    private int mDeviceType;
    /**
     * Row of the starting type, or -1 when that type has no row; confirm stays disabled while the
     * pick equals it.
     */
    private int mPosition = -1;
    /**
     * Row picked now, or -1 while none is; it starts equal to mPosition.
     */
    private int mCurrentPosition = -1;

    public interface OnItemClickListener {
        public void onItemClick(GroupModel group, int position);
    }

    public SelectMenu(Context context) {
        super(context, R.anim.modal_in, R.anim.modal_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_group_menu);

        TextView titleTextView = findViewById(R.id.titleTextView);
        mListView = findViewById(R.id.listView);
        mCancelButton = findViewById(R.id.cancelButton);
        mConfirmButton = findViewById(R.id.confirmButton);

        titleTextView.setText(R.string.home_select_menu_title);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        loadDataSource();
        initSelectAdapter();
        // Must follow initSelectAdapter, because setCurrentItem notifies the adapter. It also
        // disables confirm while the initial selection is unchanged.
        setCurrentItem(mCurrentPosition);
    }

    /**
     * Preselects the row of deviceType. A type without a row leaves nothing selected.
     */
    public SelectMenu setCurrentPosition(int deviceType) {
        // Only stored here and read by loadDataSource in onCreate, so a call after the first show
        // selects no row. The default 0 matches no row.
        mDeviceType = deviceType;
        return this;
    }

    public SelectMenu setConfirmClickListener(OnItemClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    private void loadDataSource() {
        // The types are distinct, so at most one row matches; with no match both positions stay
        // -1.
        for (int i = 0; i < DEVICE_TYPES.length; i++) {
            if (DEVICE_TYPES[i] == mDeviceType) {
                mCurrentPosition = mPosition = i;
            }
        }
        // リストの高さを自動的に計算します: 60 dp per row, at most 390 dp
        int menuHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                60, Resources.getSystem().getDisplayMetrics());
        int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                390, Resources.getSystem().getDisplayMetrics());
        ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
        // With 11 types, 11 × 60 = 660 dp exceeds the cap, so the list is 390 dp high and scrolls;
        // the cap starts to bind at 7 rows (420 dp).
        layoutParams.height = Math.min(DEVICE_TYPES.length * menuHeight, maxHeight);
        mListView.setLayoutParams(layoutParams);
    }

    private void initSelectAdapter() {
        mSelectAdapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so every field below is set again on each call, the check
                // mark included.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_menu_item, parent, false);
                }
                ImageView imageView = convertView.findViewById(R.id.imageView);
                TextView textView = convertView.findViewById(R.id.textView);
                ImageView accessoryView = convertView.findViewById(R.id.accessoryView);
                int type = DEVICE_TYPES[position];
                // The name pattern is filled with the row's type; a result of 0 means no such
                // drawable and falls back to the 000 icon.
                int id = Utils.getResId(getContext(), "tab_pager_bar_0%02d_sel", type);
                imageView.setImageResource(id == 0 ? R.drawable.tab_pager_bar_000_sel : id);
                textView.setText(Utils.getString("home_tab_pager_bar_0%02d", type));
                // Only the picked row shows as selected; notifyDataSetChanged in setCurrentItem
                // redraws the other rows.
                accessoryView.setSelected(mCurrentPosition == position);
                return convertView;
            }

            @Override
            public Object getItem(int position) {
                return DEVICE_TYPES[position];
            }

            @Override
            public int getCount() {
                return DEVICE_TYPES.length;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        };
        mListView.setAdapter(mSelectAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the starting row again disables confirm.
                setCurrentItem(i);
            }
        });
    }

    private void setCurrentItem(int position) {
        mCurrentPosition = position;
        mSelectAdapter.notifyDataSetChanged();
        // Confirm is usable only once a row other than the current type is picked.
        mConfirmButton.setEnabled(mCurrentPosition != mPosition && mCurrentPosition >= 0);
    }

    /**
     * Both buttons stay visible here, so the fade runs on confirm.
     */
    @Override
    protected View getFadeView() {
        return mConfirmButton;
    }

    @Override
    public void onClick(View v) {
        // setCurrentItem enables confirm only when mCurrentPosition is 0 or more, and onCreate
        // calls it before any click, so the array index is in range here.
        if (v.getId() == R.id.confirmButton && mConfirmListener != null) {
            GroupModel group = new GroupModel();
            group.setDeviceType(DEVICE_TYPES[mCurrentPosition]);
            mConfirmListener.onItemClick(group, mCurrentPosition);
        }
        // Runs for cancel too, and for confirm only after the listener has returned.
        dismissWithAnimation();
    }
}
