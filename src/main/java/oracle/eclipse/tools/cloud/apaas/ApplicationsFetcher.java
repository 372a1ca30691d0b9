package oracle.eclipse.tools.cloud.apaas;

import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;
import oracle.eclipse.tools.weblogic.fetch.RemoteData;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * The applications of one application container service, as last listed by the service.
 */
public class ApplicationsFetcher extends RemoteData {

	private final ApaasServiceDesc svc;
	private List<Application> applications;

	public ApplicationsFetcher(ApaasServiceDesc svc) {
		this.svc = svc;
	}

	/**
	 * Lists the applications again when forced or never fetched; a failure is logged and keeps
	 * the last list.
	 */
	@Override
	public synchronized void fetch(boolean force) {
		if (force || applications == null) {
			try {
				applications = new ApaasServiceClient(svc.connection()).getApplications(new NullProgressMonitor());
			} catch (CoreException e) {
				CloudPlugin.log(e);
			}
		}
	}

	public synchronized List<Application> getApplications() {
		return applications != null ? applications : Collections.<Application> emptyList();
	}

	/**
	 * The application named as the project, or null.
	 */
	public synchronized Application findApplication(IProject project) {
		for (Application app : getApplications()) {
			if (project.getName().equals(app.getName())) {
				return app;
			}
		}
		return null;
	}
}
