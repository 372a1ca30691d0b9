// Stand-in for the Eclipse IDE host: Maven project import settings.
package org.eclipse.m2e.core.project;

public class ProjectImportConfiguration {

	public ResolverConfiguration getResolverConfiguration() {
		return new ResolverConfiguration();
	}
}
