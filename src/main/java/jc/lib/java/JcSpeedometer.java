package jc.lib.java;

/** Keeps the amount of data to process and the time processing started. */
public class JcSpeedometer {
	private long	mMaxData;
	private long	mStartMs;

	public void setMaxData(final long pMaxData) {
		mMaxData = pMaxData;
	}

	public void start() {
		// Wall-clock start in milliseconds; calling again restarts the measurement.
		mStartMs = System.currentTimeMillis();
	}
}
