/*
 * Lists groups for management on top of BaseQuickAdapter, which inflates item_grouped_manage per
 * row and calls convert to fill it. A selected group shows its image in the selected state and
 * hides its editing controls. Modify and delete taps are passed, with the bound group and its
 * current position, to the listener set through setOnItemEditingClickListener.
 */
package com.rw.mbox.DUX_View_Home_CVT.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.R;

public class GroupedManageAdapter extends BaseQuickAdapter<GroupModel, BaseViewHolder> {
    private Context mContext;
    private OnItemEditingClickListener mListener;

    public GroupedManageAdapter(Context context) {
        super(R.layout.item_grouped_manage);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupModel item) {

        View editView = holder.getView(R.id.editView);
        TextView titleTextView = holder.getView(R.id.titleTextView);
        ImageView imageView = holder.getView(R.id.imageView);
        ImageButton modifyButton = holder.getView(R.id.modifyButton);
        ImageButton deleteButton = holder.getView(R.id.deleteButton);

        titleTextView.setText(item.getGroupName());
        imageView.setSelected(item.isSelected());
        // Editing controls show only for unselected groups; a selected group hides them with GONE,
        // so they take no space.
        editView.setVisibility(item.isSelected() ? View.GONE : View.VISIBLE);

        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The modify button reports through onEditClick. The group is the one captured
                    // at bind time, while the position is read when the click happens.
                    mListener.onEditClick(item, holder.getAdapterPosition());
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteClick(item, holder.getAdapterPosition());
                }
            }
        });

    }

    /**
     * Until a listener is set, modify and delete taps do nothing.
     */
    public void setOnItemEditingClickListener(OnItemEditingClickListener listener) {
        mListener = listener;
    }

    public interface OnItemEditingClickListener {
        void onEditClick(GroupModel model, int position);

        void onDeleteClick(GroupModel model, int position);
    }
}
