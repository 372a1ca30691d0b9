// Stand-in for the Eclipse IDE host: the base of facet action configs.
package org.eclipse.wst.common.project.facet.core;

public class ActionConfig {

	private IFacetedProjectWorkingCopy fpjwc;

	public IFacetedProjectWorkingCopy getFacetedProjectWorkingCopy() {
		return fpjwc;
	}

	public void setFacetedProjectWorkingCopy(IFacetedProjectWorkingCopy fpjwc) {
		this.fpjwc = fpjwc;
	}
}
