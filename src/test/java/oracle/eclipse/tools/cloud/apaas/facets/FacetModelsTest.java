/*
 * Checks the Sapphire models behind the facet wizard and the manifest and deployment editors. The
 * config helper gets an ApaasFacetConfig from the facet framework for oracle.cloud.apaas 1.0 and
 * binds it to a faceted-project working copy, from which the install config derives its defaults,
 * while the pom helper builds a minimal pom with one dependency per group id. ManifestResource and
 * DeploymentResource are read, edited through IManifestConfig and IDeploymentConfig, saved and
 * read back, including the failures on unreadable or unwritable files. The Node.js location is
 * tied to an instance preference that one test saves and restores.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.apaas.server.OracleApaasServer;
import oracle.eclipse.tools.cloud.db.DBaasServiceDesc;
import oracle.eclipse.tools.cloud.profile.ICloudProfile;
import oracle.eclipse.tools.cloud.profile.JaasServiceDesc;

import org.codehaus.jackson.JsonParseException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jst.common.project.facet.core.JavaFacet;
import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.Status.Severity;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectWorkingCopy;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.junit.Test;

import example.ApaasExample;

public class FacetModelsTest {

	/**
	 * The option that continuous flight recording inserts after "java" in the manifest command.
	 */
	private static final String JFR = "-XX:FlightRecorderOptions=defaultrecording=true";

	static IProject project(String name, String kind) throws Exception {
		return ApaasExample.createProject(name, kind);
	}

	static void write(IProject p, String path, String text) throws Exception {
		File f = p.getFile(path).getLocation().toFile();
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
	}

	/**
	 * E.g. pom("junit") gives a pom with coordinates g:a:1 and a single dependency junit:a:1.
	 */
	private static String pom(String... groupIds) {
		StringBuilder deps = new StringBuilder();
		for (String g : groupIds) {
			deps.append("<dependency><groupId>").append(g).append("</groupId><artifactId>a</artifactId><version>1</version></dependency>");
		}
		return "<project><modelVersion>4.0.0</modelVersion><groupId>g</groupId><artifactId>a</artifactId><version>1</version><dependencies>"
				+ deps + "</dependencies></project>";
	}

	private static ApaasFacetConfig config(IFacetedProjectWorkingCopy wc) throws Exception {
		ApaasFacetConfig config = (ApaasFacetConfig) ProjectFacetsManager.getProjectFacet("oracle.cloud.apaas").getVersion("1.0")
				.createActionConfig(IFacetedProject.Action.Type.INSTALL, wc.getProjectName());
		config.setFacetedProjectWorkingCopy(wc);
		return config;
	}

	@Test
	public void installConfigOfAnExistingMavenProject() throws Exception {
		IProject p = project("fmt-maven", "java");
		write(p, "pom.xml", pom("junit", "org.eclipse.jetty.server"));
		write(p, "assembly/distribution.xml", "<assembly/>");
		IFacetedProjectWorkingCopy wc = ProjectFacetsManager.create(p).createWorkingCopy();
		ApaasFacetConfig config = config(wc);
		IApaasFacetInstallConfig c = config.getInstallConfig();
		// Group and artifact ids come from the project name, not from the pom's "g" and "a".
		assertEquals("fmt-maven", c.getGroupId().text());
		assertEquals("fmt-maven", c.getArtifactId().text());
		// A present assembly/distribution.xml makes the install skip the application assembly.
		assertTrue(c.isSkipApplicationAssembly().content());
		// The org.eclipse.jetty.server dependency selects Jetty.
		assertEquals(WebContainerChoice.JETTY, c.getBundleWebServer().content());
		assertTrue(c.isFoundJdk().content());
		assertFalse(c.isNewProject().content());
		// The Java version follows the working copy's Java facet: 1.8, then 1.7 after the change.
		assertEquals("1.8", c.getJavaVersion().text());
		wc.changeProjectFacetVersion(JavaFacet.FACET.getVersion("1.7"));
		assertEquals("1.7", c.getJavaVersion().text());
		// Renaming the project in the working copy updates both ids.
		wc.setProjectName("fmt-renamed");
		assertEquals("fmt-renamed", c.getGroupId().text());
		assertEquals("fmt-renamed", c.getArtifactId().text());
		// After dispose, the config no longer follows the working copy, so the ids stay
		// "fmt-renamed".
		config.dispose();
		wc.setProjectName("fmt-after-dispose");
		assertEquals("fmt-renamed", c.getArtifactId().text());
	}

	@Test
	public void installConfigDetectionRules() throws Exception {
		IProject tomcatFirst = project("fmt-tomcat", "java");
		// With both a Tomcat and a Jetty dependency in the pom, Tomcat is chosen.
		write(tomcatFirst, "pom.xml", pom("org.apache.tomcat.embed", "org.eclipse.jetty"));
		IApaasFacetInstallConfig c = config(ProjectFacetsManager.create(tomcatFirst).createWorkingCopy()).getInstallConfig();
		assertFalse("pom.xml without assembly", c.isSkipApplicationAssembly().content());
		assertEquals(WebContainerChoice.TOMCAT, c.getBundleWebServer().content());

		IProject node = project("fmt-package-json", "node");
		// An unreadable pom next to a package.json still means a skipped assembly, and the web
		// server is Tomcat.
		write(node, "pom.xml", "not a pom");
		write(node, "package.json", "{}");
		c = config(ProjectFacetsManager.create(node).createWorkingCopy()).getInstallConfig();
		assertTrue(c.isSkipApplicationAssembly().content());
		assertEquals(WebContainerChoice.TOMCAT, c.getBundleWebServer().content());

		IFacetedProjectWorkingCopy wc = ProjectFacetsManager.create(node).createWorkingCopy();
		// A working copy renamed to a project that does not exist counts as a new project, takes
		// its name as group id and does not skip assembly.
		wc.setProjectName("fmt-not-yet-created");
		c = config(wc).getInstallConfig();
		assertTrue(c.isNewProject().content());
		assertEquals("fmt-not-yet-created", c.getGroupId().text());
		assertFalse(c.isSkipApplicationAssembly().content());
	}

	@Test
	public void nodeJsLocationIsTheInstancePreference() throws Exception {
		IEclipsePreferences pref = InstanceScope.INSTANCE.getNode("oracle.eclipse.tools.cloud");
		String old = pref.get(ApaasFacetConfig.NODE_JS_INSTALL_LOCATION, null);
		try {
			IApaasFacetInstallConfig c = config(ProjectFacetsManager.create(project("fmt-node", "node")).createWorkingCopy()).getInstallConfig();
			File dir = Files.createTempDirectory("node").toFile();
			// The setter writes straight into the instance preference.
			c.setNodeJsLocation(dir.getPath());
			assertEquals(dir.getPath(), pref.get(ApaasFacetConfig.NODE_JS_INSTALL_LOCATION, null));
			// A directory without node is rejected and offers no default.
			assertEquals("Node.js not found at specified location.", c.getNodeJsLocation().validation().message());
			assertNull(c.getNodeJsLocation().getDefaultContent());
			// Once node.exe is present, the location validates and becomes the default, as an
			// absolute path.
			new File(dir, "node.exe").createNewFile();
			assertTrue(c.getNodeJsLocation().validation().ok());
			assertEquals(dir.getAbsolutePath(), c.getNodeJsLocation().getDefaultContent().toString());
			// Clearing the location removes the preference and turns validation into an error.
			c.setNodeJsLocation((String) null);
			assertNull(pref.get(ApaasFacetConfig.NODE_JS_INSTALL_LOCATION, null));
			assertEquals(Severity.ERROR, c.getNodeJsLocation().validation().severity());
		} finally {
			if (old == null) {
				pref.remove(ApaasFacetConfig.NODE_JS_INSTALL_LOCATION);
			} else {
				pref.put(ApaasFacetConfig.NODE_JS_INSTALL_LOCATION, old);
			}
			pref.flush();
		}
	}

	@Test
	public void manifestEditorModel() throws Exception {
		IProject p = project("fmt-manifest", "java");
		write(p, "manifest.json", "{\"runtime\":{\"majorVersion\":\"8\"},\"command\":\"java -jar app.jar\","
				+ "\"release\":{\"build\":\"b1\",\"commit\":\"c1\",\"version\":\"1.0\"},\"notes\":\"n1\",\"startupTime\":\"60\"}");
		ManifestResource r = new ManifestResource(p.getFile("manifest.json"));
		IManifestConfig m = IManifestConfig.TYPE.instantiate(r);
		// Every field is read from the JSON, and a Java project reports runtime type Java.
		assertEquals("java -jar app.jar|n1|8|b1|c1|1.0|Java", String.join("|", m.getCommand().text(), m.getNotes().text(),
				m.getRuntimeVersion().text(), m.getBuild().text(), m.getCommit().text(), m.getVersion().text(), m.getRuntimeType().text()));
		// A Java project offers only runtime version 8.
		assertEquals(Set.of("8"), m.getRuntimeVersion().service(PossibleValuesService.class).values());
		// The startup time stored as the string "60" reads as the integer 60.
		assertEquals(Integer.valueOf(60), m.getStartupTime().content());
		m.setStartupTime(5);
		// 5 fails validation and 600 passes.
		assertEquals(Severity.ERROR, m.getStartupTime().validation().severity());
		m.setStartupTime(600);
		assertTrue(m.getStartupTime().validation().ok());
		assertFalse(m.isContinuousJavaFlightRecording().content());
		m.setContinuousJavaFlightRecording(true);
		// Turning the flag on twice adds the option once; turning it off removes it again.
		m.setContinuousJavaFlightRecording(true);
		assertEquals("java " + JFR + " -jar app.jar", m.getCommand().text());
		assertTrue(m.isContinuousJavaFlightRecording().content());
		m.setContinuousJavaFlightRecording(false);
		assertEquals("java -jar app.jar", m.getCommand().text());
		m.setBuild("b2");
		m.setNotes("n2");
		r.save();
		IManifestConfig back = IManifestConfig.TYPE.instantiate(new ManifestResource(p.getFile("manifest.json")));
		// After save and reload the edits are there, and untouched fields (c1, 8) are kept.
		assertEquals("b2|n2|600|c1|8", String.join("|", back.getBuild().text(), back.getNotes().text(), back.getStartupTime().text(),
				back.getCommit().text(), back.getRuntimeVersion().text()));

		// Reloading replaces the whole content, so fields missing from the new JSON read as null.
		r.reloadJsonObject("{\"command\":\"java -jar other.jar\"}");
		assertEquals("java -jar other.jar", m.getCommand().text());
		assertNull(m.getBuild().text());
		assertTrue(r.getJsonText().contains("other.jar"));
		try {
			// Invalid JSON throws a CoreException and leaves the previous content in place.
			r.reloadJsonObject("{not json");
			fail();
		} catch (CoreException e) {
			assertEquals("java -jar other.jar", m.getCommand().text());
		}
		r.reloadJsonObject("{}");
		assertFalse(m.isContinuousJavaFlightRecording().content());
		// With no command, turning flight recording on leaves the command null.
		m.setContinuousJavaFlightRecording(true);
		assertNull(m.getCommand().text());

		// A manifest that cannot be read opens no editor, and one that cannot be written fails the save.
		write(p, "broken/manifest.json", "{not json");
		try {
			// Construction fails at once with a RuntimeException caused by a JsonParseException.
			new ManifestResource(p.getFile("broken/manifest.json"));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof JsonParseException);
		}
		assertTrue(p.getFile("manifest.json").getLocation().toFile().delete());
		// A folder now sits where manifest.json was, so the save fails with a
		// ResourceStoreException caused by a CoreException.
		write(p, "manifest.json/in-the-way", "");
		try {
			r.save();
			fail();
		} catch (ResourceStoreException e) {
			assertTrue(e.getCause() instanceof CoreException);
		}
	}

	@Test
	public void manifestOfNodeJsProject() throws Exception {
		IProject p = project("fmt-node-manifest", "node");
		// The facet settings file declares the Node.js facet, which makes the runtime type
		// Node.js.
		write(p, ".settings/org.eclipse.wst.common.project.facet.core.xml", "<faceted-project>\n"
				+ "  <installed facet=\"oracle.cloud.apaas.node.js\" version=\"1.0\"/>\n</faceted-project>\n");
		write(p, "manifest.json", "{\"runtime\":{\"majorVersion\":\"0.12\"},\"command\":\"node server.js\"}");
		IManifestConfig m = IManifestConfig.TYPE.instantiate(new ManifestResource(p.getFile("manifest.json")));
		assertEquals("Node.js", m.getRuntimeType().text());
		// Node.js projects offer two runtime versions.
		assertEquals(Set.of("0.12", "0.10"), m.getRuntimeVersion().service(PossibleValuesService.class).values());
		m.setContinuousJavaFlightRecording(true);
		// The flight-recording flag has no effect on a node command and stays false.
		assertEquals("node server.js", m.getCommand().text());
		assertFalse(m.isContinuousJavaFlightRecording().content());
	}

	@Test
	public void deploymentEditorModel() throws Exception {
		IProject p = project("fmt-deploy", "java");
		IServerWorkingCopy server = OracleApaasServer.SERVER_TYPE.createServer("fmt-server", null, null, new NullProgressMonitor());
		// The server's INSTANCE_ID names the folder where the deployment file is saved.
		server.setAttribute("INSTANCE_ID", "fmt-dom-svc");
		IDeploymentConfig d = IDeploymentConfig.TYPE.instantiate(new DeploymentResource(p, server));
		DeploymentResource r = (DeploymentResource) d.resource();
		// Memory and instances both default to 1.
		assertEquals(Integer.valueOf(1), d.getMemory().content());
		assertEquals(Integer.valueOf(1), d.getInstances().content());
		// Memory is stored in gigabytes with a "G" suffix; null falls back to "1G" and 2 becomes
		// "2G".
		d.setMemory((Integer) null);
		assertEquals("1G", r.getJsonObject().getMemory());
		d.setMemory(2);
		d.setInstances(3);
		assertEquals("2G", r.getJsonObject().getMemory());
		assertEquals(3, r.getJsonObject().getInstances());

		IEnvironmentVariable e1 = d.getEnvironment().insert();
		// A new environment variable starts as key1=value1.
		assertEquals("key1=value1", e1.getName().text() + "=" + e1.getValue().text());
		e1.setName("A");
		e1.setValue("1");
		d.getEnvironment().insert();
		d.getEnvironment().remove(e1);
		// Removing the renamed first variable leaves the second, still named key1.
		assertEquals(1, d.getEnvironment().size());
		d.getEnvironment().get(0).setValue("v");
		IService s1 = d.getServices().insert();
		// A new service defaults to type DBAAS and an identifier starting with "id_".
		assertEquals("DBAAS", s1.getType().text());
		assertTrue(s1.getIdentifier().text().startsWith("id_"));
		s1.setName("db1");
		s1.setUsername("u");
		IService s2 = d.getServices().insert();
		d.getServices().remove(s2);
		assertEquals(1, d.getServices().size());
		r.save();

		// Saved under the plugin state location, as
		// APAAS/servers/<INSTANCE_ID>/<project>/deployment.json.
		File file = CloudPlugin.getDefault().getStateLocation().append("APAAS/servers/fmt-dom-svc/fmt-deploy/deployment.json").toFile();
		assertTrue(file.exists());
		IDeploymentConfig back = IDeploymentConfig.TYPE.instantiate(new DeploymentResource(p, server));
		assertEquals(Integer.valueOf(2), back.getMemory().content());
		assertEquals(Integer.valueOf(3), back.getInstances().content());
		assertEquals("key1=v", back.getEnvironment().get(0).getName().text() + "=" + back.getEnvironment().get(0).getValue().text());
		assertEquals("db1|u|DBAAS", String.join("|", back.getServices().get(0).getName().text(),
				back.getServices().get(0).getUsername().text(), back.getServices().get(0).getType().text()));

		// Without a server, the file is the project's own .settings/deployment.json.
		IDeploymentConfig own = IDeploymentConfig.TYPE.instantiate(new DeploymentResource(p, null));
		own.setInstances(2);
		own.resource().save();
		assertTrue(p.getFile(".settings/deployment.json").exists());
		assertEquals(Integer.valueOf(2), IDeploymentConfig.TYPE.<IDeploymentConfig>instantiate(new DeploymentResource(p, null)).getInstances().content());

		// A file that cannot be read is kept, not replaced by defaults; a failed write fails the save.
		write(p, ".settings/deployment.json", "{\"memory\":");
		try {
			// An unreadable file makes construction throw, and the file is left as it was.
			new DeploymentResource(p, null);
			fail();
		} catch (RuntimeException e) {
			assertEquals("{\"memory\":", Files.readString(p.getFile(".settings/deployment.json").getLocation().toFile().toPath()));
		}
		assertTrue(p.getFile(".settings/deployment.json").getLocation().toFile().delete());
		DeploymentResource unsaved = new DeploymentResource(p, null);
		// A folder in place of the file makes the save fail with a ResourceStoreException caused
		// by an IOException.
		write(p, ".settings/deployment.json/in-the-way", "");
		try {
			unsaved.save();
			fail();
		} catch (ResourceStoreException e) {
			assertTrue(e.getCause() instanceof java.io.IOException);
		}
	}

	@Test
	public void serviceBindingNameChoices() throws Exception {
		// A connection with one DBaaS and one JaaS service.
		CloudConnection conn = new CloudConnection(ICloudProfile.TYPE.instantiate());
		conn.services().add(new DBaasServiceDesc(conn, "db1"));
		conn.services().add(new JaasServiceDesc(conn, "jaas1"));
		IDeploymentConfig d = IDeploymentConfig.TYPE.instantiate(new DeploymentResource(project("fmt-binding", "java"), null));
		IService s = d.getServices().insert();
		PossibleValuesService names = s.getName().service(PossibleValuesService.class);
		// Without a cloud connection, no names are offered.
		assertTrue(names.values().isEmpty());
		d.setCloudConnection(conn);
		// For type DBAAS, only the DBaaS service is offered.
		assertEquals(Set.of("db1"), names.values());
		s.setType("JAAS");
		// Switching to JAAS sets the name to the JaaS service.
		assertEquals("jaas1", s.getName().text());
		s.setType("MYSQLCS");
		// For MYSQLCS the name stays jaas1, but it now validates with a warning.
		assertEquals("jaas1", s.getName().text());
		assertEquals(Severity.WARNING, s.getName().validation().severity());
	}
}
