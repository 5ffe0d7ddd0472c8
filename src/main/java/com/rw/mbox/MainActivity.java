/*
 * Hosts the home, scene and me tabs as fragments in one container and switches between them from a
 * bottom bar, updating icon selection, label color, title and action-bar buttons for each tab. On
 * creation it sets up the status and action bars as BaseActivity does, starts the BleScanner
 * singleton and calls AppManager.loadAppVersion. The scan button opens the scan screen for a
 * result, and returned results go to the home fragment's pager bar. The fragments, imageViews and
 * textviews arrays share the same indexes, and currentTabIndex records which of them is showing.
 */
package com.rw.mbox;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rw.mbox.DUX_Core.bluetooth.BleScanner;
import com.rw.mbox.DUX_Core.net.AppManager;
import com.rw.mbox.DUX_Utils.PermissionUtils;
import com.rw.mbox.DUX_Utils.Utils;
import com.rw.mbox.DUX_View_Home_CVT.HomeFragment;
import com.rw.mbox.DUX_View_Home_CVT.activitys.ScanCaptureActivity;
import com.rw.mbox.DUX_View_Home_CVT.models.GroupModel;
import com.rw.mbox.DUX_View_Me_CVT.MeFragment;
import com.rw.mbox.DUX_View_Scene_CVT.SceneFragment;

public class MainActivity extends FragmentActivity {
    public static final int REQUEST_CODE_SCAN = 1;

    @BindView(R.id.actionBar)
    View actionBar;
    @BindView(R.id.backBarButton)
    ImageButton backBarButton;
    @BindView(R.id.rightBarImageButton)
    ImageButton rightBarImageButton;
    @BindView(R.id.scanBarButton)
    ImageButton scanBarButton;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    private int index = 0;
    private int currentTabIndex = 0;
    private Fragment[] fragments;
    private ImageView[] imageViews;
    private TextView[] textviews;

    private HomeFragment homeFragment;
    private SceneFragment sceneFragment;
    private MeFragment meFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are made anew below, so the old ones are not restored beside them.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        // This class extends FragmentActivity, not BaseActivity, so the binding and bar setup that
        // BaseActivity does inside setContentView are repeated here by hand.
        ButterKnife.bind(this);
        BaseActivity.setStatusBar(this);
        BaseActivity.setActionBar(this);
        backBarButton.setVisibility(View.GONE);
        rightBarImageButton.setVisibility(View.VISIBLE);
        // Must come after binding, since setCurrentTabIndex writes to the bound actionBar,
        // titleTextView and bar buttons.
        initTabView();
        BleScanner.getInstance().start(this);

        AppManager.loadAppVersion(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cases are matched on resultCode: 65536 opens the home select menu, while 65537 and 65538
        // both read a GroupModel stored under its simple class name and add a tab to the home
        // pager bar.
        switch (resultCode) {
            case 65536:
                homeFragment.showSelectMenu();
                break;
            case 65537:
                GroupModel groupModel = data.getParcelableExtra(GroupModel.class.getSimpleName());
                // The tab title is looked up by a key built with %02d, so device type 3 gives the
                // key home_tab_pager_bar_003.
                homeFragment.getTabPagerBar().insertData(Utils.getString("home_tab_pager_bar_0%02d", groupModel.getDeviceType()), groupModel.getDeviceType());

                break;
            case 65538:
                GroupModel groupModel_ = data.getParcelableExtra(GroupModel.class.getSimpleName());
                // This form passes the whole model instead of a title and a type.
                homeFragment.getTabPagerBar().insertData(groupModel_);

                break;
        }
    }

    private void initTabView() {
        homeFragment = new HomeFragment();
        sceneFragment = new SceneFragment();
        meFragment = new MeFragment();
        // Array order fixes the tab indexes (0 home, 1 scene, 2 me), which must match imageViews,
        // textviews and the cases in onTabClicked and setCurrentTabIndex.
        fragments = new Fragment[]{homeFragment, sceneFragment, meFragment};

        //底部按钮
        imageViews = new ImageView[3];
        imageViews[0] = findViewById(R.id.ivHome);
        imageViews[1] = findViewById(R.id.ivScene);
        imageViews[2] = findViewById(R.id.ivMe);
        //按钮上的文字
        textviews = new TextView[3];
        textviews[0] = findViewById(R.id.tvHome);
        textviews[1] = findViewById(R.id.tvScene);
        textviews[2] = findViewById(R.id.tvMe);

        // force is true because currentTabIndex already starts at 0; without it the index check
        // would skip the transaction and the home fragment would never be added.
        setCurrentTabIndex(0, true);
    }

    public void onClickedRightBarImageButtonAction(View view){
        // Opens the drawer on the end edge, which is the right side in left-to-right layouts.
        drawerLayout.openDrawer(Gravity.END);
    }

    public void onClickedScanBarButtonAction(View view){
        // The scan screen is opened from the Runnable given to PermissionUtils with the CAMERA
        // permission, not directly.
        PermissionUtils.requestPermission(this, new Runnable() {
            @Override
            public void run() {
                startActivity();
            }
        }, Manifest.permission.CAMERA);
    }

    private void startActivity(){
        Intent intent = new Intent(this, ScanCaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.rlHome:
                setCurrentTabIndex(0, false);
                break;
            case R.id.rlScene:
                setCurrentTabIndex(1, false);
                break;
            case R.id.rlMe:
                setCurrentTabIndex(2, false);
                break;
        }
    }

    private void setCurrentTabIndex(int index, Boolean force) {
        // A click on the tab already showing skips the fragment transaction but still refreshes
        // the bar below.
        if (currentTabIndex != index || force) {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();

            // On the first, forced call both indexes are 0, so the home fragment is hidden, added
            // and shown within the same transaction.
            trx.hide(fragments[currentTabIndex]);

            // Each fragment is added once, on its first visit, and after that is only shown or
            // hidden, so its views and state survive tab switches.
            if (fragments[index].isAdded() == false) {
                trx.add(R.id.fragmentContainer, fragments[index]);
            }

            trx.show(fragments[index]).commit();

            Bundle bundle = new Bundle();
            fragments[index].setArguments(bundle);
        }

        // The old tab is cleared before the new one is set; when both indexes are equal, the
        // second call re-selects the same view, so it ends up selected.
        imageViews[currentTabIndex].setSelected(false);
        imageViews[index].setSelected(true);
        textviews[currentTabIndex].setTextColor(getResources().getColor(R.color.tabBarNorColor));
        textviews[index].setTextColor(getResources().getColor(R.color.tabBarSelColor));

        // Updated only after the hide and deselect steps, which need the old index.
        currentTabIndex = index;

        // Only the home tab keeps a clear action bar and shows the drawer and scan buttons; scene
        // and me use basicColor and hide both buttons.
        switch (index) {
            case 0:
                actionBar.setBackgroundColor(getResources().getColor(R.color.clearColor));
                titleTextView.setText(getText(R.string.bottom_bar_home));
                rightBarImageButton.setVisibility(View.VISIBLE);
                scanBarButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                actionBar.setBackgroundColor(getResources().getColor(R.color.basicColor));
                titleTextView.setText(getText(R.string.bottom_bar_scene));
                rightBarImageButton.setVisibility(View.GONE);
                scanBarButton.setVisibility(View.GONE);
                break;
            case 2:
                actionBar.setBackgroundColor(getResources().getColor(R.color.basicColor));
                titleTextView.setText(getText(R.string.bottom_bar_me));
                rightBarImageButton.setVisibility(View.GONE);
                scanBarButton.setVisibility(View.GONE);
                break;
        }
    }
}
