// Stand-in for the Eclipse IDE host: a launched system process.
package org.eclipse.debug.core.model;

import org.eclipse.debug.core.DebugException;

public interface IProcess {

	boolean isTerminated();

	int getExitValue() throws DebugException;
}
