/*
 * Drives ApaasFacetInstallDelegate and its web and Node.js subclasses directly on projects from
 * ApaasExample. The delegate helper gives each one a fresh ApaasFacetConfig bound to a working
 * copy of the project's facets, which every delegate call reads. The build helper runs
 * addBuildSection, writes the pom with saveMavenModel and reads it back through m2e, so the checks
 * see the pom as Maven parses it. The tests cover pom updates, the build section for several
 * source layouts, manifest placeholders, a skipped assembly and Node.js files that cannot be
 * merged.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import oracle.eclipse.tools.cloud.apaas.server.ApplicationAssembler;

import org.apache.maven.model.Build;
import org.apache.maven.model.Model;
import org.apache.maven.model.Plugin;
import org.codehaus.plexus.util.xml.Xpp3Dom;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.m2e.core.MavenPlugin;
import org.eclipse.m2e.core.internal.lifecyclemapping.LifecycleMappingFactory;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.junit.Test;

import example.ApaasExample;

// The rules the facet install jobs rest on, without running Maven or npm.
public class FacetInstallRulesTest {

	/**
	 * One monitor shared by every call; it reports nothing.
	 */
	static final NullProgressMonitor M = new NullProgressMonitor();

	static IProject project(String name, String kind) throws Exception {
		return ApaasExample.createProject(name, kind);
	}

	static <D extends ApaasFacetInstallDelegate> D delegate(D delegate, IProject project) throws Exception {
		// The config field is set directly and must be in place before any delegate method that
		// reads it.
		delegate.config = new ApaasFacetConfig();
		delegate.config.setFacetedProjectWorkingCopy(ProjectFacetsManager.create(project).createWorkingCopy());
		return delegate;
	}

	static void write(IProject project, String path, String text) throws Exception {
		File file = new File(project.getLocation().toFile(), path);
		// Creates missing parent folders so nested paths such as src/application can be written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	static String read(IProject project, String path) throws Exception {
		return new String(Files.readAllBytes(new File(project.getLocation().toFile(), path).toPath()));
	}

	/** Adds the build section, saves the pom and reads it back, as Maven will see it. */
	static Build build(ApaasFacetInstallDelegate delegate, IProject project, Model model) throws Exception {
		delegate.addBuildSection(project, model, M);
		ApplicationAssembler.saveMavenModel(project, model, M);
		return MavenPlugin.getMavenModelManager().readMavenModel(project.getFile("pom.xml")).getBuild();
	}

	@Test
	public void updateMavenModelKeepsAnExistingPomAndFillsANewOne() throws Exception {
		IProject java = project("rules-pom", "java");
		// An existing pom with its own coordinates, version 2.1, war packaging and two properties.
		write(java, "pom.xml", "<project><modelVersion>4.0.0</modelVersion><groupId>g</groupId><artifactId>a</artifactId>"
				+ "<version>2.1</version><packaging>war</packaging><properties><maven.compiler.source>11</maven.compiler.source>"
				+ "<mainApplication>my.Main</mainApplication></properties></project>");
		Model kept = delegate(new ApaasFacetInstallDelegate(), java).updateMavenModel(java, M);
		// The coordinates and name are replaced by the project name, while packaging and version
		// are kept.
		assertEquals("rules-pom rules-pom rules-pom war 2.1", kept.getGroupId() + " " + kept.getArtifactId() + " " + kept.getName()
				+ " " + kept.getPackaging() + " " + kept.getVersion());
		String props = "";
		for (String key : new String[] { "maven.compiler.source", "mainApplication", "maven.compiler.target",
				"project.build.sourceEncoding", "m2e.wtp.activation", "failOnMissingWebXml" }) {
			props += kept.getProperties().get(key) + " ";
		}
		// Existing properties keep their values (11, my.Main) and missing ones are filled in (1.8,
		// UTF-8, false); failOnMissingWebXml stays absent for the plain delegate, so it prints
		// "null".
		assertEquals("11 my.Main 1.8 UTF-8 false null ", props);
		assertTrue(java.getFolder("assembly").exists());

		IProject web = project("rules-new-pom", "web-jetty");
		ApaasWebFacetInstallDelegate webDelegate = delegate(new ApaasWebFacetInstallDelegate(), web);
		// The web server must be chosen before updateMavenModel, which decides the generated
		// content.
		webDelegate.config.getInstallConfig().setBundleWebServer(WebContainerChoice.JETTY);
		Model created = webDelegate.updateMavenModel(web, M);
		// A new pom gets war packaging, version 0.0.1-SNAPSHOT, Java 1.8 and failOnMissingWebXml
		// false.
		assertEquals("war 0.0.1-SNAPSHOT 1.8 false", created.getPackaging() + " " + created.getVersion() + " "
				+ created.getProperties().get("maven.compiler.source") + " " + created.getProperties().get("failOnMissingWebXml"));
		assertTrue(web.getFile("WebContent/WEB-INF/web.xml").exists() && web.getFile("WebContent/index.html").exists());

		IProject noWebFolder = project("rules-no-web-folder", "java");
		// The web delegate sets war packaging even for a project without a web folder.
		assertEquals("war", delegate(new ApaasWebFacetInstallDelegate(), noWebFolder).updateMavenModel(noWebFolder, M).getPackaging());
	}

	@Test
	public void addBuildSectionFollowsTheProjectLayout() throws Exception {
		IProject maven = project("rules-maven-layout", "java");
		// With the standard Maven folders present, the build needs no source directory and no
		// resources.
		maven.getFolder("src/main/java").create(true, true, M);
		maven.getFolder("src/main/webapp").create(true, true, M);
		Model model = new Model();
		model.setBuild(new Build());
		// An assembly plugin that is already declared, with version 3.7.1.
		Plugin own = new Plugin();
		own.setArtifactId("maven-assembly-plugin");
		own.setVersion("3.7.1");
		model.getBuild().addPlugin(own);
		Build build = build(delegate(new ApaasFacetInstallDelegate(), maven), maven, model);
		assertNull(build.getSourceDirectory());
		assertTrue(build.getResources().isEmpty());
		// The declared plugin is reused rather than duplicated, keeps its version and gains the
		// descriptor and two executions, prepare_application_jar then generate_zip_file.
		assertEquals(1, build.getPlugins().size());
		Plugin assembly = build.getPlugins().get(0);
		assertEquals("3.7.1", assembly.getVersion());
		assertEquals("assembly/distribution.xml", ((Xpp3Dom) assembly.getConfiguration()).getChild("descriptor").getValue());
		assertEquals("prepare_application_jar", assembly.getExecutions().get(0).getId());
		Xpp3Dom jar = (Xpp3Dom) assembly.getExecutions().get(0).getConfiguration();
		assertEquals("jar-with-dependencies", jar.getChild("descriptorRefs").getChild("descriptorRef").getValue());
		assertEquals("${mainApplication}", jar.getChild("archive").getChild("manifest").getChild("mainClass").getValue());
		assertEquals("generate_zip_file", assembly.getExecutions().get(1).getId());
		// Installed again on its own pom, the executions are replaced, not doubled.
		build = build(delegate(new ApaasFacetInstallDelegate(), maven), maven,
				MavenPlugin.getMavenModelManager().readMavenModel(maven.getFile("pom.xml")));
		// Running the install again on its own saved pom still leaves two executions.
		assertEquals(2, build.getPlugins().get(0).getExecutions().size());

		IProject nested = project("rules-nested-src", "java");
		// A single source folder, source/java, becomes the source directory; resources come from
		// src/ without .java files, and a war plugin points at WebContent.
		write(nested, ".classpath", "<classpath><classpathentry kind=\"src\" path=\"source/java\"/></classpath>");
		build = build(delegate(new ApaasFacetInstallDelegate(), nested), nested, new Model());
		assertEquals("source/java", build.getSourceDirectory());
		assertEquals("src/ [**/*.java]", build.getResources().get(0).getDirectory() + " " + build.getResources().get(0).getExcludes());
		Plugin war = build.getPlugins().get(0);
		assertEquals("maven-war-plugin WebContent", war.getArtifactId() + " "
				+ ((Xpp3Dom) war.getConfiguration()).getChild("warSourceDirectory").getValue());

		IProject several = project("rules-several-src", "java");
		// Three source entries; src/test/java is left out, so src and gen are added through
		// build-helper-maven-plugin instead of a single source directory.
		write(several, ".classpath", "<classpath><classpathentry kind=\"src\" path=\"src\"/><classpathentry kind=\"src\" path=\"gen\"/>"
				+ "<classpathentry kind=\"src\" path=\"src/test/java\"/></classpath>");
		build = build(delegate(new ApaasFacetInstallDelegate(), several), several, new Model());
		assertNull(build.getSourceDirectory());
		Plugin helper = build.getPluginsAsMap().get("org.codehaus.mojo:build-helper-maven-plugin");
		Xpp3Dom sources = ((Xpp3Dom) helper.getExecutions().get(0).getConfiguration()).getChild("sources");
		assertEquals(2, sources.getChildCount());
		assertEquals("src gen", sources.getChild(0).getValue() + " " + sources.getChild(1).getValue());
		// The workspace lifecycle-mapping metadata must gain an execution entry for
		// build-helper-maven-plugin.
		assertTrue(LifecycleMappingFactory.getWorkspaceMetadata(false).getPluginExecutions().stream()
				.anyMatch(e -> "build-helper-maven-plugin".equals(e.getFilter().getArtifactId())));
		build = build(delegate(new ApaasFacetInstallDelegate(), several), several,
				MavenPlugin.getMavenModelManager().readMavenModel(several.getFile("pom.xml")));
		// A second install keeps build-helper at one execution.
		assertEquals(1, build.getPluginsAsMap().get("org.codehaus.mojo:build-helper-maven-plugin").getExecutions().size());

		IProject noSource = project("rules-no-src", "java");
		// A classpath with only an output entry sets no source directory, and the generated
		// Main.java then goes under src/main/java/application.
		write(noSource, ".classpath", "<classpath><classpathentry kind=\"output\" path=\"bin\"/></classpath>");
		model = new Model();
		build = build(delegate(new ApaasFacetInstallDelegate(), noSource), noSource, model);
		assertNull(build.getSourceDirectory());
		ApaasWebFacetInstallDelegate.addEmbeddedWebServerMainClass(noSource, model, "Jetty", M);
		assertTrue(noSource.getFile("src/main/java/application/Main.java").exists());
	}

	@Test
	public void manifestContentFillsPlaceholders() throws Exception {
		IProject java = project("rules-manifest", "java");
		Model model = new Model();
		model.setArtifactId("app");
		model.setVersion("1.2");
		// Artifact "app" and version "1.2" fill the command with app-1.2-jar-with-dependencies.jar
		// and the release version with 1.2.
		String text = ApaasFacetInstallDelegate.getManifestContent(java, model);
		assertTrue(text, text.contains("\"java -jar app-1.2-jar-with-dependencies.jar\"") && text.contains("\"version\": \"1.2\""));
		// Without a model, the project name and 0.0.1-SNAPSHOT are used.
		assertTrue(ApaasFacetInstallDelegate.getManifestContent(java, null).contains("java -jar rules-manifest-0.0.1-SNAPSHOT-jar"));

		IProject node = project("rules-node-manifest", "node");
		ApaasFacetConfig config = delegate(new ApaasNodeJsFacetInstallDelegate(), node).config;
		// The server file is given as an absolute path, but the manifest command names only
		// main.js.
		config.getInstallConfig().setServerJsFile(node.getLocation().append("main.js").toString());
		assertTrue(ApaasFacetInstallDelegate.getManifestContent(node, null, config).contains("\"node main.js\""));
		// Without a config, the $nodeServerJs$ placeholder stays in the text.
		assertTrue(ApaasFacetInstallDelegate.getManifestContent(node, null).contains("$nodeServerJs$"));

		// A model without a version makes the template fill fail with a CoreException whose
		// message ends with the template's resource path.
		model.setVersion(null);
		try {
			ApaasFacetInstallDelegate.getManifestContent(java, model);
			fail();
		} catch (CoreException e) {
			assertTrue(e.getMessage().endsWith("apaas/facets/resources/manifest.json"));
		}
	}

	@Test
	public void skippedAssemblyWritesOnlyTheManifest() throws Exception {
		IProject project = project("rules-skip", "java");
		ApaasFacetInstallDelegate delegate = delegate(new ApaasFacetInstallDelegate(), project);
		// No Jersey sample and a skipped assembly: only manifest.json is written, with no pom.xml
		// or distribution.xml.
		delegate.config.getInstallConfig().setGenerateJerseyRestService(false);
		delegate.config.getInstallConfig().setSkipApplicationAssembly(true);
		delegate.addApaasArtifacts(project, M);
		assertTrue(read(project, "assembly/manifest.json").contains("java -jar rules-skip-0.0.1-SNAPSHOT-jar"));
		assertFalse(project.getFile("pom.xml").exists() || project.getFile("assembly/distribution.xml").exists());
	}

	@Test
	public void nodeJsFacetLeavesFilesItCannotMerge() throws Exception {
		IProject broken = project("rules-node-broken", "node");
		// A truncated package.json and a Gruntfile of an unknown shape must come through byte for
		// byte, while manifest.json and .gitignore are still written.
		write(broken, "package.json", "{ \"name\": ");
		write(broken, "Gruntfile.js", "module.exports = require('./tasks');\n");
		delegate(new ApaasNodeJsFacetInstallDelegate(), broken).addApaasArtifacts(broken, M);
		assertEquals("{ \"name\": ", read(broken, "package.json"));
		assertEquals("module.exports = require('./tasks');\n", read(broken, "Gruntfile.js"));
		assertTrue(broken.getFile("manifest.json").exists() && broken.getFile(".gitignore").exists());
	}
}
