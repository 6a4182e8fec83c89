/*
 * Models a crash report as two log records for Jackson: a managed error and a plain-text
 * attachment. The logs property returns them together. Each record carries a Device description.
 * Timestamps are written through Iso8601Serializer and attachment data through Base64Serializer.
 * The constant type, fatal, contentType and SDK properties are emitted alongside the constructor
 * values.
 */
package com.obnerex.community.feedback

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.microsoft.appcenter.AppCenter
import java.util.Locale
import java.util.UUID

/**
 * Both records are kept out of direct serialization, so the request exposes them only through
 * logs.
 */
class UploadRequest(
    @field:JsonIgnore
    val managedError: ManagedError,
    @field:JsonIgnore
    val errorAttachment: ErrorAttachment
) {

    class ManagedError(
        @JsonSerialize(using = Iso8601Serializer::class)
        val timestamp: Long,

        @JsonSerialize(using = Iso8601Serializer::class)
        val appLaunchTimestamp: Long,

        val id: UUID,

        val processName: String,

        val device: Device,

        val userId: UUID?,

        val exception: ErrorException
    ) {
        val type = "managedError"

        val fatal: Boolean = true

        class ErrorException(val type: String) {
            /**
             * Always empty, so the exception reports only its type.
             */
            val frames: Array<String> = emptyArray()
        }
    }

    class ErrorAttachment(
        @JsonSerialize(using = Iso8601Serializer::class)
        val timestamp: Long,

        val errorId: UUID,

        @JsonSerialize(using = Base64Serializer::class)
        val data: String, // base64

        val device: Device
    ) {
        val type = "errorAttachment"
        val contentType: String = "text/plain"
    }

    class Device(
        val appVersion: String,
        val appBuild: String,

        val osName: String,
        val osVersion: String,

        val model: String,
        val locale: Locale
    ) {
        val sdkName: String = "appcenter.android"
        /**
         * Read from the AppCenter SDK each time a Device is constructed.
         */
        val sdkVersion: String = AppCenter.getSdkVersion()
    }

    /**
     * Builds a new list on every read, with the error first and the attachment second.
     */
    val logs: List<Any>
        get() = listOf(managedError, errorAttachment)
}
