// Stand-in for the Eclipse IDE host: a change of a faceted project working copy.
package org.eclipse.wst.common.project.facet.core.events;

import org.eclipse.wst.common.project.facet.core.IFacetedProjectWorkingCopy;

public interface IFacetedProjectEvent {

	enum Type {
		PROJECT_MODIFIED, PROJECT_NAME_CHANGED
	}

	IFacetedProjectWorkingCopy getWorkingCopy();
}
