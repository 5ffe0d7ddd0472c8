/*
 * Drives a light-control screen for either a group or a single device. Each widget listener sends
 * a command through the BLERequest singleton. When a gesture ends, the listener also writes the
 * new value into the model and persists it through DBGroup or DBDevice. Every handler checks
 * mGroup first and falls back to mDevice, so a group set with setItem takes precedence over a
 * device. loadDataSource copies stored model values into the widgets; it runs once ButterKnife has
 * bound the views in onViewCreated and again on each setItem, and returns early while the fragment
 * is not added. Dragged controls send a "began" command on each change, then an "ended" command
 * and a save on release.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.graphics.Color;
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
import com.rw.mbox.DUX_View_Home_CVT.views.CircularColorPicker;
import com.rw.mbox.DUX_View_Home_CVT.views.ColorTempCircularSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.GradientSeekBar;
import com.rw.mbox.DUX_View_Home_CVT.views.MoreModeView;
import com.rw.mbox.DUX_View_Home_CVT.views.PolygonSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.RoundSwitch;
import com.rw.mbox.DUX_View_Home_CVT.views.Segmented;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

/**
 * Holds no state of its own beyond the target model and the optional segmented listener; all
 * values shown come from and go back to the GroupModel or DeviceModel.
 */
public class AuraFragment extends Fragment {
    //BLE request target flag: group or single device
    private static final int GROUP_FLAG = 0;
    /**
     * Passed as the last argument of every BLERequest call, together with the group id or the
     * device id, so the request matches the kind of target chosen.
     */
    private static final int SINGLE_FLAG = 1;

    /**
     * These view fields are filled by AuraFragment_ViewBinding when ButterKnife.bind runs; they
     * are null before onViewCreated and after the binding's unbind.
     */
    @BindView(R.id.auraSegmented)
    Segmented segmented;
    @BindView(R.id.segmentedView)
    SegmentedView segmentedView;
    @BindView(R.id.auraRoundSwitch)
    RoundSwitch roundSwitch;
    @BindView(R.id.auraPolygonSwitch)
    PolygonSwitch polygonSwitch;
    @BindView(R.id.circularColorPicker)
    CircularColorPicker circularColorPicker;
    @BindView(R.id.auraColorTempCircularSeekBar)
    ColorTempCircularSeekBar colorTempCircularSeekBar;
    @BindView(R.id.speedSeekBar)
    SeekBar speedSeekBar;
    @BindView(R.id.brightnessSeekBar)
    GradientSeekBar brightnessSeekBar;
    @BindView(R.id.auraMoreModeView)
    MoreModeView moreModeView;


    /**
     * Handed to segmentedView only inside onViewCreated, so it takes effect only when
     * setOnSegmentedItemClickListener was called before the view was created.
     */
    private SegmentedView.OnSegmentedItemClickListener mListener;
    /**
     * When non-null, every handler and loadDataSource act on the group and ignore mDevice.
     */
    private GroupModel mGroup;
    /**
     * Used only while mGroup is null.
     */
    private DeviceModel mDevice;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_aura, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: the widget fields stay null until ButterKnife fills them, and
        // the calls below dereference them.
        ButterKnife.bind(this, view);

        segmented.setOnSegmentedItemClickListener(onSegmentedItemClick);
        segmentedView.setOnSegmentedItemClickListener(mListener);
        roundSwitch.setOnCheckedChangeListener(onRoundCheckedChange);
        polygonSwitch.setOnCheckedChangeListener(onPolygonCheckedChange);
        circularColorPicker.setOnRgbChangeListener(onRgbChange);
        colorTempCircularSeekBar.setOnColorTempChangeListener(onColorTempChange);
        speedSeekBar.setOnSeekBarChangeListener(onSeekBarChange);
        brightnessSeekBar.setOnSeekBarChangeListener(onSeekBarChange);
        moreModeView.setOnItemClickListener(onModeItemClick);

        // Runs after the listeners are set, so restoring values uses the same widgets the user
        // will drive.
        loadDataSource();
    }


    //set item
    public void setItem(GroupModel group) {
        // mDevice is not cleared here, so once a group is set it stays in charge over any device.
        mGroup = group;
        loadDataSource();
    }

    public void setItem(DeviceModel device) {
        // Has a visible effect only while no group has been set.
        mDevice = device;
        loadDataSource();
    }


    // set onSegmentedItemClickListener
    public void setOnSegmentedItemClickListener(SegmentedView.OnSegmentedItemClickListener listener) {
        // Stored only; it is not applied to segmentedView until the next onViewCreated.
        mListener = listener;
    }


    //load data source
    public void loadDataSource() {
        // setItem may be called before the fragment is attached, when the views are not bound yet;
        // returning here leaves the later onViewCreated call to do the load.
        if (!isAdded())
            return;

        if (mGroup != null) {
            // Goes first so the channel visibility and the brightness bar's value and tint match
            // the saved segmented index before the other widgets are filled.
            auraSegmented(mGroup.getSegmentedIndex());
            // The same voiceOn flag drives both segmentedView and moreModeView, matching what
            // onCheckedClick saves.
            segmentedView.setSelected(mGroup.getRgbItem().getVoiceOn(), 1);
            colorTempCircularSeekBar.setProgress(mGroup.getColorTempItem().getColorTemp());
            // Angle and radius are the handle position saved by onRgbChange.onStopProgress, so the
            // picker reopens where the user released it.
            circularColorPicker.setRgbAngle(mGroup.getRgbItem().getAngle(), mGroup.getRgbItem().getActualRadius());
            // The stored speed is cast with truncation, e.g. 42.9 becomes 42; setting progress
            // from code gives the SeekBar callback fromUser false, so no BLE command is sent.
            speedSeekBar.setProgress((int) mGroup.getRgbItem().getSpeed());
            // The mode index lives in the colour-temperature item, which is where onModeItemClick
            // saves it.
            moreModeView.setCurrentMode(mGroup.getColorTempItem().getModeIndex());
            moreModeView.setOn(mGroup.getRgbItem().getVoiceOn(), 0);
        } else {
            // Reached whenever mGroup is null, so mDevice is read without a check.
            auraSegmented(mDevice.getSegmentedIndex());
            segmentedView.setSelected(mDevice.getRgbItem().getVoiceOn(), 1);
            colorTempCircularSeekBar.setProgress(mDevice.getColorTempItem().getColorTemp());
            circularColorPicker.setRgbAngle(mDevice.getRgbItem().getAngle(), mDevice.getRgbItem().getActualRadius());
            speedSeekBar.setProgress((int) mDevice.getRgbItem().getSpeed());
            moreModeView.setCurrentMode(mDevice.getColorTempItem().getModeIndex());
            moreModeView.setOn(mDevice.getRgbItem().getVoiceOn(), 0);
        }


    }


    //OnItemClickListener
    private Segmented.OnSegmentedItemClickListener onSegmentedItemClick = new Segmented.OnSegmentedItemClickListener() {
        @Override
        public void onItemClick(int index, Segmented v) {
            // Updates the visible controls before persisting, so the screen changes even though
            // the save follows.
            auraSegmented(index);

            if (mGroup != null) {
                // Persisting the index lets loadDataSource restore the channel and lets the
                // brightness handlers choose between RGB and colour-temperature commands.
                mGroup.setSegmentedIndex(index);
                DBGroup.updateGroup(mGroup);
            } else {
                mDevice.setSegmentedIndex(index);
                DBDevice.updateDevice(mDevice);
            }
        }
    };


    //aura Segmented item changed
    private void auraSegmented(int index) {
        //彩光通道、色温通道控制
        circularColorPicker.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        // Only index 0 shows the colour picker and polygon switch, and only index 1 shows the
        // colour-temperature ring. Any other index hides all three and takes the
        // colour-temperature branch below.
        polygonSwitch.setVisibility(index == 0 ? View.VISIBLE : View.GONE);

        colorTempCircularSeekBar.setVisibility(index == 1 ? View.VISIBLE : View.GONE);

        //亮度滑动条组件风格、色温滑动条组件风格控制
        if (index == 0) {
            //彩光通道，组件风格
            if (mGroup != null) {
                // In the RGB channel the bar shows the RGB item's brightness and is tinted with
                // its current colour.
                brightnessSeekBar.setProgress((int) mGroup.getRgbItem().getBrightness());
                brightnessSeekBar.setArgb(mGroup.getRgbItem().getRgb());
            } else {
                brightnessSeekBar.setProgress((int) mDevice.getRgbItem().getBrightness());
                brightnessSeekBar.setArgb(mDevice.getRgbItem().getRgb());
            }
        } else {
            //色温通道，组件风格
            if (mGroup != null) {
                brightnessSeekBar.setProgress((int) mGroup.getColorTempItem().getBrightness());
                // In the colour-temperature channel the bar shows that item's own brightness with
                // a white tint, so the two channels keep separate brightness values.
                brightnessSeekBar.setArgb(Color.WHITE);
            } else {
                brightnessSeekBar.setProgress((int) mDevice.getColorTempItem().getBrightness());
                brightnessSeekBar.setArgb(Color.WHITE);
            }
        }
    }


    //开关按键
    private RoundSwitch.OnCheckedChangeListener onRoundCheckedChange = new RoundSwitch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Boolean isOn, RoundSwitch v) {
            // Sends a command only and saves nothing. This differs from the polygon switch handler
            // only in the fourth argument, 0 here and 1 there.
            if (mGroup != null) {
                //群组操作
                BLERequest.getInstance().setPowerSwitch(mGroup.getUUIDString(), mGroup.getGroupId(),
                        isOn, 0, GROUP_FLAG);
            } else {
                //单品操作
                BLERequest.getInstance().setPowerSwitch(mDevice.getUUIDString(), mDevice.getDeviceId(),
                        isOn, 0, SINGLE_FLAG);
            }
        }
    };


    //多边形开关按键
    private PolygonSwitch.OnCheckedChangeListener onPolygonCheckedChange = new PolygonSwitch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(Boolean isOn, PolygonSwitch v) {
            // Same call as the round switch, but with 1 as the fourth argument; nothing is
            // persisted.
            if (mGroup != null) {
                //群组操作
                BLERequest.getInstance().setPowerSwitch(mGroup.getUUIDString(), mGroup.getGroupId(),
                        isOn, 1, GROUP_FLAG);
            } else {
                //单品操作
                BLERequest.getInstance().setPowerSwitch(mDevice.getUUIDString(), mDevice.getDeviceId(),
                        isOn, 1, SINGLE_FLAG);
            }
        }
    };


    //调节RGB
    private CircularColorPicker.OnRgbChangeListener onRgbChange = new CircularColorPicker.OnRgbChangeListener() {

        // Nothing is sent when the touch starts; the first command goes out on the first change.
        @Override
        public void onStartProgress(int rgb, float angle, float radius) {

        }

        @Override
        public void onProgressChanged(int rgb, float angles, float radius) {
            // Each intermediate colour sends a "began" command and retints the brightness bar, but
            // the model is not touched until the drag stops.
            if (mGroup != null) {
                //群组操作
                BLERequest.getInstance().setBeganRgb(mGroup.getUUIDString(), mGroup.getGroupId(),
                        rgb, GROUP_FLAG);
            } else {
                //单品操作
                BLERequest.getInstance().setBeganRgb(mDevice.getUUIDString(), mDevice.getDeviceId(),
                        rgb, SINGLE_FLAG);
            }

            //组件风格
            brightnessSeekBar.setArgb(rgb);
        }

        @Override
        public void onStopProgress(int rgb, float angle, float radius) {
            // On release the final colour is sent as an "ended" command. The colour, angle and
            // radius are then saved so loadDataSource can put the handle back.
            if (mGroup != null) {
                //群组操作
                BLERequest.getInstance().setEndedRgb(mGroup.getUUIDString(), mGroup.getGroupId(),
                        rgb, GROUP_FLAG);

                //保存
                mGroup.getRgbItem().setRgb(rgb);
                mGroup.getRgbItem().setAngle(angle);
                mGroup.getRgbItem().setActualRadius(radius);
                DBGroup.updateRgbItem(mGroup);
            } else {
                //单品操作
                BLERequest.getInstance().setEndedRgb(mDevice.getUUIDString(), mDevice.getDeviceId(),
                        rgb, SINGLE_FLAG);

                //保存
                mDevice.getRgbItem().setRgb(rgb);
                mDevice.getRgbItem().setAngle(angle);
                mDevice.getRgbItem().setActualRadius(radius);
                DBDevice.updateRgbItem(mDevice);
            }

            //组件风格
            brightnessSeekBar.setArgb(rgb);
        }
    };


    //调节色温
    private ColorTempCircularSeekBar.OnColorTempChangeListener onColorTempChange = new ColorTempCircularSeekBar.OnColorTempChangeListener() {
        @Override
        public void onStartProgress(float warmth) {

        }

        @Override
        public void onProgressChanged(float warmth) {
            // The float warmth is truncated for the command, e.g. 3500.7 is sent as 3500; no save
            // happens during the drag.
            if (mGroup != null) {
                //群组操作
                BLERequest.getInstance().setBeganColorTemp(mGroup.getUUIDString(), mGroup.getGroupId(),
                        (int) warmth, GROUP_FLAG);
            } else {
                //单品操作
                BLERequest.getInstance().setBeganColorTemp(mDevice.getUUIDString(), mDevice.getDeviceId(),
                        (int) warmth, SINGLE_FLAG);
            }

        }

        @Override
        public void onStopProgress(float warmth) {
            // The command gets the truncated int while the model stores the float, so 3500.7 is
            // sent as 3500 but stored as 3500.7.
            if (mGroup != null) {
                //群组操作
                BLERequest.getInstance().setEndedColorTemp(mGroup.getUUIDString(), mGroup.getGroupId(),
                        (int) warmth, GROUP_FLAG);

                //保存
                mGroup.getColorTempItem().setColorTemp(warmth);
                DBGroup.updateColorTempItem(mGroup);
            } else {
                //单品操作
                BLERequest.getInstance().setEndedColorTemp(mDevice.getUUIDString(), mDevice.getDeviceId(),
                        (int) warmth, SINGLE_FLAG);

                //保存
                mDevice.getColorTempItem().setColorTemp(warmth);
                DBDevice.updateColorTempItem(mDevice);
            }
        }
    };


    //调节速率、亮度
    private SeekBar.OnSeekBarChangeListener onSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // One listener serves both bars, so the view id picks the action.
            switch (seekBar.getId()) {
                case R.id.speedSeekBar:
                    //灯光流动的速度
                    if (fromUser) {
                        // The fromUser check keeps setProgress calls from loadDataSource and
                        // auraSegmented from sending speed commands.
                        if (mGroup != null) {
                            //群组操作
                            BLERequest.getInstance().setBeganAuraSpeed(mGroup.getUUIDString(), mGroup.getGroupId(),
                                    progress, GROUP_FLAG);
                        } else {
                            //单品操作
                            BLERequest.getInstance().setBeganAuraSpeed(mDevice.getUUIDString(), mDevice.getDeviceId(),
                                    progress, SINGLE_FLAG);
                        }
                    }
                    break;
                case R.id.brightnessSeekBar:
                    //亮度
                    if (fromUser) {
                        if (mGroup != null) {
                            // The saved segmented index, not the visible widgets, decides whether
                            // brightness goes to the RGB or the colour-temperature channel; any
                            // index other than 0 counts as colour temperature.
                            if (mGroup.getSegmentedIndex() == 0) {
                                //彩光通道，群组操作
                                BLERequest.getInstance().setBeganRgbBrightness(mGroup.getUUIDString(), mGroup.getGroupId(),
                                        progress, GROUP_FLAG);
                            } else {
                                //色温通道，群组操作
                                BLERequest.getInstance().setBeganColorTempBrightness(mGroup.getUUIDString(), mGroup.getGroupId(),
                                        progress, GROUP_FLAG);
                            }
                        } else {
                            if (mDevice.getSegmentedIndex() == 0) {
                                //彩光通道，单品操作
                                BLERequest.getInstance().setBeganRgbBrightness(mDevice.getUUIDString(), mDevice.getDeviceId(),
                                        progress, SINGLE_FLAG);
                            } else {
                                //色温通道，单品操作
                                BLERequest.getInstance().setBeganColorTempBrightness(mDevice.getUUIDString(), mDevice.getDeviceId(),
                                        progress, SINGLE_FLAG);
                            }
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
            // This callback has no progress argument, so the final value is read from the bar. It
            // is sent as an "ended" command and then saved.
            switch (seekBar.getId()) {
                case R.id.speedSeekBar:
                    //灯光流动的速度
                    if (mGroup != null) {
                        //群组操作
                        BLERequest.getInstance().setEndedAuraSpeed(mGroup.getUUIDString(), mGroup.getGroupId(),
                                seekBar.getProgress(), GROUP_FLAG);

                        //保存
                        mGroup.getRgbItem().setSpeed(seekBar.getProgress());
                        // Speed is saved in the RGB item, which loadDataSource reads back into
                        // speedSeekBar.
                        DBGroup.updateRgbItem(mGroup);
                    } else {
                        //单品操作
                        BLERequest.getInstance().setEndedAuraSpeed(mDevice.getUUIDString(), mDevice.getDeviceId(),
                                seekBar.getProgress(), SINGLE_FLAG);


                        //保存
                        mDevice.getRgbItem().setSpeed(seekBar.getProgress());
                        DBDevice.updateRgbItem(mDevice);
                    }
                    break;
                case R.id.brightnessSeekBar:
                    //亮度
                    if (mGroup != null) {
                        // The same index test as in onProgressChanged. The value is saved into the
                        // RGB item or the colour-temperature item, matching where auraSegmented
                        // reads brightness back.
                        if (mGroup.getSegmentedIndex() == 0) {
                            //彩光通道，群组操作
                            BLERequest.getInstance().setEndedRgbBrightness(mGroup.getUUIDString(), mGroup.getGroupId(),
                                    seekBar.getProgress(), GROUP_FLAG);

                            //保存
                            mGroup.getRgbItem().setBrightness(seekBar.getProgress());
                            DBGroup.updateRgbItem(mGroup);
                        } else {
                            //色温通道，群组操作
                            BLERequest.getInstance().setEndedColorTempBrightness(mGroup.getUUIDString(), mGroup.getGroupId(),
                                    seekBar.getProgress(), GROUP_FLAG);

                            //保存
                            mGroup.getColorTempItem().setBrightness(seekBar.getProgress());
                            DBGroup.updateColorTempItem(mGroup);
                        }
                    } else {
                        if (mDevice.getSegmentedIndex() == 0) {
                            //彩光通道，单品操作
                            BLERequest.getInstance().setEndedRgbBrightness(mDevice.getUUIDString(), mDevice.getDeviceId(),
                                    seekBar.getProgress(), SINGLE_FLAG);

                            //保存
                            mDevice.getRgbItem().setBrightness(seekBar.getProgress());
                            DBDevice.updateRgbItem(mDevice);
                        } else {
                            //色温通道，单品操作
                            BLERequest.getInstance().setEndedColorTempBrightness(mDevice.getUUIDString(), mDevice.getDeviceId(),
                                    seekBar.getProgress(), SINGLE_FLAG);

                            //保存
                            mDevice.getColorTempItem().setBrightness(seekBar.getProgress());
                            DBDevice.updateColorTempItem(mDevice);
                        }
                    }
                    break;
            }
        }
    };


    //Aura灯效、定时
    private MoreModeView.OnItemClickListener onModeItemClick = new MoreModeView.OnItemClickListener() {
        @Override
        public void onItemClick(MoreModeView view, View v, int index) {
            //第18项为定时
            if (index == 18) {
                // This item sends and saves nothing itself; only the dialog's confirm button does.
                setTiming();
            } else {
                // Any other index is sent as the mode and saved in the colour-temperature item,
                // which loadDataSource uses to restore the current mode.
                if (mGroup != null) {
                    //群组操作
                    BLERequest.getInstance().setAuraMode(mGroup.getUUIDString(), mGroup.getGroupId(),
                            index, GROUP_FLAG);

                    //保存
                    mGroup.getColorTempItem().setModeIndex(index);
                    DBGroup.updateColorTempItem(mGroup);
                } else {
                    //单品操作
                    BLERequest.getInstance().setAuraMode(mDevice.getUUIDString(), mDevice.getDeviceId(),
                            index, SINGLE_FLAG);

                    //保存
                    mDevice.getColorTempItem().setModeIndex(index);
                    DBDevice.updateColorTempItem(mDevice);
                }
            }
        }

        @Override
        public void onCheckedClick(MoreModeView view, View v, boolean isOn) {
            // The toggle is sent and saved in the RGB item; loadDataSource applies that flag to
            // both segmentedView and moreModeView.
            if (mGroup != null) {
                //群组操作
                BLERequest.getInstance().setRgbVoice(mGroup.getUUIDString(), mGroup.getGroupId(),
                        isOn, GROUP_FLAG);

                //保存
                mGroup.getRgbItem().setVoiceOn(isOn);
                DBGroup.updateRgbItem(mGroup);
            } else {
                //单品操作
                BLERequest.getInstance().setRgbVoice(mDevice.getUUIDString(), mDevice.getDeviceId(),
                        isOn, SINGLE_FLAG);

                //保存
                mDevice.getRgbItem().setVoiceOn(isOn);
                DBDevice.updateRgbItem(mDevice);
            }

        }
    };


    //设置定时
    private void setTiming() {
        // Only the confirm listener acts; cancelling sends and saves nothing from this code.
        new TimeDialog(getContext())
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.definite))
                .setConfirmClickListener(new TimeDialog.OnClickListener() {
                    @Override
                    public void onClick(TimeDialog dialog, int hour, int min, long interval) {
                        // Only hour and minute go to the target, with a fixed 0 after them. The
                        // interval from the dialog is kept on the model and persisted with the
                        // whole group or device record.
                        if (mGroup != null) {
                            //群组定时
                            BLERequest.getInstance().setTiming(mGroup.getUUIDString(), mGroup.getGroupId(),
                                    hour, min, 0, GROUP_FLAG);

                            mGroup.setTimeInterval(interval);
                            DBGroup.updateGroup(mGroup);
                        } else {
                            //单品定时
                            BLERequest.getInstance().setTiming(mDevice.getUUIDString(), mDevice.getDeviceId(),
                                    hour, min, 0, SINGLE_FLAG);

                            mDevice.setTimeInterval(interval);
                            DBDevice.updateDevice(mDevice);
                        }
                    }
                }).show();
    }
}
