// Stand-in for the WTP server framework of the IDE host: the base of module factories over the workspace's
// projects; each project's modules are made once (a project that gives none is asked again next time).
package org.eclipse.wst.server.core.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.model.ModuleFactoryDelegate;

public abstract class ProjectModuleFactoryDelegate extends ModuleFactoryDelegate {

	private final Map<IProject, IModule[]> cache = new HashMap<>();

	protected abstract IModule[] createModules(IProject project) throws CoreException;

	public synchronized IModule[] getModules(IProject project) {
		IModule[] modules = cache.get(project);
		if (modules == null) {
			try {
				modules = createModules(project);
			} catch (Exception e) {
				// a project this factory cannot read (for example one without facets) gives no module
			}
			if (modules == null) {
				return new IModule[0];
			}
			cache.put(project, modules);
		}
		return modules;
	}

	public IModule[] getModules() {
		List<IModule> list = new ArrayList<>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			list.addAll(List.of(getModules(project)));
		}
		return list.toArray(new IModule[0]);
	}
}
