// Stand-in for the WTP server framework of the IDE host: a server (saved, or a working copy).
package org.eclipse.wst.server.core;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface IServer extends IAdaptable {

	int STATE_UNKNOWN = 0;
	int STATE_STARTED = 2;
	int STATE_STOPPED = 4;

	int PUBLISH_STATE_UNKNOWN = 0;
	int PUBLISH_STATE_NONE = 1;
	int PUBLISH_STATE_INCREMENTAL = 2;
	int PUBLISH_STATE_FULL = 3;

	int PUBLISH_INCREMENTAL = 1;
	int PUBLISH_CLEAN = 4;

	interface IOperationListener {
		void done(IStatus result);
	}

	String getId();

	String getName();

	IRuntime getRuntime();

	IModule[] getModules();

	String getAttribute(String name, String defaultValue);

	int getAttribute(String name, int defaultValue);

	boolean isWorkingCopy();

	IServerWorkingCopy createWorkingCopy();

	int getServerState();

	int getModulePublishState(IModule[] module);

	IStatus getModuleStatus(IModule[] module);

	Object loadAdapter(Class<?> adapter, IProgressMonitor monitor);

	/** Publishes the server's modules and those taken off it since their last publish. */
	IStatus publish(int kind, IProgressMonitor monitor);

	/** Publishes the given module paths (all when null), then tells the listener. */
	void publish(int kind, List<IModule[]> modules, IAdaptable info, IOperationListener listener);

	/** Launches the server type's launch configuration type with the attribute "server-id". */
	void start(String mode, IProgressMonitor monitor) throws CoreException;

	void delete() throws CoreException;
}
