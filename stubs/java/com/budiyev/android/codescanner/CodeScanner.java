/*
 * Stand-in for com.budiyev.android:code-scanner, which no registry serves: the members that the
 * app's QR scan screen calls, written for this project. The camera is the device: preview frames
 * come through android.hardware.Camera, and the served com.google.zxing:core decodes them.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.hardware.Camera;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans QR codes from the back camera's preview into a {@link CodeScannerView}. Each preview frame
 * (NV21) is decoded until one holds a code; its text goes to the decode callback and the preview
 * stops, as in single-scan mode; {@link #startPreview()} scans again.
 */
public class CodeScanner {

    private final CodeScannerView scannerView;
    private final MultiFormatReader reader = new MultiFormatReader();
    private DecodeCallback decodeCallback;
    private Camera camera;

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
        this.scannerView = view;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes decode here; the library's default formats are all that it supports.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    /** Opens the camera if needed and decodes its preview frames until a code is found. */
    public void startPreview() {
        if (camera == null) {
            camera = Camera.open();
            try {
                camera.setPreviewDisplay(scannerView.getPreviewView().getHolder());
            } catch (IOException e) {
                // no display surface: frames are still delivered to the callback
            }
        }
        camera.setPreviewCallback(this::onPreviewFrame);
        camera.startPreview();
    }

    /** Stops the preview and gives the camera back. */
    public void releaseResources() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void onPreviewFrame(byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        if (data == null || data.length < size.width * size.height) {
            return;
        }
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
        } catch (NotFoundException e) {
            return;
        } finally {
            reader.reset();
        }
        frameCamera.setPreviewCallback(null);
        frameCamera.stopPreview();
        if (decodeCallback != null) {
            // Runs on the preview callback's thread, not on a separate decoder thread as in the
            // library.
            decodeCallback.onDecoded(result);
        }
    }
}
