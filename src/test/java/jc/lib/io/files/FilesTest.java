/*
 * Exercises JcFile, JcFolder, JcFileComparer and JcFileFinder against real files in a JUnit
 * temporary folder, which the rule wipes after each test. It covers path splitting, creating files
 * whose parent folders are missing, saving and loading text, lines and bytes, copying and moving,
 * byte comparison that reports the 1-based position of the first difference, and recursive
 * listing. The write helper creates and fills one file under the temp root. Reading /proc/version
 * and counting entries in /proc/self/fd tie these tests to Linux.
 */
package jc.lib.io.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesTest {
	@Rule public TemporaryFolder mTmp = new TemporaryFolder();

	private File write(final String pName, final String pText) throws Exception {
		final File ret = new File(mTmp.getRoot(), pName);
		JcFile.createFile(ret);
		JcFile.saveString(ret, pText);
		return ret;
	}

	@Test
	public void namesAreSplitIntoFolderNameAndExtension() {
		final JcFile full = new JcFile("/tmp/dir/name.ext");
		// The directory part keeps its trailing slash, while the name and extension lose the dot
		// between them.
		assertEquals("/tmp/dir/", full.getDirectory().mDirName);
		assertEquals("name", full.getFileName());
		assertEquals("ext", full.getFileExtension());
		assertEquals("/tmp/dir/name.ext", full.toString());

		final JcFile bare = new JcFile("README");
		// A name without a slash or a dot has neither a directory nor an extension, and both come
		// back as null rather than empty.
		assertNull(bare.getDirectory());
		assertNull(bare.getFileExtension());
		assertEquals("README", bare.getFileNameWExt());
		assertEquals(new File("/tmp/README"), new JcFile("/tmp/README").asFile());

		assertTrue(JcFile.getFileObject("/tmp/dir/") instanceof JcFolder);
		assertEquals(EfileObjectType.FILE, JcFile.getFileObject("/tmp/dir/a.b").getType());
		// create_CopyTo_File keeps only name and extension, so /tmp/dir/name.ext into /d gives
		// /d/name.ext. The relative form keeps the path below the base /tmp, giving
		// /d/dir/name.ext.
		assertEquals("/d/name.ext", JcFile.create_CopyTo_File(full, new JcFolder("/d")).toString());
		assertEquals("/d/dir/name.ext", JcFile.create_Relative_CopyTo_File(full, new JcFolder("/d"), new JcFolder("/tmp")).toString());
		try {
			// A path ending in a slash names a folder, so the constructor must throw
			// IsNotAFileException.
			new JcFile("/tmp/dir/");
			throw new AssertionError("a folder was taken for a file");
		} catch (final JcFile.IsNotAFileException e) {
			// expected
		}
	}

	@Test
	public void filesAreSavedLoadedCopiedAndMoved() throws Exception {
		final File lines = new File(mTmp.getRoot(), "sub/deeper/lines");
		// Neither sub nor deeper exists yet, so createFile must make the parent folders, as isFile
		// then shows.
		JcFile.createFile(lines);
		assertTrue(lines.isFile());
		// The umlaut checks that non-ASCII text survives the save and load. The comment line and
		// the blank line are there for the ini loader below.
		JcFile.saveStringLines(lines, new String[] { "# comment", "", "key=wert \u00e4", "b" });
		final JcFile f = new JcFile(lines);
		assertArrayEquals(new String[] { "# comment", "", "key=wert \u00e4", "b" }, f.loadToLineArr());
		// loadLinesFromIniFile drops the line starting with # and the empty line, leaving two of
		// the four lines.
		assertArrayEquals(new String[] { "key=wert \u00e4", "b" }, JcFile.loadLinesFromIniFile(lines));
		assertEquals("", JcFile.loadString(write("empty", "")));
		// loadToString joins the lines with the platform separator and adds none after the last
		// line.
		assertEquals("# comment" + System.lineSeparator() + System.lineSeparator() + "key=wert \u00e4" + System.lineSeparator() + "b", f.loadToString());

		final JcFile bytes = new JcFile(new File(mTmp.getRoot(), "bytes.bin"));
		bytes.save(new byte[] { 1, 2, 3 });
		assertArrayEquals(new byte[] { 1, 2, 3 }, bytes.loadToByteArr());
		// /proc/version reports a length of zero on Linux yet has content, so the path-string
		// overload must read to the end of the stream to match Files.readAllBytes.
		assertArrayEquals(Files.readAllBytes(Paths.get("/proc/version")), JcFile.loadToByteArr("/proc/version"));

		final JcFile copy = new JcFile(new File(mTmp.getRoot(), "copy"));
		bytes.copyTo(copy);
		assertArrayEquals(new byte[] { 1, 2, 3 }, copy.loadToByteArr());
		final JcFile moved = new JcFile(new File(mTmp.getRoot(), "sub/moved"));
		// moveTo returns true on success, and the source no longer exists afterwards.
		assertTrue(copy.moveTo(moved));
		assertFalse(copy.exists());
		// With true, trySimpleMove overwrites the existing bytes.bin. Its bytes stay 1, 2, 3
		// because moved holds a copy of them.
		assertTrue(moved.trySimpleMove(bytes, true));
		assertFalse(moved.exists());
		assertArrayEquals(new byte[] { 1, 2, 3 }, bytes.loadToByteArr());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void comparersGiveTheFirstDifferenceFromOneAndCloseTheFiles() throws Exception {
		final File abc = write("abc", "abc"), abd = write("abd", "abd"), ab = write("ab", "ab"), abc2 = write("abc2", "abc");
		// Open descriptors are counted before any comparison, so the recount after the comparer
		// calls shows whether any file was left open.
		final int open = new File("/proc/self/fd").list().length;
		// Positions count from 1. abc against abd differ at the third byte, giving 3. ab against
		// abc differ where the shorter file ends, also giving 3.
		assertEquals(3L, JcFile.compareFiles(abc, abd, 10));
		assertEquals(JcFile.NO_DIFFERENCES_FOUND, JcFile.compareFiles(abc, abc2, 10));
		assertEquals(3L, JcFile.compareFiles(ab, abc, 10));
		// The long file is 300000 bytes of repeated abc. Its fourth byte meets the end of the
		// three-byte file, giving 4.
		assertEquals(4L, JcFile.compareFiles(write("long", "abc".repeat(100000)), abc, 10));

		assertEquals(3, JcFileComparer.compare(abc, abd));
		assertEquals(3, JcFileComparer.compare(ab, abc));
		// JcFileComparer reports equal files as -1, where compareFiles uses NO_DIFFERENCES_FOUND.
		assertEquals(-1, JcFileComparer.compare(abc, abc2));
		assertEquals(open, new File("/proc/self/fd").list().length);
		assertTrue(JcFileComparer.areFilesEqual(abc, abc2));
		assertFalse(JcFileComparer.areFilesEqual(abc, abd));
		assertFalse(JcFileComparer.areFilesEqual(abc.getPath(), ab.getPath()));
		assertTrue(JcFileComparer.areStreamsEqualBuffered(new FileInputStream(abc), new ByteArrayInputStream("abc".getBytes())));
		assertFalse(JcFileComparer.areStreamsEqualBuffered(new FileInputStream(abc), new ByteArrayInputStream("ab".getBytes())));
		assertFalse(JcFileComparer.areStreamsEqual(new ByteArrayInputStream("ab".getBytes()), new ByteArrayInputStream("abc".getBytes())));
		// This stream hands out at most one byte per read, so areStreamsEqual must loop over short
		// reads rather than compare a single block.
		final InputStream byteByByte = new FilterInputStream(new ByteArrayInputStream("abc".getBytes())) {
			@Override public int read(final byte[] pB, final int pOff, final int pLen) throws IOException {
				return super.read(pB, pOff, Math.min(pLen, 1));
			}
		};
		assertTrue(JcFileComparer.areStreamsEqual(new ByteArrayInputStream("abc".getBytes()), byteByByte));
	}

	@Test
	public void finderReachesAllLevels() throws Exception {
		final File a = write("a.txt", "a"), b = write("sub/b.txt", "b"), c = write("sub/deeper/c.txt", "c");
		final File sub = b.getParentFile(), deeper = c.getParentFile();
		final Set<File> files = new HashSet<>();
		// The recursive search returns only files: three of them, one at each of three levels.
		for (final File f : JcFileFinder.findFilesInDir(mTmp.getRoot(), true)) {
			files.add(f);
		}
		assertEquals(Set.of(a, b, c), files);
		// With false, the folders sub and deeper come back as well. Adding them to the same set
		// checks the union of both searches.
		for (final File f : new JcFileFinder().findFiles(new JcFolder(mTmp.getRoot().getPath()), false)) {
			files.add(f);
		}
		assertEquals(Set.of(a, b, c, sub, deeper), files);
	}
}
