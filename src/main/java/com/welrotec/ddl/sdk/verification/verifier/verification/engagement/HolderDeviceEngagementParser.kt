package com.welrotec.ddl.sdk.verification.verifier.verification.engagement

import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.exceptions.InvalidEngagementDataException
import com.welrotec.ddl.sdk.common.internal.util.MiscUtil
import com.welrotec.ddl.sdk.common.internal.verification.engagement.DeviceEngagementImpl
import com.welrotec.ddl.sdk.common.internal.verification.session.AbstractSession
import com.welrotec.ddl.sdk.common.verification.engagement.HolderDeviceEngagement
import com.welrotec.ddl.sdk.verification.verifier.internal.verification.session.VerifierSessionImpl
import com.upokecenter.cbor.CBORException

/**
 * Parses the holder device engagement and gives [HolderDeviceEngagement] instance.
 */
class HolderDeviceEngagementParser {

    /**
     * Only one of the two inputs is ever set, depending on which constructor ran.
     */
    private var encodedDevEngStr: String? = null

    private var encodedDevEngBytes: ByteArray? = null

    /**
     * constructor taking String type device engagement value.
     *
     * @param encodedDevEng  De engagement value.
     */
    constructor(encodedDevEng: String) {
        this.encodedDevEngStr = encodedDevEng
    }

    /**
     * constructor taking byte array containing device engagement value.
     *
     * @param encodedDevEng  De engagement value
     */
    constructor(encodedDevEng: ByteArray) {
        // Copies the caller's array so later changes to it do not affect parsing.
        this.encodedDevEngBytes = MiscUtil.createByteArrayCopy(encodedDevEng, encodedDevEng.size)
    }

    /**
     *  Parses the data and gives the holder device engagement.
     *
     * @throws GeneralException when parsing of device engagement failed.
     * @throws InvalidEngagementDataException when no input is set.
     * @return holder device engagement.
     */
    @Throws(InvalidEngagementDataException::class, GeneralException::class, CBORException::class)
    fun parse(): HolderDeviceEngagement {
        // The string input is tried first; it returns early, so the byte path is skipped.
        encodedDevEngStr?.let {
            // A fresh verifier session is created on every call, so repeated parse calls never
            // share session state.
            return DeviceEngagementImpl.decode(
                it,
                VerifierSessionImpl.newSession(null) as AbstractSession,
                false
            ) as HolderDeviceEngagement
        }
        // Reached only when the string input is null; if the bytes are also null, the elvis branch
        // throws.
        encodedDevEngBytes?.let {
            // The byte overload takes an extra false flag that the string overload does not.
            return DeviceEngagementImpl.decode(it,
                VerifierSessionImpl.newSession(null) as AbstractSession,
                false,
                false
            ) as HolderDeviceEngagement
        }
            ?: throw InvalidEngagementDataException("Cannot parse device engagement as inputs are null.")
    }

}
