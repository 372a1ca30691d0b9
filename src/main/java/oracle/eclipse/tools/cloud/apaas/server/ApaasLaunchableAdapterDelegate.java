/*
 * Supplies the browser launch target for modules on an Oracle Application Container Cloud server.
 * getLaunchable checks that the server's runtime adapts to OracleApaasRuntime, then wraps servlet
 * or web-resource artifacts in an HttpLaunchable backed by CloudWebUrlProvider. When a URL is
 * requested, the provider finds the server's service, refetches its application list, matches the
 * application by the module's project and builds the URL from that application's web URL.
 */
package oracle.eclipse.tools.cloud.apaas.server;

import java.net.URL;

import oracle.eclipse.tools.cloud.apaas.Application;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;
import oracle.eclipse.tools.cloud.server.internal.OracleCloudLaunchableAdapterDelegate;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jst.server.core.Servlet;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IModuleArtifact;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.model.IURLProvider2;
import org.eclipse.wst.server.core.util.HttpLaunchable;
import org.eclipse.wst.server.core.util.WebResource;

/**
 * 
 * Oracle Cloud server adapter. This adapter provides the web url of a module application
 * running on Oracle Cloud.
 * 
 */
public class ApaasLaunchableAdapterDelegate extends OracleCloudLaunchableAdapterDelegate {

	public ApaasLaunchableAdapterDelegate() {
	}

	public Object getLaunchable(IServer server, IModuleArtifact moduleArtifact) throws CoreException {
		IRuntime runtime = server.getRuntime();
		OracleApaasRuntime cloudRuntime = (OracleApaasRuntime) runtime.loadAdapter(OracleApaasRuntime.class,
				new NullProgressMonitor());
		// A runtime that does not adapt to OracleApaasRuntime gets no launchable.
		if (cloudRuntime == null) {
			return null;
		}

		// Other artifact kinds get no launchable.
		if (moduleArtifact instanceof Servlet || moduleArtifact instanceof WebResource) {
			return new HttpLaunchable(new CloudWebUrlProvider(server, moduleArtifact));
		}

		return null;
	}

	/**
	 * Resolves the URL only when it is asked for, not when the launchable is created, so the cloud
	 * lookup reflects the deployment at that moment.
	 */
	class CloudWebUrlProvider implements IURLProvider2 {

		IServer server;
		IModuleArtifact moduleArtifact;

		public CloudWebUrlProvider(IServer server, IModuleArtifact moduleArtifact) {
			this.server = server;
			this.moduleArtifact = moduleArtifact;
		}

		public URL getModuleRootURL(IModule module) {
			// look up the cloud application deployed from the module's project
			try {
				ApaasServiceDesc appSvc = OracleApaasServerBehaviour.findApaasService(server);
				if (appSvc == null) {
					return null;
				}

				IProject proj = module.getProject();
				// Refetches the application list before searching, so the search sees applications
				// deployed since the last fetch.
				appSvc.getApplicationsFecther().fetch(false);

				Application app = appSvc.getApplicationsFecther().findApplication(proj);
				return constructUrlForModule(app.getWebURL(), moduleArtifact);
			} catch (Exception e) {
				return null;
			}
		}

		public URL getLaunchableURL() {
			// Uses the module of the artifact captured at construction.
			return getModuleRootURL(moduleArtifact.getModule());
		}

	}
}
