/*
 * Starts one JcPicServer window for the whole class and reads its state from the window title.
 * Clients log in by a UDP datagram to port 4021 or by a TCP connection to 4022. Frames pushed by
 * UDP to 4020 must reach a UDP client as datagrams and a TCP client as int-length-prefixed blocks,
 * even while another 100 TCP clients log in. A second server on the same ports must show an error
 * dialog and return.
 */
package jc.webcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import jc.Gui;

public class JcPicServerTest {
	private static Window sServer;

	@BeforeClass
	public static void startServer() {
		JcPicServer.main(new String[0]);
		// The server is shared by both tests; the second test depends on it still holding the
		// ports.
		sServer = Gui.window("JC Pic Server");
	}

	@Test(timeout = 30000)
	public void relaysFramesToUdpAndTcpClientsAlsoWhileMoreLogIn() throws Exception {
		final InetSocketAddress server = new InetSocketAddress("localhost", 4020);
		try (DatagramSocket udpClient = new DatagramSocket(); Socket tcpClient = new Socket("localhost", 4022)) {
			udpClient.send(new DatagramPacket(new byte[1], 1, new InetSocketAddress("localhost", 4021)));
			// Waits for the title to register both clients before pushing, so the frame is not
			// sent before they are known.
			Gui.waitTitle(sServer, "Clients:1");
			Gui.waitTitle(sServer, "LTcp:2");

			final byte[] frame = "a frame".getBytes();
			try (DatagramSocket pusher = new DatagramSocket()) {
				pusher.send(new DatagramPacket(frame, frame.length, server));
			}

			final DatagramPacket got = new DatagramPacket(new byte[100], 100);
			udpClient.receive(got);
			assertEquals("a frame", new String(got.getData(), 0, got.getLength()));

			final DataInputStream in = new DataInputStream(tcpClient.getInputStream());
			// TCP frames carry an int length ahead of their bytes.
			final byte[] tcpFrame = new byte[in.readInt()];
			in.readFully(tcpFrame);
			assertArrayEquals(frame, tcpFrame);

			final List<String> errors = Collections.synchronizedList(new ArrayList<String>());
			// Records every title containing "Error" while the server is under the load below.
			sServer.addPropertyChangeListener("title", new PropertyChangeListener() {
				@Override public void propertyChange(final PropertyChangeEvent pE) {
					if (String.valueOf(pE.getNewValue()).contains("Error")) errors.add(String.valueOf(pE.getNewValue()));
				}
			});
			final List<Socket> more = new ArrayList<>();
			try (DatagramSocket pusher = new DatagramSocket()) {
				// 100 new TCP logins interleaved with 100 frames change the client list while
				// frames are relayed. The later wait for "DQ:0" then requires the server to work
				// through all of them.
				for (int i = 0; i < 100; i++) {
					more.add(new Socket("localhost", 4022));
					pusher.send(new DatagramPacket(frame, frame.length, server));
				}
			}
			Gui.waitTitle(sServer, "DQ:0");
			for (final Socket s : more) {
				s.close();
			}
			// An empty list means no error title appeared during the load.
			assertEquals(new ArrayList<String>(), errors);
		}
	}

	@Test(timeout = 30000)
	public void aSecondServerOnTheSamePortsShowsTheErrorAndDoesNotStart() throws Exception {
		// main runs on another thread so that this thread can find and dismiss the message dialog
		// it shows.
		final Thread second = new Thread(new Runnable() {
			@Override
			public void run() {
				JcPicServer.main(new String[0]);
			}
		});
		second.start();
		final Window message = Gui.window("Message");
		final JOptionPane pane = Gui.find(message, JOptionPane.class, null);
		assertTrue(String.valueOf(pane.getMessage()), String.valueOf(pane.getMessage()).startsWith("An Error Occured:"));
		Gui.click(message, UIManager.getString("OptionPane.okButtonText"));
		second.join(5000);
		// After OK is clicked, main must return within five seconds rather than keep running.
		assertFalse(second.isAlive());
	}
}
