// Stand-in for the Eclipse IDE host: facet queries on projects.
package org.eclipse.wst.common.componentcore.internal.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Unlike WTP's own utility, which gives null for a null facet id without looking it up, this stub
 * passes any id on to the facet lookup.
 */
public class FacetedProjectUtilities {

	public static boolean isProjectOfType(IProject project, String facetId) {
		return getProjectFacetVersion(project, facetId) != null;
	}

	public static IProjectFacetVersion getProjectFacetVersion(IProject project, String facetId) {
		try {
			IFacetedProject fp = project == null ? null : ProjectFacetsManager.create(project);
			return fp == null ? null : fp.getProjectFacetVersion(ProjectFacetsManager.getProjectFacet(facetId));
		} catch (CoreException e) {
			return null;
		}
	}
}
