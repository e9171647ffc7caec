/*
 * Stand-in for the update service that AutoUpdater asks (an outside program that cannot be had here).
 * Serves the files of the folder named on the command line, all at the version given there, through RMI
 * as AutoUpdater calls it. Run as a single-file program from the project root:
 *   java -Djdk.net.hosts.file=stubs/hosts -cp target/classes stubs/UpdateServer.java <folder> <version>
 */
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

import jc.lib.io.net.JcNetInfos;
import jc.lib.io.net.autoupdater.server.Application;
import jc.lib.io.net.autoupdater.shared.IAutoUpdaterFullProtocol;
import jc.lib.math.conversion.JcHasher;

public class UpdateServer implements IAutoUpdaterFullProtocol {
	private final File	mDir;
	private final int	mVersion;

	public UpdateServer(final File pDir, final int pVersion) {
		mDir = pDir;
		mVersion = pVersion;
	}

	@Override
	public Application getApplication(final String pAppName) throws RemoteException {
		final File file = new File(mDir, pAppName);
		if (!file.isFile()) return null;
		try {
			return new Application(pAppName, mVersion, file.length(), JcHasher.getFileHash(file, JcHasher.EhashMode.MD5, null));
		} catch (final IOException e) {
			throw new RemoteException("Cannot hash " + file, e);
		}
	}

	/** opens a server socket on a free port that sends the file to the first connection and closes */
	@Override
	public Integer getPortForDownload(final String pAppName) throws RemoteException {
		final File file = new File(mDir, pAppName);
		try {
			final ServerSocket ss = new ServerSocket(0);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try (ServerSocket s = ss; Socket sock = s.accept(); OutputStream os = sock.getOutputStream()) {
						Files.copy(file.toPath(), os);
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}
			}, "Download " + pAppName).start();
			return ss.getLocalPort();
		} catch (final IOException e) {
			throw new RemoteException("No port for " + pAppName, e);
		}
	}

	public static void main(final String[] args) throws Exception {
		System.setProperty("java.rmi.server.hostname", JcNetInfos.HOST);
		final UpdateServer server = new UpdateServer(new File(args[0]), Integer.parseInt(args[1]));
		LocateRegistry.createRegistry(JcNetInfos.AUTO_UPDATER_PORT).bind(JcNetInfos.AUTO_UPDATER_SERVICE_NAME, UnicastRemoteObject.exportObject(server, 0));
		System.out.println("Serving " + args[0] + " at version " + args[1] + " on port " + JcNetInfos.AUTO_UPDATER_PORT);
	}
}
