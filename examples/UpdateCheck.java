/*
 * The library's example: asks the update service whether a newer version of a file exists and, on Yes, updates it.
 *   java -Djdk.net.hosts.file=stubs/hosts -cp target/classes examples/UpdateCheck.java <file> <current version>
 */
import jc.lib.io.net.autoupdater.client.AutoUpdater;

public class UpdateCheck {
	public static void main(final String[] args) {
		System.out.println(new AutoUpdater(args[0], Integer.parseInt(args[1])).checkForNewUpdate());
	}
}
