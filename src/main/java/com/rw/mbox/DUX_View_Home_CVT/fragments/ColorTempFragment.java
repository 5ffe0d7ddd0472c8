/*
 * Drives a color-temperature light control screen for either a group or a single device, with the
 * group taking precedence whenever one is set. User gestures on the power switch, circular
 * temperature dial, brightness slider and mode list each send a command through the shared
 * BLERequest instance, and final values are written into the target's color-temp item and saved
 * through DBGroup or DBDevice. While a dial or slider is dragged, "began" commands go out on each
 * change, and release sends the "ended" command and persists the value. loadDataSource copies the
 * stored item back into the widgets and runs both after view binding and on every setItem call.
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
import com.rw.mbox.DUX_View_Home_CVT.views.ColorTempCircularSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.MoreModeView;
import com.rw.mbox.DUX_View_Home_CVT.views.RoundSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

public class ColorTempFragment extends Fragment {
    @BindView(R.id.segmentedView)
    SegmentedView segmentedView;
    @BindView(R.id.colorTempRoundSwitch)
    RoundSwitch roundSwitch;
    @BindView(R.id.colorTempCircularSeekBar)
    ColorTempCircularSeekBar colorTempCircularSeekBar;
    @BindView(R.id.brightnessSeekBar)
    SeekBar brightnessSeekBar;
    @BindView(R.id.colorTempMoreModeView)
    MoreModeView moreModeView;

    private GroupModel mGroup;
    private DeviceModel mDevice;
    private SegmentedView.OnSegmentedItemClickListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_colortemp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The listener is read only here, so setOnSegmentedItemClickListener must be called before
        // the view is created for the segmented view to receive it.
        segmentedView.setOnSegmentedItemClickListener(mListener);
        roundSwitch.setOnCheckedChangeListener(onRoundCheckedChange);
        colorTempCircularSeekBar.setOnColorTempChangeListener(onColorTempChange);
        brightnessSeekBar.setOnSeekBarChangeListener(onSeekBarChange);
        moreModeView.setOnItemClickListener(onModeItemClick);
        // Pushes any item given through setItem into the widgets now that the bound fields exist.
        loadDataSource();
    }

    public void setItem(GroupModel group){
        this.mGroup = group;
        this.loadDataSource();
    }

    public void setItem(DeviceModel device){
        this.mDevice = device;
        this.loadDataSource();

    }

    public void setOnSegmentedItemClickListener(SegmentedView.OnSegmentedItemClickListener listener){
        this.mListener = listener;
    }

    private RoundSwitch.OnCheckedChangeListener onRoundCheckedChange = new RoundSwitch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Boolean isOpened, RoundSwitch v) {
            // A set group always wins over a device; the else branch relies on mDevice having been
            // set instead.
            if(mGroup != null){
                // Group commands pass 0 as the last argument and device commands pass 1, a pattern
                // repeated in every request below.
                BLERequest.getInstance().setPowerSwitch(mGroup.getUUIDString(),
                        mGroup.getGroupId(), isOpened,0, 0);
                mGroup.getColorTempItem().setOn(isOpened);
                DBGroup.updateColorTempItem(mGroup);
            }else {
                BLERequest.getInstance().setPowerSwitch(mDevice.getUUIDString(),
                        mDevice.getDeviceId(), isOpened,0,1);
                mDevice.getColorTempItem().setOn(isOpened);
                DBDevice.updateColorTempItem(mDevice);
            }
        }
    };

    private ColorTempCircularSeekBar.OnColorTempChangeListener onColorTempChange = new ColorTempCircularSeekBar.OnColorTempChangeListener() {
        @Override
        public void onStartProgress(float value) {

        }

        @Override
        public void onProgressChanged(float value) {
            // Fires on every change while dragging and sends a "began" command only, with nothing
            // saved until onStopProgress; the float is truncated, so 72.8 is sent as 72.
            if(mGroup != null){
                BLERequest.getInstance().setBeganColorTemp(mGroup.getUUIDString(),
                        mGroup.getGroupId(), (int) value,0);
            }else {
                BLERequest.getInstance().setBeganColorTemp(mDevice.getUUIDString(),
                        mDevice.getDeviceId(),(int) value,1);
            }

        }

        @Override
        public void onStopProgress(float value) {
            if(mGroup != null){
                BLERequest.getInstance().setEndedColorTemp(mGroup.getUUIDString(),
                        mGroup.getGroupId(),(int) value,0);
                // The model keeps the untruncated float even though the device was sent the int
                // value.
                mGroup.getColorTempItem().setColorTemp(value);
                DBGroup.updateColorTempItem(mGroup);
            }else {
                BLERequest.getInstance().setEndedColorTemp(mDevice.getUUIDString(),
                        mDevice.getDeviceId(),(int) value,1);
                mDevice.getColorTempItem().setColorTemp(value);
                DBDevice.updateColorTempItem(mDevice);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Skips changes made by setProgress calls, such as those in loadDataSource and
            // setMoreMode, so restoring or presetting the slider does not send brightness
            // commands.
            if(fromUser){
                if(mGroup != null){
                    BLERequest.getInstance().setBeganColorTempBrightness(mGroup.getUUIDString(),
                            mGroup.getGroupId(), progress,0);
                }else {
                    BLERequest.getInstance().setBeganColorTempBrightness(mDevice.getUUIDString(),
                            mDevice.getDeviceId(),progress,1);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release the slider's current progress is sent as the "ended" value and also
            // stored as the brightness.
            if(mGroup != null){
                BLERequest.getInstance().setEndedColorTempBrightness(mGroup.getUUIDString(),
                        mGroup.getGroupId(), seekBar.getProgress(),0);
                mGroup.getColorTempItem().setBrightness(seekBar.getProgress());
                DBGroup.updateColorTempItem(mGroup);
            }else {
                BLERequest.getInstance().setEndedColorTempBrightness(mDevice.getUUIDString(),
                        mDevice.getDeviceId(), seekBar.getProgress(), 1);
                mDevice.getColorTempItem().setBrightness(seekBar.getProgress());
                DBDevice.updateColorTempItem(mDevice);
            }
        }
    };

    private MoreModeView.OnItemClickListener onModeItemClick = new MoreModeView.OnItemClickListener() {
        @Override
        public void onItemClick(MoreModeView moreView, View itemView, int position) {
            // Positions 0 to 3 first apply a preset and then fall through to send and save the
            // mode; position 4 only opens the timing dialog and returns; positions above 4 skip
            // the preset but still send and store their index.
            if (position < 4) {
                setMoreMode(position);
            }else if (position == 4) {
                setTiming();
                return;
            }
            // The saved item already holds the temperature and brightness that setMoreMode just
            // wrote, along with the new mode index.
            if(mGroup != null){
                BLERequest.getInstance().setColorTempMode(
                        mGroup.getUUIDString(),
                        mGroup.getGroupId(), position, 0);
                mGroup.getColorTempItem()
                        .setModeIndex(position);
                DBGroup.updateColorTempItem(mGroup);
            }else {
                BLERequest.getInstance().setColorTempMode(
                        mDevice.getUUIDString(),
                        mDevice.getDeviceId(), position, 1);
                mDevice.getColorTempItem()
                        .setModeIndex(position);
                DBDevice.updateColorTempItem(mDevice);
            }
        }

        @Override
        public void onCheckedClick(MoreModeView moreView, View itemView, boolean checked) {

        }
    };

    public void loadDataSource() {

        // Returns without touching widgets while the fragment is not attached, so setItem may be
        // called before the fragment is shown.
        if (!this.isAdded()) return;
        if (mGroup != null) {
            colorTempCircularSeekBar.setProgress(mGroup.getColorTempItem().getColorTemp());
            // Brightness is stored as a number wider than int and is truncated for the slider,
            // e.g. 45.9 becomes 45.
            brightnessSeekBar.setProgress((int) mGroup.getColorTempItem().getBrightness());
            moreModeView.setCurrentMode(mGroup.getColorTempItem().getModeIndex());
        } else {
            colorTempCircularSeekBar.setProgress(mDevice.getColorTempItem().getColorTemp());
            brightnessSeekBar.setProgress((int) mDevice.getColorTempItem().getBrightness());
            moreModeView.setCurrentMode(mDevice.getColorTempItem().getModeIndex());
        }
    }

    /**
     * Maps a preset index to a temperature and brightness pair, updates both widgets and the
     * target's color-temp item, and leaves sending and saving to onItemClick.
     */
    private void setMoreMode(int itemIndex){
        int temp,brightness;

        switch (itemIndex){
            // Preset values: 0 gives 100/100, 1 gives 0/100, 2 gives 50/100, 3 gives 50/30; the
            // default of 0/0 is not reached from onItemClick, which only passes indices below 4.
            case 0:
                temp = 100;
                brightness = 100;
                break;
            case 1:
                temp = 0;
                brightness = 100;
                break;
            case 2:
                temp = 50;
                brightness = 100;
                break;
            case 3:
                temp = 50;
                brightness = 30;
                break;
            default:
                temp = 0;
                brightness = 0;
        }

        colorTempCircularSeekBar.setProgress(temp);
        // This programmatic change is not marked as from the user, so onProgressChanged sends no
        // brightness command for it.
        brightnessSeekBar.setProgress(brightness);
        if(mGroup != null){
            mGroup.getColorTempItem().setColorTemp(temp);
            mGroup.getColorTempItem().setBrightness(brightness);
        }else {
            mDevice.getColorTempItem().setColorTemp(temp);
            mDevice.getColorTempItem().setBrightness(brightness);
        }
    }

    private void setTiming(){
        // Shows a cancel/confirm time picker; nothing is sent or saved on cancel.
        new TimeDialog(this.getContext()).setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.definite))
                .setConfirmClickListener(new TimeDialog.OnClickListener() {
                    @Override
                    public void onClick(TimeDialog dialog, int hour, int minute, long interval) {
                        if(mGroup != null){
                            // Sends the chosen hour and minute with a fixed 0 before the
                            // group/device flag, then stores the dialog's interval on the target
                            // itself rather than on its color-temp item.
                            BLERequest.getInstance().setTiming(mGroup.getUUIDString(),
                                    mGroup.getGroupId(), hour,minute, 0,0);
                            mGroup.setTimeInterval(interval);
                            // The whole group record is saved here, unlike the color-temp
                            // handlers, which save only the color-temp item.
                            DBGroup.updateGroup(mGroup);
                        }else {
                            BLERequest.getInstance().setTiming(mDevice.getUUIDString(),
                                    mDevice.getDeviceId(), hour,minute,0, 1);
                            mDevice.setTimeInterval(interval);
                            DBDevice.updateDevice(mDevice);
                        }
                    }
                }).show();
    }

}
