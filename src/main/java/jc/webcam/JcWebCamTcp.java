/*
 * Shows a live picture stream from a TCP server in a window. The constructor connects, installs
 * key shortcuts and starts two threads: one reads length-prefixed images and paints them scaled to
 * the window, the other writes counters into the title. Key handlers only set flags such as
 * mSetOriginal or mSetRelation, and the receiver applies them before it paints the next image.
 * dispose raises mStopRequested, which ends both loops, and then exits the JVM.
 */
package jc.webcam;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.imageio.ImageIO;
import javax.swing.WindowConstants;

import jc.lib.container.buffer.JcBuffer;
import jc.lib.gui.window.frame.JcSavingFrame;
import jc.lib.gui.window.dialog.JcMessage;
import jc.lib.io.net.JcNetInfos;
import jc.webcam.lib.JcThread;

public class JcWebCamTcp extends JcSavingFrame {

	private static final long serialVersionUID = -2843487162732398932L;
	private static final String TITLE = "JC WebCam [TCP]";

	///////////////////////////////__STATIC__//////////////////////////////////////

	public static void main(final String[] args) {
		try {
			new JcWebCamTcp();
		} catch (final Exception e) {
			JcMessage.error("Error:", e);
		}
	}


	///////////////////////////////__FIELDS__//////////////////////////////////////

	private boolean mStopRequested;
	private final String mAddress;
	private Socket mSocket;

	/**
	 * Counts receive loop passes, including failed ones, and is shown in the title.
	 */
	private int mDataRecRun = 0;
	/**
	 * Always zero here; it is shown in the title next to the receive count.
	 */
	private final int mLoginRun = 0;
	private DataInputStream mDIS;
	/**
	 * Set on any key release so that the status thread holds off and the key's own title stays
	 * visible for about two seconds.
	 */
	private boolean mKeyWait;
	boolean mSetOriginal = false;
	boolean mSetRelation = false;

	//////////////////////////////__IMPLEMENTATION__//////////////////////////////////////

	public JcWebCamTcp() throws UnknownHostException, IOException {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		setTitle("Starting...");
		setVisible(true);

		// Makes the first received image resize the window to the image's own size.
		mSetOriginal = true;

		mAddress = "webcam-server.example";
		mSocket = new Socket(mAddress, JcNetInfos.PORT_JC_PICSERVER_DATA_TCP);
		mDIS = new DataInputStream(mSocket.getInputStream());



		addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(final KeyEvent event) {
			}

			@Override
			public void keyReleased(final KeyEvent event) {

				final int kc = event.getKeyCode();
				switch (kc) {
				case KeyEvent.VK_ESCAPE:
					setTitle("Schlie\u00DFen...");
					JcWebCamTcp.this.dispose();
					break;

				case KeyEvent.VK_F1:
					setTitle("Optionen");
					JcMessage.show("Esc: Schlie\u00DFen\nF1: Hilfe\nO: Originalgr\u00F6\u00DFe\nS: Seitenverh\u00E4ltnis\nV: In den Vordergrund", "Optionen");
					break;

				case KeyEvent.VK_O:
					mSetOriginal = true;
					break;

				case KeyEvent.VK_S:
					mSetRelation = true;
					break;

				case KeyEvent.VK_V:
					setAlwaysOnTop(!isAlwaysOnTop());
					setTitle(isAlwaysOnTop() ? "Vordergrund" : "Normal");
					break;

				default:
					break;
				}
				mKeyWait = true;
			}

			@Override
			public void keyPressed(final KeyEvent event) {
			}
		});

		JcThread.start(new Runnable() { public void run() { run_dataRec(); }}, "Data Receiver");
		JcThread.start(new Runnable() { public void run() { run_statusUpdater(); }}, "Status Updater");
	}

	@Override
	public void dispose() {
		System.out.println("JcWebCamTcp.dispose()" );
		mStopRequested = true;
		super.dispose();

		// Exits the JVM from a separate thread after 200 ms, so the loops have a moment to see
		// mStopRequested.
		JcThread.start(new Runnable() {
			public void run() {
				System.out.println("JcWebCamTcp.dispose().new Runnable() {...}.run()" );
				JcThread.sleep(200);
				System.exit(0);
			}
		}, "SysExit");
	}

	@Override
	public void setTitle(final String title) {
		// Every title gets the fixed prefix, e.g. "JC WebCam [TCP]: Running...".
		super.setTitle(TITLE+": "+title);
	}

	protected void run_dataRec() {
		mStopRequested = false;

		setTitle("Running...");

		while (!mStopRequested) {
			mDataRecRun++;
			try {
				// each frame is sent as its byte length followed by the image data
				final int bufSize = mDIS.readInt();
				final byte[] buf = JcBuffer.create(bufSize );
				int done = 0;
				// Fills buf until bufSize bytes have arrived, the stream ends or a stop is
				// requested; e.g. when 10 bytes arrive as 6 then 4, done reaches 10, the next call
				// asks for 0 bytes and the size check exits.
				while (!mStopRequested) {
					final int s = mDIS.read(buf, done, bufSize-done); 
					if (s == -1) break;
					if (done >= bufSize) break;
					done += s;
				}
				final ByteArrayInputStream bais = new ByteArrayInputStream(buf);
				final BufferedImage img = ImageIO.read(bais);

				// Painting is skipped while the frame has no graphics context, as when it is not
				// displayable.
				final Graphics g = getGraphics();
				if (g != null) {
					if (mSetOriginal) {
						setBounds(getX(), getY(), img.getWidth(), img.getHeight());
						mSetOriginal = false;
						setTitle("Originalgr\u00F6\u00DFe");
					}
					if (mSetRelation) {
						// Keeps the current width and sets the height to match the image's aspect
						// ratio: an 800-wide window showing a 640x480 image gets 800/640*480 =
						// 600.
						final int h = (int) (((float)getWidth() / img.getWidth()) * img.getHeight());
						setBounds(getX(), getY(), getWidth(), h);
						mSetRelation = false;
						setTitle("Seitenverh\u00E4ltnis");
					}
					// Draws straight onto the frame, scaled to the full window size.
					g.drawImage(img, 0,0, getWidth(), getHeight(), null);
				}

			} catch (final SocketException | EOFException e) {
				System.err.println("No conn");
				JcThread.sleep(1000);
				try { // the server closed the connection: connect again, or try again after the next second
					mSocket.close();
					mSocket = new Socket(mAddress, JcNetInfos.PORT_JC_PICSERVER_DATA_TCP);
					mDIS = new DataInputStream(mSocket.getInputStream());
				} catch (final IOException e2) {
					setError(e2);
				}
			} catch (final Exception e) {
				// Any other failure is printed and shown in the title, and the loop goes on with
				// the next read.
				e.printStackTrace();
				setTitle("ERROR: "+e);
			}
		}
	}


	protected void run_statusUpdater() {
		while (!mStopRequested) {
			// Refreshes the counters in the title every half second and pauses two extra seconds
			// after a key release.
			JcThread.sleep(500);
			if (mKeyWait) {
				mKeyWait = false;
				JcThread.sleep(2000);
			}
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
