// Stand-in for the Oracle cloud core plug-in: the base of its launchable adapters.
package oracle.eclipse.tools.cloud.server.internal;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jst.server.core.Servlet;
import org.eclipse.wst.server.core.IModuleArtifact;
import org.eclipse.wst.server.core.model.LaunchableAdapterDelegate;
import org.eclipse.wst.server.core.util.WebResource;

public abstract class OracleCloudLaunchableAdapterDelegate extends LaunchableAdapterDelegate {

	/** The application's URL joined with the artifact's path: a web resource's path or a servlet's alias. */
	protected URL constructUrlForModule(String url, IModuleArtifact artifact) throws MalformedURLException {
		String path = artifact instanceof WebResource ? ((WebResource) artifact).getPath().toString()
				: artifact instanceof Servlet ? ((Servlet) artifact).getAlias() : null;
		if (path == null || path.isEmpty()) {
			return new URL(url);
		}
		return new URL(url.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", ""));
	}
}
