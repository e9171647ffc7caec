package jc.lib.io.net.autoupdater.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import javax.management.ServiceNotFoundException;
import javax.swing.JOptionPane;

import jc.lib.io.JcCloser;
import jc.lib.io.net.JcNetInfos;
import jc.lib.io.net.autoupdater.server.Application;
import jc.lib.io.net.autoupdater.shared.IAutoUpdaterFullProtocol;
import jc.lib.math.conversion.JcHasher;

/**
 * checkForNewUpdate() contacts the central update server and checks if a newer
 * version of the specified application exists. If so it will ask to download
 * the new version and do so if it isn't turned down. The new version will be
 * transferred, verified and then will replace the old version by launching the
 * AutoUpdater_Renamer.jar tool, after which the current version quits.
 */
public class AutoUpdater {

	static final int          BUFFER_SIZE      = 200 * 1024;	// 200 KB
	public static final int   MAX_CONN_TO_MS   = 2000;									// bis die verbindung steht

	private final String      mAppName;

	private final int         mCurrentVersion;

	private final File        mFile;
	private final File        mTmpFile;
	private IAutoUpdaterFullProtocol mSvc;
	private AutoUpdaterFrame  mForm;

	/**
	 * The app name is both the name asked of the server and the local file path. The download goes
	 * to that path plus ".tmp".
	 */
	public AutoUpdater(String pAppName, int pCurrentVersion) {
		mAppName = pAppName;
		mCurrentVersion = pCurrentVersion;
		mFile = new File(pAppName);
		mTmpFile = new File(pAppName + ".tmp");
	}

	/**
	 * Returns true when the installed version is current, and false on decline, on any failure or
	 * on an invalid download. A successful install ends the JVM instead of returning.
	 */
	public boolean checkForNewUpdate() {
		try {
			return checkAndUpdate(mAppName, mCurrentVersion);
		} catch (ServiceNotFoundException e) {
			System.out.println("\n\t" + e.getLocalizedMessage());
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (mForm != null)
				mForm.dispose();
		}
	}

	private boolean checkAndUpdate(String pAppName, int pCurrentVersion) throws NotBoundException, UnknownHostException, IOException, ServiceNotFoundException {
		System.out.println("Updating " + pAppName);
		// find the rmi server
		final String tmpHost = JcNetInfos.HOST;
		final int tmpPort = JcNetInfos.AUTO_UPDATER_PORT;
		System.out.print("\tContacting update service at " + tmpHost + " on port " + tmpPort + "... ");
		final Registry registry = LocateRegistry.getRegistry(tmpHost, tmpPort, new SockFact());

		// create stub
		try {
			// A NullPointerException from the lookup is reported as a missing service, printed
			// without a stack trace.
			mSvc = (IAutoUpdaterFullProtocol) registry.lookup(JcNetInfos.AUTO_UPDATER_SERVICE_NAME);
		} catch (NullPointerException e) {
			throw new ServiceNotFoundException("Could not find the Update service");
		}
		System.out.println("OK");

		// check for latest update of the requested application
		System.out.print("\tSearching application... ");
		final Application app = mSvc.getApplication(pAppName);
		if (app == null) {
			System.out.println("Illegal file requested.");
			return false;
		}
		// A server version equal to or below the current one counts as up to date.
		if (app.mVersion <= pCurrentVersion) {
			System.out.println("Version up to date! (current: " + pCurrentVersion + ", on update server: " + app.mVersion + ")");
			return true;
		}
		System.out.println("OK");

		// ask if he wants to download
		System.out.print("\tAwaiting user decision... ");
		final String message = "Es ist eine neuere Version verf\ufffdgar.\nAlte Version: " + pCurrentVersion + "\nNeue Version: " + app.mVersion + "\n\nAuf neue Version aktualisieren?";
		final int ans = JOptionPane.showConfirmDialog(null, message);
		// Closing the dialog, No and Cancel all count as declining.
		if (ans != JOptionPane.YES_OPTION) {
			System.out.println("User declined upgrade.");
			return false;
		}
		System.out.println("OK");

		// if so: get the remote tcp port on which to download the file
		System.out.print("\tRetrieving download port... ");
		final Integer port = mSvc.getPortForDownload(pAppName);
		if (port == null) {
			System.out.println("Problem while retrieving remote port!");
			return false;
		}
		System.out.println("OK");

		// show the frame
		mForm = new AutoUpdaterFrame();
		long bytesTransferred;
		try {
			// download file
			bytesTransferred = download(app, mTmpFile, port);
		} finally {
			// kill frame
			mForm.dispose();
		}

		// now check if the file was completely and correctly downloaded
		System.out.println("\tVerifying download... ");

		// length
		System.out.print("\t\tSize check... ");
		// Checked before hashing, so a short or overlong transfer fails without reading the file.
		if (bytesTransferred != app.mFileSize) {
			System.out.println("File sizes do not match!");
			return false;
		}
		System.out.println("OK");

		// verify checksumme
		System.out.print("\t\tHash check... ");
		mForm.setTitle("Auto Updater - Hashing file...");
		mForm.showProgress("Please wait...");
		final String hash = JcHasher.getFileHash(mTmpFile, JcHasher.EhashMode.MD5, null);
		// Compared as exact strings, so the hash text format must match the server's.
		if (!hash.equals(app.mMd5Hash)) {
			System.out.println("MD5 hash values do not match!");
			return false;
		}
		System.out.println("OK");
		mForm.dispose();

		System.out.println("\t\tDownloaded file is valid.");

		// check if the renamer tool is downloaded
		final String renName = downloadRenamer();

		// use the renamer tool to change old file to new without running into read/write locked files
		System.out.print("\tStarting installation service... ");
		// The renamer runs in its own JVM and gets the target and temp paths, so the old file can
		// be replaced once this process has exited and released it.
		Runtime.getRuntime().exec(new String[] { "java", "-jar", renName, mFile.getPath(), mTmpFile.getPath() });
		System.out.println("OK");

		// exit this app
		System.out.println("\tRestarting now.");
		System.exit(0);

		// delete old file
		System.out.print("Deleting old file... ");
		final boolean succDel = mFile.delete();
		if (!succDel) {
			System.out.println("File " + mFile + " could not be deleted!");
			return false;
		}
		System.out.println("OK");

		// rename the tmp file
		System.out.println("Renaming file:\n\tFrom: " + mTmpFile.getAbsolutePath() + "\n\tTo: " + mFile.getAbsolutePath() + "... ");
		final boolean success = mTmpFile.renameTo(mFile);
		if (!success) {
			System.out.println("File " + mTmpFile + " could not be renamed to " + mFile);
			return false;
		}
		System.out.println("OK");
		JOptionPane.showMessageDialog(null, "Update beendet!\nDas Programm startet jetzt neu!");
		// if the dl  is complete we have to restart the jar automatically
		System.out.println("Update complete!");
		Runtime.getRuntime().exec("java -jar " + mFile);
		System.exit(0);
		return true;
	}

	long download(Application app, File pToFile, int pUpdatePort) throws IOException {
		System.out.println("\tDownloading file " + app.mName + "... ");
		mForm.setTitle("Auto Updater - Downloading...");
		Socket sock = new Socket();
		InputStream sis = null;
		FileOutputStream fos = null;

		long bytesTransferred = 0L;
		long bytesTotal = app.mFileSize;
		try {
			// Create and connect the socket
			final InetSocketAddress adr = new InetSocketAddress(JcNetInfos.HOST, pUpdatePort);
			// Linger is given in seconds here.
			sock.setSoLinger(true, 6000);
			sock.connect(adr);
			// Create input and output streams to read from and write to
			// the server
			sis = sock.getInputStream();
			fos = new FileOutputStream(pToFile);

			// Copy the data from the server to the local file
			byte[] buffer = new byte[BUFFER_SIZE];
			while (true) {
				// The end of the file is signalled only by the server closing the stream. The byte
				// count is checked afterwards.
				final int bytesRead = sis.read(buffer);
				if (bytesRead == -1)
					break;

				fos.write(buffer, 0, bytesRead);

				// verbose
				bytesTransferred += bytesRead;
				// For example, 512000 of 2048000 bytes shows "500 of 2000 KB (25%)". A file size
				// of 0 makes this division throw.
				final int perc = (int) (100L * bytesTransferred / bytesTotal);
				mForm.showProgress(bytesTransferred / 1024L + " of " + bytesTotal / 1024L + " KB (" + perc + "%)");
			}
			System.out.println("\t\tTransferred " + bytesTransferred + " bytes");
		} finally {
			JcCloser.closeAll(sis, fos, sock);
		}
		System.out.println("\t\tDownload complete.");
		return bytesTransferred;
	}

	private String downloadRenamer() throws IOException {
		String renamerName = "AutoUpdater_Renamer.jar";
		File renamer = new File(renamerName);
		final Application renApp = mSvc.getApplication(renamerName);
		File file = new File(renApp.mName);
		// An existing renamer file is used as is. Only a fresh download is checked for size and
		// hash.
		if (!renamer.exists()) { // check if already downloaded
			// A null port from the server unboxes into a NullPointerException here.
			final int renPort = mSvc.getPortForDownload(renamerName);
			final long renBytes = download(renApp, file, renPort);
			// the renamer is run, so it is verified like the update itself
			if (renBytes != renApp.mFileSize || !JcHasher.getFileHash(file, JcHasher.EhashMode.MD5, null).equals(renApp.mMd5Hash)) {
				file.delete();
				throw new IOException("Downloaded " + renamerName + " is not valid!");
			}
		}
		if (!renamer.exists()) {
			System.err.println("Hm!?");
		}
		return renamerName;
	}
}
