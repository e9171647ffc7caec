/*
 * Repeatedly downloads a snapshot from a URL, which the user can change in an input dialog, and
 * sends each snapshot as one UDP datagram to the pic server's data port. The constructor shows the
 * frame and starts running() on its own thread. The loop runs until dispose() sets the stop flag.
 * Progress and errors appear in the window title.
 */
package jc.webcam;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URL;

import jc.lib.container.buffer.JcBuffer;
import jc.lib.gui.window.dialog.JcInput;
import jc.lib.gui.window.frame.JcSavingFrame;
import jc.lib.io.net.JcNetInfos;
import jc.webcam.lib.JcThread;
import jc.webcam.lib.JcUdp;

public class JcPicPusher extends JcSavingFrame {
	private static final long serialVersionUID = -2598144787702779532L;
	private static final String TITLE = "JC Pic Pusher";
	/**
	 * Set by dispose() and checked once per loop pass; running() clears it when it starts.
	 */
	private boolean mStopRequested;

	
	
	
	public static void main(String[] args) {
		
		new JcPicPusher();
		
	} 
	
	
	
	
	
	
	
	
	public JcPicPusher() {
		
		setTitle("Starting...");
		setVisible(true);
		// The loop blocks on network reads, so it runs on its own thread rather than the caller's.
		JcThread.start(new Runnable() { @Override public void run() { running(); } }, "Runner");
	}
	
	@Override
	public void dispose() {
		// Set before the window closes, so the loop stops at its next check; the process exits
		// about 500 ms later.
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
		// Every title gets the prefix, e.g. setTitle("Running...") shows "JC Pic Pusher:
		// Running...".
		super.setTitle(TITLE + ": " + pTitle);
	}
	protected void running() {
		mStopRequested = false;
		setTitle("Running...");
		
		String fromAdr = "http://192.168.0.12:8080/shot.jpg";
		fromAdr = JcInput.show("Enter new Address", fromAdr);
		final String toAdr = "picserver.example";
		// One buffer is reused for every snapshot; its size argument is 5 MiB.
		final byte[] buf = JcBuffer.create(1024*1024*5);
		final DatagramPacket pack = JcUdp.createPacket(1024);
		final SocketAddress sockAdr = new InetSocketAddress(toAdr, JcNetInfos.PORT_JC_PICSERVER_DATA_UDP);
		
		
		// The destination is set once; setData() later swaps only the payload, so every send goes
		// to this address.
		pack.setSocketAddress(sockAdr);
		
		try {
			final URL url = new URL(fromAdr);
			
			final DatagramSocket sock = new DatagramSocket();
		
			int runCount = 0;
			while (!mStopRequested) {
				runCount++;
				setTitle(runCount + ": Reading from " + fromAdr + " to " + toAdr);
				try {
					final InputStream is = url.openStream();

					int done = 0; // i wont provide exception for int buffer == done

					while (true) {
						// Each read continues at offset done into the space still free, until the
						// stream ends.
						final int bytes = is.read(buf, done, buf.length - done);
						if (bytes == -1)
							break;
						done += bytes;
					}
					is.close();
					
					// Only the bytes read are sent: a 48,000-byte image becomes a 48,000-byte
					// datagram, not the whole buffer.
					final byte[] tmp = new byte[done];
					System.arraycopy(buf, 0, tmp, 0, done);
					
					pack.setData(tmp);
					sock.send(pack);
				} catch (ConnectException e) {
					// A refused connection is only printed, and the next pass tries again at once.
					System.err.println("No connection to " + url);
				} catch (IOException e) { // e.g. a snapshot too large for one datagram: go on with the next one
					setError(e);
				}
			}
		} catch (Exception e) {
			// Failures outside the loop, such as a malformed URL or a socket that cannot be
			// opened, end running() for good.
			setError(e);
		}
	}
	
	private void setError(Exception e) {
		e.printStackTrace();
		setTitle("ERROR: " + e);
	}

}
