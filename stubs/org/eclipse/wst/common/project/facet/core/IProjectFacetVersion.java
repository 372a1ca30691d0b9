// Stand-in for the Eclipse IDE host: a version of a project facet.
package org.eclipse.wst.common.project.facet.core;

import org.eclipse.core.runtime.CoreException;

public interface IProjectFacetVersion {

	IProjectFacet getProjectFacet();

	String getVersionString();

	/** Makes the config object of the facet's action with the config factory named in plugin.xml. */
	Object createActionConfig(IFacetedProject.Action.Type type, String projectName) throws CoreException;
}
