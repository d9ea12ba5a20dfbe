/*
 * Stand-in for com.budiyev.android:code-scanner, which no registry serves: the members that the
 * app's QR scan screen calls, written for this project.
 */
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

/**
 * Receives the text of a decoded code.
 */
public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
