/*
 * Lets callers ask a file-system object whether it is a file or a folder.
 */
package jc.lib.io.files;

public interface IJcFileObject {
	EfileObjectType getType();
}
