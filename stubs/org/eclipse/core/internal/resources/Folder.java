// Stand-in for the Eclipse IDE host: a workspace folder.
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class Folder extends Resource implements IFolder {

	public Folder(IPath path) {
		super(path);
	}

	public int getType() {
		return FOLDER;
	}

	/**
	 * Unlike Eclipse, this never fails on an existing folder or missing parents.
	 */
	public void create(boolean force, boolean local, IProgressMonitor monitor) {
		getLocation().toFile().mkdirs();
	}
}
