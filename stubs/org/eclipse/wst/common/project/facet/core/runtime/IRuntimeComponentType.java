// Stand-in for the facet framework of the IDE host: a runtime component type.
package org.eclipse.wst.common.project.facet.core.runtime;

public interface IRuntimeComponentType {

	String getId();

	IRuntimeComponentVersion getVersion(String version);
}
