package jc.lib.io;

import java.io.OutputStream;

public class JcCloser {
	private JcCloser() {}

	/** closes each one, skipping nulls and swallowing their exceptions */
	public static void closeAll(final AutoCloseable... pCloseables) {
		for (final AutoCloseable c : pCloseables) {
			if (c == null) continue;
			try {
				c.close();
			} catch (final Exception e) {
				// ignored
			}
		}
	}

	/** flushes and closes each one, skipping nulls and swallowing their exceptions */
	public static void closeOutStreams(final OutputStream... pStreams) {
		for (final OutputStream os : pStreams) {
			if (os == null) continue;
			try {
				os.flush();
			} catch (final Exception e) {
				// ignored
			}
			closeAll(os);
		}
	}
}
