/*
 * An image switch split at its pivot row: pressing above it shows the on image and pressing below
 * shows the off image. Releasing or cancelling reports true or false to the listener by the same
 * test on the release point, and 200 ms later puts back the neutral image. Drawable names are
 * named plus a suffix, with named chosen from the layout id in onFinishInflate. mOn is set only
 * through setOn and read through getOn; touches never change it.
 */
package com.rw.mbox.DUX_View_Home_CVT.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.rw.mbox.R;

public class PolygonSwitch extends ImageView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Boolean isOn, PolygonSwitch view);
    }

    private String named = "";
    private Boolean mOn = false;

    /**
     * Handler on the thread that creates the view, carrying the delayed image reset.
     */
    private Handler mHandler = new Handler();
    private OnCheckedChangeListener mListener;

    public PolygonSwitch(Context context) {
        super(context);
    }

    public PolygonSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolygonSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sets the drawable prefix; any id not listed uses the rgb color temp images.
        switch (getId()){
            case R.id.auraPolygonSwitch:
                named = "aura_rgb";
                break;
            case R.id.rgbColortempPolygonSwitch:
                named = "rgb_colortemp_colortemp";
                break;
            case R.id.fanPolygonSwitch:
                named = "fan_colortemp_colortemp";
                break;
            case R.id.smartOutletPolygonSwitch:
                named = "smart_outlet";
                break;
            default:
                named = "rgb_colortemp_colortemp";
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchMotionEvent(event.getX(), event.getY(), event.getAction());
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMotionEvent(event.getX(), event.getY(), event.getAction());
                break;
            case MotionEvent.ACTION_UP:
                onTouchMotionEvent(event.getX(), event.getY(),event.getAction());
                break;
            case MotionEvent.ACTION_CANCEL:
                onTouchMotionEvent(event.getX(), event.getY(),event.getAction());
                break;
            default:
                break;
        }
        // Returning true for every action keeps the whole gesture, so the ACTION_UP that reports
        // the choice reaches this view.
        return true;
    }

    private void onTouchMotionEvent(float x, float y, int action){
        switch (action){
            case MotionEvent.ACTION_DOWN:
                if (null != mHandler){
                    // removeMessages(0) also drops runnables posted through this handler, since
                    // those carry what 0, so a reset pending from an earlier release cannot
                    // replace the pressed image.
                    mHandler.removeMessages(0);
                }

                // getPivotY is the vertical center unless a pivot was set, so the view splits into
                // upper and lower halves.
                if (y < getPivotY()){ // 上方
                    setImageResource(getResId(named + "_action_switch_on"));
                } else { // 下方
                    setImageResource(getResId(named + "_action_switch_off"));
                }

                break;
            case MotionEvent.ACTION_UP:
                // Falls through, so release and cancel are handled alike, and a cancel also
                // reports a value.
                ;
            case MotionEvent.ACTION_CANCEL:
                animation();

                // Tests the release point, not the press point, so sliding across the middle
                // before lifting changes the reported value.
                if (y < getPivotY()){ // 上方
                    if (null != mListener){
                        mListener.onCheckedChanged(true, this);
                    }
                } else {
                    if (null != mListener){
                        mListener.onCheckedChanged(false, this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
    }

    private void animation(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setImageResource(getResId(named + "_action_switch_nor"));
            }
        }, 200);
    }

    public Boolean getOn() {
        return mOn;
    }
    public void setOn(Boolean on) {
        mOn = on;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
        mListener = listener;
    }


    /**
     * description：get identifier
     */
    public int getResId(String name) {
        try {
            Context ctx = getContext();
            Resources resources = getResources();
            return resources.getIdentifier(name, "drawable", ctx.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
