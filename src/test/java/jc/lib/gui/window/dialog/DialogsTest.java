/*
 * Drives modal dialogs as a user would. Each blocking call runs on its own thread through
 * Gui.async, while the test thread finds the window, edits its fields and presses buttons, then
 * reads the call's result from the FutureTask. Covers the edit dialog, text input, the progress
 * window and the file chooser, with timeouts so a dialog left open fails the test instead of
 * hanging it.
 */
package jc.lib.gui.window.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jc.Gui;

public class DialogsTest {
	/**
	 * Gives each test a fresh folder for the chooser's files, deleted afterwards.
	 */
	@Rule public TemporaryFolder mTmp = new TemporaryFolder();

	/**
	 * The smallest edit dialog: one text field loaded from and saved back to the String value.
	 */
	public static class NameDialog extends JcEditDialog<String> {
		private static final long serialVersionUID = 1L;
		JTextField mField;

		@Override protected void addGuiElements(final Box pPanel) { pPanel.add(mField = new JTextField()); }
		@Override protected void loadValues(final String pValue) { mField.setText(pValue); }
		@Override protected String saveValues() { return mField.getText(); }
	}

	private static FutureTask<String> edit(final NameDialog pDialog, final String pTitle) {
		return Gui.async(new Callable<String>() {
			@Override
			public String call() {
				// edit blocks until the dialog closes, hence the separate thread.
				return pDialog.edit("old", pTitle);
			}
		});
	}

	/**
	 * OK must return the edited text and Cancel the value passed in, and bounds set on one dialog
	 * must carry over to the next new one.
	 */
	@Test(timeout = 30000)
	public void editDialogReturnsTheEditOnOkTheOriginalOnCancelAndKeepsItsBounds() throws Exception {
		final NameDialog first = new NameDialog();
		final FutureTask<String> ok = edit(first, "Edit name");
		final Window w = Gui.window("Edit name");
		assertTrue(w.getWidth() > 100 && w.getHeight() > 50);
		assertEquals("old", first.mField.getText());
		first.mField.setText("new");
		// Waits until the window stops moving, so the window system cannot override the bounds set
		// next.
		Gui.settle(w);
		first.setBounds(5, 6, 250, 150);
		Gui.click(w, "OK");
		assertEquals("new", ok.get());

		final NameDialog second = new NameDialog();
		// A new dialog must start with the previous one's bounds, even before it is shown.
		assertEquals(new Rectangle(5, 6, 250, 150), second.getBounds());
		final FutureTask<String> cancel = edit(second, "Edit again");
		// Cancel must discard this text and return the original "old".
		second.mField.setText("dropped");
		Gui.click(Gui.window("Edit again"), "Cancel");
		assertEquals("old", cancel.get());
	}

	private static FutureTask<String> input() {
		return Gui.async(new Callable<String>() {
			@Override
			public String call() {
				return JcInput.show("Address?", "http://default");
			}
		});
	}

	/**
	 * Typed text followed by OK must be returned, and Cancel must return null.
	 */
	@Test(timeout = 30000)
	public void inputReturnsTheTypedTextAndNullOnCancel() throws Exception {
		final FutureTask<String> typed = input();
		final JTextField field = Gui.waitFor(JTextField.class);
		assertEquals("http://default", field.getText());
		field.setText("http://typed");
		// The button text comes from UIManager, so the lookup matches in any locale.
		Gui.click(SwingUtilities.getWindowAncestor(field), UIManager.getString("OptionPane.okButtonText"));
		assertEquals("http://typed", typed.get());

		final FutureTask<String> cancelled = input();
		// Waits for the option pane itself, since the field is not needed, then cancels its
		// window.
		Gui.click(SwingUtilities.getWindowAncestor(Gui.waitFor(JOptionPane.class)), UIManager.getString("OptionPane.cancelButtonText"));
		assertNull(cancelled.get());
	}

	/**
	 * Progress shows as a fraction and as bar text; both a closing event and disposeWindow must
	 * turn isResumeOk false.
	 */
	@Test
	public void progressWindowShowsProgressUntilClosed() {
		final JcProgressWindow closed = new JcProgressWindow("Copying", null);
		assertEquals("Copying", closed.getTitle());
		closed.update(0.25f, "a quarter");
		final JProgressBar bar = Gui.find(closed, JProgressBar.class, null);
		assertEquals("a quarter", bar.getString());
		assertEquals(0.25, bar.getPercentComplete(), 0.01);
		assertTrue(closed.isResumeOk());
		// Sends the same event the title bar's close button would.
		closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
		assertFalse(closed.isResumeOk());

		final JcProgressWindow disposed = new JcProgressWindow("Second", null);
		disposed.disposeWindow();
		assertFalse(disposed.isResumeOk());
		assertFalse(disposed.isDisplayable());
	}

	/** waits for the chooser, lets pChoose pick on it, and returns what the call gave back */
	private static <T> T choose(final Callable<T> pCall, final Runnable pChoose, final JFileChooser[] rChooser) throws Exception {
		final FutureTask<T> ret = Gui.async(pCall);
		// Stored before pChoose runs, so the Runnable, built before any chooser existed, reaches
		// the live chooser through the array.
		rChooser[0] = Gui.waitFor(JFileChooser.class);
		// Changes to the chooser run on the event thread, as Swing requires.
		Gui.onEdt(pChoose);
		return ret.get();
	}

	/**
	 * Covers a single file with a filter, cancel, multiple files, a directory, and the folder
	 * remembered per class.
	 */
	@Test(timeout = 60000)
	public void fileChooserReturnsTheChoiceNullOnCancelAndRemembersTheFolder() throws Exception {
		final File dir = mTmp.newFolder("dir");
		final File txt = new File(dir, "a.txt"), png = new File(dir, "b.png");
		txt.createNewFile();
		png.createNewFile();
		final JFileChooser[] fc = new JFileChooser[1];

		assertEquals(txt, choose(new Callable<File>() {
			@Override public File call() { return JcFileChooser.getFile(dir.getPath(), "*.txt"); }
		}, new Runnable() {
			@Override public void run() {
				assertEquals(dir, fc[0].getCurrentDirectory());
				// The *.txt filter must accept .txt files and folders, so the user can still
				// navigate, and must reject the png.
				assertTrue(fc[0].getFileFilter().accept(txt) && fc[0].getFileFilter().accept(dir));
				assertFalse(fc[0].getFileFilter().accept(png));
				fc[0].setSelectedFile(txt);
				fc[0].approveSelection();
			}
		}, fc));

		assertNull(choose(new Callable<File>() {
			@Override public File call() { return JcFileChooser.getFile(dir); }
		}, new Runnable() {
			@Override public void run() { fc[0].cancelSelection(); }
		}, fc));

		assertArrayEquals(new File[] { txt, png }, choose(new Callable<File[]>() {
			@Override public File[] call() { return JcFileChooser.getFiles(dir); }
		}, new Runnable() {
			@Override public void run() {
				fc[0].setSelectedFiles(new File[] { txt, png });
				fc[0].approveSelection();
			}
		}, fc));

		// Starting in the temporary root, selecting dir must return that folder itself.
		assertEquals(dir, choose(new Callable<File>() {
			@Override public File call() { return JcFileChooser.getDirectory(mTmp.getRoot()); }
		}, new Runnable() {
			@Override public void run() {
				fc[0].setSelectedFile(dir);
				fc[0].approveSelection();
			}
		}, fc));

		// Keyed by the class: the second call must open in the folder where the first call's
		// choice was made.
		final Callable<File> remembering = new Callable<File>() {
			@Override public File call() { return JcFileChooser.getFile(DialogsTest.class); }
		};
		choose(remembering, new Runnable() {
			@Override public void run() {
				fc[0].setSelectedFile(png);
				fc[0].approveSelection();
			}
		}, fc);
		choose(remembering, new Runnable() {
			@Override public void run() {
				assertEquals(dir, fc[0].getCurrentDirectory());
				fc[0].cancelSelection();
			}
		}, fc);
	}
}
