package jc.lib.thread;

/**Starts thread and given interval.  
 * After given interval, timeout is triggered if not told otherwise. 
 * @BUG: rather bad implementation
 **/
public final class JcTimeoutThread_bad {
	private final JcThreadGate 	mGate = new JcThreadGate();
	private final IJcTimeoutThread_Listener mListener;
	private int mTimeoutMs;
	private boolean mStopRequested = false;
	private final Thread mThread;
	private volatile boolean mMeasuring = true;

	public JcTimeoutThread_bad(final IJcTimeoutThread_Listener pListener, int pTimeoutMs) {
		mListener = pListener;
		mTimeoutMs = pTimeoutMs;
		mThread = JcThread.start(new Runnable() { @Override public void run() { running(); } }, "JcTimeoutThread");
	}
	public JcTimeoutThread_bad(IJcTimeoutThread_Listener pListener) {
		this(pListener, 1000);
	}
	
	public void setTimeoutMs(int pTimeoutMs) {
		mTimeoutMs = pTimeoutMs;
	}
	
	public void dispose() {
		// The stop flag is set before the gate opens, so the thread sees it after passing and
		// returns.
		this.mStopRequested = true;
		mMeasuring = false;
		this.mGate.open();
		mThread.interrupt(); // ends a running measurement without its timeout
	}
	/** Starts measuring again. Must be stopped by calling either dispose() or stopMeasuring() */
	public void startMeasuring(int pTimeoutMs) {
		mTimeoutMs = pTimeoutMs;
		startMeasuring();
	}
	/** Starts measuring again. Must be stopped by calling either dispose() or stopMeasuring() */
	public void startMeasuring() {
		mGate.close();
		// Set before the thread is let through, so the timeout of this measurement is reported.
		mMeasuring = true;
		mGate.allowOne();
	}
	public void stopMeasuring() {
		// Cleared before the interrupt, so a sleep that ends just before the interrupt arrives
		// reports no timeout.
		mMeasuring = false;
		mGate.close(); // the thread waits for the next startMeasuring()
		mThread.interrupt(); // ends a running measurement without its timeout
	}
	
	protected void running() {
		while (true) {
			mGate.tryPassing(); // do wait if gate is closed
			if (this.mStopRequested)
				return; // stop the thread!
			Thread.interrupted(); // an interrupt that stopped the measurement before must not end this one
			try {
				// The timeout is read anew for every measurement, so setTimeoutMs applies to the
				// next one.
				Thread.sleep(mTimeoutMs);
				if (mMeasuring) mListener.iJcTimeoutThread_Listener_timeout(this);
			} catch (InterruptedException e) {
				// ignored, loop continues
			}
		}
	}
	
	// --- Some Additional Elements ---
	
	public interface IJcTimeoutThread_Listener {
		/** Is executed if timeout has occurred. */
		void iJcTimeoutThread_Listener_timeout(JcTimeoutThread_bad pJcTimeoutThread);
	}

	public static void main(String[] args) {
		
		// - Test this class
		System.out.println("Test");
		final JcTimeoutThread_bad t = new JcTimeoutThread_bad(new IJcTimeoutThread_Listener() {
			@Override
			public void iJcTimeoutThread_Listener_timeout(JcTimeoutThread_bad pJcTimeoutThread) {
				System.err.println("Timeout!!!");
			}
		});
		for (int c = 0; c < 10; c++) {
			final int msSleep, msTimeout; 
			msSleep = (int) (Math.random() * 3000);
			msTimeout = (int) (Math.random() * 3000);
			// A sleep shorter than the timeout should print no "Timeout!!!" for that round.
			System.out.println("wait " + msSleep + "\tof " +msTimeout + "\t=> " + ((msSleep < msTimeout) ? "OK" : "ERROR"));
			
			t.startMeasuring(msTimeout);
			JcThread.sleep(msSleep );
			t.stopMeasuring();
			
			System.out.println("Run is through!");
		}
		System.out.println("Pre-end");
		t.dispose();
		System.out.println("End");
		
	}
	

}
