/*
 * Shows images received as single UDP datagrams in a window. The constructor opens one datagram
 * socket and starts three threads: a receiver that decodes each datagram and paints it unscaled at
 * the top-left corner, a sender that repeats login packets every three seconds, and a status
 * thread that writes both counters into the title. All loops run until dispose raises
 * mStopRequested, and the JVM exits after that.
 */
package jc.webcam;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import jc.lib.gui.window.dialog.JcMessage;
import jc.lib.io.net.JcNetInfos;
import jc.webcam.lib.JcThread;
import jc.webcam.lib.JcUdp;

public class JcWebCamUdp extends JFrame {

	private final String mAddress;
	private static final long serialVersionUID = -2843487162732398932L;

	private static final String TITLE = "JC WebCam [UDP]";

	///////////////////////////////__STATIC__//////////////////////////////////////

	public static void main(final String[] args) {
		try {
			new JcWebCamUdp();
		} catch (final SocketException e) {
			JcMessage.error("Error:", e);
		}
	}


	///////////////////////////////__FIELDS__//////////////////////////////////////

	private boolean mStopRequested;
	/**
	 * Shared by the sender and the receiver, so frames come in on the same system-assigned local
	 * port that the login packets leave from.
	 */
	private final DatagramSocket mSocket;

	private int mDataRecRun = 0;
	private int mLoginRun = 0;

	//////////////////////////////__IMPLEMENTATION__//////////////////////////////////////

	public JcWebCamUdp() throws SocketException {
		setTitle("Starting...");
		setVisible(true);

		mSocket = new DatagramSocket();
		mAddress = "webcam-server.example";

		JcThread.start(new Runnable() { public void run() { run_dataRec(); }}, "Data Receiver");
		JcThread.start(new Runnable() { public void run() { run_loginSend(); }}, "Login Refresher");
		JcThread.start(new Runnable() { public void run() { run_statusUpdater(); }}, "Status Updater");
	}

	@Override
	public void dispose() {
		mStopRequested = true;
		super.dispose();

		JcThread.start(new Runnable() {
			public void run() {
				// Exits the JVM after 500 ms on its own thread, once the window is disposed.
				JcThread.sleep(500);
				System.exit(0);
			}
		}, "SysExit");
	}

	@Override
	public void setTitle(final String title) {
		super.setTitle(TITLE+": "+title);
	}

	protected void run_dataRec() {
		mStopRequested = false;

		setTitle("Running...");

		// One 5 MiB (5,242,880 byte) packet is reused for every receive, so each image has to fit
		// in one datagram of that size.
		final DatagramPacket pack = JcUdp.createPacket(1024 * 1024 * 5);
		while (!mStopRequested) {
			mDataRecRun++;
			try {
				mSocket.receive(pack);

				// Decodes from the start of the packet's whole backing array rather than from the
				// received length alone.
				final ByteArrayInputStream bais = new ByteArrayInputStream(pack.getData());
				final BufferedImage img = ImageIO.read(bais);

				final Graphics g = getGraphics();
				g.drawImage(img, 0,0, null);

			} catch (final Exception e) {
				// Any failure is shown in the title and the loop waits for the next datagram.
				setTitle("ERROR: "+e);
			}
		}
	}

	// periodically sends small packets to both server ports so the server keeps sending frames
	protected void run_loginSend() {
		// Two 10-byte packets, one aimed at the login port and one at the data port, are created
		// once and sent again each round.
		final DatagramPacket pack = JcUdp.createPacket(10);
		final DatagramPacket pack2 = JcUdp.createPacket(10);

		final SocketAddress address = new InetSocketAddress(mAddress, JcNetInfos.PORT_JC_PICSERVER_LOGIN_UDP);
		pack.setSocketAddress(address);

		final SocketAddress address2 = new InetSocketAddress(mAddress, JcNetInfos.PORT_JC_PICSERVER_DATA_UDP);
		pack2.setSocketAddress(address2);

		while(!mStopRequested) {
			mLoginRun++;
			try {
				System.out.println("Sending to "+address+" and "+address2);
				mSocket.send(pack);
				mSocket.send(pack2);
				JcThread.sleep(3000);
			} catch (final IOException e) {
				setError(e);
			}
		}
	}


	protected void run_statusUpdater() {
		while (!mStopRequested) {
			// Rewrites the title with both counters every 500 ms.
			JcThread.sleep(500);

			setTitle(getStatus());
		}
	}



	private String getStatus() {
		String out = "";
		out += "Login:"+mLoginRun;
		out += " DataRec:"+mDataRecRun;
		return out;
	}

	private void setError(final Exception e) {
		e.printStackTrace();
		setTitle("ERROR: "+e);
	}
}
