// Stand-in for the WTP server framework of the IDE host: an editable copy of a server.
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IServerWorkingCopy extends IServer {

	void setName(String name);

	void setAttribute(String name, String value);

	void setAttribute(String name, int value);

	/** The saved server, or null for a new one. */
	IServer getOriginal();

	IServer save(boolean force, IProgressMonitor monitor) throws CoreException;

	/** Refused when the delegate's canModifyModules gives an error. */
	void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) throws CoreException;
}
