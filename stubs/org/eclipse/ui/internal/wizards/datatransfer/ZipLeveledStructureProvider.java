// Stand-in for the Eclipse IDE host: the tree of a zip file's entries, with leading levels stripped.
package org.eclipse.ui.internal.wizards.datatransfer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipLeveledStructureProvider {

	private final ZipFile zipFile;
	private final ZipEntry root = new ZipEntry("/");
	private final Map<String, ZipEntry> folders = new HashMap<>();
	private final Map<ZipEntry, List<ZipEntry>> children = new HashMap<>();
	private int strip;

	public ZipLeveledStructureProvider(ZipFile zipFile) {
		this.zipFile = zipFile;
		folders.put("", root);
		for (ZipEntry entry : Collections.list(zipFile.entries())) {
			String name = entry.getName();
			if (entry.isDirectory()) {
				folder(name.substring(0, name.length() - 1));
			} else {
				add(folder(name.contains("/") ? name.substring(0, name.lastIndexOf('/')) : ""), entry);
			}
		}
	}

	private ZipEntry folder(String name) {
		ZipEntry folder = folders.get(name);
		if (folder == null) {
			folder = new ZipEntry(name + "/");
			folders.put(name, folder);
			add(folder(name.contains("/") ? name.substring(0, name.lastIndexOf('/')) : ""), folder);
		}
		return folder;
	}

	private void add(ZipEntry parent, ZipEntry child) {
		children.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
	}

	public void setStrip(int level) {
		strip = level;
	}

	public Object getRoot() {
		return root;
	}

	/**
	 * A leaf or unknown element gets an empty list here; the host returns null.
	 */
	public List<ZipEntry> getChildren(Object element) {
		return children.getOrDefault(element, new ArrayList<>());
	}

	public boolean isFolder(Object element) {
		return ((ZipEntry) element).isDirectory();
	}

	/**
	 * Throws the IOException; the host's provider logs it and returns null.
	 */
	public InputStream getContents(Object element) throws IOException {
		return zipFile.getInputStream((ZipEntry) element);
	}

	/** The entry's path without its first strip levels. */
	public String getFullPath(Object element) {
		String[] segments = ((ZipEntry) element).getName().split("/");
		return String.join("/", java.util.Arrays.copyOfRange(segments, Math.min(strip, segments.length), segments.length));
	}
}
