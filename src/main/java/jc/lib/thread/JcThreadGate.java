package jc.lib.thread;

/** Callers pass while the gate is open and wait while it is closed. A new gate is open. */
public class JcThreadGate {
	private boolean	mOpen		= true;
	private int		mAllowed	= 0;

	/** returns at once while open, waits while closed */
	public synchronized void tryPassing() {
		while (!mOpen && mAllowed == 0) {
			try {
				// Interrupts are swallowed, so only open() or allowOne() releases a waiter.
				wait();
			} catch (final InterruptedException e) {
				// keep waiting
			}
		}
		// The permit is spent only on a closed gate, so at most one caller passes per allowOne().
		if (!mOpen) --mAllowed;
	}

	/** lets every waiter through */
	public synchronized void open() {
		mOpen = true;
		mAllowed = 0;
		notifyAll();
	}

	/** makes later callers wait, also one that allowOne() let through but that has not passed yet */
	public synchronized void close() {
		mOpen = false;
		mAllowed = 0;
	}

	/** lets exactly one caller, waiting or the next to come, pass the closed gate */
	public synchronized void allowOne() {
		mAllowed = 1;
		notifyAll();
	}
}
