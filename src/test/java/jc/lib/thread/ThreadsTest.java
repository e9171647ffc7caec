/*
 * Checks JcThread's listener calls and looping, the blocking of JcThreadGate, and the timeout of
 * JcTimeoutThread_bad. Waits use short sleeps and polling, and the JUnit timeouts turn a hang into
 * a failure instead of a stuck build.
 */
package jc.lib.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import jc.Gui;

public class ThreadsTest {
	/**
	 * The counters are atomic because the worker thread increments them while the test thread
	 * reads them.
	 */
	private static class Counter implements JcThread.IJcThreadListener {
		final AtomicInteger mRuns = new AtomicInteger(), mEnds = new AtomicInteger();

		@Override public void iJcThread_run(final JcThread pJcThread) {
			mRuns.incrementAndGet();
			JcThread.sleep(5);
		}

		@Override public void iJcThread_end(final JcThread pJcThread) { mEnds.incrementAndGet(); }
	}

	@Test(timeout = 20000)
	public void threadCallsRunThenEndAndLoopsUntilShutDownAndRunsAgain() throws Exception {
		final Counter once = new Counter();
		final JcThread onceThread = new JcThread(once, "once");
		// A one-shot thread calls run once and then end. Running the same JcThread again calls
		// them both again.
		onceThread.runInNewThread().join();
		assertEquals(1, once.mRuns.get());
		assertEquals(1, once.mEnds.get());
		onceThread.runInNewThread().join();
		assertEquals(2, once.mEnds.get());

		final Counter loop = new Counter();
		// With these flags, run repeats until shutDown, and end comes only once after that.
		final JcThread looping = new JcThread(loop, "loop", true, false);
		final Thread t = looping.runInNewThread();
		// Waits for three runs so the looping is shown before stopping; no end may come in
		// between.
		while (loop.mRuns.get() < 3) {
			Gui.sleep(5);
		}
		assertEquals(0, loop.mEnds.get());
		looping.shutDown();
		t.join();
		assertEquals(1, loop.mEnds.get());

		try {
			// A JcThread built with only a name has no runnable and must refuse to start with
			// IllegalStateException.
			new JcThread("none").runInNewThread();
			throw new AssertionError("ran without a runnable");
		} catch (final IllegalStateException e) {
			// expected
		}
	}

	@Test(timeout = 20000)
	public void closedGateHoldsCallersUntilOneIsAllowedOrItOpens() {
		final JcThreadGate gate = new JcThreadGate();
		// The first tryPassing on a fresh gate returns at once, showing that a new gate starts
		// open.
		gate.tryPassing();
		gate.close();
		final AtomicInteger passed = new AtomicInteger();
		for (int i = 0; i < 2; i++) {
			JcThread.start(new Runnable() {
				@Override public void run() {
					gate.tryPassing();
					passed.incrementAndGet();
				}
			}, "caller");
		}
		// The 200 ms gives both callers time to reach the closed gate; none of them may pass.
		Gui.sleep(200);
		assertEquals(0, passed.get());
		// allowOne lets exactly one caller through, and open releases the remaining one.
		gate.allowOne();
		Gui.sleep(200);
		assertEquals(1, passed.get());
		gate.open();
		while (passed.get() < 2) {
			Gui.sleep(5);
		}
	}

	@Test(timeout = 20000)
	public void timeoutIsHeardAfterTheIntervalUnlessStoppedBefore() throws Exception {
		final AtomicInteger heard = new AtomicInteger();
		final JcTimeoutThread_bad t = new JcTimeoutThread_bad(new JcTimeoutThread_bad.IJcTimeoutThread_Listener() {
			@Override public void iJcTimeoutThread_Listener_timeout(final JcTimeoutThread_bad pJcTimeoutThread) {
				heard.incrementAndGet();
			}
		}, 300);
		// Calling stopMeasuring before any start must do no harm.
		t.stopMeasuring();
		final long start = System.nanoTime();
		t.startMeasuring(300);
		while (heard.get() == 0) {
			Gui.sleep(5);
		}
		// The check uses 250 ms rather than 300 to leave room for timer slack.
		assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(250));
		t.startMeasuring(300);
		Gui.sleep(100);
		// Stopping 100 ms into a 300 ms interval and then waiting 600 ms must produce no second
		// timeout.
		t.stopMeasuring();
		Gui.sleep(600);
		assertEquals(1, heard.get());
		t.dispose();
	}
}
