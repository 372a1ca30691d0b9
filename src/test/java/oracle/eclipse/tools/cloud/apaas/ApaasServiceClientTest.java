package oracle.eclipse.tools.cloud.apaas;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.eclipse.tools.cloud.OracleCloudTools;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import example.ApaasExample;
import standin.ApaasStandInServer;

public class ApaasServiceClientTest {

	private static final IProgressMonitor MONITOR = new NullProgressMonitor();
	private static final List<ApaasServiceDesc> SERVICES = new ArrayList<>();
	private static ApaasStandInServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = ApaasStandInServer.start(0);
	}

	@AfterClass
	public static void stop() {
		SERVICES.forEach(s -> OracleCloudTools.connections().remove(s.connection()));
		server.stop();
	}

	private static ApaasServiceDesc connect(String domain) {
		ApaasServiceDesc s = ApaasExample.connect(server.baseUrl(), domain, domain, "svc");
		SERVICES.add(s);
		return s;
	}

	private static ApaasServiceClient client(ApaasServiceDesc s) {
		ApaasServiceClient c = new ApaasServiceClient(s.connection());
		c.setDeploymentConfigProvider(p -> "{\"memory\":\"2G\",\"instances\":2,\"environment\":{\"APP\":\"" + p.getName() + "\"}}");
		return c;
	}

	/** A project of the kind, with a manifest.json in a sub-folder and a zip in target/ when asked. */
	private static IProject project(String name, String kind, boolean manifest, boolean archive) throws Exception {
		IProject p = ApaasExample.createProject(name, kind);
		File dir = p.getLocation().toFile();
		if (kind.equals("node")) {
			Path facets = new File(dir, ".settings/org.eclipse.wst.common.project.facet.core.xml").toPath();
			Files.writeString(facets, Files.readString(facets).replace("</faceted-project>",
					"  <installed facet=\"oracle.cloud.apaas.node.js\" version=\"1.0\"/>\n</faceted-project>"));
		}
		if (manifest) {
			new File(dir, "config").mkdirs();
			Files.writeString(new File(dir, "config/manifest.json").toPath(), "{\"command\":\"run\"}");
		}
		if (archive) {
			new File(dir, "target").mkdirs();
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "target/" + name + ".zip")))) {
				zip.putNextEntry(new ZipEntry("app.txt"));
				zip.write(name.getBytes());
			}
		}
		return p;
	}

	private static void assertRefused(String message, ThrowingRunnable call) {
		String m = assertThrows(CoreException.class, call).getMessage();
		assertTrue(m, m.contains(message));
	}

	@Test
	public void deployListAndStatus() throws Exception {
		ApaasServiceDesc svc = connect("asct-list");
		ApaasServiceClient client = client(svc);
		IProject java = project("asct-java", "java", true, true), node = project("asct-node", "node", true, true);
		assertTrue(client.deployApplication(java, MONITOR));
		String location = client.getStatusLocation();
		assertTrue(client.deployApplication(node, MONITOR));
		ApplicationsFetcher fetcher = svc.getApplicationsFecther();
		fetcher.fetch(true);
		assertEquals(2, fetcher.getApplications().size());
		for (IProject p : List.of(java, node)) {
			Application app = fetcher.findApplication(p);
			assertEquals("RUNNING", app.getStatus());
			assertEquals(2, app.getInstances().size());
			assertEquals("2G", app.getInstances().get(1).getMemory());
			assertEquals(p == node ? "node" : "java", app.getRunningDeployment().getEnvironment());
		}
		assertEquals(fetcher.findApplication(node).getAppId(), client.getApplicationStatus(node, MONITOR).getAppId());
		Application op = client.getApplicationStatus(location, MONITOR);
		assertEquals("asct-java", op.getName());
		assertEquals("SUCCEED", op.getOpStatus());
	}

	@Test
	public void redeployAndUndeploy() throws Exception {
		ApaasServiceDesc svc = connect("asct-redeploy");
		ApaasServiceClient client = client(svc);
		IProject p = project("asct-re", "java", true, true);
		client.deployApplication(p, MONITOR);
		ApplicationsFetcher fetcher = svc.getApplicationsFecther();
		fetcher.fetch(false);
		Application before = fetcher.findApplication(p);
		Thread.sleep(5);
		assertTrue(client.redeployApplication(p, MONITOR));
		fetcher.fetch(false);
		assertSame(before, fetcher.findApplication(p));
		fetcher.fetch(true);
		Application after = fetcher.findApplication(p);
		assertEquals(before.getAppId(), after.getAppId());
		assertNotEquals(before.getLastModifiedTime(), after.getLastModifiedTime());
		assertNotEquals(before.getRunningDeployment().getDeploymentId(), after.getRunningDeployment().getDeploymentId());

		assertTrue(client.undeployApplication(p.getName(), MONITOR));
		assertEquals("DELETE", client.getApplicationStatus(client.getStatusLocation(), MONITOR).getCurrentOngoingActivity());
		assertNull(client.getApplicationStatus(p, MONITOR));
		fetcher.fetch(true);
		assertNull(fetcher.findApplication(p));
	}

	@Test
	public void refusalsReachTheCaller() throws Exception {
		ApaasServiceClient client = client(connect("asct-err")), stranger = client(connect("asct-stranger"));
		IProject p = project("asct-dup", "java", true, true);
		client.deployApplication(p, MONITOR);
		String location = client.getStatusLocation();
		assertRefused("must name the identity domain asct-err", () -> stranger.getApplicationStatus(location, MONITOR));
		assertRefused("Application asct-dup already exists", () -> client.deployApplication(p, MONITOR));
		assertRefused("Application asct-none not found", () -> client.undeployApplication("asct-none", MONITOR));
	}

	@Test
	public void missingArchiveOrManifest() throws Exception {
		ApaasServiceClient client = client(connect("asct-missing"));
		IProject noZip = project("asct-nozip", "node", true, false);
		assertRefused("No application archive", () -> client.deployApplication(noZip, MONITOR));
		assertRefused("manifest.json not found", () -> client.redeployApplication(project("asct-nomf", "java", false, true), MONITOR));
		assertNull(client.getApplicationStatus(noZip, MONITOR));
	}
}
