package com.valdanix.mnis.verifier.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.valdanix.mnis.verifier.R;
import com.valdanix.mnis.verifier.databinding.ActivityWebViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheUrlExtraIntoTheBoundWebView() {
        String url = "https://example.org/terms";
        // The activity reads its address from the "url" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webview);
        // The shadow WebView only records what loadUrl received, so no page is fetched.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The layout's root was bound through DataBindingUtil and the app's mapper.
        assertTrue(((View) webView.getParent()).getTag() instanceof ActivityWebViewBinding);
    }
}
