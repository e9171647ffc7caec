/*
 * Static helpers that show a Swing open dialog with no parent window and return the user's choice,
 * or null when the dialog is not approved. Overloads taking a String or no argument turn it into a
 * File (or null, which the chooser takes as its default directory) and pass it on to the
 * File-based methods, which set up single-file, multi-file or directory-only selection. One
 * overload builds a wildcard filter from a pattern, and another remembers the last chosen file in
 * JcSettings, keyed by a caller class.
 */
package jc.lib.gui.window.dialog;

import java.io.File;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import jc.lib.settings.JcSettings;

public class JcFileChooser {
	private JcFileChooser() {}

	public static File getFile(final File pDir, final FileFilter pFileFilter) {
		final JFileChooser jfc = new JFileChooser(pDir);
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jfc.setMultiSelectionEnabled(false);
		jfc.setFileFilter(pFileFilter);

		// Cancel, closing the window or an error all give something other than APPROVE_OPTION, so
		// null is returned.
		final int ans = jfc.showOpenDialog(null);
		if (ans != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return jfc.getSelectedFile();
	}

	public static File getFile(final File pDir) {
		return getFile(pDir, null);
	}

	public static File getFile(final String pDir) {
		return getFile(new File(pDir));
	}

	public static File getFile(final String pDir, final FileFilter pFileFilter) {
		return getFile(new File(pDir), pFileFilter);
	}

	public static File getFile(final String pDir, final String pPattern) {
		final FileFilter filter = new FileFilter() {
			@Override
			public String getDescription() {
				return null;
			}

			@Override
			public boolean accept(final File pF) {
				// Directories are always accepted so the user can still move into them while the
				// filter is active.
				if (pF.isDirectory()) {
					return true;
				}
				// Only '*' is translated, to '.+', and every other character stays regex syntax;
				// the whole absolute path must match, e.g. '*.txt' becomes '.+.txt', which accepts
				// '/data/a.txt'.
				final String pat = pPattern.replace("*", ".+");
				return Pattern.matches(pat, pF.getAbsolutePath());
			}
		};
		return getFile(new File(pDir), filter);
	}

	public static File getFile() {
		return getFile((File) null);
	}

	public static File getFile(final Class<?> pClassForSettingsSave) {
		final String LOAD_FILE = "autoLoadFile";
		final JcSettings settings = new JcSettings(pClassForSettingsSave);
		// The stored path is the last chosen file, used as the start location next time; nothing
		// is stored when the dialog is cancelled.
		final String path = settings.loadString(LOAD_FILE, null);
		final File dir = path == null ? null : new File(path);
		final File file = getFile(dir);
		if (file != null) {
			settings.saveString(LOAD_FILE, file.toString());
		}
		return file;
	}

	/** Multiple Files */
	public static File[] getFiles(final File pDir) {
		final JFileChooser jfc = new JFileChooser(pDir);
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jfc.setMultiSelectionEnabled(true);

		final int ans = jfc.showOpenDialog(null);
		if (ans != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return jfc.getSelectedFiles();
	}

	/** Multiple Files */
	public static File[] getFiles(final String pDir) {
		return getFiles(new File(pDir));
	}

	/** Multiple Files */
	public static File[] getFiles() {
		return getFiles((File) null);
	}

	public static File getDirectory(final File pDir) {
		final JFileChooser jfc = new JFileChooser(pDir);
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.setMultiSelectionEnabled(false);

		final int ans = jfc.showOpenDialog(null);
		if (ans != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return jfc.getSelectedFile();
	}

	public static File getDirectory(final String pDir) {
		File f = null;
		if (pDir != null) {
			f = new File(pDir);
		}
		return getDirectory(f);
	}

	public static File getDirectory() {
		return getDirectory((File) null);
	}
}
