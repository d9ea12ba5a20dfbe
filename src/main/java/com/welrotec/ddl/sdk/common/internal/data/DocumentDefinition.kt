/*
 * Names a document and maps string keys to its namespace definitions, forming the top of a
 * document, namespace and attribute tree.
 */
package com.welrotec.ddl.sdk.common.internal.data

class DocumentDefinition(
        private val backingDocumentName: String, private val backingNamespaces: Map<String, NamespaceDefinition>
) {
    val documentName: String
        get() {
            return backingDocumentName
        }
    val namespaces: Map<String, NamespaceDefinition>
        get() {
            // This returns the same map instance passed to the constructor.
            return backingNamespaces
        }
}
