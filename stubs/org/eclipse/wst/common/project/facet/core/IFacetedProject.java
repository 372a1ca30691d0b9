// Stand-in for the Eclipse IDE host: a project with facets.
package org.eclipse.wst.common.project.facet.core;

import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IFacetedProject {

	IProject getProject();

	Set<IProjectFacetVersion> getProjectFacets();

	IProjectFacetVersion getProjectFacetVersion(IProjectFacet facet);

	void installProjectFacet(IProjectFacetVersion fv, Object config, IProgressMonitor monitor) throws CoreException;

	IFacetedProjectWorkingCopy createWorkingCopy();

	final class Action {

		public enum Type {
			/**
			 * Only INSTALL; the host also has UNINSTALL and VERSION_CHANGE.
			 */
			INSTALL
		}
	}
}
