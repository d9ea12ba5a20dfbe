package com.welrotec.ddl.sdk.common.internal.storage.impl;

/**
 * Messages of the storage implementation.
 */
final class Constants {

  static final class ErrorMessages {
    /**
     * This is the message for operations attempted before login.
     */
    static final String ERROR_MSG_NOT_LOGGED_IN = "Not logged in";
  }
}
