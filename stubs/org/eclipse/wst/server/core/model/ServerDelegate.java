// Stand-in for the WTP server framework of the IDE host: the base of server delegates, made from the server
// type's class for a server or a working copy.
package org.eclipse.wst.server.core.model;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerPort;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.internal.ServerWorkingCopy;

public abstract class ServerDelegate {

	private Server server;
	private ServerWorkingCopy workingCopy;

	/** Host: binds the delegate to its server or working copy, then calls initialize(). */
	public final void initialize(Server server) {
		this.server = server;
		workingCopy = server instanceof ServerWorkingCopy ? (ServerWorkingCopy) server : null;
		initialize();
	}

	protected void initialize() {
	}

	/** The server or working copy of this delegate. */
	public IServer getServer() {
		return server;
	}

	/** The working copy, or null for a saved server. */
	public IServerWorkingCopy getServerWorkingCopy() {
		return workingCopy;
	}

	public boolean isUseProjectSpecificSchedulingRuleOnPublish() {
		return false;
	}

	public ServerPort[] getServerPorts() {
		return new ServerPort[0];
	}

	public abstract IStatus canModifyModules(IModule[] add, IModule[] remove);

	public abstract IModule[] getChildModules(IModule[] module);

	public abstract IModule[] getRootModules(IModule module) throws CoreException;

	public abstract void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) throws CoreException;
}
