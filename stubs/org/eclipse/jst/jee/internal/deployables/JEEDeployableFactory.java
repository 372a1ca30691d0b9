// Stand-in for the Java EE tools of the IDE host: the IDE's own module factory, a jst.web or jst.ear module (the
// facet's version) for a project with that facet; EAR modules get a J2EEFlexProjDeployable, web modules none.
package org.eclipse.jst.jee.internal.deployables;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jst.j2ee.internal.deployables.J2EEFlexProjDeployable;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.model.ModuleDelegate;
import org.eclipse.wst.server.core.util.ProjectModuleFactoryDelegate;

public class JEEDeployableFactory extends ProjectModuleFactoryDelegate {

	private final Map<IModule, ModuleDelegate> delegates = new HashMap<>();

	protected IModule[] createModules(IProject project) throws CoreException {
		IFacetedProject fp = ProjectFacetsManager.create(project);
		if (fp == null) {
			return null;
		}
		for (IProjectFacetVersion fv : fp.getProjectFacets()) {
			String id = fv.getProjectFacet().getId();
			if (id.equals("jst.web") || id.equals("jst.ear")) {
				return new IModule[] { createModule(project.getName(), project.getName(), id, fv.getVersionString(), project) };
			}
		}
		return null;
	}

	public synchronized ModuleDelegate getModuleDelegate(IModule module) {
		if (!module.getModuleType().getId().equals("jst.ear")) {
			return null;
		}
		return delegates.computeIfAbsent(module, m -> {
			J2EEFlexProjDeployable deployable = new J2EEFlexProjDeployable(m.getProject(), ComponentCore.createComponent(m.getProject()));
			deployable.initialize(m);
			return deployable;
		});
	}
}
