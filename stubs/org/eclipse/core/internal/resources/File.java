// Stand-in for the Eclipse IDE host: a workspace file; every write is reported to the workspace's listeners.
package org.eclipse.core.internal.resources;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class File extends Resource implements IFile {

	public File(IPath path) {
		super(path);
	}

	public int getType() {
		return FILE;
	}

	public InputStream getContents() throws CoreException {
		try {
			return new FileInputStream(getLocation().toFile());
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", e.toString(), e));
		}
	}

	/**
	 * Unlike Eclipse, where create fails if the file exists or its parent is missing, and
	 * setContents fails if the file is missing, all four methods here go to write, which makes the
	 * parents and replaces any file.
	 */
	public void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException {
		write(source);
	}

	public void create(InputStream source, int updateFlags, IProgressMonitor monitor) throws CoreException {
		write(source);
	}

	public void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException {
		write(source);
	}

	public void setContents(InputStream source, int updateFlags, IProgressMonitor monitor) throws CoreException {
		write(source);
	}

	private void write(InputStream source) throws CoreException {
		java.io.File file = getLocation().toFile();
		boolean added = !file.exists();
		try (InputStream in = source) {
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", e.toString(), e));
		}
		((Workspace) ResourcesPlugin.getWorkspace()).changed(this, added);
	}
}
