// Stand-in for the WTP server framework of the IDE host: a server runtime (saved, or a working copy).
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IRuntime extends IAdaptable {

	String getId();

	String getName();

	IPath getLocation();

	IRuntimeType getRuntimeType();

	IRuntimeWorkingCopy createWorkingCopy();

	Object loadAdapter(Class<?> adapter, IProgressMonitor monitor);
}
