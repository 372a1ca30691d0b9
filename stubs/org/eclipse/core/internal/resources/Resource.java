// Stand-in for the Eclipse IDE host: the common part of workspace resources, each a real file or folder
// under the workspace location.
package org.eclipse.core.internal.resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public abstract class Resource implements IResource {

	protected final IPath path;

	protected Resource(IPath path) {
		this.path = path.makeAbsolute();
	}

	public String getName() {
		return path.segmentCount() == 0 ? "" : path.lastSegment();
	}

	public IPath getFullPath() {
		return path;
	}

	public IPath getLocation() {
		return Platform.getLocation().append(path);
	}

	public IPath getProjectRelativePath() {
		return path.removeFirstSegments(1).makeRelative();
	}

	public IProject getProject() {
		return path.segmentCount() == 0 ? null : new Project(path.uptoSegment(1));
	}

	public IContainer getParent() {
		int n = path.segmentCount();
		return n == 0 ? null : n == 1 ? new WorkspaceRoot() : n == 2 ? getProject() : new Folder(path.removeLastSegments(1));
	}

	public boolean exists() {
		java.io.File file = getLocation().toFile();
		return getType() == FILE ? file.isFile() : file.isDirectory();
	}

	public void accept(IResourceVisitor visitor) throws CoreException {
		if (visitor.visit(this) && this instanceof IContainer) {
			for (IResource member : ((IContainer) this).members()) {
				member.accept(visitor);
			}
		}
	}

	/**
	 * Empty, unlike Eclipse, which syncs its resource tree with the disk. Here every resource
	 * reads the disk directly.
	 */
	public void refreshLocal(int depth, IProgressMonitor monitor) {
	}

	public IFile getFile(String name) {
		return getFile(new Path(name));
	}

	public IFile getFile(IPath relative) {
		return new File(path.append(relative));
	}

	public IFolder getFolder(String name) {
		return getFolder(new Path(name));
	}

	public IFolder getFolder(IPath relative) {
		return new Folder(path.append(relative));
	}

	public IResource[] members() {
		List<IResource> members = new ArrayList<>();
		java.io.File[] files = getLocation().toFile().listFiles();
		// A missing folder gives an empty array here, where Eclipse throws a CoreException for a
		// container that does not exist.
		if (files != null) {
			Arrays.sort(files);
			for (java.io.File f : files) {
				IPath child = path.append(f.getName());
				if (getType() == ROOT) {
					if (new java.io.File(f, ".project").isFile()) {
						members.add(new Project(child));
					}
				} else {
					members.add(f.isDirectory() ? new Folder(child) : new File(child));
				}
			}
		}
		return members.toArray(new IResource[0]);
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && ((Resource) obj).path.equals(path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	@Override
	public String toString() {
		return path.toString();
	}
}
