// Stand-in for the Oracle tools common plug-in: reading and writing text files.
package oracle.eclipse.tools.common.util.fileio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

	public static String readFile(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static String readTextFile(InputStream in) throws IOException {
		return readFile(in);
	}

	public static String readFile(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	public static void writeTextFile(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	public static void delete(File file) throws IOException {
		Files.deleteIfExists(file.toPath());
	}
}
