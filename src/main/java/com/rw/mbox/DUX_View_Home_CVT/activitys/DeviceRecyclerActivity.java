/*
 * Lists stored devices and lets the user open, switch, rename, delete or regroup each one.
 * loadDataSource fills mDataSource from DBDevice, and the adapter is built over that list, so the
 * click handlers and deleteItem index it by adapter position. Each action sends a BLERequest
 * command for the device, saves the change through DBDevice or DBGroup, and then updates the row
 * or the title count. Regrouping sends the new group id and scans advertisements until one
 * confirms the device's new group, or gives up after 15 seconds. The regroup's dialog, scan and
 * timeout are all ended through removeMessages.
 */
package com.rw.mbox.DUX_View_Home_CVT.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.rw.mbox.BaseActivity;
import com.rw.mbox.DUX_Core.bluetooth.BLERequest;
import com.rw.mbox.DUX_Core.bluetooth.BleScanner;
import com.rw.mbox.DUX_Core.db.DBDevice;
import com.rw.mbox.DUX_Core.db.DBGroup;
import com.rw.mbox.DUX_View_Dialog.InputDialog;
import com.rw.mbox.DUX_View_Dialog.LoadingDialog;
import com.rw.mbox.DUX_View_Dialog.SelectMenu.SelectGroupMenu;
import com.rw.mbox.DUX_View_Dialog.SweetAlertDialog;
import com.rw.mbox.DUX_View_Home_CVT.adapters.DeviceRecyclerAdapter;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceRecyclerActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Shared with the adapter and read by position in every click handler; stays empty when the
     * intent carries no GroupModel.
     */
    private List<DeviceModel> mDataSource = new ArrayList<>();
    private DeviceRecyclerAdapter mAdapter;
    /**
     * Loading dialog of the regroup in progress; a new one is made on each regroup and dismissed
     * by removeMessages.
     */
    private LoadingDialog mLoading;
    /**
     * Runs the 15-second regroup timeout on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_recycler);
        // Must run before initRecyclerView: the adapter is built over mDataSource, so assigning
        // the list after that would leave the adapter on the old empty list.
        loadDataSource();
        initRecyclerView();
    }

    public void loadDataSource() {
        GroupModel model = getIntent().getParcelableExtra("GroupModel");
        if (model != null) {
            // Grouped type 1 shows every stored device; any other type shows only the devices of
            // that group id.
            if (model.getGroupedType() == 1) {
                mDataSource = DBDevice.getAllDevices();
            } else {
                mDataSource = DBDevice.getGroupDevices(model.getGroupId());
            }
        }

        // The title shows the device count in full-width parentheses, and deleteItem keeps it
        // current.
        setTitle(getString(R.string.home_pop_my_device)+"（" + mDataSource.size() + "）");
    }

    public void initRecyclerView() {
        mAdapter = new DeviceRecyclerAdapter(this, mDataSource);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(onItemClick);
    }

    private final DeviceRecyclerAdapter.OnItemClickListener onItemClick = new DeviceRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position) {
            DeviceModel model = mDataSource.get(position);
            Intent intent = new Intent(DeviceRecyclerActivity.this, SmartDeviceActivity.class);
            intent.putExtra("DeviceModel", model);
            startActivity(intent);
        }

        @Override
        public void onSwitchClick(RecyclerView.Adapter<?> adapter, boolean isOn, int position) {
            DeviceModel model = mDataSource.get(position);
            int deviceType = model.getDeviceType();
            switch (deviceType) {
                case GroupModel.DEVICE_TYPE_CT:
                    // The fourth argument differs by device type (0 colour temperature, 1 RGB, 2
                    // fan, 4 outlet, 3 curtain, 0 otherwise) and the last is always 1. The
                    // on-state is stored on the matching item, and outlets, curtains and unknown
                    // types store it on the colour temperature item.
                    BLERequest.getInstance().setPowerSwitch(model.getUUIDString(), model.getDeviceId(), isOn, 0, 1);
                    model.getColorTempItem().setOn(isOn);
                    DBDevice.updateColorTempItem(model);
                    break;
                case GroupModel.DEVICE_TYPE_RGB:
                    BLERequest.getInstance().setPowerSwitch(model.getUUIDString(), model.getDeviceId(), isOn, 1, 1);
                    model.getRgbItem().setOn(isOn);
                    DBDevice.updateRgbItem(model);
                    break;
                case GroupModel.DEVICE_TYPE_FAN:
                    BLERequest.getInstance().setPowerSwitch(model.getUUIDString(), model.getDeviceId(), isOn, 2, 1);
                    model.getFanItem().setOn(isOn);
                    DBDevice.updateFanItem(model);
                    break;
                case GroupModel.DEVICE_TYPE_SMART_OUTLET:
                    BLERequest.getInstance().setPowerSwitch(model.getUUIDString(), model.getDeviceId(), isOn, 4, 1);
                    model.getColorTempItem().setOn(isOn);
                    DBDevice.updateColorTempItem(model);
                    break;
                case GroupModel.DEVICE_TYPE_SMART_CURTAIN:
                    BLERequest.getInstance().setPowerSwitch(model.getUUIDString(), model.getDeviceId(), isOn, 3, 1);
                    model.getColorTempItem().setOn(isOn);
                    DBDevice.updateColorTempItem(model);
                    break;
                default:
                    BLERequest.getInstance().setPowerSwitch(model.getUUIDString(), model.getDeviceId(), isOn, 0, 1);
                    model.getColorTempItem().setOn(isOn);
                    DBDevice.updateColorTempItem(model);
                    break;
            }
        }

        @Override
        public void onDeleteClick(RecyclerView.Adapter<?> adapter, int position) {
            new SweetAlertDialog(DeviceRecyclerActivity.this)
                    .setTitleText(getString(R.string.tip))
                    .setContentText(getString(R.string.home_clear_device_tip_msg))
                    .setCancelText(getString(R.string.cancel))
                    .setConfirmText(getString(R.string.definite))
                    .setConfirmClickListener(new SweetAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            // The position is the one captured when the dialog opened. The model
                            // is read before deleteItem removes it, so the database delete still
                            // has it.
                            DeviceModel model = mDataSource.get(position);
                            BLERequest.getInstance().clearCode(model.getUUIDString(), model.getDeviceId(), 1);
                            deleteItem(position);
                            DBDevice.deleteDevice(model);

                            Toast.makeText(DeviceRecyclerActivity.this, R.string.grouped_manage_delete_tip, Toast.LENGTH_LONG).show();
                        }
                    }).show();
        }

        @Override
        public void onModifyClick(RecyclerView.Adapter<?> adapter, int position) {
            DeviceModel item = mDataSource.get(position);
            new InputDialog(DeviceRecyclerActivity.this)
                    .setTitleText(getString(R.string.tip))
                    .setEditTitleText(item.getDeviceName())
                    .setConfirmText(getString(R.string.definite))
                    .setConfirmClickListener(new InputDialog.OnClickListener() {
                        @Override
                        public void onClick(InputDialog dialog, String edit) {
                            // An empty name is ignored and the dialog's input is dropped without
                            // saving.
                            if (edit.length() == 0) {
                                return;
                            }
                            item.setDeviceName(edit);
                            DBDevice.updateDevice(item);

                            mAdapter.notifyItemChanged(position);
                            Toast.makeText(DeviceRecyclerActivity.this, R.string.grouped_manage_edit_tip, Toast.LENGTH_LONG).show();
                        }
                    }).show();
        }

        @Override
        public void onEditClick(RecyclerView.Adapter<?> adapter, int position) {
            new SelectGroupMenu(DeviceRecyclerActivity.this)
                    .setTitleText("修改分组")
                    .setConfirmClickListener(new SelectGroupMenu.OnClickListener() {
                        @Override
                        public void onClick(SelectGroupMenu menu, GroupModel model) {
                            // The row is read when the group is confirmed, not when the menu
                            // opened.
                            editGroupModel(mDataSource.get(position), model, position);
                        }
                    })
                    .setCancelText(getString(R.string.cancel))
                    .setConfirmText(getString(R.string.confirm))
                    .show();
        }
    };

    /**
     * Keeps the list, the adapter's rows and the title count in step.
     */
    private void deleteItem(int position) {
        mDataSource.remove(position);
        mAdapter.notifyItemRemoved(position);

        setTitle(getString(R.string.home_pop_my_device)+"（" + mDataSource.size() + "）");
    }

    private void editGroupModel(DeviceModel item, GroupModel newItem, final int position) {
        // Ends any earlier regroup's dialog, timeout and scan before starting a new one.
        removeMessages();

        mLoading = new LoadingDialog(this);
        mLoading.setTitleText("正在修改中...");
        mLoading.show();
        // The last argument is 1 here, as in the delete and switch commands.
        BLERequest.getInstance().editGroupId(item.getUUIDString(), item.getDeviceId(), newItem.getGroupId(), 1);
        BleScanner.getInstance().startLeScan(new BleScanner.LeScanCallback() {
            @Override
            public void onLeScan(byte[] address, byte[] scanRecord) {
                // Byte 10 of the advertisement is a 1-based group number turned into a bit, which
                // is written low byte first. For example, 3 gives bit 0x4 and "040000", and 10
                // gives 0x200 and "000200".
                int groupBit = 1 << (scanRecord[10] - 1);
                String groupId = String.format("%02X%02X%02X", (byte) (groupBit & 0xff), (byte) ((groupBit & 0xff00) >> 8), (byte) ((groupBit & 0xff0000) >> 16));

                // Bytes 6 to 8 of the advertisement, as six hex digits, hold the device id that is
                // compared.
                String device = String.format("%02X%02X%02X", scanRecord[6], scanRecord[7], scanRecord[8]);
                // Only an advertisement from this device that already shows the new group counts
                // as confirmation. Others are ignored and the scan goes on.
                if (device.contains(item.getDeviceId()) && groupId.contains(newItem.getGroupId())) {
                    // Counted before the device is saved with its new group, so a count of 1 means
                    // this device was the old group's last member, and that group's device type is
                    // cleared to 0.
                    int oldCount = DBDevice.getGroupDevices(item.getGroupId()).size();
                    if (oldCount == 1) {
                        GroupModel oldModel = DBGroup.getGroup(item.getGroupId());
                        if (oldModel != null) {
                            oldModel.setDeviceType(0);
                            DBGroup.updateGroup(oldModel);
                        }
                    }

                    // A new group that is still empty takes on this device's type.
                    int newCount = DBDevice.getGroupDevices(newItem.getGroupId()).size();
                    if (newCount == 0) {
                        GroupModel newModel = DBGroup.getGroup(newItem.getGroupId());
                        if (newModel != null) {
                            newModel.setDeviceType(item.getDeviceType());
                            DBGroup.updateGroup(newModel);
                        }
                    }

                    // Stores the group id decoded from the advertisement, not the one that was
                    // requested.
                    item.setGroupId(groupId);
                    DBDevice.updateDevice(item);

                    // The device has left the group this screen shows, so its row is removed.
                    deleteItem(position);

                    Toast.makeText(DeviceRecyclerActivity.this, "修改分组成功", Toast.LENGTH_LONG).show();
                    removeMessages();
                }
            }
        });

        // If no matching advertisement arrives within 15 seconds, the dialog and scan are ended
        // and the user is asked to check that the light is on.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeMessages();
                Toast.makeText(DeviceRecyclerActivity.this, "请检查灯是否开启", Toast.LENGTH_LONG).show();
            }
        }, 15000);
    }

    @Override
    protected void onDestroy() {
        // A regroup still waiting ends its scan and timeout with the screen.
        mHandler.removeMessages(0);
        BleScanner.getInstance().stopLeScan();
        super.onDestroy();
    }

    /**
     * Called before a regroup, on confirmation and on timeout. It tolerates no dialog having been
     * shown yet.
     */
    private void removeMessages() {
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }

        if (mLoading != null) {
            mLoading.dismissWithAnimation();
        }
        BLERequest.getInstance().stopScan();
    }
}
