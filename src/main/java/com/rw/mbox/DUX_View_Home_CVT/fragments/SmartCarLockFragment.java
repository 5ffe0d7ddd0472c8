/*
 * Drives a car lock control screen. Holding one of the action buttons repeatedly sends that
 * button's command over BLE until the finger lifts or eight seconds pass. The share button turns
 * the group's details into an encrypted, CRC-checked QR code. When mGroup has a nonzero
 * timeInterval, access expires once that many milliseconds have passed since its timestamp; isOpen
 * checks this, and expired access dims the action area and blocks sending. mTimer holds the active
 * repeating send, started by sendMessage and stopped by removeMessages.
 */
package com.rw.mbox.DUX_View_Home_CVT.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.king.zxing.util.CodeUtils;
import com.rw.mbox.DUX_Core.bluetooth.BLERequest;
import com.rw.mbox.DUX_Utils.EncryptUtils;
import com.rw.mbox.DUX_View_Dialog.BottomDialog;
import com.rw.mbox.DUX_View_Dialog.DateDialog;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;

import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SmartCarLockFragment extends Fragment {

    @BindView(R.id.segmentedView)
    SegmentedView segmentedView;
    @BindView(R.id.shareButton)
    ImageButton shareButton;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.button1)
    Button button1;
    @BindView(R.id.button2)
    Button button2;
    @BindView(R.id.button3)
    Button button3;
    @BindView(R.id.button4)
    Button button4;
    @BindView(R.id.actionContainer)
    View actionContainer;
    private GroupModel mGroup;
    private DeviceModel mDevice;
    private SegmentedView.OnSegmentedItemClickListener mListener;
    /**
     * Main-thread handler that runs the eight-second timeout posted by sendMessage.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mPosition = -1;
    /**
     * Repeating sender for the button currently held. It is null when no command is being sent.
     */
    private Timer mTimer;

    private final View.OnTouchListener onTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The command position comes from each button's tag, which must hold an integer string
            // or parseInt throws.
            int position = Integer.parseInt(v.getTag().toString());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Calling removeMessages before sendMessage cancels any earlier timer, so a
                    // new press does not leave two timers sending at once.
                    if (isOpen()) {
                        removeMessages(position);
                        sendMessage(position);
                    } else {
                        // With expired access the press only dims the area and sends nothing.
                        actionContainer.setAlpha(0.5f);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mPosition = -1;
                    removeMessages(position);
                    break;
            }
            // Returning true consumes every touch event, so the button's own click handling never
            // runs and only this listener acts.
            return true;
        }
    };

    /**
     * Indicator images for button positions 0 to 4, highlighted while a command is being sent.
     */
    private ImageView[] imageViews;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_smart_car_lock, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        segmentedView.setOnSegmentedItemClickListener(mListener);
        imageViews = new ImageView[5];
        imageViews[0] = view.findViewById(R.id.imageView);
        imageViews[1] = view.findViewById(R.id.imageView1);
        imageViews[2] = view.findViewById(R.id.imageView2);
        imageViews[3] = view.findViewById(R.id.imageView3);
        imageViews[4] = view.findViewById(R.id.imageView4);

        button.setOnTouchListener(onTouch);
        button1.setOnTouchListener(onTouch);
        button2.setOnTouchListener(onTouch);
        button3.setOnTouchListener(onTouch);
        button4.setOnTouchListener(onTouch);
        loadDataSource();
    }

    /**
     * Reloading on start rechecks isOpen, so access that expired while the screen was hidden shows
     * as dimmed on return.
     */
    @Override
    public void onStart() {
        super.onStart();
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

    /**
     * Only a group changes the screen; with just a device set, the area stays as laid out. The
     * share button is visible only for an unlimited group, that is, one whose timeInterval is 0.
     */
    public void loadDataSource() {
        if (!isAdded()) return;
        if (mGroup != null) {
            if (!isOpen()) {
                actionContainer.setAlpha(0.5f);
            } else {
                actionContainer.setAlpha(1);
            }
            shareButton.setVisibility(mGroup.getTimeInterval() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 当前发送的数据是否有效
     */
    private boolean isOpen() {
        // Example: with timestamp T and timeInterval 3,600,000 ms, access is open at T + 3,599,999
        // and closed from T + 3,600,000 on, because the comparison is strict. A null group counts
        // as open.
        if (mGroup == null || mGroup.getTimeInterval() == 0) {
            // 无限期
            return true;
        } else {
            return System.currentTimeMillis() - mGroup.getTimestamp() < mGroup.getTimeInterval();
        }
    }

    /**
     * The JSON carries the group's identifying fields plus the current time and the chosen
     * timeInterval, under the same names as the timestamp and timeInterval that isOpen compares.
     */
    @OnClick(R.id.shareButton)
    public void onItemClick(View view) {
        new DateDialog(getContext())
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.definite))
                .setConfirmClickListener(new DateDialog.OnClickListener() {
                    @Override
                    public void onClick(DateDialog dialog, long timeInterval) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("UUIDString", mGroup.getUUIDString());
                        map.put("groupId", mGroup.getGroupId());
                        map.put("groupName", mGroup.getGroupName());
                        map.put("timestamp", System.currentTimeMillis());
                        map.put("timeInterval", timeInterval);
                        map.put("groupedType", mGroup.getGroupedType());
                        map.put("deviceType", mGroup.getDeviceType());
                        JSONObject obj = new JSONObject(map);
                        createQRCode(obj.toString());
                    }
                }).show();
    }

    /**
     * The dialog opens before the code exists and receives the bitmap later from the background
     * thread.
     */
    private void createQRCode(String result) {
        BottomDialog dialog = new BottomDialog(Objects.requireNonNull(getContext()));
        dialog.show();

        // The buffer holds the payload bytes, then one random byte, then a two-byte CRC. For a
        // 100-byte JSON string the buffer is 103 bytes, with the random byte at index 100 and the
        // CRC at 101 and 102. The random value lies from 1 to 255 before the byte cast.
        byte[] buffer = new byte[result.getBytes().length + 3];
        buffer[buffer.length - 3] = (byte) (Math.random() * 0xFF + 1);
        System.arraycopy(result.getBytes(), 0, buffer, 0, result.getBytes().length);
        EncryptUtils.encrypt(buffer);
        // The CRC covers the first length - 2 bytes and is computed after EncryptUtils.encrypt has
        // been called on the buffer.
        int crc16 = EncryptUtils.crc16Calculate(buffer, buffer.length - 2);
        // 高八位
        buffer[buffer.length - 2] = (byte) ((crc16 & 0xFF00) >> 8);
        buffer[buffer.length - 1] = (byte) (crc16 & 0x00FF);

        // NO_WRAP keeps the Base64 text on one line. The 300-pixel QR bitmap is built off the main
        // thread and then handed back to it, because views may only be changed there.
        new Thread(() -> {
            String str = Base64.encodeToString(buffer, Base64.NO_WRAP);
            Bitmap bitmap = CodeUtils.createQRCode(str, 300);
            new Handler(Looper.getMainLooper()).post(() -> dialog.setIcon(bitmap));
        }).start();
    }

    public void sendMessage(int position) {
        // Position 3 sends nothing and highlights nothing.
        if (position == 3) return;
        imageViews[position].setSelected(true);
        segmentedView.setSelected(true, 1);
        if (mHandler != null) mHandler.removeMessages(0);
        mTimer = new Timer();
        // The timer sends at once and then every 150 ms on its own thread, so the command repeats
        // while the button is held. Each call builds a new Timer, which is why the touch handler
        // stops the old one first.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mGroup != null) {
                    BLERequest.getInstance().setSmartCarLock(mGroup.getUUIDString(), mGroup.getGroupId(), position, 0);
                } else {
                    BLERequest.getInstance().setSmartCarLock(mDevice.getUUIDString(), mDevice.getDeviceId(), position, 1);
                }
            }
        }, 0, 150);
        // Caps a held press at eight seconds. removeMessages then cancels the timer and clears the
        // highlight even if the finger is still down.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeMessages(position);
            }
        }, 8000);
        // A 30 ms vibration confirms that sending began; getActivity must be non-null at this
        // point.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(30);
    }

    /**
     * Position 5 clears indicators 2 and 3 together, and any other position clears its own
     * indicator. Cancelling and nulling mTimer ends the repeating send; with no timer running,
     * only the highlights change.
     */
    public void removeMessages(int position) {
        if (mHandler != null) mHandler.removeMessages(0);
        if (position == 5) {
            imageViews[2].setSelected(false);
            imageViews[3].setSelected(false);
        } else {
            imageViews[position].setSelected(false);
        }
        segmentedView.setSelected(false, 1);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
