/*
 * Plays the pic server on TCP port 4022. It sends one length-prefixed JPEG to JcWebCamTcp and
 * waits until the viewer window takes the frame's size, 320 by 240. It then closes the connection
 * and accepts again to see the viewer reconnect.
 */
package jc.webcam;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import jc.Gui;

public class JcWebCamTcpTest {
	@Test(timeout = 30000)
	public void takesTheSizeOfTheFirstFrameAndConnectsAgainWhenTheServerClosed() throws Exception {
		final byte[] jpeg = Files.readAllBytes(Paths.get("stubs/ipcam/shot.jpg"));
		try (ServerSocket picServer = new ServerSocket(4022)) {
			JcWebCamTcp.main(new String[0]);
			final Window viewer = Gui.window("JC WebCam [TCP]");
			try (Socket s = picServer.accept()) {
				final DataOutputStream dos = new DataOutputStream(s.getOutputStream());
				dos.writeInt(jpeg.length);
				dos.write(jpeg);
				dos.flush();
				// The width is polled because the resize happens on another thread; the test
				// timeout ends a hang.
				while (viewer.getWidth() != 320) {
					Gui.sleep(50);
				}
				assertEquals(240, viewer.getHeight());
			}
			// A second accept succeeds only if the viewer connects again after the first socket
			// closed.
			picServer.accept().close();
		}
	}
}
