package com.salesforce.androidsdk.analytics.security

import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class EncrypterOutputStreamTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun writesIvThenAesDataThatDecryptsToTheInputAndTellsWatchersOnClose() {
        val key = ByteArray(16) { it.toByte() }
        val file = File(folder.root, "out.bin")
        var closes = 0

        EncrypterOutputStream(FileOutputStream(file), Base64.encodeToString(key, Base64.NO_WRAP)).apply {
            addWatcher { closes++ }
            write("hello, ".toByteArray())
            write("community".toByteArray())
            close()
        }

        assertEquals(1, closes)
        val bytes = file.readBytes()
        val ivLength = bytes[0].toInt()
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(bytes.copyOfRange(1, 1 + ivLength)))
        assertEquals("hello, community", String(cipher.doFinal(bytes, 1 + ivLength, bytes.size - 1 - ivLength)))
    }
}
