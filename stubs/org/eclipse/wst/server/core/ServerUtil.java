// Stand-in for the WTP server framework of the IDE host: modules of the workspace's projects, and the server of
// a launch configuration.
package org.eclipse.wst.server.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.wst.server.core.model.ModuleFactoryDelegate;

public class ServerUtil {

	public static IModule[] getModules(String moduleTypeId) {
		List<IModule> list = new ArrayList<>();
		for (ModuleFactoryDelegate factory : ServerCore.getModuleFactories()) {
			for (IModule module : factory.getModules()) {
				if (module.getModuleType().getId().equals(moduleTypeId)) {
					list.add(module);
				}
			}
		}
		return list.toArray(new IModule[0]);
	}

	/** The first module made for the project, or null. */
	public static IModule getModule(IProject project) {
		for (ModuleFactoryDelegate factory : ServerCore.getModuleFactories()) {
			for (IModule module : factory.getModules()) {
				if (project.equals(module.getProject())) {
					return module;
				}
			}
		}
		return null;
	}

	public static IServer getServer(ILaunchConfiguration configuration) throws CoreException {
		String id = configuration.getAttribute("server-id", (String) null);
		return id == null ? null : ServerCore.findServer(id);
	}
}
