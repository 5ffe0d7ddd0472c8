/*
 * Shows a light control screen for either a group or a single device. Each user change is sent
 * over Bluetooth through the BLERequest singleton, and the final value is saved to the matching
 * database table. The host calls setItem and may call setOnSegmentedItemClickListener;
 * onViewCreated then binds the views, attaches the anonymous listeners and calls loadDataSource to
 * copy the stored model values into the controls. Sliders send a "began" request on every move and
 * an "ended" request on release, and only the release updates the model and the database. Every
 * branch tests mGroup first, so a set group wins over a device, and the trailing argument is 0 for
 * a group and 1 for a device.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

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
import com.rw.mbox.DUX_View_Home_CVT.views.PolygonSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.RgbColorTempCircularSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.RoundSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

public class RgbColorTempFragment extends Fragment {

    /**
     * Kept only until onViewCreated hands it to segmentedView, so it must be set before the view
     * is created; setting it afterwards never reaches the view.
     */
    private SegmentedView.OnSegmentedItemClickListener mListener;
    @BindView(R.id.segmentedView)
    SegmentedView segmentedView;
    @BindView(R.id.rgbColorTempRoundSwitch)
    RoundSwitch roundSwitch;
    @BindView(R.id.rgbColortempPolygonSwitch)
    PolygonSwitch polygonSwitch;
    @BindView(R.id.rgbColorTempCircularSeekBar)
    RgbColorTempCircularSeekBar rgbColorTempCircularSeekBar;
    @BindView(R.id.rgbBrightnessSeekBar)
    GradientSeekBar rgbBrightnessSeekBar;
    @BindView(R.id.brightnessSeekBar)
    SeekBar brightnessSeekBar;
    @BindView(R.id.rgbColorTempMoreModeView)
    MoreModeView moreModeView;
    /**
     * At least one of mGroup and mDevice must be set before any listener fires or loadDataSource
     * runs on an added fragment, because the else branches dereference mDevice without a check.
     */
    private GroupModel mGroup;
    private DeviceModel mDevice;
    /**
     * Both switch listeners send the same power request and differ only in the fourth argument, 1
     * here and 0 for the polygon switch; neither writes the state to the model or the database.
     */
    private RoundSwitch.OnCheckedChangeListener onRoundCheckedChange = new RoundSwitch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Boolean on, RoundSwitch switchView) {
            if (mGroup != null) {
                BLERequest.getInstance().setPowerSwitch(mGroup.getUUIDString(), mGroup.getGroupId(), on, 1, 0);
            }else {
                BLERequest.getInstance().setPowerSwitch(mDevice.getUUIDString(), mDevice.getDeviceId(), on, 1, 1);
            }
        }
    };
    private PolygonSwitch.OnCheckedChangeListener onPolygonCheckedChange = new PolygonSwitch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Boolean on, PolygonSwitch switchView) {
            if (mGroup != null) {
                BLERequest.getInstance().setPowerSwitch(mGroup.getUUIDString(), mGroup.getGroupId(), on, 0, 0);
            }else {
                BLERequest.getInstance().setPowerSwitch(mDevice.getUUIDString(), mDevice.getDeviceId(), on, 0, 1);
            }
        }
    };
    private RgbColorTempCircularSeekBar.OnRgbColorTempChangeListener onRgbColorTempChange = new RgbColorTempCircularSeekBar.OnRgbColorTempChangeListener() {
        @Override
        public void onStartProgress(float progress) {

        }

        @Override
        public void onProgressChanged(float progress) {
            // The float progress is truncated for sending, so 42.7 goes out as 42; nothing is
            // stored while dragging.
            if (mGroup != null) {
                BLERequest.getInstance().setBeganColorTemp(mGroup.getUUIDString(), mGroup.getGroupId(), (int) progress, 0);
            }else {
                BLERequest.getInstance().setBeganColorTemp(mDevice.getUUIDString(), mDevice.getDeviceId(), (int) progress, 1);
            }
        }

        @Override
        public void onStopProgress(float progress) {
            if (mGroup != null) {
                BLERequest.getInstance().setEndedColorTemp(mGroup.getUUIDString(), mGroup.getGroupId(), (int) progress, 0);
                // The model keeps the untruncated float even though the request carried the
                // truncated int.
                mGroup.getColorTempItem().setColorTemp(progress);
                DBGroup.updateColorTempItem(mGroup);
            }else {
                BLERequest.getInstance().setEndedColorTemp(mDevice.getUUIDString(), mDevice.getDeviceId(), (int) progress, 1);
                mDevice.getColorTempItem().setColorTemp(progress);
                DBDevice.updateColorTempItem(mDevice);
            }
        }

        @Override
        public void onStartProgress(int rgb, float angle, float actualRadius) {

        }

        @Override
        public void onProgressChanged(int rgb, float angle, float actualRadius) {
            if (mGroup != null) {
                BLERequest.getInstance().setBeganRgb(mGroup.getUUIDString(), mGroup.getGroupId(), rgb, 0);
            }else {
                BLERequest.getInstance().setBeganRgb(mDevice.getUUIDString(), mDevice.getDeviceId(), rgb, 1);
            }
            // Recolours the brightness slider's gradient to follow the picked colour while the
            // drag is still running.
            rgbBrightnessSeekBar.setArgb(rgb);
        }

        @Override
        public void onStopProgress(int rgb, float angle, float actualRadius) {
            if (mGroup != null) {
                BLERequest.getInstance().setEndedRgb(mGroup.getUUIDString(), mGroup.getGroupId(), rgb, 0);
                // Angle and radius are saved with the colour so that loadDataSource can put the
                // picker thumb back through setRgbAngle.
                mGroup.getRgbItem().setRgb(rgb);
                mGroup.getRgbItem().setAngle(angle);
                mGroup.getRgbItem().setActualRadius(actualRadius);
                DBGroup.updateRgbItem(mGroup);
            }else {
                BLERequest.getInstance().setEndedRgb(mDevice.getUUIDString(), mDevice.getDeviceId(), rgb, 1);
                mDevice.getRgbItem().setRgb(rgb);
                mDevice.getRgbItem().setAngle(angle);
                mDevice.getRgbItem().setActualRadius(actualRadius);
                DBDevice.updateRgbItem(mDevice);
            }
            rgbBrightnessSeekBar.setArgb(rgb);
        }
    };
    private SeekBar.OnSeekBarChangeListener onSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // One listener serves both brightness sliders, which are told apart by view id.
            switch (seekBar.getId()) {
                case R.id.rgbBrightnessSeekBar:
                    // The fromUser check stops the setProgress calls in loadDataSource and
                    // setMoreMode from sending requests.
                    if (fromUser) {
                        if (mGroup != null) {
                            BLERequest.getInstance().setBeganRgbBrightness(mGroup.getUUIDString(), mGroup.getGroupId(), progress, 0);
                        }else {
                            BLERequest.getInstance().setBeganRgbBrightness(mDevice.getUUIDString(), mDevice.getDeviceId(), progress, 1);
                        }
                    }
                    break;
                case R.id.brightnessSeekBar:
                    if (fromUser) {
                        if (mGroup != null) {
                            BLERequest.getInstance().setBeganColorTempBrightness(mGroup.getUUIDString(), mGroup.getGroupId(), progress, 0);
                        }else {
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
            // Takes the final value from getProgress, then sends it, stores it in the matching
            // item and persists that item.
            switch (seekBar.getId()) {
                case R.id.rgbBrightnessSeekBar:
                    if (mGroup != null) {
                        BLERequest.getInstance().setEndedRgbBrightness(mGroup.getUUIDString(), mGroup.getGroupId(), seekBar.getProgress(), 0);
                        mGroup.getRgbItem().setBrightness(seekBar.getProgress());
                        DBGroup.updateRgbItem(mGroup);
                    }else {
                        BLERequest.getInstance().setEndedRgbBrightness(mDevice.getUUIDString(), mDevice.getDeviceId(), seekBar.getProgress(), 1);
                        mDevice.getRgbItem().setBrightness(seekBar.getProgress());
                        DBDevice.updateRgbItem(mDevice);
                    }
                    break;
                case R.id.brightnessSeekBar:
                    if (mGroup != null) {
                        BLERequest.getInstance().setEndedColorTempBrightness(mGroup.getUUIDString(), mGroup.getGroupId(), seekBar.getProgress(), 0);
                        mGroup.getColorTempItem().setBrightness(seekBar.getProgress());
                        DBGroup.updateColorTempItem(mGroup);
                    }else {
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
        public void onItemClick(MoreModeView view, View item, int position) {
            // Positions 0 to 4 first preset the colour temperature and brightness and then go on
            // to send the mode. Position 9 opens the timing dialog and returns without sending a
            // mode. Any other position sends the mode with the sliders left unchanged.
            if (position < 5) {
                setMoreMode(position);
            }else if (position == 9) {
                setTiming();
                return;
            }

            if (mGroup != null) {
                BLERequest.getInstance().setRgbColorTempMode(mGroup.getUUIDString(), mGroup.getGroupId(), position, 0);
                // Saving the colour temperature item here also persists the values setMoreMode
                // placed in the model, since setMoreMode itself writes nothing to the database.
                mGroup.getColorTempItem().setModeIndex(position);
                DBGroup.updateColorTempItem(mGroup);
            }else {
                BLERequest.getInstance().setRgbColorTempMode(mDevice.getUUIDString(), mDevice.getDeviceId(), position, 1);
                mDevice.getColorTempItem().setModeIndex(position);
                DBDevice.updateColorTempItem(mDevice);
            }
        }

        @Override
        public void onCheckedClick(MoreModeView view, View item, boolean on) {
            if (mGroup != null) {
                BLERequest.getInstance().setRgbVoice(mGroup.getUUIDString(), mGroup.getGroupId(), on, 0);
                mGroup.getRgbItem().setVoiceOn(on);
                DBGroup.updateRgbItem(mGroup);
            }else {
                BLERequest.getInstance().setRgbVoice(mDevice.getUUIDString(), mDevice.getDeviceId(), on, 1);
                mDevice.getRgbItem().setVoiceOn(on);
                DBDevice.updateRgbItem(mDevice);
            }
        }
    };

    public RgbColorTempFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rgb_colortemp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        segmentedView.setOnSegmentedItemClickListener(mListener);

        roundSwitch.setOnCheckedChangeListener(onRoundCheckedChange);
        polygonSwitch.setOnCheckedChangeListener(onPolygonCheckedChange);

        rgbColorTempCircularSeekBar.setOnRgbColorTempChangeListener(onRgbColorTempChange);

        rgbBrightnessSeekBar.setOnSeekBarChangeListener(onSeekBarChange);
        brightnessSeekBar.setOnSeekBarChangeListener(onSeekBarChange);

        moreModeView.setOnItemClickListener(onModeItemClick);

        loadDataSource();
    }


    /**
     * Each overload assigns only its own field, so a model from an earlier call stays set; because
     * mGroup is tested first, a device set after a group is not the one shown.
     */
    public void setItem(final GroupModel item) {
        mGroup = item;
        // Before the fragment is added this call returns at once, and onViewCreated applies the
        // model later.
        loadDataSource();
    }

    public void setItem(DeviceModel item) {
        mDevice = item;
        loadDataSource();
    }

    /**
     * 设置开关分段点击监听器
     */
    public void setOnSegmentedItemClickListener(SegmentedView.OnSegmentedItemClickListener listener) {
        mListener = listener;
    }

    public void loadDataSource() {

        // Returns early when the fragment is not attached; the controls it fills are bound only in
        // onViewCreated.
        if (!this.isAdded()) {
            return;
        }

        if (mGroup != null) {
            rgbColorTempCircularSeekBar.setProgress(mGroup.getColorTempItem().getColorTemp());
            rgbColorTempCircularSeekBar.setRgbAngle(mGroup.getRgbItem().getAngle(), mGroup.getRgbItem().getActualRadius());
            // Brightness values are cast to int, dropping any fraction, because SeekBar progress
            // is an int.
            brightnessSeekBar.setProgress((int) mGroup.getColorTempItem().getBrightness());
            rgbBrightnessSeekBar.setProgress((int) mGroup.getRgbItem().getBrightness());
            rgbBrightnessSeekBar.setArgb(mGroup.getRgbItem().getRgb());

            moreModeView.setCurrentMode(mGroup.getColorTempItem().getModeIndex());
            // Restores the voice checkbox from the RGB item, matching what onCheckedClick saves.
            moreModeView.setOn(mGroup.getRgbItem().getVoiceOn(), 0);
        }else {
            rgbColorTempCircularSeekBar.setProgress(mDevice.getColorTempItem().getColorTemp());
            rgbColorTempCircularSeekBar.setRgbAngle(mDevice.getRgbItem().getAngle(), mDevice.getRgbItem().getActualRadius());
            brightnessSeekBar.setProgress((int) mDevice.getColorTempItem().getBrightness());
            rgbBrightnessSeekBar.setProgress((int) mDevice.getRgbItem().getBrightness());
            rgbBrightnessSeekBar.setArgb(mDevice.getRgbItem().getRgb());

            moreModeView.setCurrentMode(mDevice.getColorTempItem().getModeIndex());
            moreModeView.setOn(mDevice.getRgbItem().getVoiceOn(), 0);
        }
    }

    /**
     * Maps a preset position to colour temperature and brightness; for example, position 4 gives
     * 50 and 30, and position 0 matches no case and keeps both at 0. The values go to the controls
     * and the in-memory model only, and onItemClick persists them.
     */
    private void setMoreMode(int position) {

        int colorTemp = 0;
        int brightness = 0;
        switch (position) {
            case 1:
                colorTemp = 100;
                brightness = 100;
                break;
            case 2:
                colorTemp = 0;
                brightness = 100;
                break;
            case 3:
                colorTemp = 50;
                brightness = 100;
                break;
            case 4:
                colorTemp = 50;
                brightness = 30;
                break;
        }

        rgbColorTempCircularSeekBar.setProgress(colorTemp);
        brightnessSeekBar.setProgress(brightness);

        if (mGroup != null) {
            mGroup.getColorTempItem().setColorTemp(colorTemp);
            mGroup.getColorTempItem().setBrightness(brightness);
        }else {
            mDevice.getColorTempItem().setColorTemp(colorTemp);
            mDevice.getColorTempItem().setBrightness(brightness);
        }
    }

    /**
     * On confirm, day and hour are sent with 0 as the fifth argument. The dialog's interval is
     * stored on the model, which is then saved whole through updateGroup or updateDevice rather
     * than by an item update.
     */
    private void setTiming() {
        new TimeDialog(getContext())
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.definite))
                .setConfirmClickListener(new TimeDialog.OnClickListener() {
                    @Override
                    public void onClick(TimeDialog dialog, int day, int hour, long timeInterval) {
                        if (mGroup != null) {
                            BLERequest.getInstance().setTiming(mGroup.getUUIDString(), mGroup.getGroupId(), day, hour, 0, 0);
                            mGroup.setTimeInterval(timeInterval);
                            DBGroup.updateGroup(mGroup);
                        }else {
                            BLERequest.getInstance().setTiming(mDevice.getUUIDString(), mDevice.getDeviceId(), day, hour, 0, 1);
                            mDevice.setTimeInterval(timeInterval);
                            DBDevice.updateDevice(mDevice);
                        }
                    }
                })
                .show();
    }
}
