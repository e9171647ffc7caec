/*
 * Stand-in for AutoUpdater_Renamer.jar (an outside tool that cannot be had here), which AutoUpdater launches as
 *   java -jar AutoUpdater_Renamer.jar <file> <tmpFile>
 * It waits until the program that launched it has quit, then replaces <file> with <tmpFile>.
 * Build it into the served folder:  javac -d <classes> stubs/Renamer.java && jar cfe <folder>/AutoUpdater_Renamer.jar Renamer -C <classes> .
 */
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Optional;

public class Renamer {
	public static void main(final String[] args) throws Exception {
		final Optional<ProcessHandle> launcher = ProcessHandle.current().parent();
		if (launcher.isPresent()) launcher.get().onExit().join();
		Files.move(Paths.get(args[1]), Paths.get(args[0]), StandardCopyOption.REPLACE_EXISTING);
	}
}
