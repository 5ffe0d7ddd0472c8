/*
 * A horizontally scrolling strip of mode items, each an image button with a text label, whose
 * labels, drawable prefix, colors and geometry are all chosen from the view's own layout id.
 * onFinishInflate loads the labels, then builds the buttons and labels into viewContainer, and
 * onLayout places them whenever the view's size changes. A tap goes through onItemClick, which
 * tells the listener and then either moves the selection with setCurrentMode or flips the shared
 * on flag with setOn. currentIndex, mOn and onIndex are shared by those paths, so a toggle item
 * that was selected gets its on or off look back when another item is selected.
 */
package com.rw.mbox.DUX_View_Home_CVT.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rw.mbox.DUX_Utils.Utils;
import com.rw.mbox.DUX_Utils.ViewUtils;
import com.rw.mbox.R;

import java.util.Locale;

/**
 * description：更多mode ConstraintView_tableview
 */
public class MoreModeView extends HorizontalScrollView {

    // 事件回調({更多mode btn}、{更多mode與傳回主頁mode同步})
    public interface OnItemClickListener {
        // ((To Home Fragment))
        void onItemClick(MoreModeView view, View v, int fragmentNo);
        /**
         * Sent after a toggle item is tapped, carrying the flag's value after the flip, never the
         * old one.
         */
        void onCheckedClick(MoreModeView view, View v, boolean isOn);
    }

    // VARIABLE
    private Boolean mOn = true;
    /**
     * The toggle item's index, once setOn has shown it; -1 before.
     */
    private int onIndex = -1;
    /**
     * Width and height the items were last placed for; starting at 0,0 makes the first layout with
     * a real size place them.
     */
    private PointF mPoint = new PointF(0, 0);

    // OnItemClickListener
    private OnItemClickListener mListener;

    // ROOT VIEW
    private ConstraintLayout viewContainer;

    // DATA SOURCE
    private String named;
    /**
     * Item labels in display order; the position of a label is the index stored in its button's
     * tag and passed to the listener.
     */
    private String[] strings;
    /**
     * Item count, set to strings.length in every branch; it sizes both view arrays and, times the
     * column width, the scrollable content.
     */
    private int row;
    /**
     * Normal label color, assigned per view type in initializeView.
     */
    private int textColor;
    /**
     * Label color for the selected or switched-on item; for the aura view it equals textColor, so
     * there only the image marks the selection.
     */
    private int highlightColor;

    // VIEW DATA SOURCE (variable)
    private TextView[] textViews;
    /**
     * Parallel to textViews: index i in both arrays is the same item, and onLayout, setCurrentMode
     * and setOn rely on that pairing.
     */
    private ImageButton[] imageButtons;
    /**
     * Selected item, starting at 0. It is the one reset to normal when another item is picked; a
     * toggle item then shows mOn again.
     */
    private int currentIndex;

    public MoreModeView(Context context) {
        super(context);
    }

    public MoreModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Places every button and label by hand at x = w * i, so item i fills the i-th column and w
     * depends on the view type. Example for an aura view 1000 px wide and 200 px tall: w =
     * (int)(1000 / 4.5) = 222, button i spans 222*i to 222*i + 222 with height 140, its label
     * starts at y 120 with height 60, and the container gets a minimum width of 222 * 19 = 4218.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputes the frames only when the size differs from the last one placed, not on every
        // layout pass.
        if (mPoint.x != getWidth() || mPoint.y != getHeight()){
            mPoint.set(getWidth(), getHeight());
            // Default column width of a fifth of the view; the smart outlet, mox and default cases
            // keep it, the other cases replace it inside the loop.
            int w = (int) (getWidth() / 5f);
            int h = getHeight();

            // The arrays are filled in onFinishInflate, which runs before the first layout of an
            // inflated view.
            for (int i = 0; i < imageButtons.length; i++){
                ImageButton item = imageButtons[i];
                TextView textView = textViews[i];
                switch (getId()){
                    case R.id.colorTempMoreModeView:
                        w = getWidth() / 5;
                        ViewUtils.setFrame(item, w * i, 0, w, h);
                        ViewUtils.setFrame(textView, w * i, h * 0.5f, w, h * 0.3f);
                        break;
                    case R.id.auraMoreModeView:
                        w = (int) (getWidth() / 4.5f);
                        // Aura buttons take only the top 70 percent of the height, and the label
                        // starting at 60 percent overlaps their lower part.
                        ViewUtils.setFrame(item, w * i, 0, w, h * 0.7f);
                        ViewUtils.setFrame(textView, w * i, h * 0.6f, w, h * 0.3f);
                        break;
                    case R.id.rgbMoreModeView:
                    case R.id.rgbColorTempMoreModeView:
                    case R.id.fanMoreModeView:
                        // Five and a half columns fit across the view, so part of the sixth item
                        // shows at the edge; with width 1100, w is 200.
                        w = (int) (getWidth() / 5.5f);
                        ViewUtils.setFrame(item, w * i, 0, w, h);
                        ViewUtils.setFrame(textView, w * i, h * 0.5f, w, h * 0.3f);
                        break;
                    case R.id.smartOutletMoreModeView:
                        ViewUtils.setFrame(item, w * i, 0, w, h);
                        ViewUtils.setFrame(textView, w * i, h * 0.6f, w, h * 0.3f);
                        break;
                    case R.id.smartCurtainMoreModeView:
                        // Three columns, one per curtain item, so all of them fill the view
                        // exactly.
                        w = getWidth() / 3;
                        ViewUtils.setFrame(item, w * i, 0, w, h);
                        ViewUtils.setFrame(textView, w * i, h * 0.65f, w, h * 0.3f);
                        break;
                    case R.id.moxMoreModeView:
                        // Mox labels sit higher and taller, from 30 to 70 percent of the height.
                        ViewUtils.setFrame(item, w * i, 0, w, h);
                        ViewUtils.setFrame(textView, w * i, h * 0.3f, w, h * 0.4f);
                        break;
                    default:
                        ViewUtils.setFrame(item, w * i, 0, w, h);
                        ViewUtils.setFrame(textView, w * i, h * 0.5f, w, h * 0.3f);
                        break;
                }
            }
            // Uses w from the last loop pass, which every column shares; content wider than the
            // view is what lets the scroll view scroll, for example 6 rgb items at w 200 give 1200
            // in an 1100 px view.
            viewContainer.setMinWidth(w * row);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setHorizontalScrollBarEnabled(false);  // 隱藏橫軸捲軸

        // Container that receives every button and label built in initializeView.
        viewContainer = findViewById(R.id.viewContainer);

        // The labels must be loaded first, because initializeView sizes its arrays from row and
        // reads strings and named.
        loadDataSource();
        initializeView();
    }

    /**
     * description：資料源
     */
    private void loadDataSource(){
        // In the color temp, rgb, aura, rgb color temp and fan lists the last label is the timing
        // item, which onItemClick reports but never selects.
        switch (getId()){
            case R.id.colorTempMoreModeView: // 全白燈More Mode
                named = "colortemp";
                strings = new String[]{
                        getContext().getString(R.string.home_colortemp_more_mode_read),
                        getContext().getString(R.string.home_colortemp_more_mode_cinema),
                        getContext().getString(R.string.home_colortemp_more_mode_party),
                        getContext().getString(R.string.home_colortemp_more_mode_night_light),
                        getContext().getString(R.string.home_colortemp_more_mode_timing)
                };
                row = strings.length;
                break;
            case R.id.rgbMoreModeView: // RGB More Mode
                named = "rgb";
                strings = new String[]{
                        getContext().getString(R.string.home_rgb_more_mode_microphone),
                        "FLASH", "STROBE", "FADE", "SMOOTH",
                        getContext().getString(R.string.home_colortemp_more_mode_timing)
                };
                row = strings.length;
                break;
            // Nineteen items: 0 is the microphone toggle, 1 to 9 are single colors, 10 to 17 are
            // effects that share one image in getResId, and 18 is timing.
            case R.id.auraMoreModeView: // Aura More Mode
                named = "aura";
                strings = new String[]{
                        getContext().getString(R.string.home_rgb_more_mode_microphone), //麥克風
                        getContext().getString(R.string.home_aura_more_mode_white),  //白
                        getContext().getString(R.string.home_aura_more_mode_red),  //紅
                        getContext().getString(R.string.home_aura_more_mode_green),  //綠
                        getContext().getString(R.string.home_aura_more_mode_blue),  //藍
                        getContext().getString(R.string.home_aura_more_mode_yellow),  //黃
                        getContext().getString(R.string.home_aura_more_mode_cyan),  //青
                        getContext().getString(R.string.home_aura_more_mode_purple),  //紫
                        getContext().getString(R.string.home_aura_more_mode_orange),  //橙
                        getContext().getString(R.string.home_aura_more_mode_pink),  //粉
                        getContext().getString(R.string.home_aura_more_mode_breathing),  //呼吸
                        getContext().getString(R.string.home_aura_more_mode_strobe),  //頻閃
                        getContext().getString(R.string.home_aura_more_mode_3colors_gradient),  //全彩-漸變
                        getContext().getString(R.string.home_aura_more_mode_3colors_jump),  //全彩-跳變
                        getContext().getString(R.string.home_aura_more_mode_3colors_strobe),  //全彩-閃爍
                        getContext().getString(R.string.home_aura_more_mode_7colors_gradient),  //七彩-漸變
                        getContext().getString(R.string.home_aura_more_mode_7colors_jump),  //七彩-跳變
                        getContext().getString(R.string.home_aura_more_mode_7colors_strobe),  //七彩-頻閃
                        getContext().getString(R.string.home_colortemp_more_mode_timing)
                };
                row = strings.length;
                break;
            // Ten items: 0 is the microphone toggle, 1 to 8 are selectable, 9 is timing.
            case R.id.rgbColorTempMoreModeView: // RGB ColorTemp More Mode
                named = "rgb_colortemp";
                strings = new String[]{
                        getContext().getString(R.string.home_rgb_more_mode_microphone), //麥克風
                        getContext().getString(R.string.home_colortemp_more_mode_read), //閱讀
                        getContext().getString(R.string.home_colortemp_more_mode_cinema), //觀影
                        getContext().getString(R.string.home_colortemp_more_mode_party), //派對
                        getContext().getString(R.string.home_colortemp_more_mode_night_light), //夜燈
                        "FLASH", "STROBE", "FADE", "SMOOTH",
                        getContext().getString(R.string.home_colortemp_more_mode_timing)
                };
                row = strings.length;
                break;
            case R.id.fanMoreModeView: // FANColorTemp More Mode
                named = "fan_colortemp";
                strings = new String[]{
                        getContext().getString(R.string.home_colortemp_more_mode_read), //閱讀
                        getContext().getString(R.string.home_colortemp_more_mode_cinema), //觀影
                        getContext().getString(R.string.home_colortemp_more_mode_party), //派對
                        getContext().getString(R.string.home_colortemp_more_mode_night_light), //夜燈
                        getContext().getString(R.string.home_fan_colortemp_more_mode_natural_wind), //自然風
                        getContext().getString(R.string.home_fan_colortemp_more_mode_clockwise), //順時針
                        getContext().getString(R.string.home_fan_colortemp_more_mode_ccw), //逆時針
                        getContext().getString(R.string.home_colortemp_more_mode_timing)
                };
                row = strings.length;
                break;
            case R.id.moxMoreModeView: // Mox More Mode
                named = "mox";
                strings = new String[]{"1\u6321","2\u6321","3\u6321","4\u6321","5\u6321"};
                row = strings.length;
                break;
            // Index 4, the cycle item, is the toggle in this view rather than a selectable mode.
            case R.id.smartOutletMoreModeView: // Smart Outlet More Mode
                named = "smart_outlet";
                strings = new String[]{
                        getContext().getString(R.string.home_outlet_more_mode_timing_001500),
                        getContext().getString(R.string.home_outlet_more_mode_timing_003000),
                        getContext().getString(R.string.home_outlet_more_mode_timing_020000),
                        getContext().getString(R.string.home_outlet_more_mode_timing_040000),
                        getContext().getString(R.string.home_outlet_more_mode_timing_cycle)
                };
                row = strings.length;
                break;
            case R.id.smartCurtainMoreModeView: // Smart Curtain More Mode
                named = "smart_curtain";
                strings = new String[]{
                        getContext().getString(R.string.home_curtain_more_mode_off),
                        getContext().getString(R.string.home_curtain_more_mode_pause),
                        getContext().getString(R.string.home_curtain_more_mode_on)
                };
                row = strings.length;
                break;
            // Any other id gets the same labels, layout and colors as the color temp view, but
            // onItemClick ignores taps for it.
            default:
                named = "colortemp";
                strings = new String[]{
                        getContext().getString(R.string.home_colortemp_more_mode_read),
                        getContext().getString(R.string.home_colortemp_more_mode_cinema),
                        getContext().getString(R.string.home_colortemp_more_mode_party),
                        getContext().getString(R.string.home_colortemp_more_mode_night_light),
                        getContext().getString(R.string.home_colortemp_more_mode_timing)
                };
                row = strings.length;
                break;
        }
    }

    /**
     * description：view定義
     */
    private void initializeView(){
        imageButtons = new ImageButton[row];
        textViews = new TextView[row];

        // Builds one button and one label per item in order, so the add order in the container
        // matches the index.
        for (int i = 0; i < row; i++){
            // IMPORTANT!!!!!!!!
            // ONLY ImageButton's onClick() none TextView's
            ImageButton item = new ImageButton(getContext());
            item.setBackgroundColor(Color.TRANSPARENT);
            // Every item starts with its normal image; nothing is highlighted until setCurrentMode
            // or setOn runs, even though currentIndex starts at 0.
            item.setImageResource(getResId(i, false));
            item.setScaleType(ImageView.ScaleType.CENTER);
            // onItemClick reads this tag back with an int cast to learn which item was tapped.
            item.setTag(i);
            item.setOnClickListener(onItemClick);
            imageButtons[i] = item;
            viewContainer.addView(item);

            TextView textView = new TextView(getContext());
            textView.setText(strings[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(2,0,2,0);
            textViews[i] = textView;
            viewContainer.addView(textView);

            // The same colors are assigned on each pass; only text size and colors differ by view
            // type.
            switch (getId()){
                case R.id.moxMoreModeView: // Mox More Mode
                    textColor = Color.rgb(159, 159, 159);
                    highlightColor = Color.rgb(255,255,255);
                    textView.setTextColor(textColor);
                    textView.setTextSize(18);
                    break;
                case R.id.smartOutletMoreModeView: // Smart Outlet More Mode
                case R.id.smartCurtainMoreModeView: // Smart Curtain More Mode
                    textColor = Color.rgb(155, 161, 176);
                    highlightColor = Color.rgb(70, 118, 251);
                    textView.setTextColor(textColor);
                    textView.setTextSize(12);
                    break;
                case R.id.auraMoreModeView: // Aura More Mode
                    textColor = Color.rgb(121, 131, 149);
                    highlightColor = Color.rgb(121, 131, 149);
                    textView.setTextColor(textColor);
                    textView.setTextSize(12);
                    break;
                default:
                    textColor = Color.rgb(157, 161, 176);
                    highlightColor = Color.rgb(255,255,255);
                    textView.setTextColor(textColor);
                    textView.setTextSize(10);
                    break;
            }
        }
    }

    /**
     * description：切換更多mode (context)
     */
    public void setCurrentMode(int currentIndex){
        // Clamps too large an index to the last item, for example 9 with 6 items gives 5; a
        // negative index only resets the current item's image to normal and leaves its label color
        // and currentIndex unchanged.
        int mode = Math.min(currentIndex, imageButtons.length - 1);
        int pre = getResId(this.currentIndex, false);
        if (mode < 0) {
            imageButtons[this.currentIndex].setImageResource(pre);
            return;
        }

        int now = getResId(mode, true);
        // The old item is reset before the new one is highlighted, so when mode equals
        // currentIndex the selected image and color win.
        imageButtons[this.currentIndex].setImageResource(pre);
        imageButtons[mode].setImageResource(now);

        // 還原
        textViews[this.currentIndex].setTextColor(textColor);

        // 高亮顯示
        textViews[mode].setTextColor(highlightColor);

        // The toggle item, reset above, shows mOn again.
        if (this.currentIndex == onIndex) setOn(mOn, onIndex);
        this.currentIndex = mode;

        // Views with five or fewer items skip the scroll; with the column widths from onLayout all
        // of them fit inside the view.
        if (imageButtons.length <= 5) {
            return;
        }
        animateToTab(mode);
    }

    /**
     * Pending scroll; kept so a newer selection cancels it and so attach and detach can re-post or
     * drop it.
     */
    private Runnable mTabSelector;
    private void animateToTab(final int position) {
        // Centers the chosen button in the view by scrolling.
        final View tabView = imageButtons[position];
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Target scroll x is the button's x minus half the space left beside it. Example:
                // a button at x 905 and 181 wide in a 1000 px view gives 905 - (819 / 2) = 905 -
                // 409 = 496.
                final int scrollPos = (int)
                        (tabView.getX() - (getWidth() - tabView.getWidth()) / 2);
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        // Posting runs the scroll on a later pass of the main thread, reading the button's
        // position at that time rather than during the click.
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll still pending when the view was detached runs on reattach; after it has run the
        // runnable clears mTabSelector, so nothing is re-posted.
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending scroll so it does not run while the view is off the window.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    /**
     * description：aura &&& rgbCT &&& rgb &&& smartOutlet(有開關)
     */
    public void setOn(Boolean on, int index){
        // Indexes past the last item are ignored. The index becomes onIndex, the toggle that
        // setCurrentMode repaints later; currentIndex is left alone, and the label gets
        // highlightColor when on and textColor when off.
        if (index < imageButtons.length) {
            mOn = on;
            onIndex = index;
            imageButtons[index].setImageResource(getResId(index, on));
            textViews[index].setTextColor(on ? highlightColor : textColor);
        }
    }

    public int getResId(int index, boolean isOn){
        String resName;
        // Builds the drawable name from named, a literal zero and the index padded to two digits,
        // then resolves it through Utils.getResId; for example rgb, index 3, on gives
        // rgb_more_mode_003_sel.
        if (getId() != R.id.auraMoreModeView) {
            resName = isOn ?
                    String.format(Locale.ROOT, "%s_more_mode_0%02d_sel", named, index)
                    : String.format(Locale.ROOT, "%s_more_mode_0%02d_nor", named, index);
        } else {
            int number;
            // Aura indexes 10 to 17 all map to image 10, while 0 to 9 and 18 use their own; for
            // example index 14 off gives aura_more_mode_010_nor.
            if (index != 18){
                number = Math.min(index, 10);
            } else {
                number = index;
            }

            resName = isOn ?
                    String.format(Locale.ROOT, "%s_more_mode_0%02d_sel", named, number)
                    : String.format(Locale.ROOT, "%s_more_mode_0%02d_nor", named, number);
        }
        return Utils.getResId(getContext(), resName);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mListener = listener;
    }

    /**
     * description：更多mode按鈕。callback to Home Fragment
     */
    private View.OnClickListener onItemClick = v -> {

        // The index comes from the tag set in initializeView; in every branch the listener is told
        // before the view changes its own images and colors.
        int index = (int) v.getTag();
        switch (getId()){
            case R.id.colorTempMoreModeView:
                if (mListener != null){
                    mListener.onItemClick(this, v, index);
                }
                // Index 4 is timing here: the listener hears of it but the selection stays where
                // it was.
                if (index != 4){
                    setCurrentMode(index);
                }
                break;
            case R.id.rgbMoreModeView:
                // Index 0, the microphone item, is a toggle: it flips mOn, repaints itself and
                // reports through onCheckedClick instead of onItemClick, and never becomes
                // currentIndex.
                if (index == 0){
                    setOn(!mOn, index);
                    if (mListener != null){
                        mListener.onCheckedClick(this, v, mOn);
                    }
                } else {
                    if (mListener != null){
                        mListener.onItemClick(this, v, index);
                    }

                    // Index 5 is the timing item in the rgb list.
                    if (index != 5){
                        setCurrentMode(index);
                    }
                }
                break;
            case R.id.auraMoreModeView:
                if (index == 0){
                    setOn(!mOn, index);
                    if (mListener != null){
                        mListener.onCheckedClick(this, v, mOn);
                    }
                } else {
                    if (mListener != null){
                        mListener.onItemClick(this, v, index);
                    }

                    // Index 18 is the timing item in the aura list.
                    if (index != 18){
                        setCurrentMode(index);
                    }
                }
                break;
            case R.id.rgbColorTempMoreModeView:
                if (index == 0){
                    setOn(!mOn, index);
                    if (mListener != null){
                        mListener.onCheckedClick(this, v, mOn);
                    }
                } else {
                    if (mListener != null){
                        mListener.onItemClick(this, v, index);
                    }

                    // Index 9 is the timing item in the rgb color temp list.
                    if (index != 9){
                        setCurrentMode(index);
                    }
                }
                break;
            case R.id.fanMoreModeView:
                if (mListener != null){
                    mListener.onItemClick(this, v, index);
                }

                // Index 7 is the timing item in the fan list.
                if (index != 7){
                    setCurrentMode(index);
                }
                break;
            case R.id.moxMoreModeView:
                if (mListener != null){
                    mListener.onItemClick(this, v, index);
                }
                // Every mox item is selectable; this view has no toggle and no timing item.
                setCurrentMode(index);
                break;
            case R.id.smartOutletMoreModeView:
                // Here the last item, index 4, is the toggle, and the four others are all
                // selectable.
                if (index == 4){
                    setOn(!mOn, index);
                    if (mListener != null){
                        mListener.onCheckedClick(this, v, mOn);
                    }
                } else {
                    if (mListener != null){
                        mListener.onItemClick(this, v, index);
                    }
                    setCurrentMode(index);
                }
                break;
            case R.id.smartCurtainMoreModeView:
                if (mListener != null){
                    mListener.onItemClick(this, v, index);
                }
                // Every curtain item is selectable, with the highlight moving on each tap.
                setCurrentMode(index);
                break;
            // Unknown ids ignore taps, so the listener is not called.
            default:break;
        }
    };
}
