/*
 * Encrypts everything written to it with a cipher that Encryptor builds from the given secret, and
 * sends the result to a file stream. The file begins with one length byte and the IV, then the
 * ciphertext, so a reader must parse that header before it can decrypt. Registered watchers are
 * told when the stream closes.
 */
package com.salesforce.androidsdk.analytics.security;

import com.salesforce.androidsdk.analytics.util.WatchableStream;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

/**
 * Output stream that encrypts normal byte stream into a javax.crypto.CipherOutputStream
 *
 */
public class EncrypterOutputStream extends OutputStream implements WatchableStream {
	private OutputStream cipherOutputStream;
	private List<Watcher> watchers;
	
	public EncrypterOutputStream(FileOutputStream oStream, String secret) throws GeneralSecurityException, IOException {
		Cipher cipher = Encryptor.getEncryptingCipher(secret);
		// write(int) keeps only the low eight bits, so the length byte holds IV sizes below 256; a
		// 16-byte IV gives the byte 16 followed by 16 IV bytes.
		oStream.write(cipher.getIV().length);
		oStream.write(cipher.getIV());
		// Wrapped only after the header, so the length and IV go to the file unencrypted, ahead of
		// the encrypted data.
		cipherOutputStream = new CipherOutputStream(oStream, cipher);
		watchers = new ArrayList<Watcher>();
	}

	@Override
	public void write(byte[] b) throws IOException {
		cipherOutputStream.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		cipherOutputStream.write(b, off, len);
	}

	@Override
	public void flush() throws IOException {
		cipherOutputStream.flush();
	}

	@Override
	public void close() throws IOException {
		// Watchers run before the cipher stream closes, so the final cipher block and the file
		// close happen after every onClose call returns.
		if (!watchers.isEmpty()) {
			for (Watcher watcher : watchers) {
				watcher.onClose();
			}
		}
		cipherOutputStream.close();
	}

	@Override
	public void write(int b) throws IOException {
		cipherOutputStream.write(b);
	}
	
	@Override
	public void addWatcher(Watcher watcher) {
		watchers.add(watcher);
	}
}
