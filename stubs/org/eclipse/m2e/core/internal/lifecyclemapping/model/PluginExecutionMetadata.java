// Stand-in for the Eclipse IDE host: how the IDE treats one plugin execution.
package org.eclipse.m2e.core.internal.lifecyclemapping.model;

import org.codehaus.plexus.util.xml.Xpp3Dom;

public class PluginExecutionMetadata {

	private LifecycleMappingMetadataSource source;
	private PluginExecutionFilter filter;
	private Xpp3Dom actionDom;

	public void setSource(LifecycleMappingMetadataSource source) {
		this.source = source;
	}

	public PluginExecutionFilter getFilter() {
		return filter;
	}

	public void setFilter(PluginExecutionFilter filter) {
		this.filter = filter;
	}

	public void setActionDom(Xpp3Dom actionDom) {
		this.actionDom = actionDom;
	}
}
