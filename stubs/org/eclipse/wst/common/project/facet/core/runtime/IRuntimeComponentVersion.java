// Stand-in for the facet framework of the IDE host: a version of a runtime component type.
package org.eclipse.wst.common.project.facet.core.runtime;

public interface IRuntimeComponentVersion {

	IRuntimeComponentType getRuntimeComponentType();

	String getVersionString();
}
