/*
 * Shows the controls for one device passed in the DeviceModel extra, with an image banner above
 * and a fragment chosen by device type below. onCreate builds the banner from covers.json, creates
 * the nine fragments and shows the last one, then loadDataSource picks the banner images and the
 * fragment for the device's type. The tab methods share mFragments and mCurrentTabIndex. The
 * segmented-item listener handed to the fragment starts pairing for mDevice, and onItemClick
 * slides the content between its two positions.
 */
package com.rw.mbox.DUX_View_Home_CVT.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.rw.mbox.BaseActivity;
import com.rw.mbox.DUX_Core.bluetooth.BLERequest;
import com.rw.mbox.DUX_Utils.DensityUtils;
import com.rw.mbox.DUX_Utils.Macro;
import com.rw.mbox.DUX_Utils.ScreenUtils;
import com.rw.mbox.DUX_Utils.StringUtils;
import com.rw.mbox.DUX_Utils.ViewUtils;
import com.rw.mbox.DUX_View_Dialog.LoadingDialog;
import com.rw.mbox.DUX_View_Home_CVT.adapters.ImageAdapter;
import com.rw.mbox.DUX_View_Home_CVT.fragments.AuraFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.ColorTempFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.FanColorTempFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.MoxFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.NoneFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.RgbColorTempFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.RgbFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.SmartCurtainFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.SmartOutletFragment;
import com.rw.mbox.DUX_View_Home_CVT.models.CoverModel;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartDeviceActivity extends FragmentActivity {
    @BindView(R.id.closeButton)
    ImageButton closeButton;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.contentView)
    View contentView;
    @BindView(R.id.actionBar)
    View actionBar;

    /**
     * Read from the intent in loadDataSource; the pairing listener reaches a fragment only when
     * this is non-null.
     */
    private DeviceModel mDevice;

    private ImageAdapter mImageAdapter;
    /**
     * Cover groups parsed from covers.json; the last group is the fallback in selectedCover.
     */
    private List<CoverModel> mDataSource = new ArrayList<>();
    private Fragment[] mFragments;
    /**
     * Index into mFragments of the fragment now shown; it starts at 0, but initTabView switches to
     * 8 at once.
     */
    private int mCurrentTabIndex = 0;

    /**
     * False when the content sits 155 dp lower, true when it sits at the plain offset;
     * showContentView sets it and onItemClick flips it.
     */
    private Boolean mHidden = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The device fragments are made anew below, so the old ones are not restored beside them.
        super.onCreate(null);
        setContentView(R.layout.activity_smart_device);
        ButterKnife.bind(this);

        // 初始化状态栏
        BaseActivity.setStatusBar(this);
        BaseActivity.setActionBar(this);
        actionBar.setBackgroundColor(getResources().getColor(R.color.clearColor));

        // The banner and fragments must exist before loadDataSource, which fills the adapter and
        // casts entries of mFragments.
        initBanner();
        initTabView();

        loadDataSource();

        // Loading mode sets the first margins from the screen height.
        showContentView(true, true);
    }

    public void loadDataSource() {
        // Without a DeviceModel extra, the fragment chosen in initTabView stays on screen and the
        // adapter keeps the null data it was built with.
        mDevice = getIntent().getParcelableExtra("DeviceModel");
        if(mDevice != null) {
            selectedTabPagerBarItem(mDevice);
        }
    }

    private void showContentView(Boolean hidden, Boolean loading){
        int statusBarHeight = DensityUtils.px2dp(ScreenUtils.getStatusBarHeight(this));
        int offset = statusBarHeight + 48;
        int bottomBarHeight = ScreenUtils.getNavigationBarHeight(this);
        // Values are in dp. Example: a 24 dp status bar gives offset 72; with an 800 dp screen and
        // a navigation bar height of 48, height is 800 - 72 - 48 - 155 = 525. That is at least
        // 421, so the content starts at 72 + 155 = 227 and mHidden becomes false.
        int height = DensityUtils.px2dp(Macro.SCREEN_HEIGHT) - offset - bottomBarHeight - 155;

        // In loading mode only the margins are set. hidden is ignored and mHidden follows where
        // the content is placed.
        if(loading){
            int contentOffset = offset;
            if(height >= 421)
                contentOffset += 155;
            mHidden = height < 421;

            // The banner sits 5 dp below the offset; values are converted to px only when margins
            // or positions are applied.
            ViewUtils.setMargins(banner, 0, DensityUtils.dp2px(offset) + DensityUtils.dp2px(5.0f), 0, 0);
            ViewUtils.setMargins(contentView, 0, DensityUtils.dp2px(contentOffset), 0, 0);
        }
        else{
            mHidden = hidden;

            if(!hidden)
                offset += 155;

            // Outside loading mode, setY places the content at offset or offset + 155 dp,
            // converted to px.
            contentView.setY(DensityUtils.dp2px(offset));
        }
    }

    private void initBanner(){
        // Parsed synchronously from the raw file; the adapter starts with null data and gets cover
        // items only from selectedCover.
        mDataSource = JSON.parseArray(StringUtils.getJsonDataFromRawFolder(this, "res/raw/covers.json"), CoverModel.class);
        mImageAdapter = new ImageAdapter(this, null);

        banner.setAdapter(mImageAdapter)
                .setIndicator(new RectangleIndicator(this))
                .setIndicatorNormalColor(getResources().getColor(R.color.whiteColor))
                .setIndicatorSelectedColor(getResources().getColor(R.color.whiteColor))
                .setIndicatorWidth((int)BannerUtils.dp2px( 5), (int)BannerUtils.dp2px( 10))
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // Banner data items are CoverModel.CoverItem objects, and a click opens a
                        // non-empty URL with ACTION_VIEW.
                        CoverModel.CoverItem item = (CoverModel.CoverItem)data;
                        if(item != null && !item.getUrl().isEmpty()){
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(item.getUrl()));
                            startActivity(intent);
                        }
                    }
                });
    }

    private void initTabView(){
        // Array positions must match the indexes used in selectedTabPagerBarItem, with
        // NoneFragment at 8 as the fallback.
        mFragments = new Fragment[] {
                new ColorTempFragment(),
                new RgbFragment(),
                new RgbColorTempFragment(),
                new SmartOutletFragment(),
                new FanColorTempFragment(),
                new MoxFragment(),
                new SmartCurtainFragment(),
                new AuraFragment(),
                new NoneFragment()
        };

        // refresh forces the transaction, so the fallback fragment is added and shown at start.
        setCurrentTabIndex(8, true);
    }

    /**
     * The first match wins. A device with an empty manufacturer id matches a group by device type;
     * otherwise it matches when its id contains the group's id. Example: device id "AB12" matches
     * the first group with id "AB". A device with an empty id and a different type falls to the
     * contains test, which only an empty group id passes. With no match, the last group's items
     * are used.
     */
    private void selectedCover(DeviceModel item){
        if(mDataSource.size() > 0) {
            List<CoverModel.CoverItem> items = mDataSource.get(mDataSource.size() - 1).getItems();
            for (CoverModel model : mDataSource) {
                if(item.getManufacturerId().length() == 0 && item.getDeviceType() == model.getDeviceType()) {
                    items = model.getItems();
                    break;
                } else{
                    if(item.getManufacturerId().contains(model.getManufacturerId())) {
                        items = model.getItems();
                        break;
                    }
                }
            }

            mImageAdapter.updateData(items);
        }
    }

    private void selectedTabPagerBarItem(DeviceModel item){
        selectedCover(item);

        // setCurrentTabIndex runs before the casts, so mCurrentTabIndex already names the fragment
        // being configured. RGB_W and RGB_CT share index 2, and unknown types get index 8 with no
        // item or listener.
        switch(item.getDeviceType()) {
            case GroupModel.DEVICE_TYPE_CT:
                setCurrentTabIndex(0, false);
                ((ColorTempFragment)mFragments[mCurrentTabIndex]).setItem(item);
                ((ColorTempFragment)mFragments[mCurrentTabIndex]).setOnSegmentedItemClickListener(onSegmentedItemClick);
                break;
            case GroupModel.DEVICE_TYPE_RGB:
                setCurrentTabIndex(1, false);
                ((RgbFragment)mFragments[mCurrentTabIndex]).setItem(item);
                ((RgbFragment)mFragments[mCurrentTabIndex]).setOnSegmentedItemClickListener(onSegmentedItemClick);
                break;
            case GroupModel.DEVICE_TYPE_RGB_W:
            case GroupModel.DEVICE_TYPE_RGB_CT:
                setCurrentTabIndex(2, false);
                ((RgbColorTempFragment)mFragments[mCurrentTabIndex]).setItem(item);
                ((RgbColorTempFragment)mFragments[mCurrentTabIndex]).setOnSegmentedItemClickListener(onSegmentedItemClick);
                break;
            case GroupModel.DEVICE_TYPE_SMART_OUTLET:
                setCurrentTabIndex(3, false);
                ((SmartOutletFragment)mFragments[mCurrentTabIndex]).setItem(item);
                ((SmartOutletFragment)mFragments[mCurrentTabIndex]).setOnSegmentedItemClickListener(onSegmentedItemClick);
                break;
            case GroupModel.DEVICE_TYPE_FAN:
                setCurrentTabIndex(4, false);
                ((FanColorTempFragment)mFragments[mCurrentTabIndex]).setItem(item);
                ((FanColorTempFragment)mFragments[mCurrentTabIndex]).setOnSegmentedItemClickListener(onSegmentedItemClick);
                break;
            case GroupModel.DEVICE_TYPE_MOX:
                setCurrentTabIndex(5, false);
                ((MoxFragment)mFragments[mCurrentTabIndex]).setItem(item);
                ((MoxFragment)mFragments[mCurrentTabIndex]).setOnSegmentedItemClickListener(onSegmentedItemClick);
                break;
            case GroupModel.DEVICE_TYPE_SMART_CURTAIN:
                setCurrentTabIndex(6, false);
                ((SmartCurtainFragment)mFragments[mCurrentTabIndex]).setItem(item);
                ((SmartCurtainFragment)mFragments[mCurrentTabIndex]).setOnSegmentedItemClickListener(onSegmentedItemClick);
                break;
            case GroupModel.DEVICE_TYPE_AURA:
                setCurrentTabIndex(7, false);
                ((AuraFragment)mFragments[mCurrentTabIndex]).setItem(item);
                ((AuraFragment)mFragments[mCurrentTabIndex]).setOnSegmentedItemClickListener(onSegmentedItemClick);
                break;
            default:
                setCurrentTabIndex(8, false);
                break;
        }
    }

    /**
     * When the index changes or refresh is set, one transaction hides the current fragment, adds
     * the target if it is not yet added, and shows it; both fragments get fresh empty argument
     * bundles. The index is stored either way.
     */
    private void setCurrentTabIndex(int index, Boolean refresh) {
        if (mCurrentTabIndex != index || refresh) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(mFragments[mCurrentTabIndex]);
            mFragments[mCurrentTabIndex].setArguments(new Bundle());
            if (!mFragments[index].isAdded()) {
                ft.add(R.id.fragmentContainer, mFragments[index]);
            }
            ft.show(mFragments[index]).commit();

            mFragments[index].setArguments(new Bundle());
        }

        mCurrentTabIndex = index;
    }

    /**
     * Only segment 0 acts: it asks BLERequest to put mDevice into pair mode with argument 1 and
     * shows a loading dialog that closes after 3000 * 5 = 15000 ms.
     */
    private final SegmentedView.OnSegmentedItemClickListener onSegmentedItemClick = new SegmentedView.OnSegmentedItemClickListener() {
        @Override
        public void onItemClick(SegmentedView view, View itemView, int index) {
            if(index == 0) {
                BLERequest.getInstance().pairMode(mDevice.getUUIDString(), mDevice.getDeviceId(), 1);

                LoadingDialog loadingDialog = new LoadingDialog(SmartDeviceActivity.this);
                loadingDialog.setTitleText("正在进入对码状态...");
                loadingDialog.show();

                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        loadingDialog.dismissWithAnimation();
                    }
                }, 3000 * 5);
            }
        }
    };

    public void onClickedBackBarButtonAction(View view) {
        finish();
    }

    /**
     * Flips the content between its two positions without loading mode.
     */
    public void onItemClick(View view) {
        showContentView(!mHidden, false);
    }
}
