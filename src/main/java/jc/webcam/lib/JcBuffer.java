package jc.webcam.lib;

public class JcBuffer {
	///////////////////////////////////////////
	/////////////    JC CLASS    /////////////
	///////////////////////////////////////////

	public static byte[] create(final int size) {
		final byte[] buf = new byte[size];
		return buf;
	}
}
