// Stand-in for the Eclipse IDE host: a resource that holds others.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public interface IContainer extends IResource {

	IFile getFile(String path);

	IFile getFile(IPath path);

	IFolder getFolder(String path);

	IFolder getFolder(IPath path);

	IResource[] members() throws CoreException;
}
