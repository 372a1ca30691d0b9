/*
 * Installs the Node.js flavour of the cloud application facet on top of the inherited install
 * steps. It adds server.js, index.html, manifest.json, package.json, Gruntfile.js and .gitignore,
 * taking them from templates bundled as classpath resources. When package.json or Gruntfile.js
 * already exist, it merges a "package" npm script with Grunt dev dependencies, or a compress task,
 * into them rather than replacing them. The build runs "npm install" and, from that command's
 * completion listener, "npm run package", then refreshes the project. Sample applications are
 * never created.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.TreeMap;

import oracle.eclipse.tools.cloud.BuilderListener;
import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.common.util.StringInputStream;
import oracle.eclipse.tools.common.util.fileio.FileUtil;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.sapphire.modeling.Path;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * An installation delegate for the Node application.
 * 
 */
public class ApaasNodeJsFacetInstallDelegate extends ApaasFacetInstallDelegate {

    public static final String FACET_ID = "oracle.cloud.apaas.node.js";
    /**
     * Facets are looked up when the class loads, and both default versions are pinned to "1.0".
     */
    public static final IProjectFacet FACET = ProjectFacetsManager.getProjectFacet(FACET_ID);
    public static final IProjectFacetVersion DEFAULT_NODE_JS_FACET = FACET.getVersion("1.0");
    public static final IProjectFacet JS_FACET = ProjectFacetsManager.getProjectFacet("wst.jsdt.web");
    public static final IProjectFacetVersion DEFAULT_JS_FACET = JS_FACET.getVersion("1.0");
    
    /**
     * The escaped JSON text of the same package command written into the scripts map below. It is
     * used only in the error message that tells the user what to add by hand.
     */
    private static final String NODEJS_PACKAGE_STEP = "\n\t\"package\": \"node -e \\\"require('grunt').tasks(['package'])\\\"\"";
    private static final String NODEJS_PACKAGE_SCRIPT = ",\n\t\"scripts\": {" + NODEJS_PACKAGE_STEP + "}";
    private static final String GRUNTFILE_JS = "Gruntfile.js";
    private static final String GIT_IGNORE = ".gitignore";


    /**
     * {@inheritDoc}
     *
     * Execute the Node facet.
     *
     */
    @Override
    public void execute(final IProject project, final IProjectFacetVersion fv, final Object config,
        final IProgressMonitor monitor) throws CoreException {
        super.execute(project, fv, config, monitor);
    }

    @Override
    protected void addApaasArtifacts(IProject project, IProgressMonitor monitor) throws CoreException,
        InvocationTargetException, InterruptedException {
        // addFile leaves existing files alone, so server.js and index.html are never overwritten.
        // The manifest, by contrast, is always rewritten.
        addFile(project, "server.js", monitor);
        addFile(project, "index.html", monitor);
        addManifestFile(project, monitor);
        addPackageJsonFile(project, monitor);
        addGruntJsFile(project, monitor);
        addGitIgnoreFile(project, monitor);
    }

    @Override
    protected void buildProject(IProject project, IProgressMonitor monitor) {
        // npm is used only when the project has a package.json. Otherwise the inherited build
        // runs.
        IFile packageJson = project.getFile("package.json");
        if (packageJson.exists()) {
            try {
                // Packaging is started from inside the install listener's done callback, so "run
                // package" follows the dependency install instead of racing it.
                BuilderListener listener = new BuilderListener () {
                    @Override
                    public void done(int retCode) {
                        super.done(retCode);
                        try {
                            ExternalToolsUtil.runNpmCommand(project, "run package", new BuilderListener() {
                                @Override
                                public void done(int retCode) {
                                    super.done(retCode);
                                    try {
                                        // Refreshes only the project's top level so files the
                                        // packaging step writes there show up in the workspace.
                                        // Any failure here is swallowed.
                                        project.refreshLocal(IResource.DEPTH_ONE, monitor);
                                    } catch (Exception e2) {
                                    }
                                }
                            }, monitor);
                        } catch (Exception e1) {
                            CloudPlugin.log(e1);
                        }
                    }

                };
                // Exceptions thrown while launching the install command are logged, and nothing
                // else is attempted.
                ExternalToolsUtil.runNpmCommand(project, "install --loglevel info", listener, monitor);
            }catch(Exception e) {
                CloudPlugin.log(e);
            }
        }else {
            super.buildProject(project, monitor);
        }
    }

    @Override
    protected boolean createWithSampleApplications(IProject project, IProgressMonitor monitor) throws CoreException,
        InvocationTargetException, InterruptedException {
        // Always false, so no sample application is added for Node.js projects.
        return false;
    }

    @Override
    public void addManifestFile(IProject project, IProgressMonitor monitor) throws CoreException {
        IFile manifestJson = project.getFile("manifest.json");
        // The content comes from the inherited template method with a null second argument. An
        // existing manifest.json is replaced, with its old contents kept in local history.
        String text = getManifestContent(project, null, config);
        if (manifestJson.exists()) {
            manifestJson.setContents(new StringInputStream(text), IResource.KEEP_HISTORY, monitor);
        }
        else {
            manifestJson.create(new StringInputStream(text), true, monitor);
        }
    }

    private void addPackageJsonFile(IProject project, IProgressMonitor monitor) throws CoreException {
        IFile packageJsonFile = project.getFile("package.json");
        if (!packageJsonFile.exists()) {
            // A missing package.json is created from the bundled template with its placeholders
            // filled in.
            String text = getPackageJsonContent(project, config);
            packageJsonFile.create(new StringInputStream(text), true, monitor);
        }
        else {
            try {
                String packageJsonContent = FileUtil.readTextFile(packageJsonFile.getContents());
                ObjectMapper mapper = new ObjectMapper();
                // NON_EMPTY keeps null or empty fields of PackageJson out of the rewritten file.
                mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_EMPTY);
                PackageJson packageJson = mapper.readValue(packageJsonContent, PackageJson.class);
                if (packageJson.getScripts() == null) {
                    packageJson.setScripts(new TreeMap<String, String>());
                }
                // Any existing "package" script is replaced with the Grunt packaging command.
                packageJson.getScripts().put("package", "node -e \"require('grunt').tasks(['package'])\"");
                Map<String, String> devDependencies = packageJson.getDevDependencies();
                if (devDependencies == null) {
                    devDependencies = new TreeMap<String, String>();
                    packageJson.setDevDependencies(devDependencies);
                }
                // These three version ranges always overwrite whatever the project already
                // declared for the same packages.
                devDependencies.put("grunt", "^1.0.1");
                devDependencies.put("grunt-contrib-compress", "^1.3.0");
                devDependencies.put("load-grunt-tasks", "^3.5.0");
                String content = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(packageJson);
                // The whole file is replaced by the pretty-printed form of the parsed object, with
                // the previous contents kept in local history.
                packageJsonFile.setContents(new StringInputStream(content), IResource.KEEP_HISTORY, monitor);
            }
            catch (Exception e) {
                e.printStackTrace();
                // On any failure the file is left as it was. The logged message carries the
                // scripts fragment the user should add.
                CloudPlugin.logError("Error adding package script to package.json. Please update the file with following:\n"
                    + NODEJS_PACKAGE_SCRIPT, e);
            }
        }
    }

    private void addGitIgnoreFile(IProject project, IProgressMonitor monitor) throws CoreException {
        IFile gitIgnoreFile = project.getFile(GIT_IGNORE);
        if (!gitIgnoreFile.exists()) {
            // .gitignore is copied from the bundled template only when the project has none.
            addFile(project, GIT_IGNORE, monitor);
        }
    }

    private void addGruntJsFile(IProject project, IProgressMonitor monitor) throws CoreException {
        IFile gruntfileJs = project.getFile(GRUNTFILE_JS);
        if (!gruntfileJs.exists()) {
            addFile(project, GRUNTFILE_JS, monitor);
        }
        else {
            try {
                String content = FileUtil.readTextFile(gruntfileJs.getContents());
                // insert the compress task before the closing of the exported function
                int insertAt = content.lastIndexOf("};");
                // The compress-task template is resolved through ApaasWebFacetInstallDelegate's
                // package path and class loader.
                String packagePath = ApaasWebFacetInstallDelegate.class.getPackage().getName().replace('.', '/');
                ClassLoader cl = ApaasWebFacetInstallDelegate.class.getClassLoader();
                InputStream inputStream = cl
                    .getResourceAsStream(packagePath + "/resources/grunt-compress-task.js");
                StringBuffer sb = new StringBuffer();
                byte[] buf = new byte[256];

                // Reads the resource in 256-byte chunks and turns each chunk into text with the
                // platform default charset.
                for (int n = inputStream.read(buf); n > 0; n = inputStream.read(buf)) {
                    sb.append(new String(buf, 0, n));
                }
                inputStream.close();
                String text = sb.toString();
                // Splices the task in just before the last "};". Example: "function(g){ ... };"
                // becomes "function(g){ ... <task>};". If there is no "};", or the template
                // resource is missing, the exception is caught below and the file stays unchanged.
                content = content.substring(0, insertAt) + text + content.substring(insertAt);
                gruntfileJs.setContents(new StringInputStream(content), IResource.KEEP_HISTORY, monitor);
            }
            catch (Exception e) {
                CloudPlugin.logError("Error adding "
                    + GRUNTFILE_JS + ". Please update the manually to package the appplication into ZIP.",
                    e);
            }
        }
    }

    /**
     * Fills the bundled package.json template. $applicationName$ becomes the project name.
     * $nodeServerJs$ becomes the last segment of the chosen server script path, but only when
     * config is non-null; example: "src/app.js" gives "app.js".
     */
    private static String getPackageJsonContent(final IProject project, final ApaasFacetConfig config)
        throws CoreException {
        String packagePath = ApaasFacetInstallDelegate.class.getPackage().getName().replace('.', '/');
        ClassLoader cl = ApaasFacetInstallDelegate.class.getClassLoader();
        String path = packagePath + "/resources/package.json";
        InputStream inputStream = cl.getResourceAsStream(path);
        StringBuffer sb = new StringBuffer();

        // The try-with-resources closes the stream on every path. A missing resource ends in the
        // catch, which wraps the failure in a CoreException.
        try (inputStream) {
            byte[] buf = new byte[256];

            for (int n = inputStream.read(buf); n > 0; n = inputStream.read(buf)) {
                sb.append(new String(buf, 0, n));
            }

            String text = sb.toString();
            text = text.replace("$applicationName$", project.getName());
            if (config != null) {
                String jsFilePath = config.getInstallConfig().getServerJsFile().content().lastSegment();
                text = text.replace("$nodeServerJs$", jsFilePath);
            }
            return text;
        }
        catch (Exception e) {
            throw new CoreException(CloudPlugin.createErrorStatus(
                "Error reading manifest.json template from " + path, e));
        }
    }

    private void addFile(IProject project, final String fileName, IProgressMonitor monitor) throws CoreException {
        IFile file = project.getFile(fileName);
        // Existing files are never touched, so the project's own copy of any template file wins.
        if (file.exists()) {
            return;
        }
        String packagePath = ApaasWebFacetInstallDelegate.class.getPackage().getName().replace('.', '/');
        ClassLoader cl = ApaasWebFacetInstallDelegate.class.getClassLoader();
        InputStream inputStream = cl.getResourceAsStream(packagePath + "/resources/" + fileName);
        // A template name with no bundled resource is skipped silently. Otherwise the file is
        // created with force set to true.
        if(inputStream != null) {
            file.create(inputStream, true, monitor);
        }
    }


}
