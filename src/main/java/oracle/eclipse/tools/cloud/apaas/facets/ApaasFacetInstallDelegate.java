/*
 * Prepares an Eclipse project for packaging and deployment when the cloud application facet is
 * installed. execute stores the facet config and then takes one of two paths: it either imports a
 * bundled Jersey sample from a zip, or rewrites the Maven pom (properties, build plugins, assembly
 * descriptor). Unless the sample was imported, it then writes assembly/manifest.json and adds the
 * module core nature. The config field is shared state: execute sets it, addApaasArtifacts,
 * updateMavenModel and addManifestFile read it, and it is disposed before execute returns, so
 * those methods only work inside an execute call. Later work runs in scheduled jobs: the sample
 * import and build in UI jobs, Maven nature enabling after 2 s, and the Maven build after 1 s,
 * which queues a Maven project update when it finishes.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipFile;

import oracle.eclipse.tools.cloud.BuilderListener;
import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.apaas.server.ApplicationAssembler;
import oracle.eclipse.tools.common.util.StringInputStream;
import oracle.eclipse.tools.util.JavaProjectUtil;

import org.apache.maven.model.Build;
import org.apache.maven.model.Model;
import org.apache.maven.model.Plugin;
import org.apache.maven.model.PluginExecution;
import org.apache.maven.model.Resource;
import org.codehaus.plexus.util.xml.Xpp3Dom;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.m2e.core.MavenPlugin;
import org.eclipse.m2e.core.internal.lifecyclemapping.LifecycleMappingFactory;
import org.eclipse.m2e.core.internal.lifecyclemapping.model.LifecycleMappingMetadataSource;
import org.eclipse.m2e.core.internal.lifecyclemapping.model.PluginExecutionFilter;
import org.eclipse.m2e.core.internal.lifecyclemapping.model.PluginExecutionMetadata;
import org.eclipse.m2e.core.project.IProjectConfigurationManager;
import org.eclipse.m2e.core.project.ProjectImportConfiguration;
import org.eclipse.m2e.core.ui.internal.UpdateMavenProjectJob;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.IOverwriteQuery;
import org.eclipse.ui.internal.wizards.datatransfer.ZipLeveledStructureProvider;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.wizards.datatransfer.ImportOperation;
import org.eclipse.wst.common.componentcore.ModuleCoreNature;
import org.eclipse.wst.common.componentcore.internal.util.FacetedProjectUtilities;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.osgi.framework.Bundle;

public class ApaasFacetInstallDelegate implements IDelegate {
	public static final String FACET_ID = "oracle.cloud.apaas"; //$NON-NLS-1$
	/**
	 * Resolved once, when the class loads, from the facet registry; DEFAULT_FACET then reads
	 * version 1.0 from it.
	 */
	public static final IProjectFacet FACET = ProjectFacetsManager.getProjectFacet(FACET_ID);
	public static final IProjectFacetVersion DEFAULT_FACET = FACET.getVersion("1.0"); //$NON-NLS-1$
	/**
	 * Project-relative folders that updateMavenModel creates when they are missing.
	 */
	public static final String[] APAAS_FOLDERS = { "/assembly" }; //$NON-NLS-1$
	/**
	 * Set at the start of execute and disposed in its finally block, so instance methods that read
	 * it are only valid during execute.
	 */
	protected ApaasFacetConfig config = null;
	public static final String DEFAULT_MAIN_APP_NAME = "application.Main"; //$NON-NLS-1$
	public static final String DEPLOYMENT_JSON = "deployment.json"; //$NON-NLS-1$
	public static final String MANIFEST_FILE_NAME = "manifest.json"; //$NON-NLS-1$
	/**
	 * Where manifest.json is written; updateManifestFile falls back to MANIFEST_FILE_NAME at the
	 * project root when this file is absent.
	 */
	public static final String MANIFEST_FILE_PATH = "/assembly/manifest.json"; 

	@Override
	public void execute(final IProject project, IProjectFacetVersion fv, Object cfg, IProgressMonitor monitor)
			throws CoreException {
		// The cast sits outside the try, so a config of the wrong type escapes execute. Exceptions
		// thrown while adding artifacts are only logged, and the facet install still goes ahead.
		config = (ApaasFacetConfig) cfg;
		try {
			monitor.setTaskName("Adding Oracle Application Container Cloud configurations.");
			addApaasArtifacts(project, monitor);
		} catch (Exception e) {
			CloudPlugin.log(e);
		} finally {
			// Disposed before the build job is created. That job must not read config, and it does
			// not.
			config.dispose();
		}
		// Scheduled even when adding artifacts failed; runMavenBuild simply returns when there is
		// no pom.xml.
		UIJob updateJob = new UIJob("Building Oracle Application Container Cloud Application") {
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				buildProject(project, monitor);
				return Status.OK_STATUS;
			}
		};
		updateJob.schedule();
	}

	protected boolean createWithSampleApplications(final IProject project, IProgressMonitor monitor)
			throws CoreException, InvocationTargetException, InterruptedException {
		// Only the Jersey sample checkbox takes this path. Returning true makes addApaasArtifacts
		// skip pom generation, the manifest and the module nature.
		if (config.getInstallConfig().isGenerateJerseyRestService().content()) {
			String importPath = "examples/jersey-service.zip"; //$NON-NLS-1$
			final ZipFile zipFile = getZipFileFromPluginDir(importPath, "oracle.eclipse.tools.cloud.apaas.ui");
			final IPath destPath = Platform.getLocation();
			// The import runs in a UI job because importFilesFromZip takes the active shell from
			// the Display. The zip stays open until the job's finally block closes it.
			UIJob job = new UIJob("") {
				@Override
				public IStatus runInUIThread(IProgressMonitor monitor) {
					try {
						importFilesFromZip(project, zipFile, destPath, monitor);
					} catch (Exception e) {
						return (CloudPlugin.createErrorStatus("Error adding project facet", e));
					} finally {
						try {
							zipFile.close();
						} catch (IOException e) {
							CloudPlugin.log(e);
						}
					}
					return Status.OK_STATUS;
				}
			};
			job.schedule();
			// Returns as soon as the job is queued, before any file has been imported.
			return true;
		}
		return false;
	}

	/**
	 * The default build is the Maven build below.
	 */
	protected void buildProject(final IProject project, IProgressMonitor monitor) {
		runMavenBuild(project, monitor);
	}

	private void runMavenBuild(final IProject project, IProgressMonitor monitor) {
		IFile pomFile = project.getFile("pom.xml"); //$NON-NLS-1$
		// Without a pom, for example when application assembly was skipped on a project that had
		// none, nothing is built.
		if (!pomFile.exists()) {
			return;
		}
		Job build = new Job("Building project " + project.getName()) { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					// Once ApplicationAssembler reports the build as done, an
					// UpdateMavenProjectJob refreshes the project's Maven configuration so m2e
					// picks up the generated pom.
					BuilderListener listener = new BuilderListener() {
						@Override
						public void done(int retCode) {
							super.done(retCode);
							UpdateMavenProjectJob job = new UpdateMavenProjectJob(new IProject[] { project });
							job.schedule();
						}
					};
					ApplicationAssembler.buildProject(project, listener, monitor);
				} catch (CoreException e) {
					return e.getStatus();
				}
				return Status.OK_STATUS;
			}
		};
		// Delayed by 1000 ms, letting the preceding workspace changes settle before the build
		// starts.
		build.schedule(1000);
	}

	/*
	 * Updates the pom.xml file with the build info and adds the distribution
	 * information. The configuration is added to the existing pom.xml if
	 * present.
	 */
	protected void addApaasArtifacts(IProject project, IProgressMonitor monitor) throws CoreException,
			InvocationTargetException, InterruptedException {

		/*
		 * if the user checked the jersey example, just create it as is.
		 */
		if (createWithSampleApplications(project, monitor)) {
			// This early return also skips addManifestFile and the module core nature; for the
			// sample, importFilesFromZip updates the manifest itself.
			return;
		}

		/*
		 * The default behavior is to create pom, assemblies etc. The apaas
		 * facet has a config flag set by a checkbox to skip the application
		 * assembly.
		 */
		if (config.getInstallConfig().isSkipApplicationAssembly().content() == false) {
			Model pomModel = updateMavenModel(project, monitor);
			addBuildSection(project, pomModel, monitor);
			addAssemblyXml(project, pomModel, monitor);
			addEmbeddedApplicationServer(project, pomModel, monitor);
			ApplicationAssembler.saveMavenModel(project, pomModel, monitor);
			// Runs only after the pom is saved; the job itself starts 2 s later.
			enableMavenNature(project);
		}
		// Runs after the pom has been saved because addManifestFile reads pom.xml from disk to
		// fill in the artifactId and version.
		addManifestFile(project, monitor);
		ModuleCoreNature.addModuleCoreNatureIfNecessary(project, monitor);
	}

	protected void enableMavenNature(final IProject project) {
		Job enableM2eJob = new Job("Enable Maven nature") { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					IProjectConfigurationManager projectConfigManager = MavenPlugin.getProjectConfigurationManager();
					ProjectImportConfiguration cfg = new ProjectImportConfiguration();
					// A fresh ProjectImportConfiguration supplies the default resolver
					// configuration.
					projectConfigManager.enableMavenNature(project, cfg.getResolverConfiguration(), monitor);
				} catch (CoreException ce) {
					return ce.getStatus();
				}
				return Status.OK_STATUS;
			}
		};
		enableM2eJob.schedule(2000);
	}

	protected Model updateMavenModel(IProject project, IProgressMonitor monitor) throws CoreException {
		IFile pomFile = project.getFile("pom.xml"); //$NON-NLS-1$
		Model pomModel = null;
		// For an existing pom only the group id, artifact id and name are replaced; its packaging
		// and version are kept. A new pom gets packaging from getPackage and version
		// 0.0.1-SNAPSHOT.
		if (pomFile.exists()) {
			pomModel = MavenPlugin.getMavenModelManager().readMavenModel(pomFile);
			pomModel.setGroupId(config.getInstallConfig().getGroupId().content());
			pomModel.setArtifactId(config.getInstallConfig().getArtifactId().content());
			pomModel.setName(config.getInstallConfig().getArtifactId().content());
		} else {
			pomModel = new Model();
			pomModel.setModelVersion("4.0.0"); //$NON-NLS-1$
			pomModel.setGroupId(config.getInstallConfig().getGroupId().content());
			pomModel.setArtifactId(config.getInstallConfig().getArtifactId().content());
			pomModel.setPackaging(getPackage());
			pomModel.setVersion("0.0.1-SNAPSHOT"); //$NON-NLS-1$
		}
		// Creates /assembly, including any missing parents because the second create flag is true.
		for (String folderPath : APAAS_FOLDERS) {
			IFolder folder = project.getFolder(folderPath);
			if (!folder.exists()) {
				folder.create(true, true, monitor);
			}
		}

		/*
		 * Create the versions as properties here and we can references them
		 * later via $(version)
		 */
		Properties properties = pomModel.getProperties();
		// Each property is added only when absent, so values already in the pom survive. For
		// example, an existing maven.compiler.source of 1.8 stays even if the java facet is 11.
		if (properties.get("mainApplication") == null) { //$NON-NLS-1$
			pomModel.addProperty("mainApplication", DEFAULT_MAIN_APP_NAME); //$NON-NLS-1$
		}
		// The version string of the project's java facet, e.g. "11", is used for both compiler
		// source and target.
		String javaVersion = FacetedProjectUtilities.getProjectFacetVersion(project, "java").getVersionString();
		if (properties.get("maven.compiler.source") == null) { //$NON-NLS-1$
			pomModel.addProperty("maven.compiler.source", javaVersion); //$NON-NLS-1$
		}
		if (properties.get("maven.compiler.target") == null) { //$NON-NLS-1$
			pomModel.addProperty("maven.compiler.target", javaVersion);  //$NON-NLS-1$
		}
		if (properties.get("project.build.sourceEncoding") == null) { //$NON-NLS-1$
			pomModel.addProperty("project.build.sourceEncoding", "UTF-8");  //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// Only projects with the jst.web facet get failOnMissingWebXml=false, which lets a WAR
		// build without web.xml.
		if (FacetedProjectUtilities.isProjectOfType(project, "jst.web")){
			if( properties.get( "failOnMissingWebXml" ) == null ){
				pomModel.addProperty("failOnMissingWebXml", "false");
			}
		}
		if (properties.get("m2e.wtp.activation") == null) { //$NON-NLS-1$
			pomModel.addProperty("m2e.wtp.activation", "false");  //$NON-NLS-1$ //$NON-NLS-2$
		}
		return pomModel;
	}

	/*
	 * This is the apaas facet and it should just add it's requirement to allow
	 * the module facet not worry about it.
	 */
	protected void addResources(Build build, IProject project, IProgressMonitor monitor) throws CoreException {
	}

	/**
	 * Returns the list of folders that are listed as source entries on the
	 * java classpath of the project.
	 * 
	 * @param project
	 * @return
	 */
	static List<IFolder> getJavaSourcePathList(final IProject project) {
		// Collects every source entry of the raw Java classpath as a project folder; entries of
		// other kinds are ignored.
		List<IFolder> javaSrcPathList = new ArrayList<IFolder>();
		try {
			IJavaProject jproj = JavaCore.create(project);
			IPath projPath = jproj.getPath();
			// Classpath paths are workspace-absolute, e.g. "/demo/src" for project demo. Removing
			// the prefix "/demo/" leaves "src" for getFolder.
			String projPathPrefix = projPath + "/"; //$NON-NLS-1$
			for (IClasspathEntry cpe : jproj.getRawClasspath()) {
				if (cpe.getEntryKind() == IClasspathEntry.CPE_SOURCE) {
					IPath ppath = cpe.getPath();
					String s = ppath.toPortableString();
					IFolder f = project.getFolder(s.substring(projPathPrefix.length())); // get path relative to project
					javaSrcPathList.add(f);
				}
			}
			return (javaSrcPathList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return javaSrcPathList;
	}

	/**
	 * Builds or extends the pom's build section. It adds source settings, WAR and resource
	 * settings for projects without src/main/webapp, and always the assembly plugin.
	 */
	public void addBuildSection(IProject project, Model model, IProgressMonitor monitor) {
		Build build = model.getBuild();
		// A pom without a build section gets a new one, which is attached to the model at the end
		// of this method.
		if (build == null) {
			build = new Build();
		}
		try {
			addResources(build, project, monitor);
		} catch (CoreException e1) {
			CloudPlugin.log(e1);
		}
		// Source settings change only when the project lacks Maven's default layout. Several
		// source folders go through build-helper. A single one is set by its project-relative
		// path. With none, Maven's default stays.
		IFolder srcMainJava = project.getFolder("/src/main/java");
		@SuppressWarnings("restriction")
		List<IFolder> srcFolders = getJavaSourcePathList(project);
		if (!srcMainJava.exists()) {
			if (srcFolders.size() > 1) {
				overrideSourceDirectory(build, srcFolders);
			} else if (srcFolders.size() == 1) {
				// E.g. a single classpath folder "src" sets sourceDirectory to "src".
				String src = srcFolders.get(0).getProjectRelativePath().toPortableString();
				build.setSourceDirectory(src);
			}
		}
		IFolder webApp = project.getFolder("/src/main/webapp");
		// Without the Maven web layout, the WAR plugin is pointed at WebContent and non-Java files
		// under src/ become resources.
		if (!webApp.exists()) {
			addWarPlugin(build);
			addResourceFolder(build);
		}
		addAssemblyPlugin(build);
		model.setBuild(build);
	}

	/**
	 * This will set the resource folder to src
	 * 
	 * @param build
	 */
	private void addResourceFolder(Build build) {
		// <resources>
		// <resource>
		// <directory>src/</directory>
		// <excludes>
		// <exclude>**/*.java</exclude>
		// </excludes>
		// </resource>
		// </resources>
		List<Resource> resources = build.getResources();
		// Creates the list and attaches it to the build if the model has none.
		if (resources == null) {
			resources = new ArrayList<Resource>();
			build.setResources(resources);
		}
		Resource res = new Resource();
		res.setDirectory("src/");
		List<String> excludes = res.getExcludes();
		if (excludes == null) {
			excludes = new ArrayList<String>();
			res.setExcludes(excludes);
		}
		// Excluding Java sources keeps only the other files under src/ as resources.
		excludes.add("**/*.java");
		resources.add(res);
	}

	private void overrideSourceDirectory(Build build, List<IFolder> srcFolders) {
		// Registers the workspace lifecycle mapping before adding build-helper, so m2e ignores its
		// add-source goal instead of treating it as an unmapped execution.
		setLifecycleMappingPreference();
		Plugin plugin = new Plugin();
		plugin.setGroupId("org.codehaus.mojo"); //$NON-NLS-1$
		plugin.setArtifactId("build-helper-maven-plugin"); //$NON-NLS-1$
		String version = "1.10"; //$NON-NLS-1$
		plugin.setVersion(version);
		// If the build already has build-helper, that entry is reused and keeps its own version;
		// the 1.10 above applies only to a new entry.
		plugin = findOrCreatePlugin(build, plugin);
		PluginExecution pluginExecution = new PluginExecution();
		pluginExecution.setPhase("generate-sources"); //$NON-NLS-1$
		pluginExecution.addGoal("add-source"); //$NON-NLS-1$
		Xpp3Dom configuration = new Xpp3Dom("configuration"); //$NON-NLS-1$
		Xpp3Dom sources = new Xpp3Dom("sources "); //$NON-NLS-1$
		for (IFolder src : srcFolders) {
			Xpp3Dom source = new Xpp3Dom("source "); //$NON-NLS-1$
			String relativePath = src.getProjectRelativePath().toPortableString();
			// skip src/main/java and test folders since they are default
			if (!relativePath.contains("src/main/java") && !relativePath.contains("src/test/")) {
				source.setValue(relativePath);
				sources.addChild(source);
			}
		}
		// If every folder is a default one, no execution is added, though the plugin entry from
		// findOrCreatePlugin remains.
		if (sources.getChildCount() > 0) {
			configuration.addChild(sources);
			pluginExecution.setConfiguration(configuration);
			// Replaces any earlier execution with the same id, so a reinstall does not duplicate
			// it.
			replaceExecution(plugin, pluginExecution);
		}
	}

	/**
	 * Returns the plugin of the build with the same group and artifact id as
	 * the given one, adding the given plugin to the build if there is none.
	 */
	protected Plugin findOrCreatePlugin(Build build, Plugin plugin) {
		// Matches by group id and artifact id only, and compares nulls as equal. A plugin without
		// a group id, as addWarPlugin builds, matches only entries that also lack one.
		List<Plugin> plugins = build.getPlugins();
		for (Plugin p : plugins) {
			if (eq(p.getGroupId(), plugin.getGroupId()) && eq(p.getArtifactId(), plugin.getArtifactId())) {
				return p;
			}
		}
		build.addPlugin(plugin);
		return plugin;
	}

	/**
	 * Makes sure the workspace m2e lifecycle mapping has an entry for build-helper 1.10 whose
	 * action is ignore and whose goals include add-source. It then writes the mapping out and
	 * reloads it.
	 */
	public static void setLifecycleMappingPreference() {
		LifecycleMappingMetadataSource mapping = LifecycleMappingFactory.getWorkspaceMetadata(true);
		String groupId = "org.codehaus.mojo"; //$NON-NLS-1$
		String artifactId = "build-helper-maven-plugin"; //$NON-NLS-1$
		String version = "1.10";
		PluginExecutionMetadata execution = getPluginExecutionMetadata(mapping, groupId, artifactId, version);
		if (execution == null) {
			execution = new PluginExecutionMetadata();
			execution.setSource(mapping);
			// A new filter starts with a HashSet of goals, so adding add-source on every call does
			// not duplicate it.
			execution.setFilter(new PluginExecutionFilter(groupId, artifactId, version, new HashSet<String>()));
			Xpp3Dom actionDom = new Xpp3Dom("action"); //$NON-NLS-1$
			actionDom.addChild(new Xpp3Dom("ignore")); //$NON-NLS-1$
			execution.setActionDom(actionDom);
			mapping.addPluginExecution(execution);
		}
		// Runs for an existing entry as well, so a mapping first written without add-source gains
		// it.
		execution.getFilter().addGoal("add-source"); //$NON-NLS-1$
		LifecycleMappingFactory.writeWorkspaceMetadata(mapping);
		// Re-read with a forced reload so the cached mapping matches the file just written.
		LifecycleMappingFactory.getWorkspaceMetadata(true); // reload workspace lifecycle
															// mapping
	}

	private static PluginExecutionMetadata getPluginExecutionMetadata(LifecycleMappingMetadataSource mapping,
			String groupId, String artifactId, String version) {
		for (PluginExecutionMetadata execution : mapping.getPluginExecutions()) {
			PluginExecutionFilter filter = execution.getFilter();
			// The version is compared as a plain string with the filter's version range, so only
			// an entry with exactly "1.10" matches.
			if (eq(groupId, filter.getGroupId()) && eq(artifactId, filter.getArtifactId())
					&& eq(version, filter.getVersionRange())) {
				return execution;
			}
		}
		return null;
	}

	private static <S> boolean eq(S a, S b) {
		// Null-safe equality: two nulls are equal, and null never equals a non-null value.
		return a != null ? a.equals(b) : b == null;
	}

	/**
	 * On an existing WAR plugin, its whole configuration is replaced by
	 * warSourceDirectory=WebContent and failOnMissingWebXml=false.
	 */
	private void addWarPlugin(Build build) {
		Plugin plugin = new Plugin();
		plugin.setArtifactId("maven-war-plugin");
		plugin.setVersion("2.6");
		plugin = findOrCreatePlugin(build, plugin);
		Xpp3Dom configuration = new Xpp3Dom("configuration");
		Xpp3Dom warSourceDirectory = new Xpp3Dom("warSourceDirectory");
		warSourceDirectory.setValue("WebContent");
		configuration.addChild(warSourceDirectory);
		Xpp3Dom failOnMissingWebXml = new Xpp3Dom("failOnMissingWebXml");
		failOnMissingWebXml.setValue("false");
		configuration.addChild(failOnMissingWebXml);
		plugin.setConfiguration(configuration);
	}

	/**
	 * The plugin-level descriptor assembly/distribution.xml is the file addAssemblyXml writes.
	 * Both executions below bind to the package phase and produce
	 * ${project.artifactId}-${project.version}.
	 */
	private void addAssemblyPlugin(Build build) {
		Plugin plugin = new Plugin();
		plugin.setGroupId("org.apache.maven.plugins");
		plugin.setArtifactId("maven-assembly-plugin");
		plugin = findOrCreatePlugin(build, plugin);
		Xpp3Dom configuration = new Xpp3Dom("configuration");
		Xpp3Dom descriptor = new Xpp3Dom("descriptor");
		descriptor.setValue("assembly/distribution.xml");
		configuration.addChild(descriptor);
		Xpp3Dom finalName = new Xpp3Dom("finalName");
		finalName.setValue("${project.artifactId}-${project.version}");
		configuration.addChild(finalName);
		
		plugin.setConfiguration(configuration);

		PluginExecution pluginExecution = new PluginExecution();
		pluginExecution.setId("prepare_application_jar");
		pluginExecution.setPhase("package");
		pluginExecution.addGoal("single"); //$NON-NLS-1$

		configuration = new Xpp3Dom("configuration");
		Xpp3Dom descriptorRefs = new Xpp3Dom("descriptorRefs ");
		Xpp3Dom descriptorRef = new Xpp3Dom("descriptorRef ");
		descriptorRef.setValue("jar-with-dependencies");
		descriptorRefs.addChild(descriptorRef);
		configuration.addChild(descriptorRefs);
		Xpp3Dom archive = new Xpp3Dom("archive");
		Xpp3Dom manifest = new Xpp3Dom("manifest");
		Xpp3Dom mainClass = new Xpp3Dom("mainClass");
		// Resolves to the mainApplication property that updateMavenModel defaults to
		// application.Main, giving the jar-with-dependencies archive its Main-Class.
		mainClass.setValue("${mainApplication}"); //$NON-NLS-1$
		manifest.addChild(mainClass);
		archive.addChild(manifest);
		configuration.addChild(archive);
		Xpp3Dom jarFinalName = new Xpp3Dom("finalName");
		jarFinalName.setValue("${project.artifactId}-${project.version}");
		configuration.addChild(jarFinalName);
		pluginExecution.setConfiguration(configuration);

		replaceExecution(plugin, pluginExecution);

		// Has no configuration of its own, so it uses the plugin-level descriptor. It is added
		// after the jar execution, and Maven runs executions bound to the same phase in
		// declaration order, so this one runs second.
		pluginExecution = new PluginExecution();
		pluginExecution.setId("generate_zip_file");
		pluginExecution.setPhase("package");
		pluginExecution.addGoal("single"); //$NON-NLS-1$
		replaceExecution(plugin, pluginExecution);

	}

	/**
	 * Adds the execution in place of one with the same id, such as an earlier install added.
	 */
	private static void replaceExecution(Plugin plugin, PluginExecution execution) {
		// Iterates over a copy because removing from the list being iterated would throw
		// ConcurrentModificationException.
		for (PluginExecution old : new ArrayList<PluginExecution>(plugin.getExecutions())) {
			if (old.getId().equals(execution.getId())) {
				plugin.removeExecution(old);
			}
		}
		plugin.addExecution(execution);
	}

	/*
	 * The deployment.json file gives specific parameters to the APaaS service
	 * to identify memory, instance, etc to support the deployment.
	 */
	public void addDeploymentFile(IProject project, Model model, IProgressMonitor monitor) throws CoreException {
		// Copies the bundled deployment.json template into .settings; if the template is not on
		// the class path, nothing is written.
		IFile deploymentJson = project.getFile("/.settings/deployment.json"); //$NON-NLS-1$
		// Turns the package name into a resource path, e.g.
		// oracle/eclipse/tools/cloud/apaas/facets/resources/deployment.json.
		String packagePath = ApaasFacetInstallDelegate.class.getPackage().getName().replace('.', '/');
		ClassLoader cl = ApaasFacetInstallDelegate.class.getClassLoader();
		InputStream inputStream = cl.getResourceAsStream(packagePath + "/resources/deployment.json"); //$NON-NLS-1$
		if (inputStream != null) {
			if (deploymentJson.exists()) {
				// KEEP_HISTORY keeps the previous contents in local history when an existing file
				// is overwritten.
				deploymentJson.setContents(inputStream, IResource.KEEP_HISTORY, monitor);
			} else {
				deploymentJson.create(inputStream, true, monitor);
			}
		}
	}

	static private String getManifestJsonSource(IProject project) {
		// Java projects use the manifest.json template; all other projects use node.manifest.json.
		return JavaProjectUtil.isJavaProject(project) ?
				"/resources/manifest.json" 
				: "/resources/node.manifest.json";
	}

	/**
	 * Uses the instance config, so unlike updateManifestFile it can fill in $nodeServerJs$. It
	 * creates the assembly folder itself because the pom path that creates it may have been
	 * skipped.
	 */
	public void addManifestFile(IProject project, IProgressMonitor monitor) throws CoreException {
		IFile pomFile = project.getFile("pom.xml"); //$NON-NLS-1$
		Model pomModel = null;
		if (pomFile.exists()) {
			pomModel = MavenPlugin.getMavenModelManager().readMavenModel(pomFile);
		}
		IFile manifestJson = project.getFile(MANIFEST_FILE_PATH);
		String text = getManifestContent(project, pomModel, config);
		if (manifestJson.exists()) {
			manifestJson.setContents(new StringInputStream(text), IResource.KEEP_HISTORY, monitor);
		} else {
			IFolder assemblyDir = project.getFolder("assembly");
			if( !assemblyDir.exists() ){
				assemblyDir.create( true, true, monitor );
			}
			manifestJson.create(new StringInputStream(text), true, monitor);
		}
	}

	/**
	 * This will read the individual fields from the project and reconstitue
	 * them into the manifest.json on change of one of the maven fields to keep things
	 * in sync.
	 * @param project
	 * @param monitor
	 * @throws CoreException
	 */
	public static void updateManifestFile(IProject project, IProgressMonitor monitor) throws CoreException {
		IFile pomFile = project.getFile("pom.xml"); //$NON-NLS-1$
		Model pomModel = null;
		if (pomFile.exists()) {
			pomModel = MavenPlugin.getMavenModelManager().readMavenModel(pomFile);
		}
		IFile manifestJson = project.getFile(MANIFEST_FILE_PATH);
		// Falls back to manifest.json at the project root. If neither file exists, the new
		// manifest is created at the root.
		if(manifestJson.exists() == false ){
			manifestJson = project.getFile( MANIFEST_FILE_NAME );
		}
		String text = getManifestContent(project, pomModel, null);
		if (manifestJson.exists()) {
			manifestJson.setContents(new StringInputStream(text), IResource.KEEP_HISTORY, monitor);
		} else {
			manifestJson.create(new StringInputStream(text), true, monitor);
		}
	}

	public static String getManifestContent(IProject project, Model model) throws CoreException {
		return getManifestContent(project, model, null);
	}

	/**
	 * Reads the template for this project type and replaces $artifactId$ and $version$ with the
	 * pom's values. A pom with artifactId demo and version 1.0 gives "demo" and "1.0"; without a
	 * pom, the project name and 0.0.1-SNAPSHOT are used.
	 */
	public static String getManifestContent(IProject project, Model pomModel, ApaasFacetConfig config) throws CoreException {
		String artifactId = pomModel != null ? pomModel.getArtifactId() : project.getName();
		String version = pomModel != null ? pomModel.getVersion() : "0.0.1-SNAPSHOT";
		String packagePath = ApaasFacetInstallDelegate.class.getPackage().getName().replace('.', '/');
		ClassLoader cl = ApaasFacetInstallDelegate.class.getClassLoader();
		String path = packagePath + getManifestJsonSource(project);
		InputStream inputStream = cl.getResourceAsStream(path);
		StringBuffer sb = new StringBuffer();
		try (inputStream) {
			byte[] buf = new byte[256];
			// Reads in 256-byte chunks until read returns -1 at end of stream.
			for (int n = inputStream.read(buf); n > 0; n = inputStream.read(buf)) {
				sb.append(new String(buf, 0, n));
			}
			String text = sb.toString();
			// A pom with no artifactId also falls back to the project name.
			text = text.replace("$artifactId$", artifactId != null ? artifactId : project.getName());
			text = text.replace("$version$", version);
			if (config != null) {
				// Only the file name of the server script is used, e.g. app/server.js becomes
				// server.js.
				String jsFilePath = config.getInstallConfig().getServerJsFile().content().lastSegment();
				text = text.replace("$nodeServerJs$", jsFilePath);
			}
			return text;
		} catch (Exception e) {
			// A missing template also ends up here, because reading the null stream throws inside
			// the try. Any read error is rethrown as a CoreException naming the template path.
			throw new CoreException(CloudPlugin.createErrorStatus("Error reading manifest.json template from " + path, e));
		}
	}

	/*
	 * This is what tells maven how to build the binaries and setup the
	 * distribution folder. The default is taken from a static xml resource
	 * and written out. This assembly is a plugin that will run on maven build.
	 */
	public void addAssemblyXml(IProject project, Model model, IProgressMonitor monitor) throws CoreException {
		IFolder assemblyDir = project.getFolder("assembly");
		if( !assemblyDir.exists() ){
			assemblyDir.create( true, true, monitor );
		}
		IFile binXml = project.getFile("assembly/distribution.xml"); //$NON-NLS-1$
		String packagePath = ApaasFacetInstallDelegate.class.getPackage().getName().replace('.', '/');
		ClassLoader cl = ApaasFacetInstallDelegate.class.getClassLoader();
		InputStream inputStream = cl.getResourceAsStream(packagePath + "/resources/distribution.xml"); //$NON-NLS-1$
		if (inputStream != null) {
			// Overwritten with FORCE on every install, so local edits to distribution.xml are
			// replaced without keeping history.
			if (binXml.exists() == false) {
				binXml.create(inputStream, true, monitor);
			} else {
				binXml.setContents(inputStream, IResource.FORCE, monitor);
			}
		}
	}

	/*
	 * This method just sets jar and we can override later for war
	 */
	protected String getPackage() {
		// Read only when updateMavenModel creates a new pom; existing poms keep their own
		// packaging.
		return "jar"; //$NON-NLS-1$
	}

	/*
	 * This will allow a CloudApplicationServer class to provide the plugin
	 * architecture with the settings to put the correct server embedded jar
	 * into the build.
	 */
	protected void addEmbeddedApplicationServer(IProject project, Model pomModel, IProgressMonitor monitor)
			throws CoreException {
	}

	public static ZipFile getZipFileFromPluginDir(String pluginRelativePath, String symbolicName) throws CoreException {
		try {
			Bundle bundle = Platform.getBundle(symbolicName);
			// Resolves the path against the bundle root and converts it to a local file URL so
			// that ZipFile can open it by path. An IOException is rethrown as a CoreException
			// whose message starts with that path.
			URL starterURL = new URL(bundle.getEntry("/"), pluginRelativePath);
			return new ZipFile(Platform.asLocalURL(starterURL).getFile());
		} catch (IOException e) {
			String message = pluginRelativePath + ": " + e.getMessage();
			IStatus status = new Status(IStatus.ERROR, "oracle.eclipse.tools.cloud", IStatus.ERROR, message, e);
			throw new CoreException(status);
		}
	}

	public static class ImportOverwriteQuery implements IOverwriteQuery {

		@Override
		public String queryOverwrite(String file) {
			// Answering ALL overwrites every existing file during the import without asking.
			return "ALL";
		}
		
	}
	/**
	 * One shared instance serves every import; it keeps no state.
	 */
	static ImportOverwriteQuery overwriteQuery = new ImportOverwriteQuery();
	
	public static void importFilesFromZip(IProject project, ZipFile srcZipFile, IPath destPath, IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

		ZipLeveledStructureProvider structureProvider = new ZipLeveledStructureProvider(srcZipFile);
		/*
		 * Using the provider directly; strip the outermost level, that is,
		 * the top directory
		 */
		structureProvider.setStrip(1);
		Object root = structureProvider.getRoot();
		List list = structureProvider.getChildren(root);

		Object projectRoot = list.get(0);
		List fileSystemObjects = structureProvider.getChildren(projectRoot);

		ImportOperation operation = new ImportOperation(project.getFullPath(), root, structureProvider,
				overwriteQuery, fileSystemObjects);

		/*
		 * Set the shell context for the import operation
		 */
		operation.setContext(Display.getDefault().getActiveShell());

		// Runs synchronously on the calling thread, which is the UI thread when called from
		// createWithSampleApplications.
		operation.run(monitor);
		try {
			/*
			 * If the imported project has a pom.xml, set its ids to the
			 * project name and sync the manifest.json with it.
			 */
			IFile pomFile = project.getFile("pom.xml"); //$NON-NLS-1$
			Model pomModel = null;
			if (pomFile.exists()) {
				pomModel = MavenPlugin.getMavenModelManager().readMavenModel(pomFile);
				// The sample's ids are set to the project name and saved before
				// updateManifestFile, which reads the saved pom to fill in the manifest.
				pomModel.setGroupId(project.getName());
				pomModel.setArtifactId(project.getName());
				pomModel.setName(project.getName());
				ApplicationAssembler.saveMavenModel(project, pomModel, monitor);
				ApaasFacetInstallDelegate.updateManifestFile(project, monitor);
			}
			// A full build runs whether or not a pom was found. Failures here are only logged, so
			// the files already imported stay in place.
			project.build(IncrementalProjectBuilder.FULL_BUILD, monitor);
		} catch (Exception e) {
			CloudPlugin.log(e);
		}
	}
}
