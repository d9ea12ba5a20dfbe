/*
 * Stand-in for com.budiyev.android:code-scanner, which no registry serves: the members that the
 * app's QR scan screen calls, written for this project.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The scanner's view: the camera preview fills it.
 */
public class CodeScannerView extends FrameLayout {

    private final SurfaceView previewView;

    public CodeScannerView(Context context) {
        this(context, null);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewView = new SurfaceView(context);
        // No viewfinder or buttons, unlike the library's view.
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    SurfaceView getPreviewView() {
        return previewView;
    }
}
