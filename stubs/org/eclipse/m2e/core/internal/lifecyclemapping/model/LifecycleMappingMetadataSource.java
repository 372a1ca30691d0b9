// Stand-in for the Eclipse IDE host: a set of lifecycle mapping entries.
package org.eclipse.m2e.core.internal.lifecyclemapping.model;

import java.util.ArrayList;
import java.util.List;

public class LifecycleMappingMetadataSource {

	private final List<PluginExecutionMetadata> pluginExecutions = new ArrayList<>();

	public List<PluginExecutionMetadata> getPluginExecutions() {
		return pluginExecutions;
	}

	public void addPluginExecution(PluginExecutionMetadata execution) {
		pluginExecutions.add(execution);
	}
}
