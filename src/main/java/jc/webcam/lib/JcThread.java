/*
 * Thin helpers that start a named thread and sleep without a checked exception.
 */
package jc.webcam.lib;

public class JcThread {
	///////////////////////////////////////////
	/////////////    JC CLASS    /////////////
	///////////////////////////////////////////

	public static void start(final Runnable runnable, final String name) {
		final Thread t = new Thread(runnable);
		t.setName(name);
		t.start();
	}

	public static void sleep(final int millis) {
		try {
			// An interrupt just ends the sleep early, and the caller continues as if the time had
			// passed.
			Thread.sleep(millis);
		} catch (final InterruptedException e) {
			//Ignore
		}
	}

}
