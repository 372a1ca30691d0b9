/*
 * Each test creates a project through ApaasExample, installs a facet of one kind, then checks the
 * files written, the archive under target/ and, for Java kinds, serves the built jar and fetches a
 * page over HTTP. The NODE_JS_INSTALL_LOCATION instance preference is shared state: its value is
 * captured when the class loads, npmAndNodeRuns overwrites it, and restorePreference puts it back
 * after all tests. The npm helper turns the callback of runNpmCommand into a return value.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import oracle.eclipse.tools.cloud.BuilderListener;

import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.junit.AfterClass;
import org.junit.Test;

import example.ApaasExample;

// The facet install jobs and npm/node runs: each installs a facet on a fresh project from its start, then checks the outcome.
public class FacetInstallJobsTest {

	static final IEclipsePreferences PREF = InstanceScope.INSTANCE.getNode("oracle.eclipse.tools.cloud");
	/**
	 * SAVED is read when the class is initialized, before any test can change the preference.
	 */
	static final String KEY = "NODE_JS_INSTALL_LOCATION", SAVED = PREF.get(KEY, null);

	@AfterClass
	public static void restorePreference() throws Exception {
		// A key that was absent before is removed rather than stored; flush then persists the
		// restored state.
		if (SAVED == null) {
			PREF.remove(KEY);
		} else {
			PREF.put(KEY, SAVED);
		}
		PREF.flush();
	}

	static File install(String name, String kind) throws Exception {
		IProject project = ApaasExample.createProject(name, kind);
		ApaasExample.installFacet(project, kind, new NullProgressMonitor());
		return project.getLocation().toFile();
	}

	static String read(File dir, String path) throws Exception {
		return new String(Files.readAllBytes(new File(dir, path).toPath()));
	}

	static Model pom(File dir) throws Exception {
		return new MavenXpp3Reader().read(Files.newInputStream(new File(dir, "pom.xml").toPath()));
	}

	/** Checks the archive in target/, then starts the jar on a free port and returns the page at path. */
	static String serve(File dir, String name, String path, String... entries) throws Exception {
		// The archive name follows the Maven coordinates, e.g. name "jobs-java" gives
		// target/jobs-java-0.0.1-SNAPSHOT-dist.zip, which must contain
		// jobs-java-0.0.1-SNAPSHOT-jar-with-dependencies.jar plus each listed entry.
		try (ZipFile zip = new ZipFile(new File(dir, "target/" + name + "-0.0.1-SNAPSHOT-dist.zip"))) {
			assertNotNull(zip.getEntry(name + "-0.0.1-SNAPSHOT-jar-with-dependencies.jar"));
			for (String entry : entries) {
				assertNotNull(entry, zip.getEntry(entry));
			}
		}
		int port;
		// Binding port 0 yields a free port; the socket is closed again so the application can
		// bind it through the PORT variable.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Uses the java binary of the running JVM and runs from the project directory so the
		// relative jar path resolves; output is discarded so a full pipe cannot stall the child.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar",
				"target/" + name + "-0.0.1-SNAPSHOT-jar-with-dependencies.jar").directory(dir).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD);
		pb.environment().put("PORT", String.valueOf(port));
		Process process = pb.start();
		try {
			// Retries every 200 ms until the page answers; it gives up when the process has died
			// or when i passes 300, after 301 sleeps, about 60 seconds.
			for (int i = 0;; i++) {
				try {
					return new String(new URL("http://127.0.0.1:" + port + path).openStream().readAllBytes());
				} catch (java.io.IOException e) {
					if (i > 300 || !process.isAlive()) {
						throw e;
					}
					Thread.sleep(200);
				}
			}
		} finally {
			// Killing the process and waiting for it frees the port and the jar before the next
			// test.
			process.destroyForcibly().waitFor();
		}
	}

	@Test
	public void javaFacetWithJerseySample() throws Exception {
		File dir = install("jobs-jersey", "jersey");
		Model pom = pom(dir);
		// Group id, artifact id and name are all taken from the project name.
		assertEquals("jobs-jersey:jobs-jersey:jobs-jersey", pom.getGroupId() + ":" + pom.getArtifactId() + ":" + pom.getName());
		assertTrue(read(dir, "assembly/manifest.json").contains("\"java -jar jobs-jersey-0.0.1-SNAPSHOT-jar-with-dependencies.jar\""));
		assertTrue(new File(dir, "src/main/java/com/example/MyResource.java").isFile());
		// The Jersey sample resource answers "Got it!" at /myresource.
		assertTrue(serve(dir, "jobs-jersey", "/myresource", "manifest.json").contains("Got it!"));
	}

	@Test
	public void javaFacetWithoutSample() throws Exception {
		File dir = install("jobs-java", "java");
		assertTrue(new File(dir, "assembly/distribution.xml").isFile());
		assertTrue(read(dir, "assembly/manifest.json").contains("\"java -jar jobs-java-0.0.1-SNAPSHOT-jar-with-dependencies.jar\""));
		String natures = read(dir, ".project");
		assertTrue(natures.contains("org.eclipse.m2e.core.maven2Nature"));
		assertTrue(natures.contains("org.eclipse.wst.common.modulecore.ModuleCoreNature"));
		assertEquals("Hello from application.Main", serve(dir, "jobs-java", "/", "manifest.json"));
	}

	@Test
	public void webFacetWithTomcat() throws Exception {
		File dir = install("jobs-tomcat", "web-tomcat");
		// The Tomcat web kind switches packaging to war.
		assertEquals("war", pom(dir).getPackaging());
		assertTrue(read(dir, "pom.xml").contains("<artifactId>tomcat-embed-core</artifactId>"));
		assertTrue(read(dir, "src/application/Main.java").contains("org.apache.catalina.startup.Tomcat"));
		assertTrue(new File(dir, "WebContent/WEB-INF/web.xml").isFile());
		assertTrue(serve(dir, "jobs-tomcat", "/", "WebContent/index.jsp").contains("Hello from Application Container Cloud"));
	}

	@Test
	public void webFacetWithJetty() throws Exception {
		File dir = install("jobs-jetty", "web-jetty");
		assertTrue(read(dir, "pom.xml").contains("<artifactId>jetty-webapp</artifactId>"));
		assertTrue(read(dir, "src/application/Main.java").contains("org.eclipse.jetty.server.Server"));
		assertTrue(new File(dir, "WebContent/WEB-INF/web.xml").isFile());
		assertTrue(serve(dir, "jobs-jetty", "/", "WebContent/index.html").contains("Hello from Application Container Cloud"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void nodeJsFacet() throws Exception {
		File dir = install("jobs-node", "node");
		assertTrue(read(dir, "manifest.json").contains("\"node server.js\""));
		assertTrue(read(dir, "package.json").contains("\"name\": \"jobs-node\""));
		for (String file : new String[] { "server.js", "index.html", "Gruntfile.js", ".gitignore", "node_modules/grunt" }) {
			assertTrue(file, new File(dir, file).exists());
		}
		// The npm build archive holds the application files but none of node_modules.
		try (ZipFile zip = new ZipFile(new File(dir, "target/jobs-node.zip"))) {
			assertNotNull(zip.getEntry("server.js"));
			assertNull(zip.getEntry("node_modules/grunt/package.json"));
		}

		// An own package.json and Gruntfile.js are merged; the installed modules are reused to spare a download.
		File own = ApaasExample.createProject("jobs-node-own", "node").getLocation().toFile();
		// A package.json of the user's own, with a license, a start script and grunt as its only
		// dev dependency.
		Files.write(new File(own, "package.json").toPath(), ("{\"name\":\"own\",\"license\":\"MIT\",\"scripts\":{\"start\":\"node app.js\"},"
				+ "\"devDependencies\":{\"grunt\":\"^1.0.1\"}}").getBytes());
		Files.write(new File(own, "Gruntfile.js").toPath(), "module.exports = function (grunt) {\n\tgrunt.initConfig({});\n};\n".getBytes());
		// Copying node_modules from the first project lets the second install run without a
		// download; it relies on a Unix cp.
		assertEquals(0, new ProcessBuilder("cp", "-r", dir + "/node_modules", own.getPath()).start().waitFor());
		install("jobs-node-own", "node");
		Map<String, Object> json = new ObjectMapper().readValue(new File(own, "package.json"), Map.class);
		// The merge keeps the license and start script and adds the package script and two grunt
		// dev dependencies; Jackson reads objects into insertion-ordered maps, so the key order is
		// part of the check.
		assertEquals("MIT [start, package] [grunt, grunt-contrib-compress, load-grunt-tasks]", json.get("license") + " "
				+ ((Map<String, String>) json.get("scripts")).keySet() + " " + ((Map<String, String>) json.get("devDependencies")).keySet());
		// The merged Gruntfile must end with the closing lines the install appends.
		assertTrue(read(own, "Gruntfile.js").endsWith("})();\n};\n"));
		// The archive is named after the "name" in package.json ("own"), not after the project.
		assertTrue(new File(own, "target/own.zip").isFile());
	}

	@Test
	public void npmAndNodeRuns() throws Exception {
		IProject project = ApaasExample.createProject("jobs-npm", "node");
		File dir = project.getLocation().toFile();
		// ran.js records node's working directory in ran.txt.
		Files.write(new File(dir, "ran.js").toPath(), "require('fs').writeFileSync('ran.txt', process.cwd())".getBytes());
		String node = null;
		// Keeps the first PATH directory holding an executable node; the preference takes the
		// directory, not the binary.
		for (String path : System.getenv("PATH").split(File.pathSeparator)) {
			node = node == null && new File(path, "node").canExecute() ? path : node;
		}
		PREF.put(KEY, node);
		assertEquals(0, npm(project, "--version"));
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfiguration saved = null;
		// Finds the launch configuration that runNpmCommand saved, named "<tool>
		// <args>[<project>]"; if several match, the last one wins.
		for (ILaunchConfiguration c : manager.getLaunchConfigurations(
				manager.getLaunchConfigurationType("org.eclipse.ui.externaltools.ProgramLaunchConfigurationType"))) {
			saved = c.getName().equals("npm --version[jobs-npm]") ? c : saved;
		}
		assertEquals(dir.getAbsolutePath(), saved.getAttribute("org.eclipse.ui.externaltools.ATTR_WORKING_DIRECTORY", null));
		assertEquals(0, ExternalToolsUtil.runNodeJs(project, "ran.js", new NullProgressMonitor()));
		// Waits for background jobs before reading ran.txt.
		ApaasExample.waitForIdle();
		// Compared with the canonical path, since node's process.cwd() gives the resolved
		// directory.
		assertEquals(dir.getCanonicalPath(), read(dir, "ran.txt"));

		// A fresh empty directory holds no node, so npm reports -1 and runNodeJs throws "Node.js
		// not found".
		PREF.put(KEY, Files.createTempDirectory("no-node").toString());
		assertEquals(-1, npm(project, "--version"));
		try {
			ExternalToolsUtil.runNodeJs(project, "ran.js", new NullProgressMonitor());
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Node.js not found"));
		}
	}

	static int npm(IProject project, String args) throws Exception {
		CompletableFuture<Integer> code = new CompletableFuture<>();
		ExternalToolsUtil.runNpmCommand(project, args, new BuilderListener() {
			@Override
			public void done(int retCode) {
				code.complete(retCode);
			}
		}, new NullProgressMonitor());
		// Waits at most 60 seconds for the listener, then fails with a TimeoutException.
		return code.get(60, TimeUnit.SECONDS);
	}
}
