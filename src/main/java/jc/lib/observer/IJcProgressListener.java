package jc.lib.observer;

public interface IJcProgressListener {
	/** @param pBytesDone bytes done so far
	 * @param pBytesTotal bytes in all */
	void iJcProgress(long pBytesDone, long pBytesTotal);
}
