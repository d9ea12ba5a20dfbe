package com.welrotec.ddl.sdk.common.internal.storage.impl

import com.welrotec.ddl.sdk.common.data.DWByteArray
import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage
import com.welrotec.ddl.sdk.common.internal.util.CryptoUtil
import com.welrotec.medl.MK
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Defines a storage for secure data.
 *
 *
 * Uses Div2 behind the scene. Throws Exception if store/retrieve called while not logged in
 *
 *
 * All storage operations restart the internal timer so that the storage automatically closes after a period of inactivity.
 *
 */
class GuidedDataStorageImpl : GuidedDataStorage {
    @Synchronized
    override fun storeData(toStore: Map<GuidedDataStorage.SecureDataId, DWByteArray>) {

        // check env
        envSecurityCheck()

        // check login
        assertLoggedIn()

        // sort items by storage
        val sortedByDiv = sortKeysBySs(*toStore.keys.toTypedArray())

        try {
            // open storages
            openStorages(null, null, *toStore.keys.toTypedArray<GuidedDataStorage.SecureDataId>())

            // restart the inactivity timeout
            timeoutTask!!.restart()

            // write values
            for (div in sortedByDiv.keys) {
                val storage = divTypeToStorage(div)
                for (secureDataId in sortedByDiv[div]!!) {
                    // Each item is keyed by the bytes of its id's string form. Retrieval reads
                    // with the same key, so both sides must keep using toString().
                    storage.write(secureDataId.toString().toByteArray(), toStore[secureDataId]!!.data)
                }
            }
        } finally {
            // close storages
            if (!mKeepOpen) closeStorages()
        }
    }

    @MK
    @Throws(DataStorageException::class, GeneralException::class)
    @Synchronized
    override fun retrieveData(vararg ids: GuidedDataStorage.SecureDataId): Map<GuidedDataStorage.SecureDataId, DWByteArray> {
        // check env
        envSecurityCheck()

        // check login
        assertLoggedIn()

        try {
            // open storages
            openStorages(null, null, *ids)

            // restart the inactivity timeout
            if (timeoutTask != null)
                timeoutTask!!.restart()

            val sortedByDiv = sortKeysBySs(*ids)
            // LinkedHashMap keeps the results in the grouped order and is sized for the number of
            // ids requested.
            val retrievedData = LinkedHashMap<GuidedDataStorage.SecureDataId, DWByteArray>(ids.size)

            // retrieve data
            for (div in sortedByDiv.keys) {
                val storage = divTypeToStorage(div)
                for (secureDataId in sortedByDiv[div]!!) {
                    val data = storage.read(secureDataId.toString().toByteArray())
                    try {
                        // The buffer returned by read is wiped in the finally block, even if
                        // wrapping it in DWByteArray throws, so the raw bytes are not left behind.
                        retrievedData[secureDataId] = DWByteArray(data)
                    } finally {
                        CryptoUtil.wipe(data)
                    }
                }
            }
            // The map is returned only after the finally block has closed the storages.
            return retrievedData

        } finally {
            // close storages
            if (!mKeepOpen)
                closeStorages()
        }
    }

    @MK
    @Throws(DataStorageException::class, GeneralException::class)
    @Synchronized
    override fun retrieveDataWithTag(tag: GuidedDataStorage.Tag):
            Map<GuidedDataStorage.SecureDataId, DWByteArray> {
        // check env
        envSecurityCheck()

        // check login
        assertLoggedIn()
        try {
            // open storages
            openStorages(null, null, tag.forAll())

            // restart the inactivity timeout
            if (timeoutTask != null) {
                timeoutTask!!.restart()
            }

            val retrievedData = LinkedHashMap<GuidedDataStorage.SecureDataId, DWByteArray>()
            val storage = divTypeToStorage(tagToDivType(tag))
            val idsFromStorage = ArrayList<GuidedDataStorage.SecureDataId>()

            for (secureDataIdValue in storage.readAllItemIdentifiers()) {
                idsFromStorage.add(GuidedDataStorage.SecureDataId(secureDataIdValue))
            }

            // retrieve data
            for (secureDataId in idsFromStorage) {
                // readAllItemIdentifiers lists every item in this storage, which can include ids
                // with other tags, so only ids whose tag matches are read.
                if (secureDataId.tag == tag) {
                    val data = storage.read(secureDataId.toString().toByteArray())
                    retrievedData[secureDataId] = DWByteArray(data)
                }
            }

            return retrievedData
        } finally {
            // close storages
            if (!mKeepOpen) {
                closeStorages()
            }
        }
    }

    /**
     * While false, every operation closes the storages in its finally block, even when the read or
     * write throws.
     */
    private var mKeepOpen: Boolean = false

    /**
     * Task that cleans up and unlocks the storage after 1 minute of storage inactivity.
     */
    private var timeoutTask: TimeoutTask? = null

    private fun sortKeysBySs(
        vararg ids: GuidedDataStorage.SecureDataId):
            Map<Div.Type, List<GuidedDataStorage.SecureDataId>> {
        // Groups ids by storage type in first-seen order, and keeps each group in input order.
        // With no ids the map is empty, so nothing is opened for writing or reading.
        val sortedByDiv = LinkedHashMap<Div.Type, MutableList<GuidedDataStorage.SecureDataId>>(3)
        for (secureDataId in ids) {
            val type = tagToDivType(secureDataId.tag)

            // A type seen for the first time gets a new list. Putting an existing list back under
            // its key leaves the map unchanged.
            var keys: MutableList<GuidedDataStorage.SecureDataId>? = sortedByDiv[type]
            if (keys == null) {
                keys = ArrayList()
            }
            keys.add(secureDataId)
            sortedByDiv[type] = keys
        }
        return sortedByDiv
    }

    private fun divTypeToStorage(div: Div.Type): DataStorage {
        when (div) {
            // Only DIV2 maps to a storage. Any other type throws IllegalArgumentException.
            Div.Type.DIV2 -> return DataStorage.getDiv2()
            else -> throw IllegalArgumentException("unexpected ss type: $div")
        }
    }

    private fun tagToDivType(tag: GuidedDataStorage.Tag): Div.Type {
        when (tag) {
            // Only the DEFAULT tag is supported. Any other tag throws before any storage is
            // touched.
            GuidedDataStorage.Tag.DEFAULT -> return Div.Type.DIV2
            else -> throw IllegalArgumentException("unexpected tag: $tag")
        }
    }

    /**
     * Each operation called on the data storage will call TimeoutTask.restart(). After 60 seconds it will call storage.close().
     */
    private inner class TimeoutTask : TimerTask() {
        /**
         * 60 * 1000 = 60000 ms, which is one minute of inactivity before the storages close.
         */
        private val delay = 60 * 1000
        private var timer: Timer? = null

        fun restart() {
            synchronized(this) {
                // The pending run is cancelled before a fresh Timer schedules this task again, so
                // only the latest activity starts the 60 second countdown.
                cancel()
                timer = Timer("DDL-timeout")
                timer!!.schedule(this@TimeoutTask, delay.toLong())
            }
        }

        /**
         * Runs on the timer thread. It closes the storages and clears timeoutTask, so later
         * retrieve calls skip the restart until a new task is set.
         */
        override fun run() {
            synchronized(this) {
                closeStorages()
                timer = null
                timeoutTask = null
            }
        }
    }

    private fun assertLoggedIn() {
        // A null loginId means no session. This check runs before any storage is opened.
        if (DWHolder.get().loginId == null) {
            throw IllegalStateException(Constants.ErrorMessages.ERROR_MSG_NOT_LOGGED_IN)
        }
    }

}
