/*
 * Wraps one TCP socket in data streams so two programs can exchange big-endian ints, longs, raw
 * bytes and length-prefixed strings over a lasting connection. A JcSocket is built either by
 * connecting to a host and port, with or without timeouts, or by wrapping a socket that is already
 * connected, such as one returned by accept. Every read and write goes through the same pair of
 * streams, and close releases both streams and the socket together. The main method starts a
 * one-connection echo server on port 4567 and checks that written values come back unchanged.
 */
package jc.lib.io.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import jc.lib.io.JcCloser;

/**
 * Stellt einen Socket für die permanente Verbindung mehrerer Rechner über
 * einfache Mittel zur verfügung.
 */
public class JcSocket {
	/**
	 * The streams are made once from mSock in each constructor, so all methods share one buffered
	 * view of the connection.
	 */
	final Socket          mSock;
	final DataInputStream mIn;
	final DataOutputStream mOut;

	public JcSocket(String pHost, int pPort) throws UnknownHostException, IOException {
		mSock = new Socket(pHost, pPort);
		mIn = new DataInputStream(mSock.getInputStream());
		mOut = new DataOutputStream(mSock.getOutputStream());
	}

	public JcSocket(String pHost, int pPort, int pConnToutMs, int pIoToutMs) throws UnknownHostException, IOException {
		this.mSock = new Socket();
		// The read timeout is set before connecting so it already holds for the first read;
		// connect itself waits at most pConnToutMs.
		this.mSock.setSoTimeout(pIoToutMs);
		final InetSocketAddress adr = new InetSocketAddress(pHost, pPort);
		this.mSock.connect(adr, pConnToutMs);
		this.mIn = new DataInputStream(this.mSock.getInputStream());
		this.mOut = new DataOutputStream(this.mSock.getOutputStream());
	}

	public JcSocket(Socket pSock, int pIoToutMs) throws UnknownHostException, IOException {
		this(pSock);
		mSock.setSoTimeout(pIoToutMs);
	}

	public JcSocket(Socket pSock) throws UnknownHostException, IOException {
		mSock = pSock;
		mIn = new DataInputStream(mSock.getInputStream());
		mOut = new DataOutputStream(mSock.getOutputStream());
	}

	public void setTimeOut(int pMs) {
		try {
			// Rounds milliseconds up to whole seconds, e.g. 1500 ms gives 2 s and 1 ms gives 1 s.
			// If setSoLinger throws, the read timeout on the next line is not set either.
			mSock.setSoLinger(true, (pMs + 999) / 1000); // linger is given in seconds
			mSock.setSoTimeout(pMs);
		} catch (final SocketException e) {}
	}

	public void writeString(String pString) throws IOException {
		// length prefix must count the encoded bytes, not the chars
		final byte[] bytes = pString.getBytes();
		writeInt(bytes.length);
		write(bytes);
	}

	/**
	 * Reads the 4-byte length written by writeString, then exactly that many bytes; a length of 0
	 * yields an empty string.
	 */
	public String readString() throws IOException {
		final int len = readInt();
		final byte[] buf = new byte[len];
		int done = 0, read = 0;
		// A single read may return fewer bytes than asked, so this loops until len bytes have
		// arrived, or returns null if the stream ends first.
		while (done < len) {
			read = mIn.read(buf, done, len - done);
			if (read == -1)
				return null;
			done += read;
		}
		// Decodes with the platform default charset, the same one getBytes uses in writeString.
		return new String(buf);
	}

	public int read() throws IOException {
		return mIn.read();
	}

	public int read(byte[] rBuf) throws IOException {
		return mIn.read(rBuf);
	}

	public int read(byte[] rBuf, int pOffset, int pLength) throws IOException {
		return mIn.read(rBuf, pOffset, pLength);
	}

	public void write(byte pByte) throws IOException {
		mOut.write(pByte);
	}

	public void write(byte[] pBuf) throws IOException {
		mOut.write(pBuf);
	}

	public void write(byte[] pBuf, int pOffset, int pLength) throws IOException {
		mOut.write(pBuf, pOffset, pLength);
	}

	public void close() {
		JcCloser.closeAll(mIn, mOut, mSock);
	}

	public OutputStream getOutputStream() {
		return mOut;
	}

	public void writeInt(int pIntValue) throws IOException {
		mOut.writeInt(pIntValue);
	}

	public int readInt() throws IOException {
		return mIn.readInt();
	}

	public void writeLong(long pLongValue) throws IOException {
		mOut.writeLong(pLongValue);
	}

	public long readLong() throws IOException {
		return mIn.readLong();
	}

	/**
	 * Accepts a single connection and echoes each byte back until an IOException ends the loop.
	 */
	public static class testClass implements Runnable {
		ServerSocket mSS;

		public testClass() {
			try {
				mSS = new ServerSocket(4567);
				new Thread(this).start();
			} catch (final IOException e) {}

		}

		@Override
		public void run() {
			try {
				Socket s = mSS.accept();
				// The non-daemon thread blocks here on read, which is why main ends with
				// System.exit.
				while (true) {
					final int r = s.getInputStream().read();
					s.getOutputStream().write(r);
				}
			} catch (final IOException e) {}
		}

	}

	public static void main(String[] args) throws UnknownHostException, IOException {
		System.out.println("Starting server");
		new testClass();
		final JcSocket s = new JcSocket("localhost", 4567);

		System.out.println("\nTesting int");
		for (int c = 0; c < 10000; c++) {
			// Gives a magnitude up to Integer.MAX_VALUE with a random sign; each value takes a
			// round trip through the echo server, and any mismatch is printed to stderr.
			int rndVal = (int) (Math.random() * Integer.MAX_VALUE);
			if (Math.random() < 0.5)
				rndVal *= -1;
			s.writeInt(rndVal);
			final int test = s.readInt();
			if (rndVal != test)
				System.err.println(rndVal);
		}
		System.out.println("int test done.");

		System.out.println("\nTesting long");
		for (int c = 0; c < 10000; c++) {
			long rndVal = (long) (Math.random() * Long.MAX_VALUE);
			if (Math.random() < 0.5)
				rndVal *= -1;
			s.writeLong(rndVal);
			final long test = s.readLong();
			if (rndVal != test)
				System.err.println(rndVal);
		}
		System.out.println("long test done.");

		System.out.println("\nTesting String");
		final String[] testArr = new String[] {
				"hallo welt",
				"ich fick dich noch"
				, ""
				, "abcdefghijklmnopqrstuvwxyz1234567890+-*/\\=()"
				, "c:\\windows\\command.com"
				, "/home/someone/fun"
		};
		for (int c = 0; c < testArr.length; c++) {
			String tOut = "";
			for (int d = 0; d < Math.random() * 100.0; d++)
				tOut += ((char) (Math.random() * 256.0));
			tOut = testArr[c];
			// The test strings include "", which checks that a zero length prefix round-trips.
			s.writeString(tOut);
			final String tIn = s.readString();
			if (!tOut.equals(tIn))
				System.err.println(tOut + "\t" + tIn);
		}
		System.out.println("String test done.");

		System.out.println("\nDone!");
		System.exit(0);
	}
}
