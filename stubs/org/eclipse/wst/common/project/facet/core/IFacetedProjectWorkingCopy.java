// Stand-in for the Eclipse IDE host: the editable state of a faceted project in a wizard.
package org.eclipse.wst.common.project.facet.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectEvent;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectListener;

public interface IFacetedProjectWorkingCopy {

	String getProjectName();

	void setProjectName(String name);

	IProject getProject();

	IProjectFacetVersion getProjectFacetVersion(IProjectFacet facet);

	void changeProjectFacetVersion(IProjectFacetVersion fv);

	void addListener(IFacetedProjectListener listener, IFacetedProjectEvent.Type... types);
}
