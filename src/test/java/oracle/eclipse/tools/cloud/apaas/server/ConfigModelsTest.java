/*
 * Checks the Sapphire configuration models behind the Application Container runtime and server,
 * and the read-only views built over Jackson-mapped Application objects. Connections are
 * registered through ApaasExample.connect, then runtime and server working copies are created,
 * adapted to their OracleApaas delegates, and their config models are driven through setters. The
 * tests read back defaults, possible values, labels, derived names and validation messages.
 * Connections and the saved server are removed in finally blocks, so they do not stay in the
 * shared registries after a failed assertion.
 */
package oracle.eclipse.tools.cloud.apaas.server;

import static org.junit.Assert.*;

import java.net.URL;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.OracleCloudTools;
import oracle.eclipse.tools.cloud.apaas.Application;
import oracle.eclipse.tools.cloud.apaas.ApplicationResource;
import oracle.eclipse.tools.cloud.apaas.IApplication;
import oracle.eclipse.tools.cloud.apaas.IInstance;
import oracle.eclipse.tools.cloud.apaas.modules.ApplicationStatusResource;
import oracle.eclipse.tools.cloud.apaas.modules.IDeploymentStatus;
import oracle.eclipse.tools.cloud.db.DBaasServiceDesc;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;

import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.sapphire.services.ValueLabelService;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.junit.Test;

import example.ApaasExample;

public class ConfigModelsTest {

	private static final IProgressMonitor MONITOR = new NullProgressMonitor();

	/**
	 * Every connection made here uses the same loopback base URL and differs only in profile id,
	 * identity domain and service name.
	 */
	private static ApaasServiceDesc connect(String profileId, String domain, String service) throws Exception {
		return ApaasExample.connect("http://127.0.0.1:1", profileId, domain, service);
	}

	/**
	 * Both overloads load the delegate adapter from a working copy and return its config model;
	 * the cast holds only for working copies created from the matching OracleApaas type, as every
	 * caller here does.
	 */
	private static IOracleApaasRuntimeConfig config(IRuntimeWorkingCopy wc) {
		return ((OracleApaasRuntime) wc.loadAdapter(OracleApaasRuntime.class, MONITOR)).getRuntimeConfig();
	}

	private static IOracleApaasServerConfig config(IServerWorkingCopy wc) {
		return ((OracleApaasServer) wc.loadAdapter(OracleApaasServer.class, MONITOR)).getConfig();
	}

	@Test
	public void runtimeConfig() throws Exception {
		// Two connections in different domains, so defaults, derived names and service choices can
		// be traced to one profile or the other.
		CloudConnection c1 = connect("cmt-p1", "cmt-dom1", "svc1").connection(), c2 = connect("cmt-p2", "cmt-dom2", "svc2").connection();
		try {
			runtimeConfig(c1, c2);
		} finally {
			// Runs even when an assertion fails, so later tests reading
			// OracleCloudTools.connections() do not find these profiles.
			OracleCloudTools.connections().removeAll(List.of(c1, c2));
		}
	}

	private void runtimeConfig(CloudConnection c1, CloudConnection c2) throws Exception {
		c1.profile().setConnectionName("Connection One");
		// c2 gains a database service and a second application-container service; only svc3 later
		// appears among the service choices, so database descriptors are not offered.
		c2.services().add(new DBaasServiceDesc(c2, "db"));
		c2.services().add(new ApaasServiceDesc(c2, "svc3"));
		IRuntimeWorkingCopy wc = OracleApaasRuntime.RUNTIME_TYPE.createRuntime(null, MONITOR);
		OracleApaasRuntime rt = (OracleApaasRuntime) wc.loadAdapter(OracleApaasRuntime.class, MONITOR);
		IOracleApaasRuntimeConfig cfg = rt.getRuntimeConfig();
		// The new runtime defaults to profile cmt-p2 and service svc2. Its name is built as
		// "Oracle Application Container Cloud (domain-service)", here cmt-dom2 and svc2 giving
		// cmt-dom2-svc2.
		assertEquals("cmt-p2", cfg.getProfileId().text());
		assertEquals("svc2", rt.getServiceName());
		assertEquals("Oracle Application Container Cloud (cmt-dom2-svc2)", cfg.getName().text());
		// containsAll rather than equality, because connections registered by other tests may also
		// be offered.
		assertTrue(cfg.getProfileId().service(PossibleValuesService.class).values().containsAll(Set.of("cmt-p1", "cmt-p2")));
		assertEquals("Connection One", cfg.getProfileId().service(ValueLabelService.class).provide("cmt-p1"));
		// An unknown profile id gets no label (null) rather than an error.
		assertNull(cfg.getProfileId().service(ValueLabelService.class).provide("cmt-gone"));
		assertEquals(Set.of("svc2", "svc3"), cfg.getService().service(PossibleValuesService.class).values());
		// Changing the service re-derives the default name: svc3 turns it into cmt-dom2-svc3.
		cfg.setService("svc3");
		assertEquals("Oracle Application Container Cloud (cmt-dom2-svc3)", cfg.getName().text());
		// Switching profiles clears the service, and the choices narrow to the new connection's
		// services, here only svc1.
		cfg.setProfileId("cmt-p1");
		assertNull(cfg.getService().text());
		assertEquals(Set.of("svc1"), cfg.getService().service(PossibleValuesService.class).values());
		// With the system property set to a comma-separated list, the empty service reads as svc1.
		// The property is cleared in finally so it cannot change defaults in other tests.
		System.setProperty("Oracle.Cloud.JavaInstanceName", "svc1,svc9");
		try {
			assertEquals("svc1", cfg.getService().text());
		} finally {
			System.clearProperty("Oracle.Cloud.JavaInstanceName");
		}
		cfg.setService("svc1");
		cfg.setName("cmt runtime");
		// The runtime is saved so that the duplicate check below has an existing runtime to
		// collide with.
		IRuntime saved = wc.save(true, MONITOR);

		// A second new runtime on the same profile and service is refused, while a working copy of
		// the saved runtime with the same values passes, so the check leaves out the runtime being
		// edited.
		IOracleApaasRuntimeConfig other = config(OracleApaasRuntime.RUNTIME_TYPE.createRuntime(null, MONITOR));
		other.setProfileId("cmt-p1");
		other.setService("svc1");
		assertEquals("A server runtime for the specified Oracle Cloud Java Service already exists.", other.getService().validation().message());
		IOracleApaasRuntimeConfig edited = config(saved.createWorkingCopy());
		edited.setProfileId("cmt-p1");
		edited.setService("svc1");
		assertTrue(edited.getService().validation().ok());
	}

	@Test
	public void serverConfig() throws Exception {
		IServerWorkingCopy wc = OracleApaasServer.SERVER_TYPE.createServer(null, null, null, MONITOR);
		IOracleApaasServerConfig cfg = config(wc);
		cfg.setName("CMT Server");
		// Both setters write through to the working copy: the name becomes the server name and the
		// URLs go into the PROP_APP_URLS attribute.
		cfg.setAppUrls("http://a/app");
		assertEquals("CMT Server", wc.getName());
		assertEquals("http://a/app", wc.getAttribute("PROP_APP_URLS", ""));
		IServer server = wc.save(true, MONITOR);
		try {
			// Re-entering its own name on a working copy of the saved server passes validation.
			IOracleApaasServerConfig edited = config(server.createWorkingCopy());
			edited.setName("CMT Server");
			assertTrue(edited.getName().validation().ok());
			IOracleApaasServerConfig other = config(OracleApaasServer.SERVER_TYPE.createServer(null, null, null, MONITOR));
			// "CMT SERVER" differs from the saved "CMT Server" only in case yet is refused, so
			// names are compared ignoring case; the message quotes the name as typed.
			other.setName("CMT SERVER");
			assertEquals("Unique server name required. Another occurrence of \"CMT SERVER\" was found.", other.getName().validation().message());
			other.setName("cmt-server-2");
			assertTrue(other.getName().validation().ok());
		} finally {
			server.delete();
		}
	}

	@Test
	public void applicationViews() throws Exception {
		ObjectMapper json = new ObjectMapper();
		// One application with one instance and a running deployment whose environment is "node".
		Application app = json.readValue("{\"identityDomain\":\"dom\",\"appId\":\"app-1\",\"name\":\"hello\",\"status\":\"RUNNING\","
				+ "\"createdBy\":\"user\",\"creationTime\":\"t1\",\"lastModifiedTime\":\"t2\",\"subscriptionType\":\"HOURLY\","
				+ "\"appURL\":\"http://h/api/dom/hello\",\"webURL\":\"http://h/apps/dom/hello\",\"message\":[],\"instances\":[{\"name\":\"web.1\","
				+ "\"status\":\"RUNNING\",\"memory\":\"2G\",\"instanceURL\":\"http://h/web.1\"}],\"runningDeployment\":{\"deploymentId\":\"d-2\","
				+ "\"deploymentStatus\":\"READY\",\"deploymentURL\":\"http://h/d-2\",\"environment\":\"node\"}}", Application.class);
		IApplication a = IApplication.TYPE.instantiate(new ApplicationResource(app));
		// Fields are joined with | so one assertion covers all eight text values in a fixed order.
		assertEquals("dom|app-1|hello|RUNNING|user|t1|t2|HOURLY", String.join("|", a.getIdentityDomain().text(), a.getAppId().text(),
				a.getName().text(), a.getStatus().text(), a.getCreatedBy().text(), a.getCreationTime().text(),
				a.getLastModifiedTime().text(), a.getSubscriptionType().text()));
		// webURL and appURL are exposed as URL values, not text.
		assertEquals(new URL("http://h/apps/dom/hello"), a.getWebURL().content());
		assertEquals(new URL("http://h/api/dom/hello"), a.getAppURL().content());
		assertEquals(1, a.getInstances().size());
		IInstance i = a.getInstances().get(0);
		assertEquals("web.1|RUNNING|2G|http://h/web.1", String.join("|", i.getName().text(), i.getStatus().text(),
				i.getMemory().text(), i.getInstanceURL().text()));
		// The environment is mapped for display: "node" gives "Node.js", "java" gives "Java", and
		// an unmapped value such as "php" passes through unchanged. Each change is made on the
		// mapped Application and shows without re-instantiating, so the view reads the underlying
		// object on every access.
		assertEquals("Node.js", a.getEnvironment().text());
		app.getRunningDeployment().setEnvironment("java");
		assertEquals("Java", a.getEnvironment().text());
		app.getRunningDeployment().setEnvironment("php");
		assertEquals("php", a.getEnvironment().text());

		// A status response carries opStatus and currentOngoingActivity instead of status;
		// IDeploymentStatus over ApplicationStatusResource exposes those fields.
		Application op = json.readValue("{\"identityDomain\":\"dom\",\"appId\":\"app-1\",\"name\":\"hello\",\"opStatus\":\"SUCCEED\","
				+ "\"currentOngoingActivity\":\"CREATE\",\"appURL\":\"http://h/api/dom/hello\",\"message\":[]}", Application.class);
		IDeploymentStatus s = IDeploymentStatus.TYPE.instantiate(new ApplicationStatusResource(op));
		assertEquals("app-1|dom|hello|SUCCEED|http://h/api/dom/hello|CREATE", String.join("|", s.getAppId().text(),
				s.getIdentityDomain().text(), s.getName().text(), s.getOpStatus().text(), s.getAppURL().text(),
				s.getCurrentOngoingActivity().text()));
	}
}
