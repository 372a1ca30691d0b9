// Stand-in for the Eclipse IDE host: the Maven integration (m2e) plug-in.
package org.eclipse.m2e.core;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.m2e.core.embedder.MavenModelManager;
import org.eclipse.m2e.core.project.IProjectConfigurationManager;

public class MavenPlugin {

	public static final String NATURE_ID = "org.eclipse.m2e.core.maven2Nature";

	public static MavenModelManager getMavenModelManager() {
		return new MavenModelManager();
	}

	/** Enabling the Maven nature adds it to the project's .project. */
	public static IProjectConfigurationManager getProjectConfigurationManager() {
		return (project, configuration, monitor) -> ((Project) project).addNature(NATURE_ID);
	}
}
