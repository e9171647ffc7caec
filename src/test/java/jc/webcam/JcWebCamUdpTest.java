/*
 * Binds login port 4021 and data port 4020 itself, then starts JcWebCamUdp and waits for its login
 * datagram. It sends two JPEG frames back to the address that logged in, and waits for the title
 * to show "DataRec:3".
 */
package jc.webcam;

import java.awt.Window;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import jc.Gui;

public class JcWebCamUdpTest {
	@Test(timeout = 30000)
	public void logsInAndCountsTheFramesItReceives() throws Exception {
		final byte[] jpeg = Files.readAllBytes(Paths.get("stubs/ipcam/shot.jpg"));
		try (DatagramSocket login = new DatagramSocket(4021); DatagramSocket data = new DatagramSocket(4020)) {
			JcWebCamUdp.main(new String[0]);
			final Window viewer = Gui.window("JC WebCam [UDP]");

			final DatagramPacket hello = new DatagramPacket(new byte[10], 10);
			login.receive(hello);
			// The viewer also sends a datagram to the data port; it is received and dropped here.
			data.receive(new DatagramPacket(new byte[10], 10));

			for (int i = 0; i < 2; i++) {
				data.send(new DatagramPacket(jpeg, jpeg.length, hello.getSocketAddress()));
			}
			Gui.waitTitle(viewer, "DataRec:3");
		}
	}
}
