package jc.lib.io.transfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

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
		final long total = mSrc.length();
		try (FileInputStream fis = new FileInputStream(mSrc); FileOutputStream fos = new FileOutputStream(mTrg)) {
			final byte[] buf = new byte[1024 * 200];
			long done = 0;
			while (true) {
				final int bytes = fis.read(buf);
				if (bytes == -1) break;
				fos.write(buf, 0, bytes);
				done += bytes;
				if (mListener != null) mListener.iJcProgress(done, total);
			}
		}
	}
}
