package jc.lib.io.files;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import jc.lib.gui.window.dialog.JcFileChooser;
import jc.lib.gui.window.dialog.JcMessage;
import jc.lib.io.JcCloser;
import jc.lib.settings.JcSettings;

/**
 * Byte-wise file comparison: a desktop entry point plus static helpers.
 */
public class JcFileComparer {
	public static void main (String[] pArgs) {
		final JcSettings s = new JcSettings (JcFileComparer.class);

		String loadFile1 = s.loadString("file1");
		final File file1 = JcFileChooser.getFile(loadFile1);
		// Stops without comparing when no file is returned. Each chosen path is saved for the next
		// run.
		if (file1 == null) return;
		s.saveString("file1", file1.getAbsolutePath());

		String loadFile2 = s.loadString("file2");
		final File file2 = JcFileChooser.getFile(loadFile2);
		if (file2 == null) return;
		s.saveString("file2", file2.getAbsolutePath());

        try {
            final int res = compare(file1, file2);
            String msg = res==-1?"The two files have the same content":"Files are different at pos " + res;
            System.out.println(msg);
        } catch (Exception e) {
            JcMessage.error("Error", e);
        }
	}


	/**@param pFile1
	 * @param pFile2
	 * @return -1 if no difference were found or the relative positoin, starting at 1 octet,
	 * where the first difference occured
	 * @throws IOException
	 */
	public static int compare(final File pFile1, final File pFile2) throws IOException {
        try (final BufferedInputStream fis1 = new BufferedInputStream(new FileInputStream(pFile1));
                final BufferedInputStream fis2 = new BufferedInputStream(new FileInputStream(pFile2))) {

            int v1,v2;
            int diffPos = 0;
            while (true) {
                    v1 = fis1.read();
                    v2 = fis2.read();
                    // diffPos counts bytes read, so it is the 1-based position of the current
                    // byte.
                    diffPos++;

                    // A length mismatch also ends here, because -1 differs from any byte. "abc"
                    // against "abcd" gives 4.
                    if (v1 != v2) return diffPos;

                    if (v1 == -1 && v2 == -1) break;
                    if (v1 == -1 || v2 == -1) break;
            }
            return -1;
        }
	}



	public static int MAX_BUF_SIZE = 20*1024;
	public static boolean areFilesEqual (final File pFile1, final File pFile2) throws IOException {
		// Files of different length are rejected before either one is opened.
		if (pFile1.length() != pFile2.length()) return false;

		FileInputStream fis1 = null;
		FileInputStream fis2 = null;

		try {
			fis1 = new FileInputStream (pFile1);
			fis2 = new FileInputStream (pFile2);

			return areStreamsEqual(fis1, fis2);
		} catch (FileNotFoundException fnfe) {
			return false;
		} finally {
			JcCloser.closeAll(fis1, fis2);
		}
	}

	public static boolean areFilesEqual (final String pFileName1, final String pFileName2) throws IOException {
		return areFilesEqual(new File(pFileName1), new File(pFileName2));
	}

	/**@param pIs1
	 * @param pIs2
	 * @return true if both streams yield the same data, false otherwise
	 * Note: this does NOT close the streams!
	 * @throws IOException
	 */
	@Deprecated
	public static boolean areStreamsEqual (final InputStream pIs1, final InputStream pIs2) throws IOException {
		// This local hides the static MAX_BUF_SIZE, so changing the field has no effect here.
		int MAX_BUF_SIZE=20*1024;
		final byte[] buf1 = new byte[MAX_BUF_SIZE];
		final byte[] buf2 = new byte[MAX_BUF_SIZE];
		int readThisTime;

		long done = 0;
		try {
			while (true) {
				readThisTime = Math.min(1000000, MAX_BUF_SIZE);
				int bytes1 = pIs1.read(buf1, 0, readThisTime);
				bytes1 = bytes1<0? 0 : bytes1;
				final int bytes2 = pIs2.readNBytes(buf2, 0, bytes1); // as many as stream 1 gave, even in several reads

				// Stream 1 is exhausted. The streams are equal only if stream 2 ends at the same
				// point.
				if (bytes1 < 1) {
					return pIs2.read() == -1; // both streams end here
				}
				// If stream 2 gave fewer bytes, the compared ranges differ in length and the
				// result is unequal.
				final boolean equal = Arrays.equals(buf1, 0, bytes1, buf2, 0, bytes2);
				if (!equal) {
					// done is the 0-based offset of the chunk start, not of the differing byte.
					System.out.println("Diff at pos "+done);
					return false;
				}
				done+=bytes1;
			}
		} catch (final FileNotFoundException fnfe) { //OK as this should just fail silently
			return false;
		}
	}

	/**@param pIs1
	 * @param pIs2
	 * @return true if both streams yield the same data, false otherwise
	 * Note: this does NOT close the streams!
	 * @throws IOException
	 */
	public static boolean areStreamsEqualBuffered (final InputStream pIs1, final InputStream pIs2) throws IOException {
		// The wrappers are never closed, but they may read ahead, so the given streams can advance
		// past the compared bytes.
		BufferedInputStream bis1 = new BufferedInputStream (pIs1);
		BufferedInputStream bis2 = new BufferedInputStream (pIs2);

		int v1,v2;
		while (true) {
			v1 = bis1.read();
			v2 = bis2.read();

			if (v1 != v2) return false;

			// The bytes were equal, so -1 here means both streams ended together.
			if (v1 == -1) return true;
		}
	}

}
