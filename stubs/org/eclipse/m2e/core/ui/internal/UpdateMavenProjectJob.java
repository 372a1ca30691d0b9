// Stand-in for the Eclipse IDE host: refreshes Maven projects after a change.
package org.eclipse.m2e.core.ui.internal;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Only refreshes the projects' resources here, while m2e's job also updates their Maven
 * configuration.
 */
public class UpdateMavenProjectJob extends Job {

	private final IProject[] projects;

	public UpdateMavenProjectJob(IProject[] projects) {
		super("Updating Maven Project");
		this.projects = projects;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			for (IProject project : projects) {
				project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			}
		} catch (CoreException e) {
			return e.getStatus();
		}
		return Status.OK_STATUS;
	}
}
