/*
 * Serves a JPEG from a local HTTP server, runs JcPicPusher, types the server's URL into its input
 * dialog, and binds UDP port 4020 to catch what is pushed. The first answer is 70000 zero bytes,
 * too large for one datagram, so receiving the real JPEG shows that the pusher goes on after that
 * failure.
 */
package jc.webcam;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Window;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import jc.Gui;

public class JcPicPusherTest {
	@Test(timeout = 30000)
	public void pushesTheJpegAtTheTypedAddressToThePicServerPortAndGoesOnAfterATooLargeOne() throws Exception {
		final byte[] jpeg = Files.readAllBytes(Paths.get("stubs/ipcam/shot.jpg"));
		final AtomicInteger shots = new AtomicInteger();
		final HttpServer camera = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		camera.createContext("/shot.jpg", new HttpHandler() {
			@Override
			public void handle(final HttpExchange pEx) throws IOException {
				// 70000 bytes exceed the 65507-byte payload limit of an IPv4 UDP datagram.
				final byte[] shot = shots.getAndIncrement() == 0 ? new byte[70000] : jpeg; // the first does not fit in a datagram
				pEx.sendResponseHeaders(200, shot.length);
				try (OutputStream os = pEx.getResponseBody()) {
					os.write(shot);
				}
			}
		});
		camera.start();
		// Port 4020 is bound before main runs, so no datagram can arrive before the socket exists.
		try (DatagramSocket picServer = new DatagramSocket(4020)) {
			JcPicPusher.main(new String[0]);

			final Window prompt = Gui.window("Input");
			final JTextField address = Gui.find(prompt, JTextField.class, null);
			address.setText("http://localhost:" + camera.getAddress().getPort() + "/shot.jpg");
			// The OK label is taken from UIManager so the click finds the button under any locale.
			Gui.click(prompt, UIManager.getString("OptionPane.okButtonText"));

			// A 65536-byte buffer holds any datagram, and copying up to getLength trims the unused
			// rest before the comparison.
			final DatagramPacket got = new DatagramPacket(new byte[65536], 65536);
			picServer.receive(got);
			assertArrayEquals(jpeg, Arrays.copyOf(got.getData(), got.getLength()));
		} finally {
			camera.stop(0);
		}
	}
}
