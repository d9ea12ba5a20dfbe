/*
 * Builds a list of classes to check for hooking and hands it to SecurityChecker.checkHookWithMedl.
 * The list holds the SDK's own classes first, then selected platform key, System, JSON and Base64
 * classes, then any classes the caller adds. checkHookWithDgAndMedl adds a step before that: it
 * runs the Dg check first and only builds and checks the list when the Dg score is low enough. No
 * state is kept between calls.
 */
package com.welrotec.ddl.sdk.common.internal.security

import android.content.Context
import android.util.Base64
import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.internal.DWCommonSdkImpl
import com.welrotec.ddl.sdk.common.internal.data.DWByteArrayImpl
import com.welrotec.ddl.sdk.common.internal.jna.InternalCommonCryptoJna
import com.welrotec.ddl.sdk.common.internal.jna.LicenseJna
import com.welrotec.ddl.sdk.common.internal.managers.CRLCacheManager
import com.welrotec.ddl.sdk.common.internal.managers.TrustStoreManager
import com.welrotec.ddl.sdk.common.internal.util.CborUtil
import com.welrotec.ddl.sdk.common.internal.util.CommonCryptoUtil
import com.welrotec.ddl.sdk.common.internal.util.HexUtil
import com.welrotec.ddl.sdk.common.internal.util.MiscUtil
import com.welrotec.medl.LightArrayList
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

/**
 * Common Hook Security checker.
 * Performs Hook check from a shared checklist extended with caller-supplied classes.
 */
internal open class CommonHookChecker {

    companion object {
        /**
         * Runs the Dg check first. If the Dg entry at index securityLevel is above 40, that array
         * is returned and the Medl check is skipped; for example, 41 stops here and 40 goes on.
         * Otherwise the Medl check's array is returned. securityLevel must be a valid index into
         * both returned arrays.
         */
        @JvmStatic
        fun checkHookWithDgAndMedl(context: Context, securityLevel: Int, vararg extraChecklist: Class<*>): IntArray {
            val resDg = SecurityChecker.checkHookWithDg(context, securityLevel)
            if (resDg[securityLevel] > 40) {
                return resDg
            }
            val resMedl = checkHookWithMedl(securityLevel, *extraChecklist)
            if (resMedl[securityLevel] <= 40) {
                return resMedl
            }
            return resMedl
        }

        /**
         * Joins the common checklist with the caller's classes and lets SecurityChecker do the
         * scoring.
         */
        @JvmStatic
        fun checkHookWithMedl(securityLevel: Int, vararg extraChecklist: Class<*>): IntArray {
            return SecurityChecker.checkHookWithMedl(getCommonHookChecklist(*extraChecklist), securityLevel)
        }

        /**
         * Classes are added in a fixed order: fourteen SDK classes, then nine platform classes,
         * then the extras in the order they were passed.
         */
        @JvmStatic
        fun getCommonHookChecklist(vararg extraChecklist: Class<*>): LightArrayList {
            val list = LightArrayList()
            list.add(DWCommonSdkImpl::class.java)
            list.add(DWByteArray::class.java)
            list.add(DWByteArrayImpl::class.java)
            list.add(InternalCommonCryptoJna::class.java)
            list.add(LicenseJna::class.java)
            list.add(RootChecker::class.java)
            list.add(SecurityChecker::class.java)
            list.add(CommonHookChecker::class.java)
            list.add(CommonCryptoUtil::class.java)
            list.add(MiscUtil::class.java)
            list.add(HexUtil::class.java)
            list.add(CborUtil::class.java)
            list.add(CRLCacheManager::class.java)
            list.add(TrustStoreManager::class.java)
            // Platform classes come after all of the SDK's own entries.
            list.addAll(getProtectedSystemApis())
            // With no extras passed, only the 23 built-in classes are added.
            for (cl in extraChecklist) {
                list.add(cl)
            }
            return list
        }

        /**
         * Key-generation, key-storage, System, JSON and Base64 classes that the common checklist
         * also covers.
         */
        private fun getProtectedSystemApis(): LightArrayList {
            val list = LightArrayList()
            list.add(KeyPairGenerator::class.java)
            list.add(KeyFactory::class.java)
            list.add(KeyStore::class.java)
            list.add(KeyPair::class.java)
            list.add(PrivateKey::class.java)
            list.add(System::class.java)
            list.add(JSONArray::class.java)
            list.add(JSONObject::class.java)
            list.add(Base64::class.java)
            return list
        }
    }

}
