/*
 * Drives one moxibustion controller screen: it shows temperature, remaining time, battery, mode
 * and the switch/light/lock flags, and turns each user action into a cached, persisted and
 * BLE-sent change. onViewCreated binds the views, wires every control to its listener and then
 * calls loadDataSource. loadDataSource paints the cached group and then asks the device for fresh
 * values. mGroup and mDevice are the shared state; whenever mGroup is set it wins over mDevice in
 * every handler. setItem may run before the fragment is added, in which case loadDataSource
 * returns early and onViewCreated repeats it later.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rw.mbox.DUX_Core.bluetooth.BLERequest;
import com.rw.mbox.DUX_Core.db.DBGroup;
import com.rw.mbox.DUX_Utils.Utils;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.DUX_View_Home_CVT.views.MoreModeView;
import com.rw.mbox.DUX_View_Home_CVT.views.RoundSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.DUX_View_Home_CVT.views.Stepper;
import com.rw.mbox.R;

import java.util.Locale;

/**
 * Shows and edits one group's state. Status bits: 0x01 switch, 0x02 light, 0x04 lock. Each control
 * updates the cached item, saves it with DBGroup and sends the change over BLERequest; with only a
 * device set, it only sends the change.
 */
public class MoxFragment extends Fragment {


    /**
     * These view fields are package-private so the generated MoxFragment_ViewBinding can assign
     * them; they stay null until ButterKnife.bind runs in onViewCreated.
     */
    @BindView(R.id.segmentedView)
    SegmentedView segmentedView;
    @BindView(R.id.batteryLevel)
    ImageView batteryLevel;
    @BindView(R.id.temperatureTextView)
    TextView temperatureTextView;
    @BindView(R.id.timeTextView)
    TextView timeTextView;
    @BindView(R.id.moxRoundSwitch)
    RoundSwitch roundSwitch;
    @BindView(R.id.lockButton)
    ImageButton lockButton;
    @BindView(R.id.lightButton)
    ImageButton lightButton;
    @BindView(R.id.timeStepper)
    Stepper timeStepper;
    @BindView(R.id.moxMoreModeView)
    MoreModeView moreModeView;
    /**
     * Every handler checks mGroup first and falls back to mDevice only when mGroup is null; only
     * the group path writes to DBGroup.
     */
    private GroupModel mGroup;
    private DeviceModel mDevice;

    /**
     * This listener is read only in onViewCreated, so setting it after the view exists has no
     * effect on the SegmentedView.
     */
    private SegmentedView.OnSegmentedItemClickListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mox, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the listener wiring below, since every bound field is null
        // until this call.
        ButterKnife.bind(this, view);
        segmentedView.setOnSegmentedItemClickListener(mListener);

        roundSwitch.setOnCheckedChangeListener(onRoundCheckedChange);
        lockButton.setOnClickListener(onItemClick);
        lightButton.setOnClickListener(onItemClick);
        timeStepper.setOnStepperItemClickListener(onStepperItemClick);
        moreModeView.setOnItemClickListener(onModeItemClick);
        // Calling it here covers setItem calls made before the fragment was added, which
        // loadDataSource skipped.
        loadDataSource();
    }

    private RoundSwitch.OnCheckedChangeListener onRoundCheckedChange = new RoundSwitch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Boolean isChecked, RoundSwitch view) {
            if (mGroup != null) {
                // Only bit 0x01 changes and the other bits are kept, e.g. status 0x06 turned on
                // becomes 0x07, and 0x07 turned off becomes 0x06.
                mGroup.getMoxItem().setStatus(isChecked ? mGroup.getMoxItem().getStatus() | 0x01 : mGroup.getMoxItem().getStatus() & ~0x01);
                DBGroup.updateMoxItem(mGroup);
                // The fourth argument picks the output: 0 here, 1 for the light and 2 for the lock
                // in onItemClick.
                BLERequest.getInstance().setMoxibustionSwitch(mGroup.getUUIDString(), mGroup.getDeviceId(), isChecked, 0, 1);
            } else {
                BLERequest.getInstance().setMoxibustionSwitch(mDevice.getUUIDString(), mDevice.getDeviceId(), isChecked, 0, 1);
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding calls removeQuery on the shared BLERequest; showing the fragment again does
            // not query here.
            BLERequest.getInstance().removeQuery();
        }
    }

    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The selection is flipped first, so every isSelected() below reads the new state that
            // is stored and sent.
            view.setSelected(!view.isSelected());
            switch (view.getId()) {
                case R.id.lockButton:
                    if (mGroup != null) {
                        // The lock uses status bit 0x04 but output index 2, while the light uses
                        // bit 0x02 and index 1, so bit and index do not line up.
                        mGroup.getMoxItem().setStatus(view.isSelected() ? mGroup.getMoxItem().getStatus() | 0x04 : mGroup.getMoxItem().getStatus() & ~0x04);
                        DBGroup.updateMoxItem(mGroup);
                        BLERequest.getInstance().setMoxibustionSwitch(mGroup.getUUIDString(), mGroup.getDeviceId(), view.isSelected(), 2, 1);
                    } else {
                        BLERequest.getInstance().setMoxibustionSwitch(mDevice.getUUIDString(), mDevice.getDeviceId(), view.isSelected(), 2, 1);
                    }
                    break;
                case R.id.lightButton:
                    if (mGroup != null) {
                        mGroup.getMoxItem().setStatus(view.isSelected() ? mGroup.getMoxItem().getStatus() | 0x02 : mGroup.getMoxItem().getStatus() & ~0x02);
                        DBGroup.updateMoxItem(mGroup);
                        BLERequest.getInstance().setMoxibustionSwitch(mGroup.getUUIDString(), mGroup.getDeviceId(), view.isSelected(), 1, 1);
                    } else {
                        BLERequest.getInstance().setMoxibustionSwitch(mDevice.getUUIDString(), mDevice.getDeviceId(), view.isSelected(), 1, 1);
                    }
                    break;
            }
        }
    };

    private Stepper.OnStepperItemClickListener onStepperItemClick = new Stepper.OnStepperItemClickListener() {
        @Override
        public void onItemClick(float time, Stepper stepper) {
            if (mGroup != null) {
                // The time is truncated for sending but kept as a float in the cache, e.g. 29.7 is
                // sent as 29 while the label shows "30 分钟" because %.0f rounds.
                BLERequest.getInstance().setMoxibustionTime(mGroup.getUUIDString(), mGroup.getDeviceId(), (int) time, 1);
                mGroup.getMoxItem().setTime(time);
                DBGroup.updateMoxItem(mGroup);
            } else {
                BLERequest.getInstance().setMoxibustionTime(mDevice.getUUIDString(), mDevice.getDeviceId(), (int) time, 1);
            }
            // Posted to the main looper so the text is set on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    timeTextView.setText(String.format(Locale.getDefault(), "%.0f 分钟", time));
                }
            });
        }
    };

    private MoreModeView.OnItemClickListener onModeItemClick = new MoreModeView.OnItemClickListener() {
        @Override
        public void onItemClick(MoreModeView moreMode, View itemView, int menuIndex) {
            // The tapped menu index becomes the mode handled by moxMoreMode.
            moxMoreMode(menuIndex);
        }

        // Checked toggles from the mode view are ignored.
        @Override
        public void onCheckedClick(MoreModeView moreMode, View itemView, boolean selected) {

        }
    };

    /**
     * mDevice is left as it is; the new group takes precedence in every handler from now on.
     */
    public void setItem(GroupModel item) {
        mGroup = item;
        loadDataSource();
    }

    /**
     * mGroup is not cleared, so if a group was set earlier it still takes precedence over this
     * device.
     */
    public void setItem(DeviceModel item) {
        mDevice = item;
        loadDataSource();
    }

    public void setOnSegmentedItemClickListener(SegmentedView.OnSegmentedItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Only a group is painted and queried; with only a device set, the controls keep their current
     * state.
     */
    public void loadDataSource() {
        if (!isAdded())
            return;
        if (mGroup != null) {
            // The cached values are painted first so the screen is filled before the BLE reply
            // arrives.
            queryMoxibustion(mGroup);
            queryMoxibustion();
        }

    }

    /**
     * Maps mode 0–4 to a target temperature in steps of 10: 100–140 °C for other types, 130–170 °C
     * for DEVICE_TYPE_MOX. For example, mode 2 on a MOX device gives 150 °C. Any other index
     * leaves temp at 0, which is then shown and sent.
     */
    private void moxMoreMode(int mode) {
        float temp = 0;
        int type = mGroup != null ? mGroup.getDeviceType() : mDevice.getDeviceType();
        switch (mode) {
            case 0:
                temp = type != GroupModel.DEVICE_TYPE_MOX ? 100 : 130;
                break;
            case 1:
                temp = type != GroupModel.DEVICE_TYPE_MOX ? 110 : 140;
                break;
            case 2:
                temp = type != GroupModel.DEVICE_TYPE_MOX ? 120 : 150;
                break;
            case 3:
                temp = type != GroupModel.DEVICE_TYPE_MOX ? 130 : 160;
                break;
            case 4:
                temp = type != GroupModel.DEVICE_TYPE_MOX ? 140 : 170;
                break;
        }
        temperatureTextView.setText(String.format(Locale.getDefault(), "%.0f °C", temp));
        if (mGroup != null) {
            mGroup.getMoxItem().setTemp(temp);
            // The realtime value is set to the target as well, so the label matches until the
            // device reports again.
            mGroup.getMoxItem().setRealtimeTemp(temp);
            mGroup.getMoxItem().setModeIndex(mode);
            // The stepper is reset to the cached time, so a mode change keeps the stored duration.
            timeStepper.setValue((float) mGroup.getMoxItem().getTime());
            DBGroup.updateMoxItem(mGroup);
            BLERequest.getInstance().setMoxibustionTemperature(mGroup.getUUIDString(), mGroup.getDeviceId(), (int) temp, 1);
        } else {
            BLERequest.getInstance().setMoxibustionTemperature(mDevice.getUUIDString(), mDevice.getDeviceId(), (int) temp, 1);
        }
    }

    /**
     * Needs mGroup to be non-null. The reply's seven mox fields are copied into the cached item
     * without a DBGroup update, and the views are repainted only when the reply has the switch bit
     * set.
     */
    private void queryMoxibustion() {
        BLERequest.getInstance().queryMoxibustion(mGroup.getUUIDString(), mGroup.getGroupId(), mGroup.getDeviceId(), new BLERequest.MoxScanCallback() {
            @Override
            public void onCompletion(GroupModel deviceModel) {
                mGroup.getMoxItem().setTemp(deviceModel.getMoxItem().getTemp());
                mGroup.getMoxItem().setTime(deviceModel.getMoxItem().getTime());
                mGroup.getMoxItem().setRealtimeTemp(deviceModel.getMoxItem().getRealtimeTemp());
                mGroup.getMoxItem().setRealtimeTime(deviceModel.getMoxItem().getRealtimeTime());
                mGroup.getMoxItem().setBatteryLevel(deviceModel.getMoxItem().getBatteryLevel());
                mGroup.getMoxItem().setModeIndex(deviceModel.getMoxItem().getModeIndex());
                mGroup.getMoxItem().setStatus(deviceModel.getMoxItem().getStatus());
                // When the switch bit is clear, the cache is updated but the views keep showing
                // the previous values.
                if ((deviceModel.getMoxItem().getStatus() & 0x01) != 0) {
                    queryMoxibustion(deviceModel);
                }
            }
        });

    }

    /**
     * Paints the controls from a model: the temperature label shows the realtime temperature
     * rather than the target. The battery drawable name is built from the level, e.g. level 3
     * gives "mox_batterylevel_003".
     */
    private void queryMoxibustion(GroupModel deviceModel) {
        timeStepper.setValue((float) deviceModel.getMoxItem().getTime());
        temperatureTextView.setText(String.format(Locale.getDefault(), "%.0f °C", deviceModel.getMoxItem().getRealtimeTemp()));
        timeTextView.setText(String.format(Locale.getDefault(), "%.0f 分钟", deviceModel.getMoxItem().getRealtimeTime()));
        moreModeView.setCurrentMode(deviceModel.getMoxItem().getModeIndex());
        batteryLevel.setImageResource(Utils.getResId(getContext(), "mox_batterylevel_00%d", (int) deviceModel.getMoxItem().getBatteryLevel()));
        // Each status bit drives one control: 0x01 the round switch, 0x02 the light button and
        // 0x04 the lock button.
        roundSwitch.setOn((deviceModel.getMoxItem().getStatus() & 0x01) != 0);
        lightButton.setSelected((deviceModel.getMoxItem().getStatus() & 0x02) != 0);
        lockButton.setSelected((deviceModel.getMoxItem().getStatus() & 0x04) != 0);
    }

}
