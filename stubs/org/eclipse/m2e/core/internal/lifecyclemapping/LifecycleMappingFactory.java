// Stand-in for the Eclipse IDE host: the workspace's lifecycle mapping metadata, kept in memory.
package org.eclipse.m2e.core.internal.lifecyclemapping;

import org.eclipse.m2e.core.internal.lifecyclemapping.model.LifecycleMappingMetadataSource;

public class LifecycleMappingFactory {

	private static LifecycleMappingMetadataSource workspace = new LifecycleMappingMetadataSource();

	public static synchronized LifecycleMappingMetadataSource getWorkspaceMetadata(boolean reload) {
		return workspace;
	}

	public static synchronized void writeWorkspaceMetadata(LifecycleMappingMetadataSource metadata) {
		workspace = metadata;
	}
}
