package jc.lib.io.images;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class JcIcon {
	private JcIcon() {}

	/** @return a tray icon of the image in the stream, scaled to the tray, pTitle as tooltip */
	public static TrayIcon createTrayIcon(final InputStream pInputStream, final String pTitle, final MouseListener pMouseListener) throws IOException {
		final TrayIcon ret = new TrayIcon(ImageIO.read(pInputStream), pTitle);
		ret.setImageAutoSize(true);
		if (pMouseListener != null) ret.addMouseListener(pMouseListener);
		return ret;
	}
}
