/*
 * Bundles an API key, project ID and application ID into one immutable value compared field by
 * field.
 */
package com.welrotec.ddl.sdk.common.internal.configuration

data class FcmConfig(
    val fcmApiKey: String,
    val fcmProjectId: String,
    val fcmApplicationId: String
)
