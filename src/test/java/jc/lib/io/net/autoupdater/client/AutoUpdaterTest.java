/*
 * Starts stubs/UpdateServer.java in a separate JVM, serving a temporary folder at version 3 over
 * RMI. It then polls the registry until the service is bound and asks AutoUpdater whether
 * applications are up to date. The process is destroyed after all tests, and the hasher test
 * checks the MD5 hex of the served file.
 */
package jc.lib.io.net.autoupdater.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jc.Gui;
import jc.lib.io.net.JcNetInfos;
import jc.lib.math.conversion.JcHasher;

public class AutoUpdaterTest {
	@ClassRule public static TemporaryFolder sTmp = new TemporaryFolder();
	private static Process sService;
	private static File sServed;

	@BeforeClass
	public static void startService() throws Exception {
		sServed = sTmp.newFolder("served");
		Files.write(new File(sServed, "app.txt").toPath(), "abc".getBytes());
		// The hosts-file property makes the server JVM resolve names through stubs/hosts, and
		// target/classes supplies the library classes it imports.
		sService = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djdk.net.hosts.file=stubs/hosts", "-cp", "target/classes",
				"stubs/UpdateServer.java", sServed.getPath(), "3").inheritIO().start();
		// Polls up to 300 times at 100 ms, about 30 seconds. If the service never binds, the loop
		// simply ends and the tests fail on their own.
		for (int i = 0; i < 300; i++) {
			try {
				LocateRegistry.getRegistry(JcNetInfos.HOST, JcNetInfos.AUTO_UPDATER_PORT).lookup(JcNetInfos.AUTO_UPDATER_SERVICE_NAME);
				return;
			} catch (final Exception e) {
				Gui.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopService() {
		sService.destroy();
	}

	@Test
	public void upToDateGivesTrueAnUnknownApplicationFalse() {
		// app.txt is served at version 3, matching the client's 3, so the call gives true.
		// unknown.txt does not exist, so the server returns null and the call gives false.
		assertTrue(new AutoUpdater("app.txt", 3).checkForNewUpdate());
		assertFalse(new AutoUpdater("unknown.txt", 1).checkForNewUpdate());
	}

	@Test
	public void hasherGivesTheMd5InLowerCaseHex() throws Exception {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", JcHasher.getFileHash(new File(sServed, "app.txt"), JcHasher.EhashMode.MD5, null));
	}
}
