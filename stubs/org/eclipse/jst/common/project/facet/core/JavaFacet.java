// Stand-in for the Eclipse IDE host: the Java facet.
package org.eclipse.jst.common.project.facet.core;

import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class JavaFacet {

	public static final IProjectFacet FACET = ProjectFacetsManager.getProjectFacet("java");
}
