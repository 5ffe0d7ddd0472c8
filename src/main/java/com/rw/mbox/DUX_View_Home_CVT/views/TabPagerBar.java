/*
 * A horizontal tab bar of groups stored in the database. The first stored group is kept apart as
 * the main group, whose saved current item is the selected tab index, and the remaining groups are
 * shown as tabs. Each selection writes that index back to the database, informs the listener and
 * scrolls the tab to the centre. Groups added by name take the first free one of 24 ids, each a
 * single bit of a 24-bit mask written low byte first. loadDataSource must run before any
 * selection, insertion or deletion, because those use the main group it sets.
 */
package com.rw.mbox.DUX_View_Home_CVT.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rw.mbox.DUX_Core.db.DBDevice;
import com.rw.mbox.DUX_Core.db.DBGroup;
import com.rw.mbox.DUX_Utils.DeviceUtils;
import com.rw.mbox.DUX_View_Dialog.InputDialog;
import com.rw.mbox.DUX_View_Dialog.SweetAlertDialog;
import com.rw.mbox.DUX_View_Home_CVT.adapters.TabPagerBarAdapter;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.R;

import java.util.ArrayList;
import java.util.List;

public class TabPagerBar extends LinearLayout implements View.OnClickListener {

    public interface OnTabPagerBarItemClickListener {
        void onItemClick(GroupModel groupModel, int position);
    }

    private RecyclerView tabPagerBar;
    private TabPagerBarAdapter tabPagerBarAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * After loadDataSource, this holds only the tab groups, because the main group is removed from
     * it.
     */
    private List<GroupModel> dataSource = new ArrayList<>();
    private OnTabPagerBarItemClickListener mListener;
    private GroupModel mMainGroup;

    public TabPagerBar(Context context) {
        super(context);
    }

    public TabPagerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabPagerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addRecyclerView();
    }

    /**
     * Seeds defaults: the all-devices group with id FFFFFF if it is not stored, and, when the
     * table then holds one group, a default group with the bit-0 id 010000. Both are also appended
     * to dataSource, so a first run yields FFFFFF then 010000.
     */
    public void initializeDataSource() {
        String allDevices = "FFFFFF";
        if (!DBGroup.queryExistsGroupId(allDevices)) {
            GroupModel group = new GroupModel();
            group.setUUIDString(DeviceUtils.getAndroidId());
            group.setGroupId("FFFFFF");
            group.setGroupName(getContext().getString(R.string.home_add_group_control));
            group.setGroupedType(1);
            group.setDeviceType(20);
            DBGroup.insertGroup(group);
            dataSource.add(group);
        }
        if (DBGroup.getAllGroups().size() == 1) {
            GroupModel group = new GroupModel();
            group.setUUIDString(DeviceUtils.getAndroidId());
            group.setGroupId(hexGroupId(0));
            group.setGroupName(getContext().getString(R.string.home_add_group_none));
            group.setGroupedType(2);
            group.setDeviceType(0X00);
            DBGroup.insertGroup(group);
            dataSource.add(group);
        }
    }

    public void loadDataSource() {

        dataSource = DBGroup.getAllGroups();

        if (dataSource.size() < 2) {
            initializeDataSource();
        }
        // Index 0 becomes the main group and leaves the tab list, so tab position p matches
        // dataSource index p.
        mMainGroup = dataSource.get(0);
        dataSource.remove(0);
        tabPagerBarAdapter.setList(dataSource);

        // A stored index past the last tab, such as 3 with two tabs, falls back to 0.
        if (mMainGroup.getCurrentItem() >= dataSource.size()) {
            mMainGroup.setCurrentItem(0);
        }

        setCurrentItem(mMainGroup.getCurrentItem());
    }

    public void insertData(String groupName, int deviceType) {
        GroupModel group = new GroupModel();
        group.setUUIDString(DeviceUtils.getAndroidId());
        group.setGroupName(groupName);
        group.setGroupId(outputGroupId());
        group.setDeviceType(deviceType);
        insertData(group);
    }

    public void insertData(GroupModel group) {
        // Adds the group to the local list and the adapter's list, stores it, then selects the new
        // last tab.
        dataSource.add(group);
        tabPagerBarAdapter.getData().add(group);
        DBGroup.insertGroup(group);
        setCurrentItem(Math.max(0, dataSource.size() - 1));
    }

    public void deleteData(GroupModel group) {
        dataSource.remove(group);
        tabPagerBarAdapter.getData().remove(group);
        // The group's devices are deleted before the group itself, then the last tab is selected,
        // or 0 when none remain.
        DBDevice.deleteDevices(group.getGroupId());
        DBGroup.deleteGroup(group);
        setCurrentItem(Math.max(0, dataSource.size() - 1));
    }

    public void reloadData(GroupModel group) {
        // Replaces the adapter item at the selected tab with the given group.
        tabPagerBarAdapter.setData(mMainGroup.getCurrentItem(), group);
    }

    public void addRecyclerView() {
        findViewById(R.id.addGroupButton).setOnClickListener(this);
        tabPagerBar = findViewById(R.id.recyclerView);
        tabPagerBarAdapter = new TabPagerBarAdapter(getContext());
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tabPagerBar.setLayoutManager(linearLayoutManager);
        tabPagerBar.setAdapter(tabPagerBarAdapter);
        tabPagerBarAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                setCurrentItem(position);
            }
        });
    }

    private void setCurrentItem(int position) {
        mMainGroup.setCurrentItem(position);
        DBGroup.updateGroup(mMainGroup);
        tabPagerBarAdapter.setCurrentItem(position);
        // The listener is told only about an existing tab, so selecting 0 with no tabs still saves
        // and scrolls but reports nothing.
        if (mListener != null && position < dataSource.size()) {
            mListener.onItemClick(dataSource.get(position), position);
        }
        smoothScrollToPosition(position);
    }

    private void smoothScrollToPosition(int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Gives the scroll time per pixel: at 480 dpi about 0.21 ms, so a 400 px move
                // takes roughly 83 ms.
                return 100f / displayMetrics.densityDpi;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the box centre minus the item centre, so the item ends centred: a box of
                // 0–1000 and an item at 800–1000 give 500 − 900 = −400.
                int value = boxStart + (boxEnd - boxStart) / 2;
                int length = viewStart + (viewEnd - viewStart) / 2;
                return value - length;
            }
        };
        smoothScroller.setTargetPosition(position);
        linearLayoutManager.startSmoothScroll(smoothScroller);
    }

    @Override
    public void onClick(View v) {
        // Adding is refused once there are more than 26 tabs, or when all 24 group ids are stored.
        if (dataSource.size() > 26 || DBGroup.queryExistsGroupId(outputGroupId())) {
            new SweetAlertDialog(getContext()).setTitleText(getContext().getString(R.string.tip))
                    .setContentText(getContext().getString(R.string.home_max_group_tip_msg))
                    .show();
            return;
        }
        new InputDialog(getContext()).setTitleText(getContext().getString(R.string.tip))
                .setConfirmText(getContext().getString(R.string.definite))
                .setHintText(getContext().getString(R.string.home_input_pla))
                .setConfirmClickListener(new InputDialog.OnClickListener() {
                    @Override
                    public void onClick(InputDialog inputDialog, String inputText) {
                        // Empty names are ignored, and a named group is added with device type 0.
                        if (inputText.length() == 0) return;
                        insertData(inputText, 0);
                    }
                }).show();
    }

    public String outputGroupId() {
        String groupId = "FFFFFF";
        // Returns the first of the 24 ids not yet stored. If all are taken, the loop ends on
        // hexGroupId(23), which exists, and onClick tests for that. The starting FFFFFF is always
        // overwritten.
        for (int i = 0; i < 24; i++) {
            groupId = hexGroupId(i);
            if (DBGroup.queryExistsGroupId(groupId)) {

            } else {
                break;
            }
        }
        return groupId;
    }

    public String hexGroupId(int num) {
        // Sets bit num of a 24-bit mask; num 16 gives 0x010000, written low byte first as 000001.
        int groupId = 1 << num;
        // low byte first
        byte lb = (byte) (0XFF & groupId);
        byte mb = (byte) ((0XFF00 & groupId) >> 8);
        byte hb = (byte) ((0XFF0000 & groupId) >> 16);
        // %X prints a negative byte as its unsigned value, so bit 23 gives 000080.
        return String.format("%02X%02X%02X", lb, mb, hb);
    }

    public void setOnTabPagerBarItemClickListener(OnTabPagerBarItemClickListener listener) {
        mListener = listener;
    }


}
