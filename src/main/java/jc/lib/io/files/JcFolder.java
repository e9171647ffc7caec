/*
 * Holds a directory path normalised to end in the platform separator, so callers can append a file
 * name directly. asFile and mkDirs work on that path, and mkDirs returns false when nothing was
 * created.
 */
package jc.lib.io.files;

import java.io.File;

public class JcFolder implements IJcFileObject {

	public static final String	PATH_SEPARATOR	= File.separator;

	/** always ends with PATH_SEPARATOR */
	public final String			mDirName;

	public JcFolder(final String pDirName) {
		mDirName = pDirName.endsWith(PATH_SEPARATOR) ? pDirName : pDirName + PATH_SEPARATOR;
	}

	public boolean mkDirs() {
		return asFile().mkdirs();
	}

	public File asFile() {
		return new File(mDirName);
	}

	/**@return FOLDER*/
	@Override	public EfileObjectType getType()	{	return EfileObjectType.FOLDER;	}

	@Override	public String toString()			{	return mDirName;				}
}
