/*
 * Names a namespace and maps string keys to its attribute definitions, the middle level between
 * DocumentDefinition and AttributeDefinition.
 */
package com.welrotec.ddl.sdk.common.internal.data

class NamespaceDefinition(
        private val backingNamespaceName: String, private val backingAttributes: Map<String, AttributeDefinition>
) {
    val namespaceName: String
        get() {
            return backingNamespaceName
        }
    val attributes: Map<String, AttributeDefinition>
        get() {
            // This returns the map passed to the constructor, not a copy.
            return backingAttributes
        }
}
