package jc.lib.java;

public class JcString {
	private JcString() {}

	/** @return the lines of pText, split at \n or \r\n */
	public static String[] getLines(final String pText) {
		return pText.split("\r?\n");
	}
}
