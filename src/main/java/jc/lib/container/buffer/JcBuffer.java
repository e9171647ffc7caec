/*
 * Allocates byte arrays; an instance pairs a fixed-size array with a count of used bytes that
 * callers set and read themselves.
 */
package jc.lib.container.buffer;

public class JcBuffer {
	///////////////////////////////////////////
	/////////////    JC CLASS    /////////////
	///////////////////////////////////////////

	public static byte[] create(final int size) {
		return new byte[size];
	}

	public final byte[]	mBuffer;
	/**
	 * Starts at zero and changes only through setUsedBytes.
	 */
	private int			mUsedBytes;

	public JcBuffer(final int pSize) {
		mBuffer = create(pSize);
	}

	public void setUsedBytes(final int pUsedBytes) {
		mUsedBytes = pUsedBytes;
	}

	public int getUsedBytes() {
		return mUsedBytes;
	}
}
