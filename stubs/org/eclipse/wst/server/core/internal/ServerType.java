// Stand-in for the WTP server framework of the IDE host: a server type, a serverType element of plugin.xml.
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;

public class ServerType implements IServerType {

	final IConfigurationElement element;

	public ServerType(IConfigurationElement element) {
		this.element = element;
	}

	public IServerWorkingCopy createServer(String id, IFile file, IRuntime runtime, IProgressMonitor monitor) {
		return new ServerWorkingCopy(id, this, runtime);
	}

	int getInitialState() {
		String state = element.getAttribute("initialState");
		return "started".equals(state) ? IServer.STATE_STARTED : "stopped".equals(state) ? IServer.STATE_STOPPED : IServer.STATE_UNKNOWN;
	}

	/** An instance of the class named by the attribute (class, behaviourClass), or null without one. */
	static Object create(IConfigurationElement element, String attribute) {
		try {
			return element.getAttribute(attribute) == null ? null : element.createExecutableExtension(attribute);
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
	}
}
