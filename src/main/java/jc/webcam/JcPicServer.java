/*
 * Relays images. One thread receives datagrams on the UDP data port and queues them. A second
 * takes each one and forwards it to every registered UDP client and to every connected TCP client.
 * Login threads add clients to two lists; the deliverer also reads and prunes these lists, each
 * guarded by locking on the list itself. UDP clients must keep sending to the login port, or they
 * are dropped after 10 s of silence. A fifth thread writes queue size and loop counters into the
 * title every 500 ms.
 */
package jc.webcam;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

import jc.lib.gui.window.frame.JcSavingFrame;
import jc.lib.gui.window.dialog.JcMessage;
import jc.lib.io.net.JcNetInfos;
import jc.webcam.lib.JcThread;
import jc.webcam.lib.JcUdp;

public class JcPicServer extends JcSavingFrame {
	private static final long serialVersionUID = -2598144787702779532L;
	private static final String TITLE = "JC Pic Server";

	public static void main(String[] args) {
		try {
			new JcPicServer();
		} catch (Exception e) {
			JcMessage.error("An Error Occured:", e);
		}
	}

	/**
	 * Hands packets from the receiver to the deliverer; take() blocks until one arrives.
	 */
	private final LinkedBlockingQueue<DatagramPacket> 	mDataQ 	  		= new LinkedBlockingQueue<>();
	/**
	 * UDP clients with their last login time; every access synchronizes on this list.
	 */
	private final LinkedList<AdrTimePair> 				mClientsUdp 	= new LinkedList<>();
	private final LinkedList<Socket> 					mClientsTcp 	= new LinkedList<>();
	/**
	 * Incoming data, incoming logins, and an outgoing socket on a system-chosen port used for all
	 * forwarding.
	 */
	private final DatagramSocket 						mDataInSock,
														mLoginInSock,
														mDataOutSock;
	final private ServerSocket 							mServerSocket;
	private boolean 									mStopRequested;
	/**
	 * Each counter counts loop passes of one thread and is only shown in the status title.
	 */
	private int 										mLoginRun 		= 0,
														mDataRecRun 	= 0,
														mDataDelRun 	= 0,
														mLoginRunTcp;

	public JcPicServer() throws IOException {

		setTitle("Starting...");
		setVisible(true);

		// If a port is already in use, the constructor throws and main() reports the error.
		mDataInSock = new DatagramSocket(JcNetInfos.PORT_JC_PICSERVER_DATA_UDP);
		mLoginInSock = new DatagramSocket(JcNetInfos.PORT_JC_PICSERVER_LOGIN_UDP);
		mDataOutSock = new DatagramSocket();

		mServerSocket = new ServerSocket(JcNetInfos.PORT_JC_PICSERVER_DATA_TCP);

		// Threads start only after every socket exists, because each loop uses its socket right
		// away.
		JcThread.start(new Runnable() { @Override public void run() { run_dataReceiver(); } }, 	"Data Receiver");
		JcThread.start(new Runnable() { @Override public void run() { run_dataDeliverer(); } }, "Data Deliverer");
		JcThread.start(new Runnable() { @Override public void run() { run_loginListenerUdp(); } }, 	"Login Listener UDP");
		JcThread.start(new Runnable() { @Override public void run() { run_loginListenerTcp(); } }, 	"Login Listener TCP");
		JcThread.start(new Runnable() { @Override public void run() { run_statusUpdater(); } }, 		"Status Updater");
	}

	@Override
	public void dispose() {
		mStopRequested = true;
		super.dispose();
		JcThread.start(new Runnable() {
			@Override
			public void run() {
				JcThread.sleep(500);
				System.exit(0);
			}

		}, "SysExit");
	}

	@Override
	public void setTitle(String pTitle) {
		super.setTitle(TITLE + ": " + pTitle);
	}

	protected void run_dataReceiver() {
		mStopRequested = false;
		setTitle("Running...");
		
		while (!mStopRequested) {
			try {
				mDataRecRun++;
				// A new packet for each datagram, because queued packets are kept until delivered;
				// the capacity argument is 5 MiB.
				DatagramPacket pack = JcUdp.createPacket(1024 * 1024 * 5);
				mDataInSock.receive(pack);
				mDataQ.offer(pack);
			} catch (Exception e) {
				setError(e);
			}
		}
	}
	
	protected void run_dataDeliverer() {
				while (!mStopRequested) {
					try {
					mDataDelRun++;
					final long nowMs = System.currentTimeMillis();
					final DatagramPacket pack = mDataQ.take();
					{ // resize data to the amount we need! (we received a BIG buffer)

						// getLength() is the size actually received. A 48,000-byte image in a 5
						// MiB packet becomes a 48,000-byte array, so the UDP sends and the TCP
						// length prefix carry only the image.
						final int dataSize = pack.getLength();
						final byte[] data = new byte[dataSize];
						System.arraycopy(pack.getData(), 0, data, 0, dataSize);
						pack.setData(data);
					}

					System.out.print("*<" + pack.getData().length + ">");
					
					final AdrTimePair[] clients;
					synchronized (mClientsUdp) { // the login listener adds to the list meanwhile
						// Works on a copy, so sending happens outside the lock; each removal takes
						// the lock again.
						clients = mClientsUdp.toArray(new AdrTimePair[0]);
					}

					for (AdrTimePair client : clients) {

						final long timeDiffMs = nowMs - client.getTimeMs();

						// Example: last login at 0 ms and delivery at 12,000 ms gives 12,000 >
						// 10,000, so the client is dropped without being sent this image.
						if (timeDiffMs > 10000) {
							synchronized (mClientsUdp) { mClientsUdp.remove(client); }
							System.out.println("Removed! " + timeDiffMs);

						} else {

							// The same packet is sent to each client; only its address changes.
							pack.setSocketAddress(client.mAdr);
							mDataOutSock.send(pack);
							System.out.println("-> " + client.mAdr);
						}

					}
					

					// Failed sockets are collected and removed after the loop, because removing
					// from the list during the for-each would throw
					// ConcurrentModificationException.
					final LinkedList<Socket> bad = new LinkedList<Socket>();

					synchronized (mClientsTcp) { // the TCP login listener adds to the list meanwhile
						for (Socket socket : mClientsTcp)
							try {
								System.out.print("--> " + socket.getRemoteSocketAddress() + "... ");

								final DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
								// Frame format: a 4-byte big-endian length, then that many image
								// bytes.
								dos.writeInt(pack.getData().length);
								dos.write(pack.getData());
								dos.flush();

								System.out.println("Done");

							} catch (SocketException e) {
								System.err.println("Nah not good :-(");

								// Only a SocketException drops the client; any other exception
								// leaves the loop and goes to the outer handler.
								bad.add(socket);
							}
						mClientsTcp.removeAll(bad);
					}

					System.out.println("/");
					
			} catch (Exception e) {
				setError(e);
			}
		}
	}
	/** Any datagram on the login port registers its sender as UDP client or refreshes its time. */
	protected void run_loginListenerUdp() {
		// One packet is reused because only the sender's address is read; the payload is ignored.
		final DatagramPacket pack = JcUdp.createPacket(1024*1024);
		while (!mStopRequested) {
			try {
				mLoginRun++;
				mLoginInSock.receive(pack);
				final SocketAddress adr = pack.getSocketAddress();
				// The pair serves as a lookup key, since AdrTimePair equality compares addresses
				// only.
				final AdrTimePair p = new AdrTimePair(adr, System.currentTimeMillis());
				synchronized (mClientsUdp) { // the deliverer copies and removes meanwhile
					final int oldIndex = mClientsUdp.indexOf(p);
					if (oldIndex < 0) {
						mClientsUdp.add(p);
					} else {
						final AdrTimePair old = mClientsUdp.get(oldIndex);
						// A known address only has its time refreshed, so a client appears in the
						// list at most once.
						old.setNewTime(System.currentTimeMillis());
					}
				}
			} catch (IOException e) {
				setError(e);
			}
		}
		
	}
	protected void run_loginListenerTcp() {
		while (!mStopRequested) {
			try {
				mLoginRunTcp++;
				// Blocks until a client connects; the socket stays listed until a write to it
				// fails.
				final Socket sock = mServerSocket.accept();
				synchronized (mClientsTcp) { mClientsTcp.add(sock); }
			} catch (IOException e) {
				setError(e);
			}
		}
	}
	protected void run_statusUpdater() {
		while (!mStopRequested) {
			JcThread.sleep(500);
			setTitle(getStatus());
		}
	}
	/**
	 * For example "DQ:0 Clients:2 LUdp:15 LTcp:1 Rec:40 Del:40".
	 */
	private String getStatus() {
		return "DQ:"+mDataQ.size()+" Clients:"+mClientsUdp.size() + " LUdp:" + mLoginRun + " LTcp:" + mLoginRunTcp+ " Rec:" + mDataRecRun +" Del:" + mDataDelRun;
	}

	private void setError(Exception e) {
		e.printStackTrace();
		// The next status update overwrites this within about 500 ms; the stack trace stays on
		// stderr.
		setTitle("Error:" + e);
	}

}
