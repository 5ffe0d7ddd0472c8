/*
 * Shows scene panels in a two-column grid and turns taps into Bluetooth requests. Once the view
 * exists, views are bound, the grid and adapter are set up, and scenes are loaded from the
 * database, with default panels seeded when too few are stored. mDataSource is shared by the
 * adapter and both listeners, so a list position is also the panel's index: positions 0 and 1 are
 * ON and OFF, and later positions map to scene numbers. A long press on a scene panel offers to
 * save it to the device or rename it.
 */
package com.rw.mbox.DUX_View_Scene_CVT;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.rw.mbox.DUX_Core.bluetooth.BLERequest;
import com.rw.mbox.DUX_Core.db.DBScene;
import com.rw.mbox.DUX_Utils.DensityUtils;
import com.rw.mbox.DUX_Utils.DeviceUtils;
import com.rw.mbox.DUX_Utils.ScreenUtils;
import com.rw.mbox.DUX_Utils.ViewUtils;
import com.rw.mbox.DUX_View_Dialog.InputDialog;
import com.rw.mbox.DUX_View_Dialog.SheetDialog;
import com.rw.mbox.DUX_View_Scene_CVT.adapters.SceneAdapter;
import com.rw.mbox.DUX_View_Scene_CVT.models.SceneModel;
import com.rw.mbox.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SceneFragment extends Fragment {

    /**
     * Rows shown by the grid, in display order. loadDataSource replaces this list, so the
     * listeners read whichever list is current when the event fires.
     */
    private List<SceneModel> mDataSource = new ArrayList<>();
    private SceneAdapter mSceneAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scene, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because initRecyclerView uses recyclerView, and initRecyclerView
        // must run before loadDataSource, which hands the list to the adapter created there.
        ButterKnife.bind(this, view);
        initRecyclerView();
        loadDataSource();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Appends eighteen panels to mDataSource and stores each one in the database. ON gets id
     * FFFFFF and OFF gets FFFF00, followed by sixteen scenes whose ids are two uppercase hex
     * digits of 0 to 15 and whose names count from SC1; for example, i = 10 gives id 0A and name
     * SC11.
     */
    public void initializeDataSource() {
        SceneModel on = new SceneModel();
        on.setSceneId("FFFFFF");
        on.setSceneName("ON");
        DBScene.insertScene(on);
        mDataSource.add(on);

        SceneModel off = new SceneModel();
        off.setSceneId("FFFF00");
        off.setSceneName("OFF");
        DBScene.insertScene(off);
        mDataSource.add(off);

        for (int i = 0; i < 16; i++) {
            SceneModel model = new SceneModel();
            model.setSceneId(String.format("%02X", i));
            model.setSceneName(String.format("SC%s", i + 1));
            DBScene.insertScene(model);
            mDataSource.add(model);
        }
    }

    public void loadDataSource() {
        mDataSource = DBScene.getAllScenes();
        // Fewer than eighteen stored rows triggers seeding, which adds the defaults after the rows
        // just loaded rather than replacing them. With an empty database the list ends up with
        // exactly the eighteen defaults.
        if (mDataSource.size() < 18) {
            initializeDataSource();
        }
        mSceneAdapter.setList(mDataSource);
    }

    public void initRecyclerView() {
        // Keep the list below the status bar and the 48dp title bar
        int statusBarHeight = ScreenUtils.getStatusBarHeight(Objects.requireNonNull(getContext()));
        int NavigationBarHeight = DensityUtils.dp2px(48);
        ViewUtils.setMargins(recyclerView, 0, statusBarHeight + NavigationBarHeight, 0, 0);

        mSceneAdapter = new SceneAdapter(getContext());
        // Each cell shows one SceneModel, two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(mSceneAdapter);
        mSceneAdapter.setOnItemClickListener(onItemClick);
        mSceneAdapter.setOnItemLongClickListener(onItemLongClick);
    }

    private OnItemClickListener onItemClick = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // Scales the tapped cell down and back with shrinking dips (0.9, 0.93, 0.96, 0.99)
            // over 800 ms. The request below is sent without waiting for the animation.
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.9f, 1.0f, 0.93f, 1.0f, 0.96f,1.0f, 0.99f,1.0f),
                    ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.9f, 1.0f, 0.93f, 1.0f, 0.96f,1.0f, 0.99f,1.0f));
            animSet.setInterpolator(new AccelerateInterpolator());
            animSet.setDuration(800);
            animSet.start();
            // Position picks the request: 0 switches power on and 1 switches it off, both passing
            // 0xFF and 0. Any later position sends position minus one as the scene number, so SC1
            // at position 2 sends 1 and SC16 at position 17 sends 16.
            switch(position) {
                case 0:
                    BLERequest.getInstance().setPowerSwitch(DeviceUtils.getAndroidId(), "FFFFFF", true, 0xFF, 0);
                    break;
                case 1:
                    BLERequest.getInstance().setPowerSwitch(DeviceUtils.getAndroidId(), "FFFFFF", false, 0xFF, 0);
                    break;
                default:
                    BLERequest.getInstance().setScene(DeviceUtils.getAndroidId(), "FFFFFF", position - 1, 0);
                    break;
            }
        }
    };

    private OnItemLongClickListener onItemLongClick = new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // The ON and OFF panels cannot be configured
            if (position >= 2) {
                    new SheetDialog(Objects.requireNonNull(getContext())
                    ).setTitleText("配置场景面板")
                            .setOtherTexts(new String[]{"保存场景", "修改名称"})
                            .setCancelText(getString(R.string.cancel))
                            .setOnItemClickListener(new SheetDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(SheetDialog dialog, View v, int choice) {
                                    // Choice 0 sends the same scene number that a tap on this
                                    // panel sends, position minus one, but with 1 instead of 0 as
                                    // the last argument. Choice 1 opens a rename prompt.
                                    switch (choice) {
                                        case 0:
                                            BLERequest.getInstance().setScene(DeviceUtils.getAndroidId(), "FFFFFF", position - 1, 1);
                                            break;
                                        case 1:
                                            new InputDialog(getContext()).setTitleText(getContext().getString(R.string.tip))
                                                    .setConfirmText(getContext().getString(R.string.definite))
                                                    .setHintText(getContext().getString(R.string.home_input_pla))
                                                    .setConfirmClickListener(new InputDialog.OnClickListener() {
                                                        @Override
                                                        public void onClick(InputDialog dialog, String value) {
                                                            // Empty input leaves the name unchanged. Otherwise
                                                            // the row at the pressed position is renamed in
                                                            // memory and written to the database, and only that
                                                            // cell is redrawn.
                                                            if (value.length() != 0) {
                                                                SceneModel model = mDataSource.get(position);
                                                                model.setSceneName(value);
                                                                DBScene.updateScene(model);
                                                                mSceneAdapter.notifyItemChanged(position);
                                                            }
                                                        }
                                                    }).show();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).show();
            }
            // Every long press is consumed, including on the ON and OFF panels, where no sheet is
            // shown.
            return true;
        }
    };

}
