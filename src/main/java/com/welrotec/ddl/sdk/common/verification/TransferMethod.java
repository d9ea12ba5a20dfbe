/*
 * Lets an object report its transfer method as an int code: NFC 1, BLE 2, Wi-Fi 3 or REST 4; the
 * Companion singleton repeats these codes.
 */
package com.welrotec.ddl.sdk.common.verification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

public interface TransferMethod {
    int TYPE_NFC = 1;
    int TYPE_BLE = 2;
    int TYPE_WIFI = 3;
    int TYPE_REST = 4;

    int getType();

    /**
     * Source retention for both Java and Kotlin, so this marker annotation is dropped from
     * compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    public @interface TransferMethodType{}

    final class Companion {
        public static final int TYPE_NFC = 1;
        public static final int TYPE_BLE = 2;
        public static final int TYPE_WIFI = 3;
        public static final int TYPE_REST = 4;
        static final Companion INSTANCE = new Companion();
        private Companion() {
        }
    }

    Companion Companion = TransferMethod.Companion.INSTANCE;
}
