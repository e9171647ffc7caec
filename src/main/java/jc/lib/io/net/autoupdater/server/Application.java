package jc.lib.io.net.autoupdater.server;

import java.io.Serializable;

/** An application the update service offers, at its latest version. */
public class Application implements Serializable {
	private static final long	serialVersionUID	= 4589186237006411743L;

	public final String			mName;
	public final int			mVersion;
	public final long			mFileSize;
	/** as JcHasher writes it */
	public final String			mMd5Hash;

	public Application(final String pName, final int pVersion, final long pFileSize, final String pMd5Hash) {
		mName = pName;
		mVersion = pVersion;
		mFileSize = pFileSize;
		mMd5Hash = pMd5Hash;
	}
}
