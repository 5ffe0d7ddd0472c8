/*
 * Shows a curtain control for either a group or a single device, where a seek bar sets an opening
 * percentage and a three-item mode view sends preset commands. Both controls send their command
 * through the BLERequest singleton, passing the group's UUID and id with a trailing 0, or the
 * device's with a trailing 1. The chosen percentage and mode index are kept in the model's
 * color-temp item and written back through DBGroup or DBDevice. The host must call
 * setOnSegmentedItemClickListener before the view is created and one of the setItem overloads
 * before the user interacts, because every handler dereferences mGroup or mDevice.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rw.mbox.DUX_Core.bluetooth.BLERequest;
import com.rw.mbox.DUX_Core.db.DBDevice;
import com.rw.mbox.DUX_Core.db.DBGroup;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.DUX_View_Home_CVT.views.MoreModeView;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

public class SmartCurtainFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onViewCreated, so they are null before that point and are
     * cleared again by the binding's unbind.
     */
    @BindView(R.id.segmentedView) SegmentedView segmentedView;
    @BindView(R.id.percentageSeekBar) SeekBar percentageSeekBar;
    @BindView(R.id.smartCurtainMoreModeView) MoreModeView moreModeView;
    /**
     * Exactly one of these is expected to be set; if both are, every branch below checks mGroup
     * first, so the group wins.
     */
    private GroupModel mGroup;
    private DeviceModel mDevice;

    /**
     * Read only once, in onViewCreated, so a listener set after the view exists is not attached to
     * segmentedView.
     */
    private SegmentedView.OnSegmentedItemClickListener mListener;

    /**
     * Sends a "began" message for each progress step during a drag and an "ended" message on
     * release; only the release is persisted.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic setProgress calls from the mode handler and loadDataSource arrive with
            // fromUser false, so they do not send percentage messages back to the curtain.
            if (fromUser) {
                if (mGroup != null) {
                    BLERequest.getInstance().setBeganCurtainPercentage(mGroup.getUUIDString(), mGroup.getGroupId(), progress, 0);
                } else {
                    BLERequest.getInstance().setBeganCurtainPercentage(mDevice.getUUIDString(), mDevice.getDeviceId(), progress, 1);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The final position is read from the bar itself, so the saved value matches what the
            // user let go at, e.g. releasing at 73 sends 73 and stores 73.
            if (mGroup != null) {
                BLERequest.getInstance().setEndedCurtainPercentage(mGroup.getUUIDString(), mGroup.getGroupId(), seekBar.getProgress(), 0);
                mGroup.getColorTempItem().setVar(seekBar.getProgress());
                DBGroup.updateColorTempItem(mGroup);
            } else {
                BLERequest.getInstance().setEndedCurtainPercentage(mDevice.getUUIDString(), mDevice.getDeviceId(), seekBar.getProgress(), 1);
                mDevice.getColorTempItem().setVar(seekBar.getProgress());
                DBDevice.updateColorTempItem(mDevice);
            }
        }
    };

    /**
     * Maps mode index 0, 1 and 2 to a BLE command plus a matching bar position of 0, 50 and 100.
     */
    private MoreModeView.OnItemClickListener onModeItemClick = new MoreModeView.OnItemClickListener() {
        @Override
        public void onItemClick(MoreModeView container, View view, int index) {
            switch (index) {
                case 0:
                    if (mGroup != null) {
                        BLERequest.getInstance().setPowerSwitch(mGroup.getUUIDString(), mGroup.getGroupId(), false, 3, 0);
                    } else {
                        BLERequest.getInstance().setPowerSwitch(mDevice.getUUIDString(), mDevice.getDeviceId(), false, 3, 1);
                    }
                    // Moves the bar without a touch, so onProgressChanged sees fromUser false and
                    // onStopTrackingTouch does not run.
                    percentageSeekBar.setProgress(0);
                    break;
                case 1:
                    if (mGroup != null) {
                        BLERequest.getInstance().setCurtainPause(mGroup.getUUIDString(), mGroup.getGroupId(), 0);
                    } else {
                        BLERequest.getInstance().setCurtainPause(mDevice.getUUIDString(), mDevice.getDeviceId(), 1);
                    }
                    percentageSeekBar.setProgress(50);
                    break;
                case 2:
                    if (mGroup != null) {
                        BLERequest.getInstance().setPowerSwitch(mGroup.getUUIDString(), mGroup.getGroupId(), true, 3, 0);
                    } else {
                        BLERequest.getInstance().setPowerSwitch(mDevice.getUUIDString(), mDevice.getDeviceId(), true, 3, 1);
                    }
                    percentageSeekBar.setProgress(100);
                    break;
            }
            // Runs for any index, including one outside 0–2 for which no BLE command was sent, so
            // the stored mode always follows the last click.
            if (mGroup != null) {
                mGroup.getColorTempItem().setModeIndex(index);
                DBGroup.updateColorTempItem(mGroup);
            } else {
                mDevice.getColorTempItem().setModeIndex(index);
                DBDevice.updateColorTempItem(mDevice);
            }
        }

        @Override
        public void onCheckedClick(MoreModeView container, View view, boolean on) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_smart_curtain, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the listener wiring below, which dereferences the freshly bound views.
        ButterKnife.bind(this, view);
        segmentedView.setOnSegmentedItemClickListener(mListener);
        percentageSeekBar.setOnSeekBarChangeListener(onSeekBarChange);
        moreModeView.setOnItemClickListener(onModeItemClick);
        // Covers a setItem call made before the fragment was added, which loadDataSource skipped.
        loadDataSource();
    }

    /**
     * Can be called before or after the fragment is attached; loadDataSource ignores the call
     * until isAdded is true.
     */
    public void setItem(GroupModel group) {
        mGroup = group;
        loadDataSource();
    }
    public void setItem(DeviceModel device) {
        mDevice = device;
        loadDataSource();
    }

    public void setOnSegmentedItemClickListener(SegmentedView.OnSegmentedItemClickListener listener) {
        mListener = listener;
    }

    public void loadDataSource() {
        // Skips the refresh while the fragment is not added; onViewCreated calls this method again
        // once the views are bound.
        if (!isAdded()) {
            return;
        }

        if (mGroup != null) {
            // The stored value is narrowed to int because SeekBar progress is an int; setProgress
            // here does not trigger a BLE send because fromUser is false.
            percentageSeekBar.setProgress((int) mGroup.getColorTempItem().getVar());
            moreModeView.setCurrentMode(mGroup.getColorTempItem().getModeIndex());
        } else {
            percentageSeekBar.setProgress((int) mDevice.getColorTempItem().getVar());
            moreModeView.setCurrentMode(mDevice.getColorTempItem().getModeIndex());
        }
    }


}
