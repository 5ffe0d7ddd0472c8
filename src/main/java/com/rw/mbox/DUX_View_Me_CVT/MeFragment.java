package com.rw.mbox.DUX_View_Me_CVT;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rw.mbox.BuildConfig;
import com.rw.mbox.DUX_Core.net.AppManager;
import com.rw.mbox.DUX_Utils.DensityUtils;
import com.rw.mbox.DUX_Utils.ScreenUtils;
import com.rw.mbox.DUX_View_Home_CVT.activitys.PrivacyActivity;
import com.rw.mbox.DUX_View_Home_CVT.activitys.SigninActivity;
import com.rw.mbox.R;

import java.util.Objects;

/**
 * Me tab: the installed version, the update check (versionButton, wired by MeFragment_ViewBinding),
 * a newer version the check found, and entries to the privacy policy, the user agreement and
 * sign-in.
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.versionTextView)
    TextView versionTextView;
    @BindView(R.id.versionDetailTextView)
    TextView versionDetailTextView;
    @BindView(R.id.newVersionTextView)
    TextView newVersionTextView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The fragment starts at the screen top, behind the status bar and the 48dp title bar.
        view.setPadding(0, ScreenUtils.getStatusBarHeight(Objects.requireNonNull(getContext())) + DensityUtils.dp2px(48), 0, 0);
        versionTextView.setText("V" + BuildConfig.VERSION_NAME);
        versionDetailTextView.setText(BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
        // Also delivers a version found before this view existed (the check at start-up).
        AppManager.newVersionName.observe(getViewLifecycleOwner(),
                name -> newVersionTextView.setText(getString(R.string.update_new_version, name)));
        // The binding wires versionButton only; the entries share onClick.
        view.findViewById(R.id.privacyButton).setOnClickListener(this);
        view.findViewById(R.id.agreementButton).setOnClickListener(this);
        view.findViewById(R.id.signinButton).setOnClickListener(this);
    }

    @OnClick(R.id.versionButton)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.versionButton:
                AppManager.loadAppVersion(getActivity(), false);
                break;
            case R.id.privacyButton:
                startActivity(new Intent(getActivity(), PrivacyActivity.class).putExtra("pos", 0));
                break;
            case R.id.agreementButton:
                startActivity(new Intent(getActivity(), PrivacyActivity.class).putExtra("pos", 1));
                break;
            case R.id.signinButton:
                startActivity(new Intent(getActivity(), SigninActivity.class));
                break;
        }
    }
}
