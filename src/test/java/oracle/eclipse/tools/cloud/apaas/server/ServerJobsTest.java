/*
 * Drives the Application Container server adapter against the test service at accs.baseUrl():
 * creating or reusing a server for a service, starting it, turning projects into modules, adding
 * and removing modules, and publishing, which builds the project archive and deploys, redeploys or
 * undeploys applications. Three static projects made in buildProjects are shared by every test, so
 * edits to srvJava (notes.txt, Broken.java) carry over into the archive and publish state that
 * later tests see. Most tests get a server from server(name) in ServerTestSupport and read back
 * what the service holds with app(server, project).
 */
package oracle.eclipse.tools.cloud.apaas.server;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.OracleCloudTools;
import oracle.eclipse.tools.cloud.apaas.ApaasServiceActivator;
import oracle.eclipse.tools.cloud.apaas.ApaasServiceClient;
import oracle.eclipse.tools.cloud.apaas.Application;
import oracle.eclipse.tools.cloud.apaas.InstanceLogs;
import oracle.eclipse.tools.cloud.apaas.JfrRecordings;
import oracle.eclipse.tools.cloud.apaas.facets.ApaasFacetConfig;
import oracle.eclipse.tools.cloud.apaas.facets.DeploymentResource;
import oracle.eclipse.tools.cloud.apaas.modules.ApaasDeployable;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;
import oracle.eclipse.tools.weblogic.fetch.RemoteData;
import oracle.eclipse.tools.weblogic.fetch.RemoteDataSet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.jst.server.core.Servlet;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.model.IModuleResource;
import org.eclipse.wst.server.core.util.HttpLaunchable;
import org.eclipse.wst.server.core.util.WebResource;
import org.junit.BeforeClass;
import org.junit.Test;

import example.ApaasExample;

import com.sun.net.httpserver.HttpServer;

// The server adapter jobs, each from its start, on a Java project built once.
public class ServerJobsTest extends ServerTestSupport {

	/**
	 * java carries the ApaasExample "java" facet, node comes from nodeApp, and web carries Java
	 * 1.8, web 3.1 and the Application Container web facet.
	 */
	static IProject java, node, web;

	@BeforeClass
	public static void buildProjects() throws Exception {
		java = ApaasExample.createProject("srvJava", "java");
		ApaasExample.installFacet(java, "java", M);
		node = nodeApp("srvNode");
		web = project("srvWeb", "java:1.8", "jst.web:3.1", "oracle.cloud.apaas.web:1.0");
	}

	@Test
	public void createsOrReusesServerForService() throws Exception {
		ApaasServiceDesc svc = ApaasExample.connect(accs.baseUrl(), "srv8", "srv8", "svc");
		// The application is deployed before createServer, and the server afterwards reports
		// STATE_STARTED with the application findable through the service's fetcher.
		new ApaasServiceClient(svc.connection()).deployApplication(java, M);
		IServer s = ApaasServiceActivator.createServer(svc, M);
		org.eclipse.wst.server.core.internal.Runtime rt = (org.eclipse.wst.server.core.internal.Runtime) s.getRuntime();
		// Runtime id and name join identity domain and service (srv8-svc); the server id appends
		// the profile id (srv8-svc-srv8), and the display name wraps the runtime name.
		assertEquals("srv8-svc", rt.getId());
		assertEquals("srv8-svc", rt.getName());
		assertEquals("srv8", rt.getAttribute("ATTR_CLOUD_PROFILE_ID", ""));
		assertEquals("svc", rt.getAttribute("ATTR_CLOUD_SERVICE_NAME", ""));
		assertEquals(CloudPlugin.getDefault().getStateLocation(), rt.getLocation());
		assertEquals("srv8-svc-srv8", s.getId());
		assertEquals("Application Container[srv8-svc]", s.getName());
		assertEquals("srv8-svc", s.getAttribute("INSTANCE_ID", ""));
		assertEquals("srv8", s.getAttribute("ATTR_CLOUD_PROFILE_ID", ""));
		assertEquals(1, s.getAttribute("auto-publish-setting", 0));
		assertEquals(IServer.STATE_STARTED, s.getServerState());
		assertNotNull(svc.getApplicationsFecther().findApplication(java));
		// A second call for the same service returns the same server. Another profile (srv8b) on
		// the same domain and service gets its own server, srv8-svc-srv8b, but shares the runtime,
		// because the runtime id contains no profile id.
		assertSame(s, ApaasServiceActivator.createServer(svc, M));
		IServer other = ApaasServiceActivator.createServer(ApaasExample.connect(accs.baseUrl(), "srv8b", "srv8", "svc"), M);
		assertEquals("srv8-svc-srv8b", other.getId());
		assertSame(rt, other.getRuntime());
	}

	@Test
	public void startsServer() throws Exception {
		IServer s = server("srv11");
		((Server) s).setServerState(IServer.STATE_STOPPED);
		s.start("run", M);
		assertEquals(IServer.STATE_STARTED, s.getServerState());
		try {
			// A launch configuration of the adapter's type, created bare instead of from a server,
			// fails with "Server instance is invalid".
			DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("oracle.cloud.apaas.server.launchConfigurationType")
					.newInstance(null, "srv11").launch("run", M);
			fail();
		} catch (CoreException e) {
			assertEquals("Server instance is invalid", e.getStatus().getMessage());
		}
	}

	@Test
	public void makesModulesOfApaasProjects() throws Exception {
		// Module id and name are the project name. The module type is oracle.cloud.apaas 1.0 for
		// the Java project and oracle.cloud.apaas.node.js for the Node project.
		IModule m = ServerUtil.getModule(java);
		assertEquals("srvJava", m.getId());
		assertEquals("srvJava", m.getName());
		assertEquals("oracle.cloud.apaas", m.getModuleType().getId());
		assertEquals("1.0", m.getModuleType().getVersion());
		assertEquals("oracle.cloud.apaas.node.js", ServerUtil.getModule(node).getModuleType().getId());
		IProject p = project("srvMembers", "oracle.cloud.apaas:1.0");
		// Two of the four files sit under a target folder, one at the root and one below src.
		for (String f : new String[] { "a.txt", "src/b.txt", "target/c.txt", "src/target/d.txt" }) {
			write(p, f, "x");
		}
		ApaasDeployable d = (ApaasDeployable) ServerUtil.getModule(p).loadAdapter(ApaasDeployable.class, M);
		// Loading the adapter twice returns the same ApaasDeployable, so the deployable is kept
		// per module.
		assertSame(d, ServerUtil.getModule(p).loadAdapter(ApaasDeployable.class, M));
		Set<String> paths = new HashSet<>();
		for (IModuleResource r : d.members()) {
			// Each member's module-relative folder plus its name gives a path such as src/b.txt.
			paths.add(r.getModuleRelativePath().append(r.getName()).toString());
		}
		// Both target files are left out, while .project and the facet settings file are kept.
		assertEquals(Set.of(".project", ".settings/org.eclipse.wst.common.project.facet.core.xml", "a.txt", "src/b.txt"), paths);
	}

	@Test
	public void addsAndRemovesModules() throws Exception {
		IServer s = server("srv13");
		IModule m = ServerUtil.getModule(java), n = ServerUtil.getModule(node), w = ServerUtil.getModule(web);
		add(s, m, n, w);
		// Modules keep the order they were added in; removing n leaves m then w.
		assertEquals(List.of(m, n, w), List.of(s.getModules()));
		IServerWorkingCopy wc = s.createWorkingCopy();
		wc.modifyModules(null, new IModule[] { n }, M);
		wc.save(true, M);
		assertEquals(List.of(m, w), List.of(s.getModules()));
		OracleApaasServer d = (OracleApaasServer) s.loadAdapter(OracleApaasServer.class, M);
		// A web module outside any EAR is its own root, and the Java module has no children.
		assertArrayEquals(new IModule[] { w }, d.getRootModules(w));
		assertEquals(0, d.getChildModules(new IModule[] { m }).length);
	}

	@Test
	public void publishDeploysNewModule() throws Exception {
		ApaasServiceDesc svc = ApaasExample.connect(accs.baseUrl(), "srv14", "srv14", "svc");
		IServer s = ApaasServiceActivator.createServer(svc, M);
		IModule[] m = { ServerUtil.getModule(java) };
		// deployment.json is written before publishing; the deployed app then reports 2 instances
		// of 2G, so its contents are sent with the deploy.
		Files.writeString(DeploymentResource.getDeploymentJson(java, s).toPath(), "{\"memory\":\"2G\",\"instances\":2}");
		File jar = jar();
		// Deleting the jar first means its reappearance proves the publish built it.
		assertTrue(jar.delete());
		add(s, m);
		List<String> seen = new ArrayList<>();
		// The spy records the module status while publishing, which catches the transient
		// "Publishing..." message; afterwards the message is empty and nothing is left to publish.
		assertOk(s.publish(IServer.PUBLISH_INCREMENTAL, spy(() -> seen.add("" + s.getModuleStatus(m)))));
		assertTrue(jar.exists());
		assertTrue(seen.toString(), seen.toString().contains("Publishing..."));
		assertEquals("", s.getModuleStatus(m).getMessage());
		assertEquals(IServer.PUBLISH_STATE_NONE, s.getModulePublishState(m));
		Application app = app(s, java);
		assertEquals(2, app.getInstances().size());
		assertEquals("2G", app.getInstances().get(0).getMemory());
		// Background jobs must finish before the fetcher is asked for the application.
		ApaasExample.waitForIdle();
		assertNotNull(svc.getApplicationsFecther().findApplication(java));
	}

	@Test
	public void publishRedeploysChangedModuleOnly() throws Exception {
		IServer s = server("srv15");
		IModule[] m = { ServerUtil.getModule(java) };
		add(s, m);
		publish(s);
		String first = deployment(s);
		publish(s);
		// Publishing again with no change keeps the deployment id. A changed file rebuilds the jar
		// (newer timestamp) and deploys under a new id.
		assertEquals(first, deployment(s));
		long built = jar().lastModified();
		write(java, "notes.txt", "changed");
		publish(s);
		String second = deployment(s);
		assertNotEquals(first, second);
		assertTrue(jar().lastModified() > built);
		assertEquals(IServer.PUBLISH_STATE_NONE, s.getModulePublishState(m));
		// A compile error fails the publish and leaves the previous deployment running; once the
		// source is fixed the next publish deploys again.
		write(java, "src/application/Broken.java", "class Broken {");
		assertFalse(s.publish(IServer.PUBLISH_INCREMENTAL, M).isOK());
		assertEquals(second, deployment(s));
		java.getFile("src/application/Broken.java").setContents(new ByteArrayInputStream("class Broken {}".getBytes()), 0, M);
		publish(s);
		String third = deployment(s);
		assertNotEquals(second, third);
		// A clean publish redeploys even though nothing changed since the last one.
		assertOk(s.publish(IServer.PUBLISH_CLEAN, M));
		assertNotEquals(third, deployment(s));
	}

	@Test
	public void publishUndeploysRemovedModule() throws Exception {
		IServer s = server("srv16");
		IModule m = ServerUtil.getModule(java);
		add(s, m);
		publish(s);
		IServerWorkingCopy wc = s.createWorkingCopy();
		wc.modifyModules(null, new IModule[] { m }, M);
		wc.save(true, M);
		publish(s);
		// Publishing after the module is removed from the server deletes the application, so app
		// returns null.
		assertNull(app(s, java));
	}

	@Test
	public void publishesModuleFromUi() throws Exception {
		IServer s = server("srv17");
		IModule m = ServerUtil.getModule(java);
		add(s, m, ServerUtil.getModule(node));
		long built = jar().lastModified();
		// publishModule with only the Java module rebuilds and deploys that one; the Node module,
		// though added to the server, stays undeployed.
		behaviour(s).publishModule(List.<IModule[]> of(new IModule[] { m }));
		assertTrue(jar().lastModified() > built);
		assertNotNull(app(s, java));
		assertNull(app(s, node));
	}

	@Test
	public void workspaceChangesMarkModuleAndRewriteManifest() throws Exception {
		IServer s = server("srv18");
		IModule[] m = { ServerUtil.getModule(java) };
		add(s, m);
		publish(s);
		write(java, "src/notes.txt", "changed");
		// An edit under src marks the published module for incremental publish.
		assertEquals(IServer.PUBLISH_STATE_INCREMENTAL, s.getModulePublishState(m));
		String manifest = read(java, "assembly/manifest.json");
		// The manifest is overwritten with {} and pom.xml is rewritten with unchanged content;
		// after background jobs the manifest is back to its earlier content, so a pom write
		// regenerates it.
		write(java, "assembly/manifest.json", "{}");
		write(java, "pom.xml", read(java, "pom.xml"));
		ApaasExample.waitForIdle();
		assertEquals(manifest, read(java, "assembly/manifest.json"));
	}

	@Test
	public void tellsApplicationStatus() throws Exception {
		IServer s = server("srv19");
		add(s, ServerUtil.getModule(java));
		publish(s);
		Application app = app(s, java);
		assertEquals("srvJava", app.getName());
		assertEquals("RUNNING", app.getStatus());
		assertEquals("java", app.getRunningDeployment().getEnvironment());
		ApaasServiceClient client = new ApaasServiceClient(OracleCloudTools.connection("srv19"));
		client.redeployApplication(java, M);
		// After a redeploy, the status location yields the application with opStatus SUCCEED.
		app = behaviour(s).getApplicationStatus(client.getStatusLocation(), M);
		assertEquals("srvJava", app.getName());
		assertEquals("SUCCEED", app.getOpStatus());
		// A bare HTTP server on an ephemeral port answers every path with an application whose
		// running deployment has no environment. The reported environment then depends on the
		// project asked about: Node.js for the Node project, Java for the web project, PHP for
		// srvNone.
		HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bare.createContext("/", x -> {
			byte[] b = "{\"name\":\"a\",\"runningDeployment\":{}}".getBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		bare.start();
		IServer e = ApaasServiceActivator.createServer(
				ApaasExample.connect("http://127.0.0.1:" + bare.getAddress().getPort(), "srv19e", "srv19e", "svc"), M);
		assertEquals("Node.js", app(e, node).getRunningDeployment().getEnvironment());
		assertEquals("Java", app(e, web).getRunningDeployment().getEnvironment());
		assertEquals("PHP", app(e, ResourcesPlugin.getWorkspace().getRoot().getProject("srvNone")).getRunningDeployment().getEnvironment());
		bare.stop(0);
	}

	@Test
	public void givesModuleUrl() throws Exception {
		IServer s = server("srv20");
		IModule m = ServerUtil.getModule(java);
		add(s, m);
		publish(s);
		ApaasExample.waitForIdle();
		ApaasLaunchableAdapterDelegate a = (ApaasLaunchableAdapterDelegate) Arrays.stream(ServerCore.getLaunchableAdapters())
				.filter(x -> x instanceof ApaasLaunchableAdapterDelegate).findFirst().get();
		// A web resource URL starts with the deployed application's web URL.
		String url = ((HttpLaunchable) a.getLaunchable(s, new WebResource(m, new Path("index.html")))).getURL().toString();
		assertTrue(url, url.startsWith(app(s, java).getWebURL()));
		// A servlet also gets a launchable, but any other module artifact gets null; the Node
		// module, never deployed on this server, gets a launchable whose URL is null.
		assertNotNull(a.getLaunchable(s, new Servlet(m, "a.Hello", "/hello")));
		assertNull(a.getLaunchable(s, () -> m));
		assertNull(((HttpLaunchable) a.getLaunchable(s, new WebResource(ServerUtil.getModule(node), new Path("")))).getURL());
	}

	@Test
	public void adaptsThroughAdapterManager() throws Exception {
		ApaasServiceDesc svc = ApaasExample.connect(accs.baseUrl(), "srv21", "srv21", "svc");
		IServer s = ApaasServiceActivator.createServer(svc, M);
		RemoteData fetcher = svc.getApplicationsFecther();
		IAdapterManager am = Platform.getAdapterManager();
		// A server adapts to a RemoteDataSet whose first entry is its service's applications
		// fetcher. Clearing INSTANCE_ID on a working copy removes the adaptation.
		assertSame(fetcher, am.getAdapter(s, RemoteDataSet.class).getData()[0]);
		IServerWorkingCopy other = s.createWorkingCopy();
		other.setAttribute("INSTANCE_ID", (String) null);
		assertNull(am.getAdapter(other, RemoteDataSet.class));
		// InstanceLogs and JfrRecordings built on the fetcher adapt to a RemoteDataSet holding the
		// same fetcher.
		assertSame(fetcher, am.getAdapter(new InstanceLogs(fetcher), RemoteDataSet.class).getData()[0]);
		assertSame(fetcher, am.getAdapter(new JfrRecordings(fetcher), RemoteDataSet.class).getData()[0]);
		IProject p = project("srvAdapted", "java:1.8");
		ApaasFacetConfig config = (ApaasFacetConfig) ProjectFacetsManager.getProjectFacet("oracle.cloud.apaas").getVersion("1.0")
				.createActionConfig(IFacetedProject.Action.Type.INSTALL, p.getName());
		config.setFacetedProjectWorkingCopy(ProjectFacetsManager.create(p).createWorkingCopy());
		// A facet install config adapts to the project of its faceted project working copy.
		assertEquals(p, am.getAdapter(config.getInstallConfig(), IProject.class));
	}

	@Test
	public void runtimeIsJavaRuntimeOfItsService() throws Exception {
		IServer s = server("srv25");
		OracleApaasRuntime rt = (OracleApaasRuntime) s.getRuntime().loadAdapter(OracleApaasRuntime.class, M);
		// The runtime of server("srv25") reports tenant srv25 and service svc.
		assertEquals("srv25", rt.getTenantName());
		assertEquals("svc", rt.getServiceName());
	}

	/**
	 * The archive that publishing builds inside the shared Java project; tests compare its
	 * existence and timestamp.
	 */
	static File jar() {
		return java.getFile("target/srvJava-0.0.1-SNAPSHOT-jar-with-dependencies.jar").getLocation().toFile();
	}

	/**
	 * Deployment id of the application's running deployment, which changes whenever a publish
	 * redeploys.
	 */
	static String deployment(IServer s) {
		return app(s, java).getRunningDeployment().getDeploymentId();
	}
}
