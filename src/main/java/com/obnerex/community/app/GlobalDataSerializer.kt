/*
 * A DataStore serializer for the GlobalData protobuf message that supplies the default instance
 * when nothing is stored yet.
 */
package com.obnerex.community.app

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer

import com.google.protobuf.InvalidProtocolBufferException
import com.obnerex.community.proto.GlobalData

import java.io.InputStream
import java.io.OutputStream

object GlobalDataSerializer : Serializer<GlobalData> {
    override val defaultValue: GlobalData = GlobalData.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): GlobalData {
        try {
            return GlobalData.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            // Turning a parse error into a CorruptionException lets DataStore run a corruption
            // handler, if one is configured, instead of surfacing the raw protobuf error.
            throw CorruptionException("Cannot read protobuf file.", exception)
        }
    }

    override suspend fun writeTo(t: GlobalData, output: OutputStream) {
        t.writeTo(output)
    }

}
