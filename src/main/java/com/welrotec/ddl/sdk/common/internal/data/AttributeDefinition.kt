/*
 * Pairs an attribute name with an integer permission index, both fixed at construction and exposed
 * through read-only getters.
 */
package com.welrotec.ddl.sdk.common.internal.data

class AttributeDefinition(
        private val backingAttributeName: String, private val backingPermissionIndex: Int
) {
    val attributeName: String
        get() {
            return backingAttributeName
        }

    val permissionIndex: Int
        get() {
            return backingPermissionIndex
        }
}
