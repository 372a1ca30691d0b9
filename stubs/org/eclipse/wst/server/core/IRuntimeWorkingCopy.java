// Stand-in for the WTP server framework of the IDE host: an editable copy of a runtime.
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IRuntimeWorkingCopy extends IRuntime {

	void setName(String name);

	void setLocation(IPath location);

	/** The saved runtime, or null for a new one. */
	IRuntime getOriginal();

	IRuntime save(boolean force, IProgressMonitor monitor) throws CoreException;
}
