// Stand-in for the facet framework of the IDE host: a facet runtime, made of runtime components.
package org.eclipse.wst.common.project.facet.core.runtime;

import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public interface IRuntime {

	boolean supports(IProjectFacetVersion fv);
}
