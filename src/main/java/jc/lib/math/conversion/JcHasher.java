package jc.lib.math.conversion;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
			md = MessageDigest.getInstance(pMode.name());
		} catch (final NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		final long total = pFile.length();
		try (FileInputStream fis = new FileInputStream(pFile)) {
			final byte[] buf = new byte[1024 * 200];
			long done = 0;
			while (true) {
				final int bytes = fis.read(buf);
				if (bytes == -1) break;
				md.update(buf, 0, bytes);
				done += bytes;
				if (pListener != null) pListener.iJcProgress(done, total);
			}
		}
		final StringBuilder sb = new StringBuilder();
		for (final byte b : md.digest()) {
			sb.append(String.format("%02x", Integer.valueOf(b & 0xff)));
		}
		return sb.toString();
	}
}
