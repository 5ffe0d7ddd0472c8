/*
 * Drives the home screen: a cover banner above a content area that shows one child fragment per
 * device type of the group picked in the tab bar, plus drawer menu actions and Bluetooth scanning
 * to pair a device into that group. A tab bar click stores the group in mGroup, then
 * selectedTabPagerBarItem updates the covers, the drawer header's manufacturer id and the visible
 * child fragment. Scan results, type changes, clearing and resetting write the group back through
 * DBGroup and reload the tab bar. mGroup is read by every button, menu and segment action, but
 * only a tab bar click sets it. The layout offsets are fixed once, in onViewCreated.
 */
package com.rw.mbox.DUX_View_Home_CVT;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.google.android.material.navigation.NavigationView;
import com.polidea.rxandroidble2.RxBleClient;
import com.rw.mbox.DUX_Core.bluetooth.BLERequest;
import com.rw.mbox.DUX_Core.bluetooth.BleScanner;
import com.rw.mbox.DUX_Core.db.DBDevice;
import com.rw.mbox.DUX_Core.db.DBGroup;
import com.rw.mbox.DUX_Utils.DensityUtils;
import com.rw.mbox.DUX_Utils.Macro;
import com.rw.mbox.DUX_Utils.PermissionUtils;
import com.rw.mbox.DUX_Utils.ScreenUtils;
import com.rw.mbox.DUX_Utils.StringUtils;
import com.rw.mbox.DUX_Utils.ViewUtils;
import com.rw.mbox.DUX_View_Dialog.ScanDialog.ScanDialog;
import com.rw.mbox.DUX_View_Dialog.SelectMenu.SelectMenu;
import com.rw.mbox.DUX_View_Dialog.SweetAlertDialog;
import com.rw.mbox.DUX_View_Home_CVT.activitys.DeviceRecyclerActivity;
import com.rw.mbox.DUX_View_Home_CVT.activitys.GroupedManageRecyclerActivity;
import com.rw.mbox.DUX_View_Home_CVT.adapters.ImageAdapter;
import com.rw.mbox.DUX_View_Home_CVT.fragments.AuraFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.ColorTempFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.FanColorTempFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.MoxFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.NoneFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.RgbColorTempFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.RgbFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.SmartCarLockFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.SmartCurtainFragment;
import com.rw.mbox.DUX_View_Home_CVT.fragments.SmartOutletFragment;
import com.rw.mbox.DUX_View_Home_CVT.models.CoverModel;
import com.rw.mbox.DUX_View_Home_CVT.models.DeviceModel;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.DUX_View_Home_CVT.views.PopupMenuView;
import com.rw.mbox.DUX_View_Home_CVT.views.SegmentedView;
import com.rw.mbox.DUX_View_Home_CVT.views.TabPagerBar;
import com.rw.mbox.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeFragment extends Fragment implements View.OnClickListener {

  @BindView(R.id.banner)
  Banner banner;
 
  @BindView(R.id.contentView)
  View contentView;

  @BindView(R.id.tabPagerBar)
  TabPagerBar tabPagerBar;

  @BindView(R.id.closeButton)
  ImageButton closeButton;

  @BindView(R.id.addDeviceButton)
  Button addDeviceButton;

  private DrawerLayout mDrawerLayout;

  /**
   * Child fragments indexed by tab position; the indices used in selectedTabPagerBarItem and
   * initTabView must match this order, with index 9 as the fallback for unknown types.
   */
  private Fragment[] mFragments;

  /**
   * Index into mFragments of the fragment last shown; setCurrentTabIndex hides this one before
   * showing the next.
   */
  private int mCurrentTabIndex = 0;

  private ImageAdapter mImageAdapter;

  private PopupMenuView mPopupMenu;

  /**
   * Cover groups parsed in initBanner; the last entry is the default cover set when no entry
   * matches a group.
   */
  private List<CoverModel> mDataSource = new ArrayList<>();

  /**
   * Group from the latest tab bar click; it stays null until the first click.
   */
  private GroupModel mGroup;

  /**
   * True when the content area sits at the upper offset over the banner; the close button toggles
   * it.
   */
  private Boolean mHidden = true;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_home, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must run before the init calls below, since they use the bound views.
    ButterKnife.bind(this, view);
    initPopupMenu();
    initBanner();
    initTabView();
    initTabPagerBar();
    loadDataSource();
    // Initial layout: hidden and isInit are both true, so only the screen-size branch runs here.
    showContentView(true, true);
    addDeviceButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reloads on every start, so tab data changed in other activities shows when the user returns.
    loadDataSource();
  }

  public void loadDataSource() {
    tabPagerBar.loadDataSource();
  }

  /**
   * All sizes are in dp until converted for the views. topY is 48 plus the status bar height, and
   * tabViewHeight is the room left after topY, 50 at the bottom and the 155-tall banner. Example:
   * an 800 dp screen with a 24 dp status bar gives topY 72 and tabViewHeight 800 - 72 - 205 = 523.
   */
  private void showContentView(Boolean hidden, Boolean isInit) {
    int topY = 48 + DensityUtils.px2dp(ScreenUtils.getStatusBarHeight(Objects.requireNonNull(getContext())));
    int screenHeight = DensityUtils.px2dp(ScreenUtils.getScreenHeight(getContext()));
    int tabViewHeight = screenHeight - topY - 50 - 155;
    if (isInit){
      // The banner stays at topY; the content sits below it when there is room
      int contentY = topY;
      // With 486 or more the content fits below the banner, so it starts 155 lower and needs no
      // close button. In the 800 dp example, contentY becomes 227. On a 700 dp screen,
      // tabViewHeight is 423, so the content overlaps the banner and the close button is shown to
      // move it.
      if (tabViewHeight >= 486) {
        closeButton.setVisibility(View.GONE);
        contentY += 155;
      }
      else {
        closeButton.setVisibility(View.VISIBLE);
      }
      ViewUtils.setMargins(banner, 0,
                           DensityUtils.dp2px(topY) + DensityUtils.dp2px(5.0F), 0, 0);
      ViewUtils.setMargins(contentView, 0, DensityUtils.dp2px(contentY), 0, 0);
      // Pixel height from the content top to 50 dp above the screen bottom. In the 800 dp example
      // this is dp2px(523).
      Macro.VIEW_HEIGHT = DensityUtils.dp2px(screenHeight - contentY - 50);
    }
    else {
      // Toggle path: hidden true puts the content at topY over the banner, and false puts it 155
      // lower, just below the banner.
      mHidden = hidden;
      if (!hidden) {
        topY += 155;
      }
      contentView.setY(DensityUtils.dp2px(topY));
    }
    // Returning true consumes every touch on the content area, so touches there do not reach the
    // banner under it.
    contentView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
      }
    });
  }

  private void initPopupMenu() {
    // The host activity must have a drawerLayout and a navigationView whose first header view is a
    // PopupMenuView, or this lookup and cast fail.
    mDrawerLayout = Objects.requireNonNull(getActivity())
                           .findViewById(R.id.drawerLayout);
    mPopupMenu = (PopupMenuView)((NavigationView)Objects.requireNonNull(getActivity())
                                         .findViewById(R.id.navigationView))
                                         .getHeaderView(0);
    mPopupMenu.setOnMenuItemClickListener(menuItemClick);
  }

  private void initBanner() {
    String text = StringUtils.getJsonDataFromRawFolder(Objects.requireNonNull(getContext()), "res/raw/covers.json");
    // Replaces the list with the parsed covers. The adapter starts with no data and gets items
    // only from selectedCover.
    mDataSource = JSON.parseArray(text, CoverModel.class);
    mImageAdapter = new ImageAdapter(getContext(), null);
    banner.setAdapter(mImageAdapter)
          .setIndicator(new RectangleIndicator(getContext()))
          .setIndicatorNormalColor(getResources().getColor(R.color.whiteColor))
          .setIndicatorSelectedColor(getResources().getColor(R.color.whiteColor))
          .setIndicatorWidth((int)BannerUtils.dp2px(5), (int)BannerUtils.dp2px(10))
          .setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
              CoverModel.CoverItem coverItem = (CoverModel.CoverItem)data;
              // Opens the cover's link in a viewer only when the item exists and its URL is not
              // empty.
              if (coverItem != null && !coverItem.getUrl().isEmpty()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(coverItem.getUrl()));
                startActivity(intent);
              }
            }
          });
  }

  private void initTabPagerBar() {
    tabPagerBar.setOnTabPagerBarItemClickListener(onTabPagerBarItem);
  }

  public TabPagerBar getTabPagerBar() {
    return tabPagerBar;
  }

  /**
   * Needs mGroup to be set. On confirm, only the chosen device type is copied into the current
   * group, then the group's tab, stored record and tab bar are refreshed.
   */
  public void showSelectMenu() {
    new SelectMenu(Objects.requireNonNull(getContext()))
            .setCurrentPosition(mGroup.getDeviceType())
            .setConfirmClickListener(new SelectMenu.OnItemClickListener() {
              @Override
              public void onItemClick(GroupModel group, int position) {
                mGroup.setDeviceType(group.getDeviceType());
                selectedTabPagerBarItem(mGroup);
                DBGroup.updateGroup(mGroup);
                tabPagerBar.reloadData(mGroup);
              }
            })
            .show();
  }

  private void initTabView() {
    mFragments = new Fragment[] {
      new ColorTempFragment(),          // 0. 色温
      new RgbFragment(),                // 1. RGB
      new RgbColorTempFragment(),       // 2. RGB+色温
      new SmartOutletFragment(),        // 3. 智能插座
      new FanColorTempFragment(),       // 4. 风扇色温
      new MoxFragment(),                // 5. Mox
      new SmartCurtainFragment(),       // 6. 智能窗帘
      new AuraFragment(),               // 7. Aura
      new SmartCarLockFragment(),       // 8. 智能车锁
      new NoneFragment()                // 9. 未知设备
    };
    // Starts on the unknown-device fragment until a group is selected; confirm forces the
    // transaction.
    setCurrentTabIndex(9, true);
  }

  /**
   * Opens the device list for the current group. For Mox, Mox2 and car lock groups, it returns
   * without doing anything.
   */
  private void startActivity() {
    if (mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_MOX
        || mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_MOX2
        || mGroup.getDeviceType() == GroupModel.DEVICE_TYPE_SMART_CAR_LOCK) {
      return;
    }
    Intent intent = new Intent(getContext(), DeviceRecyclerActivity.class);
    // The whole group travels in the intent under the key "GroupModel".
    intent.putExtra("GroupModel", mGroup);
    startActivity(intent);
  }

  /**
   * Takes only one step per call, checked in this order: turn Bluetooth on, open location
   * settings, or request location permissions and then scan. The first two branches start no scan
   * here.
   */
  private void connectPeripheral() {
    if (BleScanner.getInstance().getState() == BluetoothAdapter.STATE_OFF) {
      BleScanner.getInstance().openBluetooth();
    }
    else if (BleScanner.getRxBleClient().getState() == RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED) {
      BleScanner.getInstance().openGpsSettings();
    }
    else {
      PermissionUtils.requestPermission(getContext(), new Runnable() {
        @Override
        public void run() {
          startLeScan();
        }
      }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
  }

  private void startLeScan() {
    ScanDialog dialog = new ScanDialog(Objects.requireNonNull(getContext()));
    dialog.setContentText(getString(R.string.home_scanning));
    dialog.setConfirmClickListener(new ScanDialog.OnClickListener() {
      @Override
      public void onStart(ScanDialog scanDialog) {

        // Sends the group's pairing code before scanning with the same group id.
        BLERequest.getInstance().pairCode(mGroup.getGroupId());
        BLERequest.getInstance().startScan(mGroup.getGroupId(),
                                           new BLERequest.ScanCallback() {
          @Override
          public void onCompletion(DeviceModel device, boolean completion) {
            // A completed result copies the device's manufacturer id, device id and type into the
            // group, stores it and switches the view to that type. Every result, completed or not,
            // is still added to the dialog list.
            if (completion) {
              mGroup.setManufacturerId(device.getManufacturerId());
              mGroup.setDeviceId(device.getDeviceId());
              mGroup.setDeviceType(device.getDeviceType());
              DBGroup.updateGroup(mGroup);
              selectedTabPagerBarItem(mGroup);
              tabPagerBar.reloadData(mGroup);
            }
            dialog.addData(device);
          }
        });
      }

      @Override
      public void onStop(ScanDialog dialog) {
        // Ends the scan when the dialog stops.
        BLERequest.getInstance().stopScan();
      }
      @Override
      public void onError(ScanDialog dialog) {
        new SweetAlertDialog(Objects.requireNonNull(getContext()))
                .setTitleText(getString(R.string.tip))
                .setContentText(getString(R.string.home_scan_failure_tip_msg))
                .setCancelText(getString(R.string.no))
                .setConfirmText(getString(R.string.yes))
                .setConfirmClickListener(new SweetAlertDialog.OnClickListener() {
                  @Override
                  public void onClick(SweetAlertDialog dialog) {
                    // Retrying goes back through connectPeripheral, so the Bluetooth, location and
                    // permission checks run again.
                    connectPeripheral();
                  }
                })
                .show();
      }
    });
    dialog.show();
  }

  /**
   * Picks the cover items for a group, defaulting to the last entry. The first matching entry in
   * list order wins. With an empty manufacturer id, an entry matches by device type. Otherwise it
   * matches when the group's id contains the entry's id, so group "ABC123" matches entry "ABC".
   * With no covers loaded, the adapter is left unchanged.
   */
  private void selectedCover(GroupModel group) {
    List<CoverModel.CoverItem> defaultItems = null;
    if (mDataSource.size() > 0) {
      defaultItems = mDataSource.get(mDataSource.size() - 1).getItems();
      for (CoverModel item : mDataSource) {

        if (group.getManufacturerId().length() == 0 && group.getDeviceType() == item.getDeviceType()) {
          defaultItems = item.getItems();
          break;
        }
        if (group.getManufacturerId().contains(item.getManufacturerId())) {
          defaultItems = item.getItems();
          break;
        }
      }
      mImageAdapter.updateData(defaultItems);
    }
  }

  private void selectedTabPagerBarItem(GroupModel group) {
    // Hidden first, and shown again only in the unknown-type branch.
    addDeviceButton.setVisibility(View.GONE);
    mPopupMenu.setManufacturerId(group.getManufacturerId());
    selectedCover(group);
    // Each known type shows its tab before the cast, because the cast reads
    // mFragments[mCurrentTabIndex], which setCurrentTabIndex updates. RGB_W and RGB_CT share tab
    // 2, and Mox and Mox2 share tab 5.
    switch (group.getDeviceType()) {
      case GroupModel.DEVICE_TYPE_CT: { // 0. 色温
        setCurrentTabIndex(0, false);
        ColorTempFragment fragment = ( ColorTempFragment)mFragments[mCurrentTabIndex];
        fragment.setItem(group);
        fragment.setOnSegmentedItemClickListener(onSegmentedItemClick);
        break;
      }
      case GroupModel.DEVICE_TYPE_RGB: { // 1. RGB
        setCurrentTabIndex(1, false);
        RgbFragment fragment = (RgbFragment)mFragments[mCurrentTabIndex];
        fragment.setItem(group);
        fragment.setOnSegmentedItemClickListener(onSegmentedItemClick);
        break;
      }
      case GroupModel.DEVICE_TYPE_RGB_W:
      case GroupModel.DEVICE_TYPE_RGB_CT: { // 2. RGB+色温
        setCurrentTabIndex(2, false);
        RgbColorTempFragment fragment = (RgbColorTempFragment)mFragments[mCurrentTabIndex];
        fragment.setItem(group);
        fragment.setOnSegmentedItemClickListener(onSegmentedItemClick);
        break;
      }
      case GroupModel.DEVICE_TYPE_SMART_OUTLET: { // 3. 智能插座
        setCurrentTabIndex(3, false);
        SmartOutletFragment fragment = (SmartOutletFragment)mFragments[mCurrentTabIndex];
        fragment.setItem(group);
        fragment.setOnSegmentedItemClickListener(onSegmentedItemClick);
        break;
      }
      case GroupModel.DEVICE_TYPE_MOX:
      case GroupModel.DEVICE_TYPE_MOX2: { // 5. Mox
        setCurrentTabIndex(5, false);
        MoxFragment fragment = (MoxFragment)mFragments[mCurrentTabIndex];
        fragment.setItem(group);
        fragment.setOnSegmentedItemClickListener(onSegmentedItemClick);
        break;
      }
      case GroupModel.DEVICE_TYPE_SMART_CURTAIN: { // 6. 智能窗帘
        setCurrentTabIndex(6, false);
        SmartCurtainFragment fragment = (SmartCurtainFragment)mFragments[mCurrentTabIndex];
        fragment.setItem(group);
        fragment.setOnSegmentedItemClickListener(onSegmentedItemClick);
        break;
      }
      case GroupModel.DEVICE_TYPE_AURA: { // 7. Aura
        setCurrentTabIndex(7, false);
        AuraFragment fragment = (AuraFragment)mFragments[mCurrentTabIndex];
        fragment.setItem(group);
        fragment.setOnSegmentedItemClickListener(onSegmentedItemClick);
        break;
      }
      case GroupModel.DEVICE_TYPE_SMART_CAR_LOCK: {// 8. 智能车锁
        setCurrentTabIndex(8, false);
        SmartCarLockFragment fragment = (SmartCarLockFragment)mFragments[mCurrentTabIndex];
        fragment.setItem(group);
        fragment.setOnSegmentedItemClickListener(onSegmentedItemClick);
        break;
      }
      case GroupModel.DEVICE_TYPE_FAN: { // 4. 风扇色温
        setCurrentTabIndex(4, false);
        FanColorTempFragment fragment = (FanColorTempFragment)mFragments[mCurrentTabIndex];
        fragment.setItem(group);
        fragment.setOnSegmentedItemClickListener(onSegmentedItemClick);
        break;
      }
      default: { // 9. 未知设备
        setCurrentTabIndex(9, false);
        addDeviceButton.setVisibility(View.VISIBLE);
        break;
      }
    }
  }

  /**
   * Runs a transaction only when the index changes or confirm is true. Each fragment is added to
   * the container once and is hidden and shown after that. Both fragments get a fresh empty Bundle
   * as arguments.
   */
  private void setCurrentTabIndex(int index, Boolean confirm) {
    if (mCurrentTabIndex != index || confirm) {
      FragmentTransaction ft = getFragmentManager().beginTransaction();
      ft.hide(mFragments[mCurrentTabIndex]);
      mFragments[mCurrentTabIndex].setArguments(new Bundle());
      if (!mFragments[index].isAdded()) {
        ft.add(R.id.homeFragmentContainer, mFragments[index]);
      }
      ft.show(mFragments[index]).commit();
      mFragments[index].setArguments(new Bundle());
    }
    // Updated after the transaction, so the hide above targets the previous fragment.
    mCurrentTabIndex = index;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.addDeviceButton: {
        // Groups with grouped type 1 start no connection from this button.
        if (mGroup.getGroupedType() != 1) {
          connectPeripheral();
        }
        break;
      }
      case R.id.closeButton: {
        // Flips between the over-banner and below-banner positions.
        showContentView(!mHidden, false);
        break;
      }
    }
  }

  private TabPagerBar.OnTabPagerBarItemClickListener onTabPagerBarItem = new TabPagerBar.OnTabPagerBarItemClickListener() {
    @Override
    public void onItemClick(GroupModel item, int position) {
      // Sole place mGroup is assigned; the other actions rely on it.
      mGroup = item;
      selectedTabPagerBarItem(item);
    }
  };

  private SegmentedView.OnSegmentedItemClickListener onSegmentedItemClick = new SegmentedView.OnSegmentedItemClickListener() {
    @Override
    public void onItemClick(SegmentedView segmentedView, View item, int position) {
      // Segment 0 starts connecting; any other segment opens the device list.
      if (position != 0 ) {
        startActivity();
      }
      else {
        connectPeripheral();
      }
    }
  };

  private PopupMenuView.OnMenuItemClickListener menuItemClick = new PopupMenuView.OnMenuItemClickListener() {

    @Override
    public void onCloseMenuClick(View view) {
      mDrawerLayout.closeDrawer(Gravity.END);
    }

    @Override
    public void onItemClick(View view, int index) {
      // Closes the drawer without animation before running the chosen action.
      mDrawerLayout.closeDrawer(Gravity.END, false);
      switch (index) {
        case 0: { // 连接
          if (mGroup.getGroupedType() != 1) {
            connectPeripheral();
          }
          break;
        }
        case 1: { // 设备列表
          startActivity();
          break;
        }
        case 2: { // 分组管理
          Intent intent = new Intent(getContext(), GroupedManageRecyclerActivity.class);
          startActivity(intent);
          break;
        }
        case 3 : { // 修改类型
          showSelectMenu();
          break;
        }
        case 4 : {  // 清除配对
          new SweetAlertDialog(Objects.requireNonNull(getContext()))
              .setTitleText(getString(R.string.tip))
              .setContentText(getString(R.string.home_clear_device_tip_msg))
              .setCancelText(getString(R.string.cancel))
              .setConfirmText(getString(R.string.definite))
              .setConfirmClickListener(new SweetAlertDialog.OnClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                  // Sends the clear command for the group's UUID and id. Grouped type 1 then
                  // deletes every stored device. Other groups delete only their own devices, set
                  // the device type to 0, store the group and refresh the view for that type.
                  BLERequest.getInstance().clearCode(mGroup.getUUIDString(), mGroup.getGroupId(), 0x00);
                  if (mGroup.getGroupedType() == 1) {
                    DBDevice.deleteAllDevices();
                  }
                  else {
                    DBDevice.deleteDevices(mGroup.getGroupId());
                    mGroup.setDeviceType(0);
                    DBGroup.updateGroup(mGroup);
                    selectedTabPagerBarItem(mGroup);
                    tabPagerBar.reloadData(mGroup);
                  }
                }
              }).show();
          break;
        }
        // Any index above 4 lands here.
        default: { // 重置设备
          new SweetAlertDialog(Objects.requireNonNull(getContext()))
              .setTitleText(getString(R.string.tip))
              .setContentText(getString(R.string.home_reset_device_tip_msg))
              .setCancelText(getString(R.string.cancel))
              .setConfirmText(getString(R.string.definite))
              .setConfirmClickListener(new SweetAlertDialog.OnClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                  // Same follow-up as clearing pairing, but after sending the reset command.
                  BLERequest.getInstance().resetDevice(mGroup.getUUIDString(), mGroup.getGroupId(), 0x00);
                  if (mGroup.getGroupedType() == 1) {
                    DBDevice.deleteAllDevices();
                  }
                  else {
                    DBDevice.deleteDevices(mGroup.getGroupId());
                    mGroup.setDeviceType(0);
                    DBGroup.updateGroup(mGroup);
                    selectedTabPagerBarItem(mGroup);
                    tabPagerBar.reloadData(mGroup);
                  }
                }
              }).show();
          break;
        }
      }
    }
  };
}
