package com.valdanix.mnis.verifier;

import com.welrotec.ddl.sdk.verification.verifier.verification.engagement.HolderDeviceEngagementParserTest;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.UUID;


/**
 * What the holder's phone shows and the camera sees: an "mdoc:" engagement QR code, put into a
 * preview frame that the scan screen's camera delivers.
 */
public final class CameraFrames {

    private static final int WIDTH = 640, HEIGHT = 480;

    private CameraFrames() {
    }

    /** A well-formed holder engagement (BLE, peripheral server mode), as the holder's QR holds it. */
    public static String engagement() throws Exception {
        return HolderDeviceEngagementParserTest.holderQrCode(UUID.randomUUID());
    }

    /** A 640x480 NV21 preview frame showing a QR code of text: black modules on white. */
    public static byte[] qrFrame(String text) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 440, 440);
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        int left = (WIDTH - qr.getWidth()) / 2, top = (HEIGHT - qr.getHeight()) / 2;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int qx = x - left, qy = y - top;
                boolean dark = qx >= 0 && qy >= 0 && qx < qr.getWidth() && qy < qr.getHeight() && qr.get(qx, qy);
                frame[y * WIDTH + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /**
     * Delivers frame from the camera of the scan screen (DashboardFragment) that is showing. ZXing
     * misses a few codes (about 1 in 150) in one orientation; when the scanner is still looking, the
     * next frame shows the phone turned round (the luminance plane reversed).
     */
    public static void show(Fragment scanScreen, byte[] frame) throws Exception {
        ShadowCamera camera = shadowOf(camera(scanScreen));
        camera.invokePreviewCallback(frame);
        if (camera.isPreviewing()) {
            byte[] turned = frame.clone();
            for (int i = 0; i < WIDTH * HEIGHT; i++) {
                turned[i] = frame[WIDTH * HEIGHT - 1 - i];
            }
            camera.invokePreviewCallback(turned);
        }
    }

    /** The camera that the scanner of the scan screen holds now; null while it holds none. */
    public static Camera camera(Fragment scanScreen) throws Exception {
        return (Camera) field(field(scanScreen, "mCodeScanner"), "camera");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
