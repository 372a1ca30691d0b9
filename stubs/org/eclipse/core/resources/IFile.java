// Stand-in for the Eclipse IDE host: a workspace file; writes notify the workspace's listeners.
package org.eclipse.core.resources;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Declares only a handful of the methods of the Eclipse IFile interface.
 */
public interface IFile extends IResource {

	InputStream getContents() throws CoreException;

	void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException;

	void create(InputStream source, int updateFlags, IProgressMonitor monitor) throws CoreException;

	void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException;

	void setContents(InputStream source, int updateFlags, IProgressMonitor monitor) throws CoreException;
}
