/*
 * Shows color, brightness, mode, voice and power controls for one group or device, and turns each
 * user change into a BLERequest call addressed by UUID string and group or device id. The shared
 * state is mGroup and mDevice. When mGroup is set, every handler uses it; otherwise they use
 * mDevice. The last argument passed is 0 for a group and 1 for a device. Drag handlers send a
 * began call while moving and an ended call on release, and only the release writes the value into
 * the model's RGB item and saves it through DBGroup or DBDevice. loadDataSource pushes saved
 * values back into the widgets once views are bound.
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
import com.rw.mbox.DUX_View_Dialog.TimeDialog;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.DUX_View_Home_CVT.views.GradientSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.MoreModeView;
import com.rw.mbox.DUX_View_Home_CVT.views.RgbCircularSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.RoundSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

public class RgbFragment extends Fragment {

    /**
     * These widget fields are filled by ButterKnife.bind in onViewCreated and are null before that
     * call.
     */
    @BindView(R.id.rgbCircularSeekBar)
    RgbCircularSeekBar rgbCircularSeekBar;
    @BindView(R.id.brightnessSeekBar)
    GradientSeekBar brightnessSeekBar;
    @BindView(R.id.rgbMoreModeView)
    MoreModeView moreModeView;
    @BindView(R.id.segmentedView)
    SegmentedView segmentedView;
    @BindView(R.id.rgbRoundSwitch)
    RoundSwitch roundSwitch;
    /**
     * Target of every command. mGroup wins when both are set, and at least one must be non-null
     * before any handler or loadDataSource runs.
     */
    private GroupModel mGroup;
    private DeviceModel mDevice;
    /**
     * Stored by setOnSegmentedItemClickListener but applied only in onViewCreated, so it must be
     * set before the view is created to take effect.
     */
    private SegmentedView.OnSegmentedItemClickListener mListener;

    /**
     * The power state is sent to the hardware only. It is not written to the model or the
     * database, and loadDataSource does not restore it.
     */
    private RoundSwitch.OnCheckedChangeListener onRoundCheckedChange = new RoundSwitch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Boolean isChecked, RoundSwitch view) {
            if (mGroup != null) {
                BLERequest.getInstance().setPowerSwitch(mGroup.getUUIDString(), mGroup.getGroupId(), isChecked, 1, 0);
            } else {
                BLERequest.getInstance().setPowerSwitch(mDevice.getUUIDString(), mDevice.getDeviceId(), isChecked, 1, 1);
            }
        }
    };

    private RgbCircularSeekBar.OnRgbChangeListener onRgbChange = new RgbCircularSeekBar.OnRgbChangeListener() {
        @Override
        public void onStartProgress(int argb, float angle) {

        }

        // Called repeatedly while the ring is dragged. It only sends the live color and retints
        // the brightness bar, without saving anything.
        @Override
        public void onProgressChanged(int argb, float angle) {
            if (mGroup != null) {
                BLERequest.getInstance().setBeganRgb(mGroup.getUUIDString(), mGroup.getGroupId(), argb, 0);
            } else {
                BLERequest.getInstance().setBeganRgb(mDevice.getUUIDString(), mDevice.getDeviceId(), argb, 1);
            }
            brightnessSeekBar.setArgb(argb);
        }

        // On release both the final color and the ring angle are stored, so loadDataSource can
        // later put the handle back at the same angle.
        @Override
        public void onStopProgress(int argb, float angle) {
            if (mGroup != null) {
                BLERequest.getInstance().setEndedRgb(mGroup.getUUIDString(), mGroup.getGroupId(), argb, 0);
                mGroup.getRgbItem().setRgb(argb);
                mGroup.getRgbItem().setAngle(angle);
                DBGroup.updateRgbItem(mGroup);
            } else {
                BLERequest.getInstance().setEndedRgb(mDevice.getUUIDString(), mDevice.getDeviceId(), argb, 1);
                mDevice.getRgbItem().setRgb(argb);
                mDevice.getRgbItem().setAngle(angle);
                DBDevice.updateRgbItem(mDevice);
            }
            brightnessSeekBar.setArgb(argb);
        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        // The fromUser check keeps the setProgress call in loadDataSource from sending a
        // brightness command while saved values are being shown.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (mGroup != null) {
                    BLERequest.getInstance().setBeganRgbBrightness(mGroup.getUUIDString(), mGroup.getGroupId(), progress, 0);
                } else {
                    BLERequest.getInstance().setBeganRgbBrightness(mDevice.getUUIDString(), mDevice.getDeviceId(), progress, 1);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Reads the final value from the bar itself and saves it. Intermediate values seen by
        // onProgressChanged are never stored.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mGroup != null) {
                BLERequest.getInstance().setEndedRgbBrightness(mGroup.getUUIDString(), mGroup.getGroupId(), seekBar.getProgress(), 0);
                mGroup.getRgbItem().setBrightness(seekBar.getProgress());
                DBGroup.updateRgbItem(mGroup);
            } else {
                BLERequest.getInstance().setEndedRgbBrightness(mDevice.getUUIDString(), mDevice.getDeviceId(), seekBar.getProgress(), 1);
                mDevice.getRgbItem().setBrightness(seekBar.getProgress());
                DBDevice.updateRgbItem(mDevice);
            }
        }
    };

    private MoreModeView.OnItemClickListener onModeItemClick = new MoreModeView.OnItemClickListener() {
        @Override
        public void onItemClick(MoreModeView parent, View v, int position) {
            // Item 5 does not select a mode; it opens the timer dialog instead, so this path never
            // stores 5 as a mode index.
            if (position == 5) {
                setTiming();
            } else {
                if (mGroup != null) {
                    BLERequest.getInstance().setRgbMode(mGroup.getUUIDString(), mGroup.getGroupId(), position, 0);
                    mGroup.getRgbItem().setModeIndex(position);
                    DBGroup.updateRgbItem(mGroup);
                } else {
                    BLERequest.getInstance().setRgbMode(mDevice.getUUIDString(), mDevice.getDeviceId(), position, 1);
                    mDevice.getRgbItem().setModeIndex(position);
                    DBDevice.updateRgbItem(mDevice);
                }
            }
        }

        // The checked item toggles voice on or off, and the new state is sent and saved the same
        // way a mode change is.
        @Override
        public void onCheckedClick(MoreModeView parent, View v, boolean isChecked) {
            if (mGroup != null) {
                BLERequest.getInstance().setRgbVoice(mGroup.getUUIDString(), mGroup.getGroupId(), isChecked, 0);
                mGroup.getRgbItem().setVoiceOn(isChecked);
                DBGroup.updateRgbItem(mGroup);
            } else {
                BLERequest.getInstance().setRgbVoice(mDevice.getUUIDString(), mDevice.getDeviceId(), isChecked, 1);
                mDevice.getRgbItem().setVoiceOn(isChecked);
                DBDevice.updateRgbItem(mDevice);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_rgb, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the listener lines below, which dereference the bound widgets.
        ButterKnife.bind(this, view);
        segmentedView.setOnSegmentedItemClickListener(mListener);
        roundSwitch.setOnCheckedChangeListener(onRoundCheckedChange);
        rgbCircularSeekBar.setOnRgbChangeListener(onRgbChange);
        brightnessSeekBar.setOnSeekBarChangeListener(onSeekBarChange);
        moreModeView.setOnItemClickListener(onModeItemClick);
        // setItem may already have run while the views did not exist, so this is the first point
        // where the widgets can be filled from the model.
        loadDataSource();
    }

    /**
     * Replaces only mGroup. A device set earlier stays in mDevice but is not used while mGroup is
     * non-null.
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

    /**
     * The isAdded check stops setItem calls made before attachment from touching widgets.
     * Brightness is cast to int for the bar, so a fractional stored value such as 42.7 would show
     * as 42.
     */
    public void loadDataSource() {
        if (!isAdded()) return;
        if (mGroup != null) {
            rgbCircularSeekBar.setProgress(mGroup.getRgbItem().getAngle());
            brightnessSeekBar.setProgress((int) mGroup.getRgbItem().getBrightness());
            brightnessSeekBar.setArgb(mGroup.getRgbItem().getRgb());
            moreModeView.setCurrentMode(mGroup.getRgbItem().getModeIndex());
            moreModeView.setOn(mGroup.getRgbItem().getVoiceOn(), 0);
        } else {
            rgbCircularSeekBar.setProgress(mDevice.getRgbItem().getAngle());
            brightnessSeekBar.setProgress((int) mDevice.getRgbItem().getBrightness());
            brightnessSeekBar.setArgb(mDevice.getRgbItem().getRgb());
            moreModeView.setCurrentMode(mDevice.getRgbItem().getModeIndex());
            moreModeView.setOn(mDevice.getRgbItem().getVoiceOn(), 0);
        }
    }

    /**
     * The chosen hour and minute go to the hardware, while the dialog's timeInterval is stored on
     * the model itself. It is saved with updateGroup or updateDevice rather than updateRgbItem
     * because it is not part of the RGB item.
     */
    private void setTiming() {
        new TimeDialog(getContext())
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.definite))
                .setConfirmClickListener(new TimeDialog.OnClickListener() {
                    @Override
                    public void onClick(TimeDialog dialog, int hour, int min, long timeInterval) {
                        if (mGroup != null) {
                            BLERequest.getInstance().setTiming(mGroup.getUUIDString(), mGroup.getGroupId(), hour, min, 0, 0);
                            mGroup.setTimeInterval(timeInterval);
                            DBGroup.updateGroup(mGroup);
                        } else {
                            BLERequest.getInstance().setTiming(mDevice.getUUIDString(), mDevice.getDeviceId(), hour, min, 0, 1);
                            mDevice.setTimeInterval(timeInterval);
                            DBDevice.updateDevice(mDevice);
                        }
                    }
                })
                .show();
    }

}
