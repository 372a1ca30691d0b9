// Stand-in for the Eclipse IDE host: the plugin executions a lifecycle mapping entry matches.
package org.eclipse.m2e.core.internal.lifecyclemapping.model;

import java.util.Set;

public class PluginExecutionFilter {

	private final String groupId;
	private final String artifactId;
	private final String versionRange;
	private final Set<String> goals;

	public PluginExecutionFilter(String groupId, String artifactId, String versionRange, Set<String> goals) {
		this.groupId = groupId;
		this.artifactId = artifactId;
		this.versionRange = versionRange;
		this.goals = goals;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getArtifactId() {
		return artifactId;
	}

	public String getVersionRange() {
		return versionRange;
	}

	public void addGoal(String goal) {
		goals.add(goal);
	}
}
