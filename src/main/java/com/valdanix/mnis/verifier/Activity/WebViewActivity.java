/*
 * A full-screen page that loads the address passed in the "url" intent extra into its web view.
 * TermConditionActivity uses it to show the terms and privacy policy pages.
 */
package com.valdanix.mnis.verifier.Activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.valdanix.mnis.verifier.R;
import com.valdanix.mnis.verifier.databinding.ActivityWebViewBinding;

public class WebViewActivity extends AppCompatActivity {

    private ActivityWebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);

        // The address is read once, on creation, and nothing else on the web view is set here.
        binding.webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
