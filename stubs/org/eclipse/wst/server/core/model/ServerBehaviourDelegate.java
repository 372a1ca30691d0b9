// Stand-in for the WTP server framework of the IDE host: the base of server behaviours, made from the server
// type's behaviourClass for a saved server; runs the publish steps with the delta kind of each module.
package org.eclipse.wst.server.core.model;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.DeletedModule;
import org.eclipse.wst.server.core.internal.Server;

public abstract class ServerBehaviourDelegate {

	public static final int NO_CHANGE = 0;
	public static final int ADDED = 1;
	public static final int CHANGED = 2;
	public static final int REMOVED = 3;

	private Server server;

	/** Host: binds the behaviour to its saved server, then calls initialize(monitor). */
	public final void initialize(Server server, IProgressMonitor monitor) {
		this.server = server;
		initialize(monitor);
	}

	protected void initialize(IProgressMonitor monitor) {
	}

	public void dispose() {
	}

	public IServer getServer() {
		return server;
	}

	public IStatus canRestart(String mode) {
		return Status.OK_STATUS;
	}

	public IStatus canStop() {
		return Status.OK_STATUS;
	}

	public abstract void stop(boolean force);

	protected void setServerPublishState(int state) {
		server.setServerPublishState(state);
	}

	protected void setModulePublishState(IModule[] module, int state) {
		server.setModulePublishState(module, state);
	}

	public void setServerStatus(IStatus status) {
		server.setServerStatus(status);
	}

	protected void publishStart(IProgressMonitor monitor) throws CoreException {
	}

	protected void publishServer(int kind, IProgressMonitor monitor) throws CoreException {
	}

	protected void publishModule(int kind, int deltaKind, IModule[] module, IProgressMonitor monitor) throws CoreException {
	}

	protected void publishFinish(IProgressMonitor monitor) throws CoreException {
	}

	/**
	 * Host: publishStart, publishServer, publishModule for each module path, publishFinish. The delta kind is
	 * REMOVED for a published module no longer on the server (a DeletedModule when its project is gone), ADDED
	 * for one never published, CHANGED when its publish state is not NONE, else NO_CHANGE. A module whose
	 * publishModule throws keeps its former published-or-not state, and the result is an error.
	 */
	public synchronized IStatus publish(int kind, List<IModule[]> modules, IProgressMonitor monitor) {
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		MultiStatus result = new MultiStatus("org.eclipse.wst.server.core", 0, "Publishing failed", null);
		try {
			publishStart(monitor);
		} catch (CoreException e) {
			return e.getStatus();
		}
		try {
			publishServer(kind, monitor);
			List<IModule> onServer = Arrays.asList(server.getModules());
			for (IModule[] module : modules) {
				boolean published = server.isPublished(module);
				int deltaKind = !onServer.contains(module[0]) ? REMOVED : !published ? ADDED
						: server.getModulePublishState(module) != IServer.PUBLISH_STATE_NONE ? CHANGED : NO_CHANGE;
				if (deltaKind == REMOVED && !published) {
					continue;
				}
				IModule[] path = module;
				if (deltaKind == REMOVED && (module[0].getProject() == null || !module[0].getProject().exists())) {
					path = new IModule[] { new DeletedModule(module[0].getId(), module[0].getName(), module[0].getModuleType()) };
				}
				try {
					publishModule(kind, deltaKind, path, monitor);
					server.setPublished(module, deltaKind != REMOVED);
				} catch (Exception e) {
					result.add(new Status(IStatus.ERROR, "org.eclipse.wst.server.core", e.getMessage(), e));
				}
			}
		} catch (CoreException e) {
			result.add(e.getStatus());
		} finally {
			try {
				publishFinish(monitor);
			} catch (CoreException e) {
				result.add(e.getStatus());
			}
		}
		return result.isOK() ? Status.OK_STATUS : result;
	}
}
