/*
 * Tells the two kinds of file-system object apart, as returned by IJcFileObject.getType.
 */
package jc.lib.io.files;

public enum EfileObjectType {
	FILE,
	FOLDER
}
