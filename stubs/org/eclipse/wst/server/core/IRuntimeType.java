// Stand-in for the WTP server framework of the IDE host: a runtime type declared in plugin.xml.
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IRuntimeType {

	String getId();

	String getName();

	/** A new runtime working copy; an id is made when null. */
	IRuntimeWorkingCopy createRuntime(String id, IProgressMonitor monitor) throws CoreException;
}
