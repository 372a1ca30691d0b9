// Stand-in for the WTP server framework of the IDE host: the base of launchable adapters (launchableAdapter
// elements of plugin.xml).
package org.eclipse.wst.server.core.model;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.server.core.IModuleArtifact;
import org.eclipse.wst.server.core.IServer;

public abstract class LaunchableAdapterDelegate {

	public abstract Object getLaunchable(IServer server, IModuleArtifact moduleArtifact) throws CoreException;
}
