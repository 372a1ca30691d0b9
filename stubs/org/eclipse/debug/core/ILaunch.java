// Stand-in for the Eclipse IDE host: one launch and its processes.
package org.eclipse.debug.core;

import org.eclipse.debug.core.model.IProcess;

public interface ILaunch {

	IProcess[] getProcesses();

	boolean isTerminated();
}
