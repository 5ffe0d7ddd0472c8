/*
 * Lists the stored groups, except the first one returned by DBGroup, and lets the user toggle,
 * rename or delete each group. The adapter gets its rows through setList, while the click handlers
 * read mDataSource by position, so both must shrink together. Deleting sends a clearCode command
 * with the group id and 0 as its last argument. It then removes the group and all of its devices
 * from the database before dropping the row. Renaming saves whatever text is entered, even an
 * empty name, and redraws only that row.
 */
package com.rw.mbox.DUX_View_Home_CVT.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rw.mbox.BaseActivity;
import com.rw.mbox.DUX_Core.bluetooth.BLERequest;
import com.rw.mbox.DUX_Core.db.DBDevice;
import com.rw.mbox.DUX_Core.db.DBGroup;
import com.rw.mbox.DUX_View_Dialog.InputDialog;
import com.rw.mbox.DUX_View_Dialog.SweetAlertDialog;
import com.rw.mbox.DUX_View_Home_CVT.adapters.GroupedManageAdapter;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.R;

import java.util.ArrayList;
import java.util.List;

public class GroupedManageRecyclerActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<GroupModel> mDataSource = new ArrayList<>();
    private GroupedManageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouped_manage_recycler);
        setTitle(getString(R.string.grouped_manage_title));

        // Must come before loadDataSource, which hands the list to mAdapter and would fail on a
        // null adapter.
        initRecyclerView();
        loadDataSource();
    }

    public void loadDataSource() {
        mDataSource = DBGroup.getAllGroups();
        // The first group is left out of this list
        if (mDataSource.size() > 0) {
            mDataSource.remove(0);
        }
        mAdapter.setList(mDataSource);
    }

    public void initRecyclerView() {
        mAdapter = new GroupedManageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                GroupModel group = mDataSource.get(position);
                // Only the in-memory selected flag flips, and nothing is saved, so a reload starts
                // with the flags as the database returns them.
                group.setSelected(!group.isSelected());
                adapter.notifyItemChanged(position);
            }
        });

        mAdapter.setOnItemEditingClickListener(new GroupedManageAdapter.OnItemEditingClickListener() {
            @Override
            public void onDeleteClick(GroupModel item, int position) {
                new SweetAlertDialog(GroupedManageRecyclerActivity.this)
                        .setTitleText(getString(R.string.tip))
                        .setContentText(getString(R.string.home_delete_group_tip_msg))
                        .setCancelText(getString(R.string.cancel))
                        .setConfirmText(getString(R.string.definite))
                        .setConfirmClickListener(new SweetAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                // The item and position are the ones captured when the dialog
                                // opened.
                                BLERequest.getInstance().clearCode(item.getUUIDString(), item.getGroupId(), 0);

                                DBGroup.deleteGroup(item);
                                // Every device stored under the group id is removed with the
                                // group.
                                DBDevice.deleteDevices(item.getGroupId());

                                // Both lists shrink at the same position so later clicks still
                                // index mDataSource correctly.
                                mDataSource.remove(position);
                                mAdapter.removeAt(position);
                            }
                        }).show();
            }

            @Override
            public void onEditClick(GroupModel item, int position) {
                new InputDialog(GroupedManageRecyclerActivity.this)
                        .setTitleText(getString(R.string.tip))
                        .setEditTitleText(item.getGroupName())
                        .setConfirmText(getString(R.string.definite))
                        .setConfirmClickListener(new InputDialog.OnClickListener() {
                            @Override
                            public void onClick(InputDialog dialog, String edit) {
                                // Unlike the device rename, an empty string is accepted here.
                                item.setGroupName(edit);
                                DBGroup.updateGroup(item);

                                mAdapter.notifyItemChanged(position);

                                Toast.makeText(GroupedManageRecyclerActivity.this, R.string.grouped_manage_edit_tip, Toast.LENGTH_LONG).show();
                            }
                        }).show();
            }
        });
    }
}
