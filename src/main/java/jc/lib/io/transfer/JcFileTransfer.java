package jc.lib.io.transfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jc.lib.observer.IJcProgressListener;

/** Copies a file to another, telling the listener the bytes done of the total. */
public class JcFileTransfer {
	private final File					mSrc;
	private final File					mTrg;
	private final IJcProgressListener	mListener;

	public JcFileTransfer(final File pSrc, final File pTrg, final IJcProgressListener pListener) {
		mSrc = pSrc;
		mTrg = pTrg;
		mListener = pListener;
	}

	public void run() throws IOException {
		try (FileInputStream fis = new FileInputStream(mSrc); FileOutputStream fos = new FileOutputStream(mTrg)) {
			transfer(fis, fos, mSrc.length(), mListener);
		}
	}

	/** copies pIs to pOs, telling pListener, when there is one, the bytes done of pTotal; closes neither */
	public static void transfer(final InputStream pIs, final OutputStream pOs, final long pTotal, final IJcProgressListener pListener) throws IOException {
		final byte[] buf = new byte[1024 * 200];
		long done = 0;
		while (true) {
			final int bytes = pIs.read(buf);
			if (bytes == -1) break;
			pOs.write(buf, 0, bytes);
			done += bytes;
			if (pListener != null) pListener.iJcProgress(done, pTotal);
		}
	}
}
