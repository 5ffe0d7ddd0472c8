/*
 * Shows a smart-outlet control for either a group or a single device: a polygon power switch, a
 * mode list with a cycle toggle, and an outlet icon, lightning icon and label that reflect the
 * power state. Each user action sends a BLERequest command, passing the group's UUID and id with a
 * trailing 0, or the device's with a trailing 1. It then stores the new state in the model's
 * color-temp item and saves it through DBGroup or DBDevice. loadDataSource reads the same fields
 * back into the views, so the on flag, mode index and bit 0 of index make up the persisted state.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.rw.mbox.DUX_View_Home_CVT.views.PolygonSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

public class SmartOutletFragment extends Fragment {

    /**
     * Bound in onViewCreated; outletImageView is a plain View because only its selected state is
     * changed.
     */
    @BindView(R.id.segmentedView) SegmentedView segmentedView;
    @BindView(R.id.smartOutletPolygonSwitch) PolygonSwitch polygonSwitch;
    @BindView(R.id.smartOutletMoreModeView) MoreModeView moreModeView;
    @BindView(R.id.outletImageView) View outletImageView;
    @BindView(R.id.lightningImageView) ImageView lightningImageView;
    @BindView(R.id.outletTextView) TextView  outletTextView;
    /**
     * If both are set, every branch checks mGroup first; if neither is set, the handlers and
     * loadDataSource cannot run.
     */
    private GroupModel mGroup;
    private DeviceModel mDevice;
    private SegmentedView.OnSegmentedItemClickListener mListener;

    private PolygonSwitch.OnCheckedChangeListener onPolygonCheckedChange = new PolygonSwitch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Boolean isOn, PolygonSwitch view) {
            // Updates the icons and label before sending, so the UI changes even if the BLE
            // request does not reach the outlet.
            setOutlet(isOn);
            if (mGroup != null) {
                BLERequest.getInstance().setPowerSwitch(mGroup.getUUIDString(), mGroup.getGroupId(), isOn, 4, 0);
                mGroup.getColorTempItem().setOn(isOn);
                DBGroup.updateColorTempItem(mGroup);
            } else {
                BLERequest.getInstance().setPowerSwitch(mDevice.getUUIDString(), mDevice.getDeviceId(), isOn, 4, 1);
                mDevice.getColorTempItem().setOn(isOn);
                DBDevice.updateColorTempItem(mDevice);
            }

        }
    };

    /**
     * onItemClick stores the chosen mode; onCheckedClick stores the cycle flag in bit 0 of index.
     */
    private MoreModeView.OnItemClickListener onModeItemClick = new MoreModeView.OnItemClickListener() {
        @Override
        public void onItemClick(MoreModeView container, View view, int index) {
            if (mGroup != null) {
                BLERequest.getInstance().setOutletMode(mGroup.getUUIDString(), mGroup.getGroupId(), index, 0);
                mGroup.getColorTempItem().setModeIndex(index);
                DBGroup.updateColorTempItem(mGroup);
            } else {
                BLERequest.getInstance().setOutletMode(mDevice.getUUIDString(), mDevice.getDeviceId(), index, 1);
                mDevice.getColorTempItem().setModeIndex(index);
                DBDevice.updateColorTempItem(mDevice);
            }
        }

        @Override
        public void onCheckedClick(MoreModeView container, View view, boolean on) {
            if (mGroup != null) {
                BLERequest.getInstance().setOutletCycle(mGroup.getUUIDString(), mGroup.getGroupId(), on, 0);
                // Only bit 0 changes and the other bits are kept, e.g. index 6 turned on becomes
                // 6|1 = 7, and index 7 turned off becomes 7 & 0xFFFFFFFE = 6.
                mGroup.getColorTempItem().setIndex(on?mGroup.getColorTempItem().getIndex()|0x01:mGroup.getColorTempItem().getIndex()&0xFFFFFFFE);
                DBGroup.updateColorTempItem(mGroup);
            } else {
                BLERequest.getInstance().setOutletCycle(mDevice.getUUIDString(), mDevice.getDeviceId(), on, 1);
                mDevice.getColorTempItem().setIndex(on?mDevice.getColorTempItem().getIndex()|0x01:mDevice.getColorTempItem().getIndex()&0xFFFFFFFE);
                DBDevice.updateColorTempItem(mDevice);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_smart_outlet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // mListener is read only here, so setOnSegmentedItemClickListener must be called before
        // the view is created.
        segmentedView.setOnSegmentedItemClickListener(mListener);
        polygonSwitch.setOnCheckedChangeListener(onPolygonCheckedChange);
        moreModeView.setOnItemClickListener(onModeItemClick);
        loadDataSource();
    }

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
        // Ignored until the fragment is added; onViewCreated calls it again once the views are
        // bound.
        if (!isAdded()) {
            return;
        }

        if (mGroup != null) {
            setOutlet(mGroup.getColorTempItem().getOn());
            moreModeView.setCurrentMode(mGroup.getColorTempItem().getModeIndex());
            // Bit 0 of index is the same cycle flag that onCheckedClick sets, so a saved toggle
            // reappears on reload.
            moreModeView.setOn((mGroup.getColorTempItem().getIndex() & 0x01) != 0, 4);
        } else {
            setOutlet(mDevice.getColorTempItem().getOn());
            moreModeView.setCurrentMode(mDevice.getColorTempItem().getModeIndex());
            moreModeView.setOn((mDevice.getColorTempItem().getIndex() & 0x01) != 0, 4);
        }
    }
    /**
     * Expects a non-null Boolean, since it is unboxed for setSelected and for choosing between the
     * power-on and power-off string resources.
     */
    private void setOutlet(Boolean on) {
        outletImageView.setSelected(on);
        lightningImageView.setSelected(on);
        outletTextView.setText(getText(on?R.string.home_outlet_power_on:R.string.home_outlet_power_off));
    }
}
