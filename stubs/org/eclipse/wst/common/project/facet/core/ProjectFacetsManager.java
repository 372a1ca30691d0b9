// Stand-in for the Eclipse IDE host: the facet framework. Facets are made for any id asked for; a project's
// facets live in .settings/org.eclipse.wst.common.project.facet.core.xml.
package org.eclipse.wst.common.project.facet.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.internal.FacetedProject;
import org.eclipse.wst.common.project.facet.core.internal.ProjectFacet;

public class ProjectFacetsManager {

	private static final Map<String, IProjectFacet> FACETS = new HashMap<>();

	public static synchronized IProjectFacet getProjectFacet(String id) {
		return FACETS.computeIfAbsent(id, ProjectFacet::new);
	}

	/** Null when the project has no facets file. */
	public static IFacetedProject create(IProject project) throws CoreException {
		return project.getFile(FacetedProject.FACETS_FILE).exists() ? new FacetedProject(project) : null;
	}
}
