package jc.lib.io.files;

import java.io.File;
import java.io.IOException;

import jc.lib.collection.JcQueue;

/**
 * Breadth-first scan of a folder tree. Each instance collects into its own queues, so repeated
 * findFiles calls on one instance keep adding to the same result.
 */
public class JcFileFinder {
	public static void main(String[] args) {
		final JcQueue<File> files = findFilesInDir("../SimpleNFS/", true);
		System.out.println("Found: ------------------------");
		for (final File file : files) {
			System.out.println("\t" + file);
		}
		System.out.println("-------------------------------");
	}

	/**
	 * Creates a fresh finder per call. The canonical path is only logged; if resolving it fails,
	 * the trace is printed and the scan still runs.
	 */
	public static JcQueue<File> findFilesInDir(String pDirectory, boolean pFilesOnly) {
		final JcFileFinder ff = new JcFileFinder();
		try {
			System.out.println("Looking in " + new File(pDirectory).getCanonicalPath());
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return ff.findFiles(pDirectory, pFilesOnly);
	}

	public static JcQueue<File> findFilesInDir(File pDir, boolean pFilesOnly) {
		return findFilesInDir(pDir.getAbsolutePath(), pFilesOnly);
	}

	private final JcQueue<File> mToDo  = new JcQueue<>();
	private final JcQueue<File> mFiles = new JcQueue<>();

	/**
	 * Scans the given dir and all subdirs and returns a queue of all files OR
	 * folders.
	 * @param pDirectory the root folder
	 * @param pFilesOnly if this is true, only files will be returned, no folders.
	 * @return a queue of all files in this root folder and its subfolders
	 */
	public JcQueue<File> findFiles(File pDirectory, boolean pFilesOnly) {
		if (pDirectory == null)
			return null;
		_find(pDirectory, pFilesOnly);
		// _find appends subfolders to mToDo while this loop walks it, and deeper levels are
		// reached through those appended entries.
		for (final File f : mToDo)
			if (f.isDirectory())
				_find(f, pFilesOnly);
		return mFiles;
	}

	public JcQueue<File> findFiles(String pPath, boolean pFilesOnly) {
		if (pPath == null)
			return null;
		return findFiles(new File(pPath), pFilesOnly);
	}

	public JcQueue<File> findFiles(JcFile pPath, boolean pFilesOnly) {
		if (pPath == null)
			return null;
		return findFiles(pPath.asFile(), pFilesOnly);
	}

	public JcQueue<File> findFiles(JcFolder pPath, boolean pFilesOnly) {
		if (pPath == null)
			return null;
		return findFiles(pPath.asFile(), pFilesOnly);
	}

	private void _find(File pDirectory, boolean pFilesOnly) {
		// Null for a path that is not a folder or cannot be read, so such a folder contributes
		// nothing.
		final File[] files = pDirectory.listFiles();
		if (files == null)
			return;
		for (final File f : files)
			if (f != null) {
				if (f.isDirectory())
					this.mToDo.addItem(f);
				// Folders are always queued for scanning, but they are returned only when
				// pFilesOnly is false.
				if (!pFilesOnly || f.isFile())
					this.mFiles.addItem(f);
			}
	}
}
