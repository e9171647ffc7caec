package jc.lib.thread;

/** Easy to use Thread Wrapper.  (Can handle auto-Loop running on own thread.)
 * Set IJcThreadListener, call run... once, and receive via listener when thread is 
 * (re)started and when thread stopped...
 * Static Helpers are wrappers around Thread Class (like sleep).
 */
public class JcThread implements IJcRunnable {

	/**
	 * The thread runs this object's run(). A finished thread is replaced in runInNewThread, since
	 * a Thread cannot be started twice.
	 */
	private Thread mThread = new Thread(this);
	private IJcThreadListener mRunnable;
	private boolean mAutoLoop;
	protected boolean mMayRun;

	public JcThread() {
		mThread.setName("JcThread");
	}

	public JcThread(String pName) {
		this();
		setName(pName);
	}

	public JcThread(IJcThreadListener pRunnable) {
		this();
		mRunnable = pRunnable;
	}

	public JcThread(IJcThreadListener pRunnable, String pName) {
		this(pRunnable);
		setName(pName);
	}

	public JcThread(IJcThreadListener pRunnable, String pName, boolean pAutoLoop, boolean pAutoStart) {
		this(pRunnable, pName);
		setAutoLoop(pAutoLoop);
		if (pAutoStart)
			runInNewThread();
	}

	/**
	 * Use this can be:
	 * Set an IJcRunnable to receive Thread calls.
	 * Use if you can not set ThreadName, AutoLoop or AutoStart at once.
	 * Does not start the thread.
	 * @implNote null is ignored ! 
	 */
	public void setRunnable(IJcThreadListener pRunnable) {
		if (pRunnable != null)
			mRunnable = pRunnable;
	}
	
	/** Use this can be:
	 * Set an IJcRunnable to receive Thread calls.
	 * runInNewThread() is an available option, too!
	 * @implNote will not accept null ! 
	 */
	public void setRunnable(IJcThreadListener pRunnable, boolean pAutoStart) {
		if (pRunnable != null) {
			mRunnable = pRunnable;
			if (pAutoStart)
				runInNewThread();
		}
	}
	
	public void setName(String pName) {
		mThread.setName(pName);
	}

	public void setAutoLoop(boolean pAutoLoop) {
		mAutoLoop = pAutoLoop;
	}

	public void runInNewThread(IJcThreadListener pRunnable, boolean pAutoLoop, String pName) {
		setName(pName);
		setAutoLoop(pAutoLoop);
		setRunnable(pRunnable);
		runInNewThread();
	}
	
	@Override
	public void run() {
		// The listener runs at least once even without auto loop. Further runs happen only while
		// auto loop is on and shutDown has not been called. iJcThread_end follows the last run.
		mRunnable.iJcThread_run(this);
		while (mAutoLoop && mMayRun)
			mRunnable.iJcThread_run(this);
		mRunnable.iJcThread_end(this);
	}

	@Override
	public Thread runInNewThread() {
		// Calling this while the thread is still alive makes Thread.start throw
		// IllegalThreadStateException.
		if (mRunnable == null)
			throw new IllegalStateException("Runnable is not set yet!");
		mMayRun = true;
		if (mThread.getState() == Thread.State.TERMINATED) mThread = new Thread(this, mThread.getName()); // a Thread runs only once
		mThread.start();
		return mThread;
	}

	@Override
	public void shutDown() {
		// Only clears the flag. A listener call already in progress finishes before the loop ends.
		mMayRun = false; 
	}

	@Override
	public void terminate() {
		shutDown();
		// Also wakes any thread blocked in wait() on the current Thread object, for example
		// through wait(Object) below.
		synchronized (mThread) {
			mThread.notifyAll();
		}
	}
	
	public interface IJcThreadListener {		
		void iJcThread_run(JcThread pJcThread);
		void iJcThread_end(JcThread pJcThread);
	}

	// --- STATIC METHODS --	
	public static void sleep(int pMS) {
		sleep((long) pMS);
	}
	public static void sleep(long pMS) {
		// An interrupt ends the sleep early and is swallowed, so the caller cannot tell a short
		// sleep from a full one.
		try { Thread.sleep(pMS); } catch (InterruptedException e) {/*Nothing*/}
	}
	public static void wait(Object pO) {
		try {
			synchronized (pO) {
				pO.wait();
			}
		} catch (InterruptedException e) {/*Nothing*/}
	}
	
	public static Thread start(Runnable pRunnable, String pName) {
		final Thread t = new Thread(pRunnable);
		t.setName(pName);
		t.start();
		return t;
	}
	
	/**
	 * Exits the JVM from a separate thread so the caller returns at once. A wait of 0 or less
	 * exits without delay.
	 */
	public static void shutDown(int pWaitTimeMs) {
		start(new Runnable() {
			@Override
			public void run() {
				if (pWaitTimeMs > 0)
					sleep(pWaitTimeMs);
				System.exit(0);
			}
		}, "JcThread.shutDown()");
	}
	
	public static void printHere() {
		// Index 0 is getStackTrace and 1 is printHere, so 2 is the caller of printHere.
		System.err.println("\n" + Thread.currentThread().getStackTrace()[2]);
	}

	
}
