/*
 * Creates each RMI client socket unconnected and then connects it with AutoUpdater.MAX_CONN_TO_MS
 * as the connect timeout, which the plain Socket(host, port) constructor would not allow.
 */
package jc.lib.io.net.autoupdater.client;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

/** Connects within AutoUpdater.MAX_CONN_TO_MS. */
class SockFact implements RMIClientSocketFactory {
	@Override
	public Socket createSocket(final String pHost, final int pPort) throws IOException {
		final Socket ret = new Socket();
		ret.connect(new InetSocketAddress(pHost, pPort), AutoUpdater.MAX_CONN_TO_MS);
		return ret;
	}
}
