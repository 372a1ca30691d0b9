// The start: plays the IDE and its user. It creates a project as the IDE would, installs the Oracle
// Application Container Cloud facet of the kind asked for, makes the server of an Application Container
// service, adds the project's module, publishes it, and prints the application's status and URL. Run again
// on the same project, it redeploys it.
// Usage: ApaasExample <workspace folder> <project name> <jersey|java|web-tomcat|web-jetty|node> <service base URL>

package example;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.OracleCloudTools;
import oracle.eclipse.tools.cloud.apaas.ApaasServiceActivator;
import oracle.eclipse.tools.cloud.apaas.Application;
import oracle.eclipse.tools.cloud.apaas.facets.ApaasFacetConfig;
import oracle.eclipse.tools.cloud.apaas.facets.IApaasFacetInstallConfig;
import oracle.eclipse.tools.cloud.apaas.facets.WebContainerChoice;
import oracle.eclipse.tools.cloud.apaas.server.OracleApaasServerBehaviour;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;
import oracle.eclipse.tools.cloud.profile.ICloudProfile;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.model.LaunchableAdapterDelegate;
import org.eclipse.wst.server.core.util.HttpLaunchable;
import org.eclipse.wst.server.core.util.WebResource;

/**
 * All members are static and share no state; main calls connect, createProject and installFacet in
 * that order, then works only through the server, its behaviour adapter and the Eclipse job and
 * launch managers.
 */
public class ApaasExample {

	/**
	 * args needs at least four entries: an empty array fails at args[0], and one to three entries
	 * fail at args[3] before any project exists. On success and on a failed publish the run ends
	 * through System.exit with 0 or 1.
	 */
	public static void main(String[] args) throws Exception {
		// Set first, before any workspace access below, with a relative folder made absolute
		// against the current directory.
		System.setProperty("osgi.instance.area", new File(args[0]).getAbsolutePath());
		// One NullProgressMonitor is passed to every step; nothing here cancels it, so no step
		// stops early for cancellation.
		IProgressMonitor monitor = new NullProgressMonitor();
		// Profile id, connection name and identity domain are all "example", the service is named
		// "apaas", and the service URL comes from args[3].
		ApaasServiceDesc service = connect(args[3], "example", "example", "apaas");
		IProject project = createProject(args[1], args[2]);
		installFacet(project, args[2], monitor);

		IServer server = ApaasServiceActivator.createServer(service, monitor);
		server.start(ILaunchManager.RUN_MODE, monitor);
		// Relies on the facet installed above making the project a server module.
		IModule module = ServerUtil.getModule(project);
		// The cast assumes the created server's behaviour adapter is an
		// OracleApaasServerBehaviour.
		OracleApaasServerBehaviour behaviour = (OracleApaasServerBehaviour) server.loadAdapter(OracleApaasServerBehaviour.class, monitor);
		// The module is added only when the server lacks it, so a rerun on the same workspace does
		// not add it twice.
		if (!Arrays.asList(server.getModules()).contains(module)) {
			// Module changes go through a working copy and take effect only when it is saved.
			IServerWorkingCopy wc = server.createWorkingCopy();
			wc.modifyModules(new IModule[] { module }, null, monitor);
			wc.save(true, monitor);
			// A non-null status means the service already has an application for this project.
			if (behaviour.getApplicationStatus(project, monitor) != null) {
				// Deployed by an earlier run: the IDE keeps the module as published in its workspace metadata.
				((Server) server).setPublished(new IModule[] { module }, true);
			}
		}
		// Incremental publish; its status is kept and printed after the wait below.
		IStatus status = server.publish(IServer.PUBLISH_INCREMENTAL, monitor);
		// Lets the jobs and launches that publishing started finish before the status is printed
		// and the service is asked again.
		waitForIdle();
		// Only a MultiStatus's children are printed here; a single status is shown only when it is
		// not OK, in the branch below.
		for (IStatus s : status.isMultiStatus() ? status.getChildren() : new IStatus[0]) {
			System.out.println(s.getMessage());
		}
		// isOK is false for every severity but OK, so a warning also ends the run with exit code
		// 1.
		if (!status.isOK()) {
			System.out.println("Publish failed: " + status.getMessage());
			System.exit(1);
		}
		// Asked again after publishing so the printed status, instance count and web URL are the
		// service's current ones.
		Application app = behaviour.getApplicationStatus(project, monitor);
		System.out.println("Application " + app.getName() + ": " + app.getStatus() + ", " + app.getInstances().size()
				+ " instance(s), web URL " + app.getWebURL());
		// Each registered launchable adapter is asked about the module's root (empty path); only
		// HttpLaunchable answers print, so zero, one or several URL lines can appear.
		for (LaunchableAdapterDelegate adapter : ServerCore.getLaunchableAdapters()) {
			Object launchable = adapter.getLaunchable(server, new WebResource(module, new Path("")));
			if (launchable instanceof HttpLaunchable) {
				System.out.println("Module URL: " + ((HttpLaunchable) launchable).getURL());
			}
		}
		// System.exit ends the process even while other threads are still running.
		System.exit(0);
	}

	/** Adds a cloud connection whose profile points at the service, with one Application Container service. */
	public static ApaasServiceDesc connect(String baseUrl, String profileId, String identityDomain, String serviceName) {
		ICloudProfile profile = ICloudProfile.TYPE.instantiate();
		profile.setId(profileId);
		profile.setConnectionName(profileId);
		profile.setIdentityDomain(identityDomain);
		profile.setUserName("user");
		profile.setPassword("password");
		profile.setBaseUrl(baseUrl);
		// The service is added to the connection before the connection is registered, so the
		// registered connection already lists it.
		CloudConnection connection = new CloudConnection(profile);
		ApaasServiceDesc service = new ApaasServiceDesc(connection, serviceName);
		connection.services().add(service);
		OracleCloudTools.addConnection(connection);
		return service;
	}

	/** Creates the project as the IDE's new project wizards do: Java (and web) projects, or a JavaScript one. */
	public static IProject createProject(String name, String kind) throws CoreException {
		// getProject only makes a handle; nothing exists on disk until create.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// An existing project is returned unchanged whatever kind it was made for, so on a rerun
		// only installFacet sees the kind.
		if (project.exists()) {
			return project;
		}
		// Only "node" gives a JavaScript project; any other word, unknown ones included, gives a
		// Java one.
		boolean node = kind.equals("node");
		project.create(null);
		// The natures list holds the Java nature for every kind but node, where it is empty.
		write(project, ".project", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<projectDescription>\n\t<name>" + name
				+ "</name>\n\t<natures>\n" + (node ? "" : "\t\t<nature>org.eclipse.jdt.core.javanature</nature>\n")
				+ "\t</natures>\n</projectDescription>\n");
		// node gets wst.jsdt.web 1.0, every other kind java 1.8, and kinds starting with "web"
		// also jst.web 3.1; web-tomcat thus gets java 1.8 plus jst.web 3.1.
		write(project, ".settings/org.eclipse.wst.common.project.facet.core.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<faceted-project>\n" + (node ? "  <installed facet=\"wst.jsdt.web\" version=\"1.0\"/>\n"
						: "  <installed facet=\"java\" version=\"1.8\"/>\n")
				+ (kind.startsWith("web") ? "  <installed facet=\"jst.web\" version=\"3.1\"/>\n" : "") + "</faceted-project>\n");
		// Java-based kinds compile src into bin.
		if (!node) {
			write(project, ".classpath", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<classpath>\n"
					+ "\t<classpathentry kind=\"src\" path=\"src\"/>\n\t<classpathentry kind=\"output\" path=\"bin\"/>\n</classpath>\n");
		}
		// Web kinds map WebContent to the module root and src to WEB-INF/classes, with the project
		// name as context root.
		if (kind.startsWith("web")) {
			write(project, ".settings/org.eclipse.wst.common.component", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<project-modules id=\"moduleCoreId\" project-version=\"1.5.0\">\n\t<wb-module deploy-name=\"" + name + "\">\n"
					+ "\t\t<wb-resource deploy-path=\"/\" source-path=\"/WebContent\"/>\n"
					+ "\t\t<wb-resource deploy-path=\"/WEB-INF/classes\" source-path=\"/src\"/>\n"
					+ "\t\t<property name=\"context-root\" value=\"" + name + "\"/>\n\t</wb-module>\n</project-modules>\n");
		}
		// Only "java" gets this sample main, which listens on PORT (8080 without it) and answers
		// every path with a fixed text; jersey relies on the facet option set in installFacet.
		if (kind.equals("java")) {
			write(project, "src/application/Main.java", "package application;\n\nimport java.net.InetSocketAddress;\n\n"
					+ "import com.sun.net.httpserver.HttpServer;\n\npublic class Main {\n\n"
					+ "\tpublic static void main(String[] args) throws Exception {\n"
					+ "\t\tint port = Integer.parseInt(System.getenv().getOrDefault(\"PORT\", \"8080\"));\n"
					+ "\t\tHttpServer server = HttpServer.create(new InetSocketAddress(port), 0);\n"
					+ "\t\tserver.createContext(\"/\", exchange -> {\n\t\t\tbyte[] body = \"Hello from application.Main\".getBytes();\n"
					+ "\t\t\texchange.sendResponseHeaders(200, body.length);\n\t\t\texchange.getResponseBody().write(body);\n"
					+ "\t\t\texchange.close();\n\t\t});\n\t\tserver.start();\n\t}\n}\n");
		}
		return project;
	}

	/** Installs the kind's facet as the IDE's facet wizard does, then waits for the jobs and builds it starts. */
	public static void installFacet(IProject project, String kind, IProgressMonitor monitor) throws Exception {
		// node maps to the node.js facet, any kind starting with "web" to the web facet, and
		// jersey, java or any other word to the plain facet, each at version 1.0.
		String facetId = kind.equals("node") ? "oracle.cloud.apaas.node.js"
				: kind.startsWith("web") ? "oracle.cloud.apaas.web" : "oracle.cloud.apaas";
		IFacetedProject fp = ProjectFacetsManager.create(project);
		IProjectFacetVersion fv = ProjectFacetsManager.getProjectFacet(facetId).getVersion("1.0");
		// An already installed facet returns at once, so a rerun neither reinstalls nor waits.
		if (fp.getProjectFacets().contains(fv)) {
			return;
		}
		ApaasFacetConfig config = (ApaasFacetConfig) fv.createActionConfig(IFacetedProject.Action.Type.INSTALL, project.getName());
		// The config gets a working copy of the faceted project before its install settings are
		// read, as the wizard does.
		config.setFacetedProjectWorkingCopy(fp.createWorkingCopy());
		IApaasFacetInstallConfig installConfig = config.getInstallConfig();
		installConfig.setGenerateJerseyRestService(kind.equals("jersey"));
		// Jetty is chosen only for web-jetty; every other kind, node included, is set to Tomcat.
		installConfig.setBundleWebServer(kind.equals("web-jetty") ? WebContainerChoice.JETTY : WebContainerChoice.TOMCAT);
		if (kind.equals("node")) {
			// PATH directories are searched in order and the first one holding an executable named
			// node is used; when none does, the location is not set here.
			for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
				if (new File(dir, "node").canExecute()) {
					installConfig.setNodeJsLocation(new File(dir).getAbsolutePath());
					break;
				}
			}
		}
		fp.installProjectFacet(fv, config, monitor);
		// Installing can start jobs and builds, which must end before the server is created.
		waitForIdle();
	}

	/** Waits until no job runs or waits and every launched process has ended, for a while in a row. */
	public static void waitForIdle() throws InterruptedException {
		// Returns after three quiet checks in a row, each followed by a 300 ms sleep; a busy check
		// resets the count, so quiet, quiet, busy, then three quiet checks take six checks and at
		// least 1.8 s. It never returns while something keeps running.
		for (int quiet = 0; quiet < 3; Thread.sleep(300)) {
			// Null family waits for every job, of any family.
			Job.getJobManager().join(null, null);
			boolean running = false;
			for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches()) {
				running |= !launch.isTerminated();
			}
			// The job manager is asked again because a job can start between join and the launch
			// check.
			quiet = running || !Job.getJobManager().isIdle() ? 0 : quiet + 1;
		}
	}

	private static void write(IProject project, String path, String text) throws CoreException {
		// getBytes with no argument encodes the text with the platform's default charset.
		project.getFile(path).create(new ByteArrayInputStream(text.getBytes()), true, null);
	}
}
