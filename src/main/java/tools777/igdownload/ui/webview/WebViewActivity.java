/*
 * Hosts a single WebViewFragment and passes it the launching intent's extras as arguments, where
 * the fragment reads the URL and title. Back presses go to the fragment's page history first.
 */
package tools777.igdownload.ui.webview;

import android.os.Bundle;

import org.jetbrains.annotations.Nullable;

import tools777.igdownload.R;
import tools777.igdownload.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private WebViewFragment webViewFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webViewFragment = new WebViewFragment();
        if (getIntent() != null) {
            webViewFragment.setArguments(getIntent().getExtras());
        }
        addFragment(R.id.fl_content, webViewFragment,"WebViewFragment");
    }

    @Override
    public void onBackPressed() {
        // The activity handles back itself only when the fragment reports that no earlier page
        // remains.
        if (!webViewFragment.onBackPressed()) {
            super.onBackPressed();
        } 
    }
}
