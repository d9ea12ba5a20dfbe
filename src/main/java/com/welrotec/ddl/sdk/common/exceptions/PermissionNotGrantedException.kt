/*
 * Holds the permission name that is missing, and reads "<permission> is not granted".
 */
package com.welrotec.ddl.sdk.common.exceptions

class PermissionNotGrantedException(
    val permission: String
): AbstractDdlException("$permission is not granted")
