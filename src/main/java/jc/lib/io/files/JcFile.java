package jc.lib.io.files;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import jc.lib.collection.JcQueue;
import jc.lib.container.buffer.JcBuffer;
import jc.lib.io.JcCloser;
import jc.lib.io.transfer.JcFileTransfer;
import jc.lib.java.JcSpeedometer;
import jc.lib.observer.IJcProgressListener;
import jc.lib.system.JcEnviron;

/**
 * Splits a path once, at construction, into directory, base name and extension. The parts are
 * final, and every disk operation goes through a File built from toString().
 */
public class JcFile implements IJcFileObject {


	public static final String	EXTENSION_SEPARATOR	= ".";

	/**
	 * Returned by compareFiles when no byte differs. Real positions start at 1, so they never
	 * collide with this value.
	 */
	public static final long	NO_DIFFERENCES_FOUND	= -1L;

	private static final String LINE_BREAK = JcEnviron.getLineBreak();

	private static final Charset UTF8 = StandardCharsets.UTF_8;

	public static class IsNotAFileException extends RuntimeException {
		private static final long	serialVersionUID = 402155509220077842L;
	}

	public JcFile(final String pFullName) {
		// A trailing separator marks a folder. getFileObject uses the same test to choose JcFolder
		// instead.
		if (pFullName.endsWith(JcFolder.PATH_SEPARATOR)) throw new IsNotAFileException();
		//grab directory
		String tmp = pFullName;

		// Forward slashes are accepted on every platform and turned into the platform separator
		// before splitting.
		if ("/".equals(JcFolder.PATH_SEPARATOR) == false)
			tmp = pFullName.replace("/", JcFolder.PATH_SEPARATOR);

		final int dirIndex = tmp.lastIndexOf(JcFolder.PATH_SEPARATOR);
		// The test is > 0, so a separator at index 0 is not treated as a directory split. With "\"
		// as separator, "c:\windows\kernel.dll" gives directory "c:\windows", name "kernel",
		// extension "dll".
		if (dirIndex > 0) {
			mDir = new JcFolder(tmp.substring(0, dirIndex));
			tmp = tmp.substring(dirIndex+1, tmp.length());
		} else {
			mDir = null;
		}
		//grab extens
		final int extIndex = tmp.lastIndexOf(EXTENSION_SEPARATOR);
		// The test is > 0, so a name starting with a dot, like ".profile", keeps its whole text as
		// the name and gets no extension. "a.tar.gz" gives name "a.tar" and extension "gz".
		if (extIndex > 0) {
			mExtension = tmp.substring(extIndex+1, tmp.length());
			tmp = tmp.substring(0, extIndex);
		} else {
			mExtension = null;
		}
		//no dir and no extens, only filen name remains
		mFileName = tmp;
	}


	public JcFile (final File pFile) {
		// File's string form is its path, so this parses the same text the File was made from.
		this(pFile + "");
	}


	// Getter:


	/**@return the file name w/o dir or extens*/
	public String getFileName() 					{return mFileName;  	}

	/**@return the file name w/o dir but with extens*/
	public String getFileNameWExt()					{return mExtension == null ? mFileName : mFileName+"."+mExtension;}

	/**@return the file dir*/
	public JcFolder getDirectory() 					{return mDir;  				}

	/**@return the file extension w/o name and dir*/
	public String getFileExtension()			 	{return mExtension;			}


	/**@param pDir include the directory
	 * @param pFileName include the file name
	 * @param pExtension include the extension */
	public String getName (boolean pDir, boolean pFileName, boolean pExtension) {
		String ret="";
		if (pDir)		ret+=mDir;
		if (pFileName)	ret+=mFileName;
		if (pExtension)	ret+="."+mExtension;
		return ret;
	}


	/**
	 * Builds a new File on every call, unlike getFile(), which reuses one instance.
	 */
	public File asFile() { return new File(this+""); }


	/**@return file size in bytes*/
	public long getSize() { return getFile().length(); }


	/** uses java.io.File.delete() to delete the file on disk
	 * @return true if the file could be deleted, false otherwise */
	public boolean delete() { return getFile().delete(); }


	/** uses java.io.File.deleteOnExit() to delete the file on disk */
	public void deleteOnExit() { getFile().deleteOnExit(); }


	/**@return true when this file exists on disk*/
	public boolean exists() { return getFile().exists(); }


	/** use this.getDirectory().mkDirs() to create this files directory.
	 * the file itself remains untouched
	 * @return false if there is no directory, otherwise the result of the directory's mkDirs() */
	public boolean mkDirs() {
		if (this.mDir == null) return false;
		return this.mDir.mkDirs();}


	// Export:


	/**@return the content of this file as string
	 * @throws IOException */
	public String loadToString() throws IOException	{	return loadString(getFile());		}


	/**@return the content of this file as array of strings (lines)
	 * @throws IOException */
	public String[] loadToLineArr() throws IOException	{	return loadStringArray(getFile());		}


	/**@return the content of this file as byte array
	 * @throws IOException */
	public byte[] loadToByteArr() throws IOException		{	return loadToByteArr(getFile());	}


	/**creates or overrides this file and sets the given pData as content
	 * @param pData
	 * @throws IOException */
	public void save (final byte[] pData) throws IOException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(this + "");
			fos.write(pData);
		} finally {
			if (fos != null) fos.close();
		}
	}


	/** does not work for folder! copies this fileobject to pTrg:
	 * as long as this is a file (exists) all need data is gathered in here
	 * @param pTrg
	 * @throws IOException */
	public void copyTo (final JcFile pTrg) throws IOException {
		copyTo(pTrg, null);
	}


	/** does not work for folder! copies this fileobject to pTrg: as long as this is a file (exists) all need data is gathered in here
	 * @param pTrg
	 * @throws IOException */
	public void copyTo (final JcFile pTrg, IJcProgressListener pListener) throws IOException {
		final File src = getFile();
		final File trg = pTrg.getFile();
		final JcFileTransfer ft = new JcFileTransfer(src, trg, pListener);
		ft.run();
	}


	/** moves this fileobject to pDir
	 * @param pDir is the folder to move this file into
	 * @param pDeleteTrg if the target should be deleted before renaming
	 * @return true if the move succeeded, false otherwise */
	public boolean moveTo (final JcFile pDir, final boolean pDeleteTrg) {
		final File src = getFile();
		final File trg = pDir.getFile();

		if (pDeleteTrg) {
			// With pDeleteTrg the target is deleted before the rename, and the result of the
			// delete is not checked.
			pDir.delete();
		}

		//first, try an actual rename move copy:
		if (src.renameTo(trg)) return true;

		//failing that, try to copy, then delete src:
		try {
			// Once the copy succeeds this returns true, whatever delete() reports for the source.
			copyTo(pDir);
			delete();
			return true;
		} catch (IOException e) {
			return false;
		}
	}


	/** moves this fileobject to pDir
	 * @param pDir is the folder to move this file into
	 * @return true if the move succeeded, false otherwise */
	public boolean moveTo (final JcFile pDir) {
		return moveTo(pDir, true);
	}


	/**does a simple rename-and-test on this file. of course that only works on the same partition. use #moveTo(.) instead, which will copy and delete if rename fails.
	 * @param pTrg
	 * @param pDeleteTrg
	 * @return true if rename-move was successful. false otherwise.
	 */
	public boolean trySimpleMove (final JcFile pTrg, final boolean pDeleteTrg) {
		final File src = getFile();
		final File trg = pTrg.getFile();

		// The target is deleted only if it exists, so a missing target is not an error here.
		if (pDeleteTrg && trg.exists())
			pTrg.delete();

		return src.renameTo(trg);
	}


	// Interface


	/**@return FILE*/
	@Override	public EfileObjectType getType  ()	{	return EfileObjectType.FILE; 		}


	/**@return the full name, with extension separated with EXTENSION_SEPARATOR*/
	@Override	public String toString 		()	{
		// No separator is inserted, so a correct path depends on mDir's string form ending in one.
		String dir = mDir==null?"":mDir.toString();
		return dir+getFileNameWExt();
	}


	// Privates:


	public final String 	mFileName;
	public final String 	mExtension;
	public final JcFolder 	mDir;

	private File mFile = null;

	private File getFile() {
		// Created lazily and kept. This is consistent because the name fields are final.
		if (mFile == null) mFile = new File(this + "");
		return mFile;
	}


	// Statics


	/** checks if pFile ends with file separator '/' and, if so, returns a JcFolder instance initialized with the given string.
	 * if not, the given String gets split into Directory, filename and extension and those are vailable
	 * @param pFile
	 * @return
	 */
	public static IJcFileObject getFileObject (final String pFile) {
		if (pFile.endsWith(JcFolder.PATH_SEPARATOR))
			return new JcFolder(pFile);
		else
			return new JcFile(pFile);
	}



	/**@param pSrc
	 * @param pDst
	 * @return the file "name.ext" of pSrc located at pDst*/
	public static JcFile create_CopyTo_File (JcFile pSrc, JcFolder pDst) {
		return new JcFile(pDst.mDirName + pSrc.getFileNameWExt());
	}



	/**this creates the destination file from pSrcFile, pDstFolder and pSrcBaseFolder.
	 * not a copy operation.
	 * replaces the leading pSrcBaseFolder part of the full file name of pSrcFile with pDstFolder.
	 * @param pSrcFile
	 * @param pDstFolder
	 * @param pSrcBaseFolder
	 * @return */
	public static JcFile create_Relative_CopyTo_File (final JcFile pSrcFile, JcFolder pDstFolder, JcFolder pSrcBaseFolder) {
		String src = pSrcFile+"";
		String base = pSrcBaseFolder+"";
		String dst = pDstFolder + "";
		// Assumes src begins with base and cuts base.length() characters off the front. With base
		// "c:\" and destination "D:\", "c:\windows\kernel.dll" becomes "D:\windows\kernel.dll".
		final String addPath = src.substring(base.length(), src.length());
		return new JcFile(dst+addPath);
	}



	/**@param pFile
	 * @return the file's data
	 * @throws IOException */
	public static byte[] loadToByteArr(File pFile) throws IOException {
		// The length is read before the stream opens. A length of 0 can also come from a source
		// whose size is not known in advance.
		final long size = pFile.length();

		try(FileInputStream fis = new FileInputStream(pFile)) {

			if(size>0) {
				final byte[] buf = new byte[(int) size];
				fis.read(buf);
				return buf;
			} else { //try unkown size
				final int maxBufSize = 1024*200;
				int nextBufSize = maxBufSize;

				final JcQueue<JcBuffer> q = new JcQueue<>();
				int totalSize = 0;
				while(true) {
					final JcBuffer b = new JcBuffer(nextBufSize);
					final int bytes = fis.read(b.mBuffer);
					if (bytes < 0) break; //EOF
					b.setUsedBytes(bytes);
					q.addItem(b);
					totalSize+=bytes;
					// Each new buffer is twice the size of the last read, capped at 200 KiB. A
					// read of 1000 bytes makes the next buffer 2000.
					if (bytes > 0)
						nextBufSize = Math.min(bytes*2, maxBufSize);
				}
				final byte[] ret = new byte[totalSize];
				int pos = 0;
				for (JcBuffer b:q) {
					final int bytes = b.getUsedBytes();
					// Zero-byte reads were queued too and are skipped while joining.
					if (bytes < 1) continue;
					System.arraycopy(b.mBuffer, 0, ret, pos, bytes);
					pos += bytes;
				}
				return ret;
			}
		}
	}


	public static byte[] loadToByteArr (final String pFileName) throws IOException { return loadToByteArr (new File(pFileName));}


	public static String[] loadStringArray(File pFile) throws IOException {

		final JcQueue<String> lines = new JcQueue<>();

		// No charset is given to the reader, so lines are decoded with the platform default,
		// unlike loadString, which uses UTF-8.
		try (final BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(pFile)))) {
			String tmp = null;
			while ((tmp = br.readLine()) != null) {
				lines.addItem(tmp);
			}
			return lines.toArray(String.class);
		}
	}
	public static String[] loadStringArray(final String pFileName) throws IOException {	return loadStringArray(new File(pFileName));	}


	/**
	 * @param pFileName
	 * @return array of lines without comented out or empty lines.
	 * @throws IOException
	 */
	public static String[] loadLinesFromIniFile(String pFileName) throws IOException {
		// Counts the kept lines first, then fills an array of exactly that size. Both passes must
		// use the same filter.
		final String[] lines = loadStringArray(new File(pFileName));
		int legalLines = 0;
		for (String line:lines) {
			if (line == null) 					continue;
			if (line.length()==0)				continue;
			// Only a "#" in the very first column marks a comment. An indented "#" line is kept.
			if (line.startsWith("#"))			continue;
			legalLines++;
		}

		int legalIndex = 0;
		final String[] ret = new String[legalLines];
		for (String line:lines) {
			if (line == null) 					continue;
			if (line.length()==0)				continue;
			if (line.startsWith("#"))			continue;
			ret[legalIndex++] = line;
		}

		return ret;
	}
	public static String[] loadLinesFromIniFile(File pFile) throws IOException {	return loadLinesFromIniFile(pFile.getAbsolutePath());}


	public static String loadString (final InputStream pInputStream) {
		final Scanner s = new Scanner(pInputStream, UTF8.name());
		// "\\Z" as delimiter makes the rest of the input a single token.
		final String text = s.useDelimiter("\\Z").hasNext() ? s.next() : ""; // an empty stream has no token
		// the scanner is not closed, so the wrapped stream stays open
		return text;
	}

	public static String loadString (final File pFile) throws IOException {
		// This method owns the stream it opens and closes it, since loadString(InputStream) leaves
		// streams open.
		try (FileInputStream fis = new FileInputStream(pFile)) {
			return loadString (fis);
		}
	}

	public static String loadString (final String pFileName) throws IOException {	return loadString(new File(pFileName));	}



	public static void copy (final File pFrom, final File pTo) throws IOException {
		FileInputStream  is = null;
		FileOutputStream fos = null;
		try {
			is = new FileInputStream		(pFrom);
			fos = new FileOutputStream	(pTo);
			copy (is, fos);
		} finally {
			JcCloser.closeAll(is, fos);
		}
	}

	/**@param pIs
	 * @param pOs
	 * this method does NOT close pOs! use JcCloser for that.
	 * @throws IOException
	 */
	public static void copy(final InputStream pIs, final OutputStream pOs) throws IOException {
		// A null stream on either side makes this a silent no-op.
		if (pIs == null || pOs == null) return;

		final byte[] buf = new byte[1024*200];
		while (true) {
			final int bytesRead =  pIs.read(buf);
			// Only -1 ends the copy. A read of 0 bytes writes nothing and reads again.
			if (bytesRead == -1) return;

			pOs.write(buf, 0, bytesRead);
		}
	}

	/**@param pIs
	 * @param pDst
	 * this method does NOT close pIs! use JcCloser for that.
	 * @throws IOException
	 */
	public static void copy(final InputStream pIs, final File pDst) throws IOException {
		FileOutputStream fos=null;
		try {
			fos = new FileOutputStream(pDst);
			copy (pIs, fos);
		} finally {
			// Only the output stream opened here is closed. pIs stays open for the caller.
			JcCloser.closeAll(fos);
		}
	}

	public static void main (final String[] pArgs) {
		final JcFile f = new JcFile("c:\\windows\\kernel.dll");
		final JcFile	rel	= new JcFile("kernel");
		final JcFile	rel2= new JcFile("kernel.sys");

		final JcFolder d = new JcFolder("D:\\");
		final JcFolder b = new JcFolder("c:\\");

		final JcFile res = create_Relative_CopyTo_File(f, d, b);
		System.out.println("RCT: "+res);
	}



	public static void saveString (final String pToFileName, final String pText) throws IOException {
		// The file is always overwritten and the text encoded as UTF-8.
		try (OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(pToFileName), UTF8)) {
			w.write(pText);
		}
	}
	public static void saveString (final File pToFile, final String pText) throws IOException {
		saveString (pToFile.getAbsolutePath(), pText);
	}


	public static void saveStringLines (final String pToFileName, final String[] pLines) throws IOException {
		final StringBuilder sb = new StringBuilder();
		// Every line, including the last, gets the platform line break. {"a","b"} becomes
		// "a"+LB+"b"+LB.
		for (final String s:pLines)
			sb.append(s+LINE_BREAK);
		saveString (pToFileName, sb.toString());
	}
	public static void saveStringLines (final File pToFile, final String[] pLines) throws IOException {
		saveStringLines (pToFile.getAbsolutePath(), pLines);
	}


	/**@param pToFile
	 * @param pBuffer
	 * @throws IOException */
	public static void save (final File pToFile, final byte[] pBuffer) throws IOException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(pToFile);
			fos.write(pBuffer);
		} finally {
			JcCloser.closeOutStreams(fos);
		}
	}


	/**writes pBuffer to the file named pToFileName
	 * @param pToFileName
	 * @param pBuffer
	 * @throws IOException*/
	public static void save (final String pToFileName, final byte[] pBuffer) throws IOException {
		save(new File (pToFileName), pBuffer);
	}


	public static void createFile (File pF) throws IOException {
		final File par = pF.getParentFile();
		// Missing parent folders are created first, recursively, from the top down.
		if (par != null && !par.exists()) {
			System.out.println("file sub in "+par);
			createDir(par+"/");
		}
		System.out.println("-> "+pF);
		// The result is not checked, so an already existing file is left as it is without an
		// error.
		pF.createNewFile();
	}

	private static void createDir (String pDirName) throws IOException {
		final File dir = new File(pDirName);
		final File par = dir.getParentFile();
		if (par != null && !par.exists()) {
			System.out.println("sub in "+par);
			createDir(par+"");
		}
		System.out.println("-> "+pDirName);
		dir.mkdir();
	}



	/**@param pFile1
	 * @param pFile2
	 * @param pMaxDiffOut	the number of differences after which the comparison stops;
	 * only the differences found before that are printed.
	 * @return the position at which the first difference occurred, starting at 1
	 * or -1 if no difference occurred at all.
	 * @throws IOException
	 */
	public static long compareFiles (File pFile1, File pFile2, final int pMaxDiffOut) throws IOException {
		try (final FileInputStream fis1 = new FileInputStream(pFile1); final FileInputStream fis2 = new FileInputStream(pFile2)) {

			long size1 = pFile1.length();
			long size2 = pFile2.length();

			final int BUFFERSIZE = 1024*200;
			final byte[] buf1 = new byte[BUFFERSIZE];
			final byte[] buf2 = new byte[BUFFERSIZE];
			final long min = Math.min(size1, size2);

			final JcSpeedometer speed = new JcSpeedometer();
			speed.setMaxData(min);
			speed.start();

			long done = 0;
			int maxDiffOutCounter = 0;
			long firstDiffPos = NO_DIFFERENCES_FOUND;
			while(true) {
				final int read1 = fis1.read(buf1, 0, BUFFERSIZE);
				if(read1 == -1) {//early end
					System.out.println("File 1 ends here, while file 2 continues: "+pFile1);
					// If no byte differed but the sizes do, the first difference lies just past
					// the shorter file. Sizes 10 and 12 with the same prefix give 11.
					return firstDiffPos == NO_DIFFERENCES_FOUND && size1 != size2 ? min + 1 : firstDiffPos; // a shorter file differs where it ends
				}

				final int read2 = fis2.read(buf2, 0, BUFFERSIZE);
				if(read2 == -1) {//early end
					System.out.println("File 2 ends here, while file 1 continues: "+pFile2);
					return firstDiffPos == NO_DIFFERENCES_FOUND ? min + 1 : firstDiffPos;
				}

				final int max = Math.min(read1, read2);
				for(int c=0; c<max; c++) {
					if(buf1[c] != buf2[c]) {
						// Positions are 1-based: offset 0 of the first chunk is position 1.
						final long pos = done+c+1;
						if (firstDiffPos == NO_DIFFERENCES_FOUND) firstDiffPos = pos;
						// The counter rises before printing, so the pMaxDiffOut-th difference ends
						// the loop unprinted. With 1 or less, nothing is printed.
						if (++maxDiffOutCounter >= pMaxDiffOut) return firstDiffPos;
						System.out.println("Difference at position "+pos+":");
						System.out.println(buf1[c]+"/<"+(char)buf1[c]+">"+" in file "+pFile1);
						System.out.println(buf2[c]+"/<"+(char)buf2[c]+">"+" in file "+pFile2);
					}
				}
				done+=max;
			}
		}
	}

}
