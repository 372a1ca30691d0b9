// Stand-in for the Eclipse IDE host: listens to a faceted project working copy.
package org.eclipse.wst.common.project.facet.core.events;

public interface IFacetedProjectListener {

	void handleEvent(IFacetedProjectEvent event);
}
