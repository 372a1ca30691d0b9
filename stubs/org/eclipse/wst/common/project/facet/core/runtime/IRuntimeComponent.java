// Stand-in for the facet framework of the IDE host: a component of a facet runtime.
package org.eclipse.wst.common.project.facet.core.runtime;

public interface IRuntimeComponent {

	IRuntimeComponentType getRuntimeComponentType();

	IRuntimeComponentVersion getRuntimeComponentVersion();
}
