package jc.lib.io.resources;

import java.io.InputStream;

/** A class-path resource named by its path. */
public class JcResource {
	private final String mPath;

	public JcResource(final String pPath) {
		mPath = pPath;
	}

	public InputStream getInputStream() {
		return JcResource.class.getClassLoader().getResourceAsStream(mPath);
	}
}
