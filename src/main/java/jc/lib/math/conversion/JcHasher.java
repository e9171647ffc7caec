/*
 * Hashes a file by streaming it into a digesting output stream that throws the bytes away, reports
 * progress to the listener along the way, then hex-encodes the digest.
 */
package jc.lib.math.conversion;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jc.lib.io.transfer.JcFileTransfer;
import jc.lib.observer.IJcProgressListener;

public class JcHasher {
	private JcHasher() {}

	public static enum EhashMode {
		MD5
	}

	/** @return the file's digest in lower-case hex */
	public static String getFileHash(final File pFile, final EhashMode pMode, final IJcProgressListener pListener) throws IOException {
		final MessageDigest md;
		try {
			// The enum constant's name serves as the algorithm name, so MD5 asks MessageDigest for
			// "MD5".
			md = MessageDigest.getInstance(pMode.name());
		} catch (final NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		// Each write updates md, and the null stream keeps nothing, so the file is read once and
		// never held in memory.
		try (FileInputStream fis = new FileInputStream(pFile); DigestOutputStream dos = new DigestOutputStream(OutputStream.nullOutputStream(), md)) {
			JcFileTransfer.transfer(fis, dos, pFile.length(), pListener);
		}
		final StringBuilder sb = new StringBuilder();
		for (final byte b : md.digest()) {
			// Masking yields 0..255, so each byte gives exactly two hex digits; for example -1
			// becomes ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
