// Stand-in for the Eclipse IDE host: a workspace resource over a real file or folder.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IResource {

	int FILE = 1;
	int FOLDER = 2;
	int PROJECT = 4;
	int ROOT = 8;
	int DEPTH_ONE = 1;
	int DEPTH_INFINITE = 2;
	int FORCE = 1;
	int KEEP_HISTORY = 2;

	String getName();

	int getType();

	IPath getFullPath();

	IPath getLocation();

	IPath getProjectRelativePath();

	IProject getProject();

	IContainer getParent();

	boolean exists();

	void accept(IResourceVisitor visitor) throws CoreException;

	void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException;
}
