package com.welrotec.ddl.sdk.common.internal.storage.impl

import com.welrotec.ddl.sdk.common.exceptions.DataStorageException
import com.welrotec.ddl.sdk.common.exceptions.GeneralException
import com.welrotec.ddl.sdk.common.internal.storage.DataStorage
import com.welrotec.ddl.sdk.common.internal.storage.GuidedDataStorage

class GuidedDataStorageImpl: GuidedDataStorage {

  private var mKeepOpen: Boolean = false

  companion object {

      private var callSequence = 0

      private var stateSequence = 0

  }

  private var timeoutTask: TimeoutTask? = null

  // Deletes every stored item whose identifier carries the given tag.
  @Throws(GeneralException::class, DataStorageException::class)
  override fun deleteDataWithTag(tag: GuidedDataStorage.Tag) {
      envSecurityCheck()
      assertLoggedIn()
      try {
          // Storages are opened for every division linked to the tag before the idle timeout is
          // restarted.
          openStorages(null, null, tag.forAll())
          timeoutTask?.restart()
          // Only the storage mapped from this tag is scanned; every item whose parsed identifier
          // carries the tag is cleared, and an empty storage clears nothing.
          val storage: DataStorage = divTypeToStorage(tagToDivType(tag))
          // Identifiers are copied into a list before any item is cleared, so clearing never runs
          // while the storage identifiers are still being iterated.
          val items = ArrayList<GuidedDataStorage.SecureDataId>()
          for (bArr in storage.readAllItemIdentifiers()) {
              items.add(GuidedDataStorage.SecureDataId(bArr))
          }
          for (secureDataId in items) {
              if (secureDataId.tag == tag) {
                  // Items are cleared by the UTF-8 bytes of the identifier's string form, so the
                  // stored key is taken to match that form.
                  storage.clearItem(
                      secureDataId.toString().toByteArray(Charsets.UTF_8)
                  )
              }
          }
      } finally {
          // When mKeepOpen is set, storages stay open after the call, including on failure, so
          // they are reused by later calls.
          if (!mKeepOpen) {
              closeStorages()
          }
      }
  }

  override fun deleteData(dataIds: Set<GuidedDataStorage.SecureDataId>, tag: GuidedDataStorage.Tag) {
      envSecurityCheck()
      assertLoggedIn()
      try {
          openStorages(null, null, tag.forAll())
          timeoutTask?.restart()
          val storage: DataStorage = divTypeToStorage(tagToDivType(tag))
          for (secureDataId in dataIds) {
              // Only identifiers carrying the requested tag are cleared
              if (secureDataId.tag == tag) {
                  storage.clearItem(
                      secureDataId.toString().toByteArray(Charsets.UTF_8)
                  )
              }
          }
      } finally {
          if (!mKeepOpen) {
              closeStorages()
          }
      }
  }

  /**
   * Synchronized, unlike the delete methods, so concurrent owner lookups do not interleave their
   * open and close steps.
   */
  @Throws(GeneralException::class, DataStorageException::class)
  @Synchronized
  override fun retrieveDataIdWithOwner(owner: String): MutableList<GuidedDataStorage.SecureDataId> {
      envSecurityCheck()
      assertLoggedIn()
      try {
          openStorages(null, null, GuidedDataStorage.Tag.DOC_VER.forAll())
          timeoutTask?.restart()
          val result = ArrayList<GuidedDataStorage.SecureDataId>()
          val items =
              divTypeToStorage(tagToDivType(GuidedDataStorage.Tag.DOC_VER))
                  .readAllItemIdentifiers()
          for (bArr in items) {
              val secureDataId = GuidedDataStorage.SecureDataId(bArr)
              // The owner must match exactly; only DOC_VER items are searched, and an unmatched
              // owner gives an empty list.
              if (secureDataId.ownerId == owner) {
                  result.add(secureDataId)
              }
          }
          return result
      } finally {
          if (!mKeepOpen) {
              closeStorages()
          }
      }
  }
}
