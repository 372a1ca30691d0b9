// Stand-in for the Oracle tools common plug-in: an input stream over a string's UTF-8 bytes.
package oracle.eclipse.tools.common.util;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class StringInputStream extends ByteArrayInputStream {

	public StringInputStream(String text) {
		super(text.getBytes(StandardCharsets.UTF_8));
	}
}
