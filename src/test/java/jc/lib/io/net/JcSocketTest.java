/*
 * Round-trips ints, longs and strings through a JcSocket talking to the echo peer that
 * JcSocket.testClass serves on port 4567. A second test uses a raw server socket to check that a
 * string cut short by the peer closing reads as null.
 */
package jc.lib.io.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class JcSocketTest {
	@Test(timeout = 20000)
	public void valuesRoundTripThroughALoopbackEcho() throws Exception {
		new JcSocket.testClass();
		final JcSocket s = new JcSocket("localhost", 4567);
		s.setTimeOut(1500);
		assertEquals(2, s.mSock.getSoLinger());
		s.writeInt(-123456789);
		assertEquals(-123456789, s.readInt());
		s.writeLong(Long.MIN_VALUE + 5);
		assertEquals(Long.MIN_VALUE + 5, s.readLong());
		// The empty string, the non-ASCII text and the backslashes check the string's length
		// prefix and its encoding.
		for (final String text : new String[] { "hallo welt", "", "Gr\u00fc\u00dfe \u20ac", "c:\\windows\\command.com" }) {
			s.writeString(text);
			assertEquals(text, s.readString());
		}
		s.close();
	}

	@Test(timeout = 20000)
	public void readStringGivesNullWhenTheStreamEndsInsideTheText() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			final JcSocket s = new JcSocket("localhost", server.getLocalPort(), 2000, 5000);
			try (Socket peer = server.accept()) {
				final DataOutputStream dos = new DataOutputStream(peer.getOutputStream());
				// The peer announces 10 bytes but sends only three, and closing the peer then ends
				// the stream in the middle of the text.
				dos.writeInt(10);
				dos.write("abc".getBytes());
			}
			assertNull(s.readString());
			s.close();
		}
	}
}
