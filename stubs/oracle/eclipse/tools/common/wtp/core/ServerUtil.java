// Stand-in for the Oracle tools common plug-in: server helpers.
package oracle.eclipse.tools.common.wtp.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;

public class ServerUtil {

	public static boolean isAssociatedWithServer(IServer server, IProject project) {
		for (IModule module : server.getModules()) {
			if (project.equals(module.getProject())) {
				return true;
			}
		}
		return false;
	}
}
