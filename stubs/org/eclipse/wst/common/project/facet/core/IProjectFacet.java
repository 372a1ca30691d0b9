// Stand-in for the Eclipse IDE host: a project facet.
package org.eclipse.wst.common.project.facet.core;

public interface IProjectFacet {

	String getId();

	IProjectFacetVersion getVersion(String version);
}
