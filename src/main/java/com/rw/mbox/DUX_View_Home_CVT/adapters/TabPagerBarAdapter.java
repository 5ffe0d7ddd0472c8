/*
 * Shows groups as tabs, each a quarter of the RecyclerView's width. The tab at mSelectedTabIndex
 * gets the selected text color and the _sel icon variant. Every other tab gets the normal color
 * and the _nor icon. setCurrentItem and setNewData change the selected index, then trigger a full
 * rebind so both the old and the new selected tab redraw.
 */
package com.rw.mbox.DUX_View_Home_CVT.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rw.mbox.DUX_Utils.Utils;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.R;

import java.util.List;

public class TabPagerBarAdapter extends BaseQuickAdapter<GroupModel, BaseViewHolder> {
    private Context mContext;
    /**
     * -1 matches no position, so no tab is highlighted until an index is set.
     */
    private int mSelectedTabIndex = -1;

    public TabPagerBarAdapter(Context context) {
        super(R.layout.item_tab_pager_bar);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupModel item) {
        // Selection is checked against the holder's adapter position, so it follows the row's
        // current place in the list.
        boolean isSelected = mSelectedTabIndex == holder.getAdapterPosition();
        int tabPagerBarSelColor = mContext.getResources().getColor(R.color.tabPagerBarSelColor);
        int tabPagerBarNorColor = mContext.getResources().getColor(R.color.tabPagerBarNorColor);

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Four tabs fit across the bar: a 1080px-wide RecyclerView gives each tab 270px.
        layoutParams.width = (int) (getRecyclerView().getWidth() / 4.0f);

        ImageView imageView = holder.getView(R.id.imageView);
        TextView titleTextView = holder.getView(R.id.titleTextView);
        titleTextView.setText(item.getGroupName());
        titleTextView.setTextColor(isSelected ? tabPagerBarSelColor : tabPagerBarNorColor);

        if (isSelected) {
            // With %02d, device type 3 looks up tab_pager_bar_003_sel. A 0 result falls back to
            // the 000 icon.
            int imageId = Utils.getResId(getContext(), "tab_pager_bar_0%02d_sel", item.getDeviceType());
            if (imageId == 0) imageId = R.drawable.tab_pager_bar_000_sel;
            imageView.setImageResource(imageId);
        } else {
            // Same lookup with the _nor suffix for unselected tabs, falling back to the 000 _nor
            // icon.
            int imageId = Utils.getResId(getContext(), "tab_pager_bar_0%02d_nor", item.getDeviceType());
            if (imageId == 0) imageId = R.drawable.tab_pager_bar_000_nor;
            imageView.setImageResource(imageId);
        }
    }

    public void setCurrentItem(int selectedTabIndex) {
        mSelectedTabIndex = selectedTabIndex;
        // A full refresh is used because both the previously selected row and the new one must be
        // rebound.
        notifyDataSetChanged();
    }

    public void setNewData(List<GroupModel> data, int selectedTabIndex) {
        // The index is set before setList so that rows bound for the new data already use the new
        // selection.
        mSelectedTabIndex = selectedTabIndex;
        setList(data);
    }
}
