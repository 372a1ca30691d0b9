/*
 * Sends requests to the application container service's REST API, one new HttpURLConnection per
 * request, with Basic authentication and the identity domain as tenant header. Every public method
 * ends in call, which writes multipart bodies, turns HTTP codes of 300 and above into a
 * CoreException and records the Location header of each successful write in statusLocation. Deploy
 * and redeploy both go through upload, which needs the project's manifest.json and a zip under
 * target before it sends anything. That location can be read through getStatusLocation and polled
 * with the String overload of getApplicationStatus; being one field, it holds only the latest
 * write's location.
 */
package oracle.eclipse.tools.cloud.apaas;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.apaas.facets.ManifestResource;
import oracle.eclipse.tools.cloud.profile.ICloudProfile;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.componentcore.internal.util.FacetedProjectUtilities;

/**
 * Client of the application container service's REST API, for the identity domain, user and
 * service URL of a cloud connection's profile. A refusal of the service becomes a CoreException
 * with the service's message.
 */
public class ApaasServiceClient {

	private final CloudConnection conn;
	/**
	 * One mapper for all reads; the constructor sets it to skip unknown JSON properties, so extra
	 * fields in the service's answers do not make reading fail.
	 */
	private final ObjectMapper mapper = new ObjectMapper();
	/**
	 * Optional; while null, no deployment part is sent with a deploy or redeploy.
	 */
	private IDeploymentConfigProvider deploymentConfigProvider;
	/**
	 * Null until the first successful multipart request or DELETE, then overwritten by each of
	 * them; it becomes null again when such an answer has no Location header.
	 */
	private String statusLocation;

	public ApaasServiceClient(CloudConnection conn) {
		this.conn = conn;
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public void setDeploymentConfigProvider(IDeploymentConfigProvider provider) {
		this.deploymentConfigProvider = provider;
	}

	/**
	 * The status location (Location header) of the last deploy, redeploy or undeploy.
	 */
	public String getStatusLocation() {
		return statusLocation;
	}

	/**
	 * POST to the applications collection creates the application, named after the project.
	 */
	public boolean deployApplication(IProject project, IProgressMonitor monitor) throws CoreException {
		return upload("POST", appsUrl(), project, monitor);
	}

	/**
	 * PUT to apps/<project name> replaces that application's archive, so the project's name must
	 * match the deployed application's name.
	 */
	public boolean redeployApplication(IProject project, IProgressMonitor monitor) throws CoreException {
		return upload("PUT", appsUrl() + '/' + project.getName(), project, monitor);
	}

	/**
	 * Returns false without any request when the monitor is canceled; true means the service
	 * answered below 300, since call throws for every other code.
	 */
	public boolean undeployApplication(String name, IProgressMonitor monitor) throws CoreException {
		if (monitor.isCanceled()) {
			return false;
		}
		call("DELETE", appsUrl() + '/' + name, null, "Undeploying " + name);
		return true;
	}

	/**
	 * The application deployed from the project, or null when the service does not know it or
	 * cannot be asked (logged).
	 */
	public Application getApplicationStatus(IProject project, IProgressMonitor monitor) {
		// A 404 gives null without logging; any other failure, a refused request included, is
		// logged and also gives null, so callers see both cases the same way.
		try {
			String json = call("GET", appsUrl() + '/' + project.getName(), null, "Status of " + project.getName());
			return json == null ? null : mapper.readValue(json, Application.class);
		} catch (Exception e) {
			CloudPlugin.log(e);
			return null;
		}
	}

	/**
	 * The status of an operation (OpStatus), from the location the service gave for it; null when
	 * the service does not know it.
	 */
	public Application getApplicationStatus(String statusLocation, IProgressMonitor monitor) throws Exception {
		// Unlike the project overload, failures propagate here; the location is used as the full
		// URL, and the OpStatus answer fills the same Application fields.
		String json = call("GET", statusLocation, null, "Operation status");
		return json == null ? null : mapper.readValue(json, Application.class);
	}

	public List<Application> getApplications(IProgressMonitor monitor) throws CoreException {
		// Answers such as {"applications":[]} or {} both give an empty list, as does a 404; the
		// result is a fixed-size list.
		String json = call("GET", appsUrl(), null, "Listing the applications");
		try {
			JsonNode apps = json == null ? null : mapper.readTree(json).get("applications");
			return Arrays.asList(apps == null ? new Application[0] : mapper.readValue(apps, Application[].class));
		} catch (IOException e) {
			throw new CoreException(CloudPlugin.createErrorStatus("Listing the applications failed: " + e.getMessage(), e));
		}
	}

	/**
	 * Trailing slashes are stripped first, so a base of B/// and identity domain D give
	 * B/paas/service/apaas/api/v1.1/apps/D.
	 */
	private String appsUrl() {
		ICloudProfile p = conn.profile();
		return p.getBaseUrl().content().replaceAll("/+$", "") + "/paas/service/apaas/api/v1.1/apps/"
				+ p.getIdentityDomain().content();
	}

	private boolean upload(String method, String url, IProject project, IProgressMonitor monitor) throws CoreException {
		// Both the manifest and the archive are checked before cancellation, so a missing file
		// throws even on a canceled monitor.
		IFile manifest = ManifestResource.findManifestJson(project);
		if (manifest == null || !manifest.exists()) {
			throw new CoreException(CloudPlugin.createErrorStatus("manifest.json not found in project " + project.getName(), null));
		}
		File target = project.getLocation().append("target").toFile();
		// listFiles gives null when the target folder does not exist, which is reported the same
		// way as a folder without zips.
		File[] zips = target.listFiles((dir, n) -> n.endsWith(".zip"));
		if (zips == null || zips.length == 0) {
			throw new CoreException(CloudPlugin.createErrorStatus("No application archive (*.zip) in " + target + "; build the project first", null));
		}
		if (monitor.isCanceled()) {
			return false;
		}
		// Insertion order is the order the parts are written in the body: name, runtime,
		// subscription, manifest, deployment when present, archive.
		Map<String, Object> parts = new LinkedHashMap<String, Object>();
		parts.put("name", project.getName());
		// Only projects with the node.js facet are sent as node; every other project is sent as
		// java.
		parts.put("runtime", FacetedProjectUtilities.isProjectOfType(project, "oracle.cloud.apaas.node.js") ? "node" : "java");
		parts.put("subscription", "HOURLY");
		// A File value is sent as a file part with its contents; String values are sent as plain
		// fields.
		parts.put("manifest", manifest.getLocation().toFile());
		String deployment = deploymentConfigProvider != null ? deploymentConfigProvider.getDeploymentConfig(project) : null;
		if (deployment != null) {
			parts.put("deployment", deployment);
		}
		// The newest archive, should the target folder hold older ones as well.
		parts.put("archive", Arrays.stream(zips).max(Comparator.comparingLong(File::lastModified)).get());
		// The "Deploying" or "Redeploying" prefix names the action in any error message call
		// builds.
		call(method, url, parts, (method.equals("POST") ? "Deploying " : "Redeploying ") + project.getName());
		return true;
	}

	/**
	 * Sends a request, multipart when parts are given (a File value is sent as a file), and returns
	 * the answer's text; null for a GET of something the service does not know.
	 */
	private String call(String method, String url, Map<String, Object> parts, String what) throws CoreException {
		try {
			ICloudProfile p = conn.profile();
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod(method);
			String user = p.getUserName().content() + ':' + p.getPassword().content();
			// user:password is encoded as UTF-8 then Base64 for the Basic header.
			c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
			c.setRequestProperty("X-ID-TENANT-NAME", p.getIdentityDomain().content());
			c.setRequestProperty("Accept", "application/json");
			if (parts != null) {
				// nanoTime gives each request its own boundary string.
				String boundary = "----apaas" + System.nanoTime();
				c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				c.setDoOutput(true);
				// Chunked streaming sends the body as it is written instead of buffering the whole
				// archive in memory to compute a length.
				c.setChunkedStreamingMode(65536);
				try (OutputStream out = c.getOutputStream()) {
					for (Map.Entry<String, Object> e : parts.entrySet()) {
						// Each part is a boundary line, its Content-Disposition header (plus
						// filename and type for files), a blank line, the body and a CRLF; the
						// closing boundary ends with "--".
						String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + '"';
						if (e.getValue() instanceof File) {
							// Only the file's base name is sent as filename, not its folder.
							head += "; filename=\"" + ((File) e.getValue()).getName() + "\"\r\nContent-Type: application/octet-stream";
						}
						out.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
						if (e.getValue() instanceof File) {
							Files.copy(((File) e.getValue()).toPath(), out);
						} else {
							out.write(((String) e.getValue()).getBytes(StandardCharsets.UTF_8));
						}
						out.write("\r\n".getBytes(StandardCharsets.UTF_8));
					}
					out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
				}
			}
			// Reading the response code completes the request, including the streamed body.
			int code = c.getResponseCode();
			// Codes of 400 and above are read from the error stream, which can be null; the text
			// is then empty.
			InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
			String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// Only a GET's 404 means "unknown" and gives null; a 404 on POST, PUT or DELETE falls
			// through to the exception below.
			if (code == 404 && method.equals("GET")) {
				return null;
			}
			// Redirect codes are refused as well as 4xx and 5xx; the service's JSON message, when
			// present, is shown instead of the raw text.
			if (code >= 300) {
				throw new CoreException(CloudPlugin.createErrorStatus(what + " refused by the service (HTTP " + code + "): " + message(text), null));
			}
			// GETs never change the recorded location, so a status query does not lose the
			// location of the last write.
			if (parts != null || method.equals("DELETE")) {
				statusLocation = c.getHeaderField("Location");
			}
			return text;
		} catch (IOException e) {
			throw new CoreException(CloudPlugin.createErrorStatus(what + " failed: " + e, e));
		}
	}

	/**
	 * {"message":"x"} gives x; a non-text message such as {"message":3}, a missing one or text
	 * that is not JSON gives the raw text.
	 */
	private String message(String text) {
		try {
			JsonNode m = mapper.readTree(text).get("message");
			if (m != null && m.isTextual()) {
				return m.getTextValue();
			}
		} catch (Exception e) {
			// Not JSON: the text itself is the message
		}
		return text;
	}
}
