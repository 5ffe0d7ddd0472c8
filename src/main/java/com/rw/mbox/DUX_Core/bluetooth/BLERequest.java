package com.rw.mbox.DUX_Core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import com.selteren.radiowayble.BleAdvertiser;
import com.rw.mbox.DUX_Core.db.DBDevice;
import com.rw.mbox.DUX_Core.db.DBGroup;
import com.rw.mbox.DUX_Utils.DeviceUtils;
import com.rw.mbox.DUX_Utils.PreferenceUtils;
import com.rw.mbox.DUX_Utils.StringUtils;
import com.rw.mbox.DUX_Utils.Utils;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 蓝牙指令
 */
public class BLERequest {

    public static final byte CMD_LED_POWER_ON = 0x01;
    public static final byte CMD_LED_POWER_OFF = 0x02;
    public static final byte CMD_LED_TIMING = 0x0E;
    public static final byte CMD_LED_SCENE = 0x0F;

    public static final byte CMD_LED_CT_COLD_MAX_MODE = 0x07;
    public static final byte CMD_LED_CT_WARM_MAX_MODE = 0x08;
    public static final byte CMD_LED_CT_COLD_WARM_MAX_MODE = 0x09;
    public static final byte CMD_LED_CT_SLEEP_MODE = 0x0A;
    public static final byte CMD_LED_CT_BRIGHTNESS_SET = 0x0B;
    public static final byte CMD_LED_CT_SET = 0x0C;

    public static final byte CMD_LED_RGB_POWER_ON = 0x31;
    public static final byte CMD_LED_RGB_POWER_OFF = 0x32;
    public static final byte CMD_LED_RGB_COLOR_SET = 0x46;
    public static final byte CMD_LED_RGB_BRIGHTNESS_SET = 0x47;
    public static final byte CMD_LED_RGB_SET = 0x48;

    public static final byte CMD_LED_RGB_SINGLE_COLOR_JUMP = 0x3D;
    public static final byte CMD_LED_RGB_SINGLE_COLOR_AU = 0x3F;
    public static final byte CMD_LED_RGB_SEVEN_COLOR_AU = 0x3B;
    public static final byte CMD_LED_RGB_SEVEN_COLOR_JUMP = 0x43;

    public static final byte CMD_LED_RGB_SPEED_SET = 0x45;
    public static final byte CMD_LED_MODE_SET = 0x4E;
    public static final byte CMD_LED_RGB_VOICE_MODE = 0x4A;

    public static final byte CMD_LED_AID_POWER_ON = 0x10;
    public static final byte CMD_LED_AID_POWER_OFF = 0x11;

    public static final byte CMD_LED_FAN_POWER_SET = 0x61;
    public static final byte CMD_LED_FAN_SPEED_SET = 0x62;
    public static final byte CMD_LED_FAN_TIMING = 0x63;

    public static final byte CMD_LED_OUTLET_TIMING = 0x0E;
    public static final byte CMD_LED_OUTLET_SET = 0x6D;

    public static final byte CMD_LED_CURTAIN_SET = 0x67;

    public static final byte CMD_LED_MOX_ON = 0x64;
    public static final byte CMD_LED_MOX_TEMP_TIME_SET = 0x65;
    public static final byte CMD_LED_MOX_MODE = 0x66;
    public static final byte CMD_LED_MOX_QUERY = 0x7A;

    public static final byte CMD_LED_RESET = 0x26;
    public static final byte CMD_LED_PAIR_MODE = 0x74;
    public static final byte CMD_LED_EDIT_ID = 0x72;
    public static final byte CMD_LED_PAIR_CODE = 0x76;
    public static final byte CMD_LED_CLEAR_CODE = 0x78;

    public static final int INTERVAL_CLICK = 50;
    public static final int INTERVAL_ACTION = 120;

    private static final long VIBRATE_DURATION = 80;

    private static final String TAG = "BLERequest";

    private static BLERequest instance;
    private Context mContext;
    private BleAdvertiser mBleAdvertiser;
    private byte[] mID;
    private long mRecordTime;
    private static byte[] mAddress;
    private Handler mHandler;
    private byte mSN = (byte) 0x00;
    private byte mMoxSN = (byte) 0x00;
    private String mHexString;
    private Timer mTimer;
    private long mQueryRecordTime;

    public static synchronized BLERequest getInstance() {
        if (instance == null) {
            instance = new BLERequest();
        }

        return instance;
    }

    public void init(Context context) {
        mContext = context;
        mBleAdvertiser = BleAdvertiser.getInstance();
        mID = DeviceUtils.getAndroidIds();
        mAddress = new byte[]{};
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void startAdvertising(byte cmd, String UUID, String deviceId, byte[] param,
                                  int lr, long interval) {
        if (CMD_LED_MOX_QUERY != cmd) {
            mQueryRecordTime = System.currentTimeMillis();
            BleScanner.getInstance().stopLeScan();
        }
        if ((System.currentTimeMillis() - mRecordTime) > interval) {
            mRecordTime = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startAdvertising(cmd, UUID, deviceId, param, lr);
                }
            }).start();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void startAdvertising(byte cmd, String UUID, String deviceId, byte[] param, int lr) {
        int SN = (int) (Math.random() * 255) + 1;
        byte[] UUIDs = getUUIDs(UUID);
        // Commands with fewer parameter bytes send zeros in the rest.
        param = Arrays.copyOf(param, 5);

        if (0 == deviceId.length()) {
            deviceId = "FFFFFF";
        }

        int devId = Integer.valueOf(deviceId, 16);

        int devId0 = 0x0000ff & devId;
        int devId1 = (0x00ff00 & devId) >> 8;
        int devId2 = (0xff0000 & devId) >> 16;

        byte[] val = new byte[16];

        val[0x00] = (0 == lr) ? cmd : (byte) (cmd | 0x80);
        val[0x01] = (CMD_LED_MOX_QUERY == cmd) ? mMoxSN : mSN++;
        val[0x02] = UUIDs[0x00];
        val[0x03] = UUIDs[0x01];
        val[0x04] = (byte) devId2;
        val[0x05] = (byte) devId1;
        val[0x06] = (byte) devId0;
        val[0x07] = param[0];
        val[0x08] = param[1];
        val[0x09] = param[2];
        val[0x0A] = (byte) (SN);
        val[0x0C] = param[3];
        val[0x0D] = param[4];
        Log.d(TAG, "Began  Adv " + StringUtils.bytes2HexString(val));

        if (CMD_LED_EDIT_ID == cmd || CMD_LED_PAIR_CODE == cmd) {
            startAdvertising(mAddress, val, 15000);
        } else {
            startAdvertising(mAddress, val, 3000);
        }
    }

    private void startAdvertising(final byte[] mRFAddress, final byte[] mPacketData, long interval) {
        if (BleScanner.getInstance().getState() == BluetoothAdapter.STATE_OFF) {
            BleScanner.getInstance().openBluetooth();
            return;
        }

        if (null != mHandler) {
            mHandler.removeMessages(0);
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBleAdvertiser.startTx(mRFAddress, mPacketData, 0);
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBleAdvertiser.stopTx();
                Log.d(TAG, "Ended  Adv " + StringUtils.bytes2HexString(mPacketData));
            }
        }, interval);
    }

    public byte[] getUUIDs(String UUID) {
        if (null != UUID && 0 != UUID.length()) {
            int val = Integer.valueOf(UUID, 16);
            return new byte[]{(byte) (val >> 8), (byte) val};
        }
        return mID;
    }

    public void setPowerSwitch(String UUID, String deviceId, Boolean on, int canal, int lr) {
        if (on) {
            startAdvertising(CMD_LED_POWER_ON, UUID, deviceId, new byte[]{(byte) canal, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        } else {
            startAdvertising(CMD_LED_POWER_OFF, UUID, deviceId, new byte[]{(byte) canal, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        }
        playVibrate();
    }

    public void setRgbSwitch(String UUID, String deviceId, Boolean on, int lr) {
        if (on) {
            startAdvertising(CMD_LED_RGB_POWER_ON, UUID, deviceId, new byte[]{}, lr, INTERVAL_CLICK);
        } else {
            startAdvertising(CMD_LED_RGB_POWER_OFF, UUID, deviceId, new byte[]{}, lr, INTERVAL_CLICK);
        }
        playVibrate();
    }

    public void setAidSwitch(String UUID, String deviceId, Boolean on, int lr) {
        if (on) {
            startAdvertising(CMD_LED_AID_POWER_ON, UUID, deviceId, new byte[]{}, lr, INTERVAL_CLICK);
        } else {
            startAdvertising(CMD_LED_AID_POWER_OFF, UUID, deviceId, new byte[]{}, lr, INTERVAL_CLICK);
        }
        playVibrate();
    }

    public void pairCode(String pDeviceId) {
        byte[] val = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00};
        startAdvertising(CMD_LED_PAIR_CODE, DeviceUtils.getAndroidId(), pDeviceId, val, 0, INTERVAL_CLICK);
        playVibrate();
    }

    public void clearCode(String UUID, String deviceId, int lr) {
        startAdvertising(CMD_LED_CLEAR_CODE, UUID, deviceId, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void pairMode(String UUID, String deviceId, int lr) {
        startAdvertising(CMD_LED_PAIR_MODE, UUID, deviceId, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void resetDevice(String UUID, String deviceId, int lr) {
        startAdvertising(CMD_LED_RESET, UUID, deviceId, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void editGroupId(String UUID, String pDeviceId, String deviceId, int lr) {

        if (0 == deviceId.length()) {
            deviceId = "FFFFFF";
        }
        int val = Integer.valueOf(deviceId, 16);

        startAdvertising(CMD_LED_EDIT_ID, UUID, pDeviceId, new byte[]{(byte) (val >> 16), (byte) (val >> 8), (byte) val, 0x00, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void setTiming(String UUID, String deviceId, int mode, int hour, int min, int lr) {
        startAdvertising(CMD_LED_TIMING, UUID, deviceId, new byte[]{(byte) mode, (byte) hour, (byte) min, 0x01, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void setScene(String UUID, String deviceId, int index, int canal) {
        startAdvertising(CMD_LED_SCENE, UUID, deviceId, new byte[]{(byte) index, (byte) canal, 0x00, 0x00, 0x00}, 0, INTERVAL_CLICK);
        playVibrate();
    }

    public void setBeganColorTemp(String UUID, String deviceId, int colorTemp, int lr) {
        startAdvertising(CMD_LED_CT_SET, UUID, deviceId, new byte[]{(byte) (colorTemp), 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_ACTION);
    }

    public void setEndedColorTemp(String UUID, String deviceId, int colorTemp, int lr) {
        startAdvertising(CMD_LED_CT_SET, UUID, deviceId, new byte[]{(byte) (colorTemp), 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void setBeganColorTempBrightness(String UUID, String deviceId, int colorTemp, int lr) {
        startAdvertising(CMD_LED_CT_BRIGHTNESS_SET, UUID, deviceId, new byte[]{(byte) (colorTemp), 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_ACTION);
    }

    public void setEndedColorTempBrightness(String UUID, String deviceId, int colorTemp, int lr) {
        startAdvertising(CMD_LED_CT_BRIGHTNESS_SET, UUID, deviceId, new byte[]{(byte) (colorTemp), 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void setColorTempMode(String UUID, String deviceId, int index, int lr) {
        byte[] val = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00};

        switch (index) {
            case 0:
                startAdvertising(CMD_LED_CT_WARM_MAX_MODE, UUID, deviceId, val, lr, INTERVAL_CLICK);
                break;
            case 1:
                startAdvertising(CMD_LED_CT_COLD_MAX_MODE, UUID, deviceId, val, lr, INTERVAL_CLICK);
                break;
            case 2:
                startAdvertising(CMD_LED_CT_COLD_WARM_MAX_MODE, UUID, deviceId, val, lr, INTERVAL_CLICK);
                break;
            default:
                startAdvertising(CMD_LED_CT_SLEEP_MODE, UUID, deviceId, val, lr, INTERVAL_CLICK);
                break;
        }

        playVibrate();
    }

    public void setBeganRgb(String UUID, String deviceId, int rgb, int lr) {
        startAdvertising(CMD_LED_RGB_SET, UUID, deviceId, new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0x00, 0x00}, lr, INTERVAL_ACTION);
    }

    public void setEndedRgb(String UUID, String deviceId, int rgb, int lr) {
        startAdvertising(CMD_LED_RGB_SET, UUID, deviceId, new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0x00, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void setBeganRgbBrightness(String UUID, String deviceId, int rgb, int lr) {
        startAdvertising(CMD_LED_RGB_BRIGHTNESS_SET, UUID, deviceId, new byte[]{(byte) rgb, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_ACTION);
    }

    public void setEndedRgbBrightness(String UUID, String deviceId, int rgb, int lr) {
        startAdvertising(CMD_LED_RGB_BRIGHTNESS_SET, UUID, deviceId, new byte[]{(byte) rgb, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void setRgbMode(String UUID, String deviceId, int index, int lr) {
        byte[] val = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00};

        switch (index) {
            case 0:
                break;
            case 1:
                startAdvertising(CMD_LED_RGB_SINGLE_COLOR_AU, UUID, deviceId, val, lr, INTERVAL_CLICK);
                break;
            case 2:
                startAdvertising(CMD_LED_RGB_SINGLE_COLOR_JUMP, UUID, deviceId, val, lr, INTERVAL_CLICK);
                break;
            case 3:
                startAdvertising(CMD_LED_RGB_SEVEN_COLOR_AU, UUID, deviceId, val, lr, INTERVAL_CLICK);
                break;
            default:
                startAdvertising(CMD_LED_RGB_SEVEN_COLOR_JUMP, UUID, deviceId, val, lr, INTERVAL_CLICK);
                break;
        }
        playVibrate();
    }

    public void setRgbVoice(String UUID, String deviceId, boolean on, int lr) {
        // The device codes are not known: param[0] carries on (0x01) or off (0x00).
        if (on) {
            startAdvertising(CMD_LED_RGB_VOICE_MODE, UUID, deviceId, new byte[]{0x01, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        } else {
            startAdvertising(CMD_LED_RGB_VOICE_MODE, UUID, deviceId, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        }
        playVibrate();
    }

    public void setRgbColorTempMode(String UUID, String deviceId, int index, int lr) {
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                setColorTempMode(UUID, deviceId, index - 1, lr);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                setRgbMode(UUID, deviceId, index - 4, lr);
                break;
            default:
                break;
        }
        playVibrate();
    }

    public void setAuraMode(String UUID, String deviceId, int index, int lr) {
        switch (index) {
            case 4:
                index = 3;
                break;
            case 3:
                index = 2;
                break;
            case 1:
                index = 4;
                break;
            case 2:
                index = 1;
                break;
            case 8:
                index = 5;
                break;
            case 5:
                index = 6;
                break;
            case 6:
                index = 7;
                break;
            case 7:
                index = 8;
                break;
            case 9:
                index = 9;
                break;
            case 10:
                index = 16;
                break;
            case 11:
                index = 17;
                break;
            case 12:
                index = 18;
                break;
            case 13:
                index = 19;
                break;
            case 14:
                index = 20;
                break;
            case 15:
                index = 21;
                break;
            case 16:
                index = 22;
                break;
            case 17:
                index = 23;
                break;
            default:
                break;
        }

        startAdvertising(CMD_LED_MODE_SET, UUID, deviceId, new byte[]{(byte) index, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void setBeganAuraSpeed(String UUID, String deviceId, int rgb, int lr) {
        startAdvertising(CMD_LED_RGB_SPEED_SET, UUID, deviceId, new byte[]{(byte) rgb, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_ACTION);
    }

    public void setEndedAuraSpeed(String UUID, String deviceId, int rgb, int lr) {
        startAdvertising(CMD_LED_RGB_SPEED_SET, UUID, deviceId, new byte[]{(byte) rgb, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void setFanSwitch(String UUID, String deviceId, boolean on, int lr) {
        // The device codes are not known: param[0] 0x00 selects the fan, param[1] is on (0x01) or off (0x00).
        if (on) {
            startAdvertising(CMD_LED_FAN_POWER_SET, UUID, deviceId, new byte[]{0x00, 0x01, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        } else {
            startAdvertising(CMD_LED_FAN_POWER_SET, UUID, deviceId, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        }

        playVibrate();
    }

    public void setFanBuzzerSwitch(String UUID, String deviceId, boolean on, int lr) {
        // The device codes are not known: param[0] 0x01 selects the buzzer, param[1] is on (0x01) or off (0x00).
        if (on) {
            startAdvertising(CMD_LED_FAN_POWER_SET, UUID, deviceId, new byte[]{0x01, 0x01, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        } else {
            startAdvertising(CMD_LED_FAN_POWER_SET, UUID, deviceId, new byte[]{0x01, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        }

        playVibrate();
    }

    public void setBeganFanSpeed(String UUID, String deviceId, int index, int lr) {
        startAdvertising(CMD_LED_FAN_SPEED_SET, UUID, deviceId, new byte[]{0x00, (byte) index, 0x00, 0x00, 0x00}, lr, INTERVAL_ACTION);
    }

    public void setEndedFanSpeed(String UUID, String deviceId, int index, int lr) {
        startAdvertising(CMD_LED_FAN_SPEED_SET, UUID, deviceId, new byte[]{0x00, (byte) index, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void setFanColorTempMode(String UUID, String deviceId, int index, int lr) {
        // The device codes are not known: natural wind is param[0] 0x01 of the speed command
        // (a speed is param[0] 0x00), and the direction is param[0] 0x02 of the power command
        // with param[1] 0x00 clockwise or 0x01 counter-clockwise (the buzzer is param[0] 0x01).
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                setColorTempMode(UUID, deviceId, index, lr);
                break;
            case 4:
                startAdvertising(CMD_LED_FAN_SPEED_SET, UUID, deviceId, new byte[]{0x01, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
                break;
            case 5:
                startAdvertising(CMD_LED_FAN_POWER_SET, UUID, deviceId, new byte[]{0x02, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
                break;
            case 6:
                startAdvertising(CMD_LED_FAN_POWER_SET, UUID, deviceId, new byte[]{0x02, 0x01, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
                break;
        }
    }

    public void setFanTiming(String UUID, String deviceId, int mode, int hour, int min, int lr) {
        startAdvertising(CMD_LED_FAN_TIMING, UUID, deviceId, new byte[]{(byte) mode, (byte) hour, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void setOutletSwitch(String UUID, String deviceId, boolean on, int lr) {
        if (on) {
            startAdvertising(CMD_LED_POWER_ON, UUID, deviceId, new byte[]{}, lr, INTERVAL_CLICK);
        } else {
            startAdvertising(CMD_LED_POWER_OFF, UUID, deviceId, new byte[]{}, lr, INTERVAL_CLICK);
        }
        playVibrate();
    }

    public void setOutletCycle(String UUID, String deviceId, boolean on, int lr) {
        // The device codes are not known: param[0] carries on (0x01) or off (0x00).
        if (on) {
            startAdvertising(CMD_LED_OUTLET_SET, UUID, deviceId, new byte[]{0x01, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        } else {
            startAdvertising(CMD_LED_OUTLET_SET, UUID, deviceId, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        }
        playVibrate();
    }

    public void setOutletMode(String UUID, String deviceId, int index, int lr) {
        int hour = 0;
        int min = 0;

        switch (index) {
            case 0:
                min = 0x0F;
                break;
            case 1:
                min = 0x1E;
                break;
            case 2:
                hour = 0x02;
                break;
            case 3:
                hour = 0x04;
                break;
            default:
                break;
        }
        startAdvertising(CMD_LED_OUTLET_TIMING, UUID, deviceId, new byte[]{(byte) hour, (byte) min, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
    }

    public void setOutletTiming(String UUID, String deviceId, int mode, int hour, int min, int lr) {
        startAdvertising(CMD_LED_OUTLET_TIMING, UUID, deviceId, new byte[]{(byte) mode, (byte) hour, (byte) min, 0x00, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void setCurtainPause(String UUID, String deviceId, int lr) {
        // The device codes are not known: param[1] 0x01 marks the pause; a percentage has 0x00 there.
        startAdvertising(CMD_LED_CURTAIN_SET, UUID, deviceId, new byte[]{0x00, 0x01, 0x00, 0x00, 0x00}, lr, INTERVAL_ACTION);
    }

    public void setBeganCurtainPercentage(String UUID, String deviceId, int percentage, int lr) {
        startAdvertising(CMD_LED_CURTAIN_SET, UUID, deviceId, new byte[]{(byte) percentage, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_ACTION);
    }

    public void setEndedCurtainPercentage(String UUID, String deviceId, int percentage, int lr) {
        startAdvertising(CMD_LED_CURTAIN_SET, UUID, deviceId, new byte[]{(byte) percentage, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
        playVibrate();
    }

    public void setSmartCarLock(String UUID, String deviceId, int index, int lr) {
        // The device codes are not known: param[0] carries the button, 0x01 to 0x05.
        switch (index) {
            case 0:
                startAdvertising((byte) 0x6B, UUID, deviceId, new byte[]{0x01, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
                break;
            case 1:
                startAdvertising((byte) 0x6B, UUID, deviceId, new byte[]{0x02, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
                break;
            case 2:
                startAdvertising((byte) 0x6B, UUID, deviceId, new byte[]{0x03, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
                break;
            case 3:
                startAdvertising((byte) 0x6B, UUID, deviceId, new byte[]{0x04, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
                break;
            case 4:
                startAdvertising((byte) 0x6B, UUID, deviceId, new byte[]{0x05, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
                break;
            default:
                startAdvertising((byte) 0x6B, UUID, deviceId, new byte[]{0x00, 0x00, 0x00, 0x00, 0x00}, lr, INTERVAL_CLICK);
                break;
        }
    }

    public void setMoxibustionSwitch(String UUID, String deviceId, boolean on, int index, int lr) {
        mQueryRecordTime = System.currentTimeMillis();

        // The device codes are not known: param[0] is the switch's status bit (0x01 power,
        // 0x02 light, 0x04 child lock), param[1] on (0x01) or off (0x00).
        switch (index) {
            case 0:
                if (on) {
                    startAdvertising(CMD_LED_MOX_ON, UUID, deviceId, new byte[]{0x01, 0x01, 0x00, 0x00, 0x00}, 1, INTERVAL_CLICK);
                } else {
                    startAdvertising(CMD_LED_MOX_ON, UUID, deviceId, new byte[]{0x01, 0x00, 0x00, 0x00, 0x00}, 1, INTERVAL_CLICK);
                }
                break;
            case 1:
                if (on) {
                    startAdvertising(CMD_LED_MOX_ON, UUID, deviceId, new byte[]{0x02, 0x01, 0x00, 0x00, 0x00}, 1, INTERVAL_CLICK);
                } else {
                    startAdvertising(CMD_LED_MOX_ON, UUID, deviceId, new byte[]{0x02, 0x00, 0x00, 0x00, 0x00}, 1, INTERVAL_CLICK);
                }
                break;
            case 2:
                if (on) {
                    startAdvertising(CMD_LED_MOX_ON, UUID, deviceId, new byte[]{0x04, 0x01, 0x00, 0x00, 0x00}, 1, INTERVAL_CLICK);
                } else {
                    startAdvertising(CMD_LED_MOX_ON, UUID, deviceId, new byte[]{0x04, 0x00, 0x00, 0x00, 0x00}, 1, INTERVAL_CLICK);
                }
                break;
            default:
                break;
        }

        playVibrate();
    }

    public void setMoxibustionTemperature(String UUID, String deviceId, int temp, int lr) {
        startAdvertising(CMD_LED_MOX_TEMP_TIME_SET, UUID, deviceId, new byte[]{0x00, (byte) temp, 0x00, 0x00, 0x00}, 1, INTERVAL_ACTION);
    }

    public void setMoxibustionTime(String UUID, String deviceId, int time, int lr) {
        // The device codes are not known: param[0] 0x01 selects the time (0x00 the temperature).
        startAdvertising(CMD_LED_MOX_TEMP_TIME_SET, UUID, deviceId, new byte[]{0x01, (byte) time, 0x00, 0x00, 0x00}, 1, INTERVAL_ACTION);
    }

    public void setMoxibustionMode(String UUID, String deviceId, int index, int lr) {
        // The device codes are not known: param[0] carries the mode, 0x01 to 0x04.
        switch (index) {
            case 0:
                startAdvertising(CMD_LED_MOX_MODE, UUID, deviceId, new byte[]{0x01, 0x00, 0x00, 0x00, 0x00}, 1, INTERVAL_CLICK);
                break;
            case 1:
                startAdvertising(CMD_LED_MOX_MODE, UUID, deviceId, new byte[]{0x02, 0x00, 0x00, 0x00, 0x00}, 1, INTERVAL_CLICK);
                break;
            case 2:
                startAdvertising(CMD_LED_MOX_MODE, UUID, deviceId, new byte[]{0x03, 0x00, 0x00, 0x00, 0x00}, 1, INTERVAL_CLICK);
                break;
            case 3:
                startAdvertising(CMD_LED_MOX_MODE, UUID, deviceId, new byte[]{0x04, 0x00, 0x00, 0x00, 0x00}, 1, INTERVAL_CLICK);
                break;
            default:
                startAdvertising(CMD_LED_MOX_MODE, UUID, deviceId, new byte[]{}, 1, INTERVAL_CLICK);
                break;
        }
        playVibrate();
    }

    public void queryMoxibustion(final String UUID, final String deviceId, final String pDeviceId, final MoxScanCallback mCallback) {

        removeQuery();

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skip polling while another command was sent within the last 15 seconds
                if ((System.currentTimeMillis() - mQueryRecordTime) < 15000) {
                    return;
                }
                byte[] val = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00};
                mMoxSN++;
                startAdvertising(CMD_LED_MOX_QUERY, UUID, pDeviceId, val, 1, INTERVAL_CLICK);
                BleScanner.getInstance().startLeScan(new BleScanner.LeScanCallback() {
                    @Override
                    public void onLeScan(byte[] device, byte[] scanRecord) {
                        if (null == scanRecord || scanRecord.length < 15) {
                            return;
                        }

                        String hexString = StringUtils.bytes2HexString(scanRecord);

                        if ((null != mHexString) && mHexString.equals(hexString)) {
                            return;
                        }

                        mHexString = hexString;

                        int val = 0x01;
                        val = val << (scanRecord[10] - 1);
                        int Canal0 = (0x0000ff & val);
                        int Canal1 = (0x00ff00 & val) >> 8;
                        int Canal2 = (0xff0000 & val) >> 16;

                        String canal = String.format("%02X%02X%02X", (byte) Canal0, (byte) Canal1, (byte) Canal2);

                        String deviceIds = String.format("%02X%02X%02X", scanRecord[6], scanRecord[7], scanRecord[8]);
                        byte deviceType = scanRecord[9];

                        if (!deviceIds.equals(pDeviceId)) {
                            return;
                        }

                        if (mMoxSN != scanRecord[3]) {
                            return;
                        }

                        List<GroupModel> groupModels = DBGroup.getGroups(deviceId);

                        if (groupModels.size() > 0) {
                            GroupModel groupModel = groupModels.get(0);
                            groupModel.getMoxItem().setRealtimeTemp(scanRecord[9] & 0xff);
                            groupModel.getMoxItem().setRealtimeTime(scanRecord[10] & 0xff);
                            groupModel.getMoxItem().setTemp(scanRecord[11] & 0xff);
                            groupModel.getMoxItem().setTime(scanRecord[12] & 0xff);
                            groupModel.getMoxItem().setBatteryLevel(scanRecord[13] & 0x0F & 0xff);
                            groupModel.getMoxItem().setModeIndex(((scanRecord[13] & 0xf0) >> 4 & 0xff) - 1);
                            groupModel.getMoxItem().setStatus(scanRecord[14] & 0xff);
                            DBGroup.updateMoxItem(groupModel);
                            mCallback.onCompletion(groupModel);
                            Log.d(TAG, " RealtimeTemp:" + (scanRecord[9] & 0xff) + " RealtimeTime:" + (scanRecord[10] & 0xff) + " "
                                    + "Temp:"
                                    + (scanRecord[11]
                                    & 0xff) + " " + "Time:" + (scanRecord[12] & 0xff) + " BatteryLevel:" + (scanRecord[13] & 0x0F
                                    & 0xff) + " " + "ModeIndex:" + ((scanRecord[13] & 0xf0) >> 4 & 0xff) + " " + "Status:" + (scanRecord[14] & 0xff));
                        }
                    }
                });
            }
        }, 0, 5000);
    }

    public void removeQuery() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        BleScanner.getInstance().stopLeScan();
    }

    public void startScan(final String mDeviceId, final ScanCallback mScanCallback) {

        BleScanner.getInstance().startLeScan(new BleScanner.LeScanCallback() {
            @Override
            public void onLeScan(byte[] device, byte[] scanRecord) {
                if (null == scanRecord || scanRecord.length < 12) {
                    return;
                }

                String hexString = StringUtils.bytes2HexString(scanRecord);

                if ((null != mHexString) && mHexString.equals(hexString)) {
                    return;
                }

                mHexString = hexString;

                int val = 0x01;
                val = val << (scanRecord[10] - 1);

                int Canal0 = (0x0000ff & val);
                int Canal1 = (0x00ff00 & val) >> 8;
                int Canal2 = (0xff0000 & val) >> 16;

                String deviceId = String.format("%02X%02X%02X", (byte) Canal0, (byte) Canal1, (byte) Canal2);

                String uuid = String.format("%02X%02X%02X", scanRecord[6], scanRecord[7], scanRecord[8]);

                byte mDeviceType = scanRecord[9];

                Log.d(TAG, "groupId  " + deviceId + "  mGroupId  " + mDeviceId);

                if (!mDeviceId.equals(deviceId)) {
                    return;
                }

                if (scanRecord[11] == 0x01) {
                    PreferenceUtils.put("Splash", scanRecord[11]);
                }

                List<DeviceModel> deviceModels = DBDevice.getDevices(uuid);
                boolean isExist = DBDevice.queryExistsDeviceId(deviceId);

                if (deviceModels.size() == 0) {
                    DeviceModel deviceModel = new DeviceModel();
                    deviceModel.setUUIDString(DeviceUtils.getAndroidId());
                    deviceModel.setManufacturerId(String.format(Locale.getDefault(), "0x%02X", scanRecord[11]));
                    deviceModel.setGroupId(deviceId);
                    deviceModel.setDeviceId(uuid);

                    deviceModel.setDeviceName(Utils.getString("home_tab_pager_bar_0%02d", (int) mDeviceType) + ": " + uuid);
                    deviceModel.setDeviceType(mDeviceType);
                    DBDevice.insertDevice(deviceModel);
                    mScanCallback.onCompletion(deviceModel, isExist);
                } else {
                    DeviceModel deviceModel = deviceModels.get(0);

                    if (!deviceModel.getGroupId().equals(deviceId)) {
                        deviceModel.setUUIDString(DeviceUtils.getAndroidId());
                        deviceModel.setGroupId(deviceId);
                        deviceModel.setOn(true);
                        DBDevice.updateDevice(deviceModel);
                    }
                    mScanCallback.onCompletion(deviceModel, isExist);
                }
            }
        });
    }

    public void stopScan() {
        if (null != mHandler) {
            mHandler.removeMessages(0);
        }
        mBleAdvertiser.stopTx();
        BleScanner.getInstance().stopLeScan();
    }

    public interface ScanCallback {
        void onCompletion(DeviceModel deviceModel, boolean isExist);
    }

    public interface MoxScanCallback {
        void onCompletion(GroupModel groupModel);
    }

    private void playVibrate() {
        ((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
    }

}
