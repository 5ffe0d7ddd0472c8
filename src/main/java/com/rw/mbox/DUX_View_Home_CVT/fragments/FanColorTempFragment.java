/*
 * Hosts the fan and color-temperature controls for one group or one device: each control sends its
 * value to the hardware through the BLERequest singleton, then writes the value into the model's
 * fan or color-temp item and saves it through DBGroup or DBDevice. When a group is set it takes
 * precedence, and the device branch of each handler runs only while mGroup is null. Every group
 * call ends in 0 and every device call in 1. setItem or onViewCreated pushes the stored model
 * values back into the views through loadDataSource.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rw.mbox.DUX_Core.bluetooth.BLERequest;
import com.rw.mbox.DUX_Core.db.DBDevice;
import com.rw.mbox.DUX_Core.db.DBGroup;
import com.rw.mbox.DUX_View_Dialog.TimeDialog;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.DUX_View_Home_CVT.views.ColorTempCircularSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.FanImageView;
import com.rw.mbox.DUX_View_Home_CVT.views.MoreModeView;
import com.rw.mbox.DUX_View_Home_CVT.views.PolygonSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.RoundSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

public class FanColorTempFragment extends Fragment {

    @BindView(R.id.segmentedView)
    SegmentedView segmentedView;
    @BindView(R.id.fanRoundSwitch)
    RoundSwitch roundSwitch;
    @BindView(R.id.segmentedButton)
    ImageButton segmentedButton;
    @BindView(R.id.fanPolygonSwitch)
    PolygonSwitch polygonSwitch;
    @BindView(R.id.colorTempCircularSeekBar)
    ColorTempCircularSeekBar colorTempCircularSeekBar;
    @BindView(R.id.fanImageView)
    FanImageView fanImageView;
    @BindView(R.id.speedSeekBar)
    SeekBar speedSeekBar;
    @BindView(R.id.brightnessSeekBar)
    SeekBar brightnessSeekBar;
    @BindView(R.id.fanMoreModeView)
    MoreModeView moreModeView;

    /**
     * When non-null, this selects the group branch in every handler, even if a device is also set.
     */
    private GroupModel mGroup;
    /**
     * Used only while mGroup is null, so one of the two models must be set before any handler or
     * loadDataSource runs.
     */
    private DeviceModel mDevice;
    /**
     * Only stored here and handed to segmentedView in onViewCreated, so it must be set before the
     * view is created to take effect.
     */
    private SegmentedView.OnSegmentedItemClickListener mListener;

    private RoundSwitch.OnCheckedChangeListener onRoundCheckedChange = new RoundSwitch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Boolean newState, RoundSwitch switchView) {
            if(mGroup != null) {
                // Sends 2 as the fourth argument, where the polygon switch sends 0. It then starts
                // the fan animation at the saved speed, or passes -1 to stop it.
                BLERequest.getInstance().setPowerSwitch(mGroup.getUUIDString(), mGroup.getGroupId(), newState, 2, 0);
                beginRotation(newState ? (int) mGroup.getFanItem().getSpeed() : -1);

                mGroup.getFanItem().setOn(newState);
                DBGroup.updateFanItem(mGroup);
            }
            else {
                BLERequest.getInstance().setPowerSwitch(mDevice.getUUIDString(), mDevice.getDeviceId(), newState, 2, 1);
                beginRotation(newState ? (int) mDevice.getFanItem().getSpeed() : -1);

                mDevice.getFanItem().setOn(newState);
                DBDevice.updateFanItem(mDevice);
            }
        }
    };

    private PolygonSwitch.OnCheckedChangeListener onPolygonCheckedChange = new PolygonSwitch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Boolean newState, PolygonSwitch switchView) {
            if(mGroup != null) {
                // Only the command is sent here: no model field is changed or saved for this
                // switch.
                BLERequest.getInstance().setPowerSwitch(mGroup.getUUIDString(), mGroup.getGroupId(), newState, 0, 0);
            }
            else {
                BLERequest.getInstance().setPowerSwitch(mDevice.getUUIDString(), mDevice.getDeviceId(), newState, 0, 1);
            }
        }
    };

    private ColorTempCircularSeekBar.OnColorTempChangeListener onColorTempChange = new ColorTempCircularSeekBar.OnColorTempChangeListener() {
        @Override
        public void onStartProgress(float progress) {
        }

        @Override
        public void onProgressChanged(float progress) {
            // Called repeatedly while dragging. It streams "began" commands but saves nothing
            // until onStopProgress.
            if(mGroup != null) {
                BLERequest.getInstance().setBeganColorTemp(mGroup.getUUIDString(), mGroup.getGroupId(), (int) progress, 0);
            }
            else {
                BLERequest.getInstance().setBeganColorTemp(mDevice.getUUIDString(), mDevice.getDeviceId(), (int) progress, 1);
            }
        }

        @Override
        public void onStopProgress(float progress) {
            // The final value is sent as an "ended" command and only then stored, so each drag
            // writes to the database once.
            if(mGroup != null) {
                BLERequest.getInstance().setEndedColorTemp(mGroup.getUUIDString(), mGroup.getGroupId(), (int) progress, 0);

                mGroup.getColorTempItem().setColorTemp(progress);
                DBGroup.updateColorTempItem(mGroup);
            }
            else {
                BLERequest.getInstance().setEndedColorTemp(mDevice.getUUIDString(), mDevice.getDeviceId(), (int) progress, 1);

                mDevice.getColorTempItem().setColorTemp(progress);
                DBDevice.updateColorTempItem(mDevice);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.speedSeekBar:
                    // The fromUser check keeps the setProgress calls in loadDataSource and
                    // setMoreMode from sending commands back to the hardware.
                    if(fromUser) {
                        if (mGroup != null) {
                            BLERequest.getInstance().setBeganFanSpeed(mGroup.getUUIDString(), mGroup.getGroupId(), progress, 0);
                        } else {
                            BLERequest.getInstance().setBeganFanSpeed(mDevice.getUUIDString(), mDevice.getDeviceId(), progress, 1);
                        }
                    }
                    break;

                case R.id.brightnessSeekBar:
                    if(fromUser) {
                        if (mGroup != null) {
                            BLERequest.getInstance().setBeganColorTempBrightness(mGroup.getUUIDString(), mGroup.getGroupId(), progress, 0);
                        } else {
                            BLERequest.getInstance().setBeganColorTempBrightness(mDevice.getUUIDString(), mDevice.getDeviceId(), progress, 1);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                case R.id.speedSeekBar:
                    if(mGroup != null) {
                        // On release the final progress is sent, the rotation speed is updated to
                        // match, and the speed is saved. For example, releasing at 50 gives a 600
                        // ms rotation period.
                        BLERequest.getInstance().setEndedFanSpeed(mGroup.getUUIDString(), mGroup.getGroupId(), seekBar.getProgress(), 0);
                        beginRotation(seekBar.getProgress());

                        mGroup.getFanItem().setSpeed(seekBar.getProgress());
                        DBGroup.updateFanItem(mGroup);
                    }
                    else {
                        BLERequest.getInstance().setEndedFanSpeed(mDevice.getUUIDString(), mDevice.getDeviceId(), seekBar.getProgress(), 1);
                        beginRotation(seekBar.getProgress());

                        mDevice.getFanItem().setSpeed(seekBar.getProgress());
                        DBDevice.updateFanItem(mDevice);
                    }
                    break;

                case R.id.brightnessSeekBar:
                    if(mGroup != null) {
                        BLERequest.getInstance().setEndedColorTempBrightness(mGroup.getUUIDString(), mGroup.getGroupId(), seekBar.getProgress(), 0);

                        mGroup.getColorTempItem().setBrightness(seekBar.getProgress());
                        DBGroup.updateColorTempItem(mGroup);
                    }
                    else {
                        BLERequest.getInstance().setEndedColorTempBrightness(mDevice.getUUIDString(), mDevice.getDeviceId(), seekBar.getProgress(), 1);

                        mDevice.getColorTempItem().setBrightness(seekBar.getProgress());
                        DBDevice.updateColorTempItem(mDevice);
                    }
                    break;
            }
        }
    };

    private MoreModeView.OnItemClickListener onModeItemClick = new MoreModeView.OnItemClickListener() {
        @Override
        public void onItemClick(MoreModeView moreModeView, View view, int position) {
            // Positions 0-3 are preset modes, position 7 opens the timer dialog
            if(position < 4) {
                setMoreMode(position);
            }
            else if(position == 7) {
                setTiming();
                return;
            }

            // Every position except 7 reaches this point, including 4 to 6, which get no preset.
            // For 0 to 3 the preset written by setMoreMode is stored with the mode index in the
            // same update.
            if(mGroup != null) {
                BLERequest.getInstance().setFanColorTempMode(mGroup.getUUIDString(), mGroup.getGroupId(), position, 0);

                mGroup.getColorTempItem().setModeIndex(position);
                DBGroup.updateColorTempItem(mGroup);
            }
            else {
                BLERequest.getInstance().setFanColorTempMode(mDevice.getUUIDString(), mDevice.getDeviceId(), position, 1);

                mDevice.getColorTempItem().setModeIndex(position);
                DBDevice.updateColorTempItem(mDevice);
            }
        }

        @Override
        public void onCheckedClick(MoreModeView moreModeView, View view, boolean checked) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fan_colortemp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the listener wiring below dereferences the bound view
        // fields.
        ButterKnife.bind(this, view);

        this.segmentedView.setOnSegmentedItemClickListener(this.mListener);
        this.roundSwitch.setOnCheckedChangeListener(onRoundCheckedChange);
        this.polygonSwitch.setOnCheckedChangeListener(onPolygonCheckedChange);
        this.colorTempCircularSeekBar.setOnColorTempChangeListener(onColorTempChange);
        this.speedSeekBar.setOnSeekBarChangeListener(onSeekBarChange);
        this.brightnessSeekBar.setOnSeekBarChangeListener(onSeekBarChange);
        this.moreModeView.setOnItemClickListener(onModeItemClick);

        // Applies a model that setItem stored before the view existed, since setItem's own
        // loadDataSource call returned early then.
        loadDataSource();
    }

    /**
     * Stores the group and redraws at once if the fragment is attached; otherwise the values wait
     * for onViewCreated.
     */
    public void setItem(GroupModel model) {
        this.mGroup = model;
        loadDataSource();
    }

    public void setItem(DeviceModel model) {
        this.mDevice = model;
        loadDataSource();
    }

    public void setOnSegmentedItemClickListener(SegmentedView.OnSegmentedItemClickListener listener) {
        this.mListener = listener;
    }

    public void loadDataSource() {
        // Before the fragment is attached the bound views may not exist yet, so this returns
        // early.
        if(!isAdded()) {
            return;
        }

        if(this.mGroup != null) {
            this.segmentedButton.setSelected(this.mGroup.getFanItem().getBuzzer());
            this.colorTempCircularSeekBar.setProgress(this.mGroup.getColorTempItem().getColorTemp());
            this.brightnessSeekBar.setProgress((int) this.mGroup.getColorTempItem().getBrightness());
            this.speedSeekBar.setProgress((int) this.mGroup.getFanItem().getSpeed());
            this.moreModeView.setCurrentMode(this.mGroup.getColorTempItem().getModeIndex());
            // The fan only spins when the saved item is on; otherwise -1 cancels any running
            // animation.
            beginRotation(this.mGroup.getFanItem().getOn() ? (int) this.mGroup.getFanItem().getSpeed() : -1);
        }
        else {
            this.segmentedButton.setSelected(this.mDevice.getFanItem().getBuzzer());
            this.colorTempCircularSeekBar.setProgress(this.mDevice.getColorTempItem().getColorTemp());
            this.brightnessSeekBar.setProgress((int) this.mDevice.getColorTempItem().getBrightness());
            this.speedSeekBar.setProgress((int) this.mDevice.getFanItem().getSpeed());
            this.moreModeView.setCurrentMode(this.mDevice.getColorTempItem().getModeIndex());
            beginRotation(this.mDevice.getFanItem().getOn() ? (int) this.mDevice.getFanItem().getSpeed() : -1);
        }
    }

    @OnClick(R.id.segmentedButton)
    public void setOnItemClick(View view) {
        // The toggled selection state is both the value sent to the hardware and the value saved,
        // so it has to flip first.
        view.setSelected(!view.isSelected());

        if(this.mGroup != null) {
            BLERequest.getInstance().setFanBuzzerSwitch(this.mGroup.getUUIDString(), this.mGroup.getGroupId(), view.isSelected(), 0);

            this.mGroup.getFanItem().setBuzzer(view.isSelected());
            DBGroup.updateFanItem(this.mGroup);
        }
        else {
            BLERequest.getInstance().setFanBuzzerSwitch(this.mDevice.getUUIDString(), this.mDevice.getDeviceId(), view.isSelected(), 1);

            this.mDevice.getFanItem().setBuzzer(view.isSelected());
            DBDevice.updateFanItem(this.mDevice);
        }
    }

    // A negative speed stops the fan; higher speeds give a shorter rotation period (at least 100 ms)
    private void beginRotation(int speed) {
        if(speed < 0) {
            fanImageView.cancelRotateAnimation();
        }
        else {
            // The period falls linearly from 1200 ms at speed 0. Speed 50 gives 50 * 1200 / 100 =
            // 600 ms. Speeds above about 91 drop below 100 and are held at 100 ms.
            long duration = (long) Math.max(((100 - speed) * 1200f / 100), 100f);
            fanImageView.startRotateAnimation(duration);
        }
    }

    // Applies the color temperature and brightness presets of a mode
    private void setMoreMode(int index) {
        int colorTemp = 0;
        int brightness = 0;

        // Only indices 0 to 3 are passed in by the caller. Mode 3, for instance, gives color temp
        // 50 and brightness 30.
        switch (index) {
            case 0:
                colorTemp = 100;
                brightness = 100;
                break;
            case 1:
                colorTemp = 0;
                brightness = 100;
                break;
            case 2:
                colorTemp = 50;
                brightness = 100;
                break;
            case 3:
                colorTemp = 50;
                brightness = 30;
                break;
        }

        // The device receives the mode index through setFanColorTempMode in the caller, which
        // also saves the item with the preset written here.
        this.colorTempCircularSeekBar.setProgress(colorTemp);
        // With fromUser false, onSeekBarChange sends no brightness command for this change.
        this.brightnessSeekBar.setProgress(brightness);
        (mGroup != null ? mGroup.getColorTempItem() : mDevice.getColorTempItem()).setColorTemp(colorTemp);
        (mGroup != null ? mGroup.getColorTempItem() : mDevice.getColorTempItem()).setBrightness(brightness);
    }

    private void setTiming() {
        // Cancelling the dialog does nothing. Confirming sends hour and minute to the hardware and
        // stores the dialog's millisecond total as the model's time interval.
        new TimeDialog(getContext())
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.definite))
                .setConfirmClickListener(new TimeDialog.OnClickListener() {
                    @Override
                    public void onClick(TimeDialog dialog, int hour, int minute, long milliseconds) {
                        if(mGroup != null) {
                            BLERequest.getInstance().setFanTiming(mGroup.getUUIDString(), mGroup.getGroupId(), hour, minute, 0, 0);
                            mGroup.setTimeInterval(milliseconds);
                            // This saves the whole group record rather than just the fan item,
                            // because the interval lives on the model itself.
                            DBGroup.updateGroup(mGroup);
                        }
                        else {
                            BLERequest.getInstance().setFanTiming(mDevice.getUUIDString(), mDevice.getDeviceId(), hour, minute, 0, 1);
                            mDevice.setTimeInterval(milliseconds);
                            DBDevice.updateDevice(mDevice);
                        }
                    }
                }).show();
    }
}
