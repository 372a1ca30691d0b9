// Stand-in for the Sapphire framework of the IDE host: a file system path value
package org.eclipse.sapphire.modeling;

import java.io.File;

public final class Path {
	private final String path;

	public Path(String path) {
		String p = path.replace('\\', '/');
		while (p.length() > 1 && p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		this.path = p;
	}

	public String lastSegment() {
		String s = path.substring(path.lastIndexOf('/') + 1);
		return s.isEmpty() ? null : s;
	}

	public File toFile() {
		return new File(path);
	}

	@Override
	public String toString() {
		return path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Path && ((Path) o).path.equals(path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}
}
