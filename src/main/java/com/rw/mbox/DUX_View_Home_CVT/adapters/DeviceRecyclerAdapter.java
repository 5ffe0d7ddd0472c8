/*
 * Shows a numbered list of devices in swipeable rows and forwards every row interaction to one
 * listener. onBindViewHolder fills each row and wires its listeners: tap, the segmented on/off
 * switch and the edit, modify and delete buttons. A long press opens the row's swipe layout, and
 * each action button closes it before reporting. The swipe library's item manager, inherited from
 * RecyclerSwipeAdapter, tracks which row is open; openItem, closeItem and the bindView call at the
 * end of binding all go through it.
 */
package com.rw.mbox.DUX_View_Home_CVT.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.rw.mbox.DUX_Utils.Utils;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedButton;
import com.rw.mbox.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceRecyclerAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this list with the caller's list by reference, so the caller's
     * later edits appear after a notify call.
     */
    private List<DeviceModel> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Null until setOnItemClickListener is called, and every callback checks it, so row events are
     * dropped while it is unset.
     */
    private OnItemClickListener mListener;

    public DeviceRecyclerAdapter(Context context, List<DeviceModel> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_recycler, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceModel item = mData.get(position);
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        baseViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        // Numbering is 1-based: position 0 shows "1.".
        baseViewHolder.positionTextView.setText((position + 1) + ".");

        baseViewHolder.titleTextView.setText(item.getDeviceName());

        // The drawable name comes from the pattern with the device type as two zero-padded digits:
        // with %02d, type 5 gives tab_pager_bar_005_sel. A 0 result is treated as no match and
        // falls back to the 000 drawable.
        int imageId = Utils.getResId(mContext, "tab_pager_bar_0%02d_sel", item.getDeviceType());
        if (imageId == 0) imageId = R.drawable.tab_pager_bar_000_sel;
        baseViewHolder.imageView.setImageResource(imageId);

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative X means the content container has been shifted left, which the check
                // below treats as swiped open.
                float viewContainerTranslationX = baseViewHolder.viewContainer.getX();

                // ignore clicks while the item is swiped open
                if (mListener != null && viewContainerTranslationX >= 0) {
                    // The position is read at click time, not captured at bind, so it reflects
                    // inserts or removals made since binding.
                    mListener.onItemClick(DeviceRecyclerAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });

        baseViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no ordinary click follows it.
                DeviceRecyclerAdapter.this.openItem(holder.getLayoutPosition());
                return true;
            }
        });

        baseViewHolder.segmentedButton.setOnItemClickListener(new SegmentedButton.OnItemClickListener() {
            @Override
            public void onItemClick(SegmentedButton segmentedButton, View itemView, int index) {
                if (mListener != null) {
                    // Only index 1 reports on. Any other index, such as 0, reports off.
                    mListener.onSwitchClick(DeviceRecyclerAdapter.this, index == 1, holder.getLayoutPosition());
                }
            }
        });

        baseViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's swipe is closed before the listener runs.
                DeviceRecyclerAdapter.this.closeItem(position);
                if (mListener != null) {
                    mListener.onDeleteClick(DeviceRecyclerAdapter.this, holder.getLayoutPosition());
                }
            }
        });

        baseViewHolder.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceRecyclerAdapter.this.closeItem(position);
                if (mListener != null) {
                    mListener.onModifyClick(DeviceRecyclerAdapter.this, holder.getLayoutPosition());
                }
            }
        });

        baseViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceRecyclerAdapter.this.closeItem(position);
                if (mListener != null) {
                    mListener.onEditClick(DeviceRecyclerAdapter.this, holder.getLayoutPosition());
                }
            }
        });

        // Registers this row's swipe layout with the library's item manager under this position;
        // openItem and closeItem act through that manager.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Performs the same lookup as onBindViewHolder, but resolves the fallback drawable by name
     * instead of through R.drawable.
     */
    private int getResId(Context context, int deviceType) {
        int resId = Utils.getResId(context, "tab_pager_bar_0%02d_sel", deviceType);
        if (resId == 0) resId = Utils.getResId(context, "tab_pager_bar_000_sel");
        return resId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the SwipeLayout id in item_device_recycler, the same id the view holder looks
        // up.
        return R.id.swipe;
    }

    /**
     * Callbacks for row events. Each position is the holder's adapter or layout position at the
     * time of the event.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position);

        void onModifyClick(RecyclerView.Adapter<?> adapter, int position);

        void onEditClick(RecyclerView.Adapter<?> adapter, int position);

        void onDeleteClick(RecyclerView.Adapter<?> adapter, int position);

        void onSwitchClick(RecyclerView.Adapter<?> adapter, boolean isOn, int position);
    }

    /**
     * Looks up each row's child views once per inflated row. A missing id yields a null field,
     * which onBindViewHolder would then dereference.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        View viewContainer;
        Button editButton;
        Button modifyButton;
        Button deleteButton;
        TextView positionTextView;
        TextView titleTextView;
        ImageView imageView;
        SegmentedButton segmentedButton;

        public BaseViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
            viewContainer = itemView.findViewById(R.id.viewContainer);
            editButton = itemView.findViewById(R.id.editButton);
            modifyButton = itemView.findViewById(R.id.modifyButton);
            deleteButton = itemView.findViewById(R.id.deleteButton);

            positionTextView = itemView.findViewById(R.id.position);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            imageView = itemView.findViewById(R.id.imageView);
            segmentedButton = itemView.findViewById(R.id.segmentedButton);
        }
    }
}
