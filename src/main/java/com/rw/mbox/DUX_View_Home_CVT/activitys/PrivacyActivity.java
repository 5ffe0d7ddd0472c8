/*
 * Shows the privacy policy when the intent's "pos" is 0 or absent, and the user agreement for any
 * other value. The same pos chooses both the title and the page that AgentWeb loads into the bound
 * frame. The bar's back button steps back through the web history first, and leaves the screen
 * only when no page is left.
 */
package com.rw.mbox.DUX_View_Home_CVT.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.rw.mbox.BaseActivity;
import com.rw.mbox.R;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.view)
    FrameLayout view;

    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        int pos = getIntent().getIntExtra("pos", 0);
        if (pos == 0) {
            setTitle(getString(R.string.privacy_policy));
        } else {
            setTitle(getString(R.string.privacy_user_agreement));
        }

        // MATCH_PARENT for width and height, so the web view fills the frame.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getResources().getColor(R.color.basicColor))
                .createAgentWeb()
                .ready()
                .go(urlString(pos));
    }

    @Override
    public void onClickedBackBarButtonAction(View sender) {
        // If the web view cannot go back any further, the screen itself is closed.
        if (!mAgentWeb.back()) {
            back(null);
        }
    }

    private String urlString(int pos) {
        // Uses the same split as the title: 0 maps to the policy page, and any other value maps to
        // the agreement.
        if (pos == 0) {
            return "http://www.vendor.example/mobile/html/privacy_protection.html";
        } else {
            return "http://www.vendor.example/mobile/html/privacy_service_agreement.html";
        }
    }
}
