/*
 * Each test builds its own projects and a fresh server, then checks refusal messages, publish
 * status messages or file timestamps. refusal asks the server delegate whether a single module may
 * be added and returns the status message. The publish assertions search the output of messages
 * from ServerTestSupport for |-delimited entries, so several failures of one publish can be
 * checked in one string.
 */
package oracle.eclipse.tools.cloud.apaas.server;

import static org.junit.Assert.*;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerUtil;
import org.junit.Test;

import example.ApaasExample;

// The rules the server jobs rest on: which modules a server takes, publish validation and failures, and what
// workspace changes do.
public class ServerRulesTest extends ServerTestSupport {

	static String refusal(OracleApaasServer d, IModule m) {
		// The module is the only one to add, and null is passed for the modules to remove.
		return d.canModifyModules(new IModule[] { m }, null).getMessage();
	}

	@Test
	public void canModifyModulesRefusesWhatServerCannotRun() throws Exception {
		IModule in = ServerUtil.getModule(project("srvRulesWebIn", "java:1.8", "jst.web:3.1", "oracle.cloud.apaas.web:1.0"));
		IProject ear = project("srvRulesEar", "jst.ear:7.0");
		// The component file makes the EAR depend on srvRulesWebIn, so that web module becomes a
		// child of the EAR.
		write(ear, ".settings/org.eclipse.wst.common.component", "<dependent-module handle=\"module:/resource/srvRulesWebIn/srvRulesWebIn\"/>");
		IModule e = ServerUtil.getModule(ear);
		OracleApaasServer d = (OracleApaasServer) server("srvRulesA").loadAdapter(OracleApaasServer.class, M);
		// Refused: an EAR, a web module without the Application Container web facet, and an
		// Application Container project carrying an EJB facet.
		assertEquals("Module is not supported on this server", refusal(d, e));
		assertEquals("Module is not supported on this server", refusal(d, ServerUtil.getModule(project("srvRulesWebPlain", "jst.web:3.1"))));
		assertTrue(refusal(d, ServerUtil.getModule(project("srvRulesEjb", "oracle.cloud.apaas:1.0", "jst.ejb:3.2"))).startsWith("Facet Not Supported"));
		// A web module that belongs to an EAR is refused as a top-level module. Its root is the
		// EAR, the EAR has no root (null), and the EAR's only child is the web module.
		assertEquals("Web module which is part of an Ear cannot be added as top level module to this server", refusal(d, in));
		assertArrayEquals(new IModule[] { e }, d.getRootModules(in));
		assertNull(d.getRootModules(e));
		assertArrayEquals(new IModule[] { in }, d.getChildModules(new IModule[] { e }));
	}

	@Test
	public void publishValidatesModulesAndReportsFailures() throws Exception {
		IServer s = server("srvRulesB");
		IProject node = project("srvRulesNode", "oracle.cloud.apaas.node.js:1.0");
		// The manifest command names main.js, which does not exist yet, and the bare project has
		// no manifest.json; one publish reports both failures.
		write(node, "manifest.json", "{\"command\": \"node main.js\"}");
		IModule[] n = { ServerUtil.getModule(node) };
		add(s, ServerUtil.getModule(project("srvRulesBare", "oracle.cloud.apaas:1.0")), n[0]);
		String failures = messages(s.publish(IServer.PUBLISH_INCREMENTAL, M));
		assertTrue(failures, failures.contains("|manifest.json not found in project|"));
		assertTrue(failures, failures.contains("|Cannot find Node.js module main.js"));
		// valid now, but there is no archive to deploy
		write(node, "main.js", "");
		// Publish still fails, and after background jobs the Node module's status reads
		// "Republish".
		assertFalse(s.publish(IServer.PUBLISH_INCREMENTAL, M).isOK());
		ApaasExample.waitForIdle();
		assertEquals("Republish", s.getModuleStatus(n).getMessage());
		IServerWorkingCopy wc = s.createWorkingCopy();
		// Pointing the saved server at a profile id with no connection makes publish fail with a
		// lookup error naming that id.
		wc.setAttribute("ATTR_CLOUD_PROFILE_ID", "srvRulesGone");
		wc.save(true, M);
		failures = messages(s.publish(IServer.PUBLISH_INCREMENTAL, M));
		assertTrue(failures, failures.contains("|Error finding Oracle Cloud connection for server with profile id: srvRulesGone"));
	}

	@Test
	public void workspaceChangesMarkOnlyRealChangesAndPomRewritesApaasManifests() throws Exception {
		IServer s = server("srvRulesC");
		IProject app = nodeApp("srvRulesApp");
		IModule[] m = { ServerUtil.getModule(app) };
		add(s, m);
		publish(s);
		String deployed = app(s, app).getRunningDeployment().getDeploymentId();
		write(app, "target/out.txt", "x");
		// A file under target does not mark the published module for republish.
		assertEquals(IServer.PUBLISH_STATE_NONE, s.getModulePublishState(m));
		// a change while publishing leaves the unchanged module unchanged: no redeploy
		assertOk(s.publish(IServer.PUBLISH_INCREMENTAL, spy(() -> write(app, "during.txt", "x"))));
		assertEquals(deployed, app(s, app).getRunningDeployment().getDeploymentId());
		// The same pom is written to a project with the Application Container facet and to one
		// without it.
		String pom = "<project><modelVersion>4.0.0</modelVersion><groupId>g</groupId><artifactId>art</artifactId><version>2.5</version></project>";
		IProject apaas = project("srvRulesPom", "java:1.8", "oracle.cloud.apaas:1.0"), plain = project("srvRulesPomPlain", "java:1.8");
		for (IProject p : new IProject[] { apaas, plain }) {
			write(p, "assembly/manifest.json", "{}");
			write(p, "pom.xml", pom);
			write(p, "pom.xml", pom);
		}
		ApaasExample.waitForIdle();
		// The project without the facet keeps its {} manifest.
		assertEquals("{}", read(plain, "assembly/manifest.json"));
		File manifest = apaas.getFile("assembly/manifest.json").getLocation().toFile();
		// Timestamp after the facet project's manifest was rewritten; writing the identical pom
		// again leaves it unchanged, so the manifest is not written again when the pom content has
		// not changed.
		long written = manifest.lastModified();
		write(apaas, "pom.xml", pom);
		ApaasExample.waitForIdle();
		assertEquals(written, manifest.lastModified());
	}
}
