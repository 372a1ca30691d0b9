/*
 * Builds and holds the Sapphire model that the facet install wizard edits. The model is created
 * lazily in getInstallConfig and seeded from the project name once the faceted-project working
 * copy is set. Two working-copy listeners then keep its Java version, group id and artifact id in
 * step with later wizard changes. Most properties live only in memory inside ConfigResource
 * bindings, but the Node.js location is read from and written to an instance preference, which the
 * default-value service reads too. setFacetedProjectWorkingCopy has to run before getInstallConfig
 * or dispose, since both use state it sets up.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.weblogic.server.CorePlugin;

import org.apache.maven.model.Dependency;
import org.apache.maven.model.Model;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.internal.core.JavaProject;
import org.eclipse.jst.common.project.facet.core.JavaFacet;
import org.eclipse.m2e.core.MavenPlugin;
import org.eclipse.sapphire.DefaultValueService;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;
import org.eclipse.wst.common.project.facet.core.ActionConfig;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectWorkingCopy;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectEvent;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectListener;
import org.osgi.service.prefs.BackingStoreException;

/**
 * This class is used for the facet installation configuration.
 */
@SuppressWarnings("restriction")
public class ApaasFacetConfig extends ActionConfig {

    /**
     * Preference key to cache the path of Node JS installation
     */
    public static final String NODE_JS_INSTALL_LOCATION = "NODE_JS_INSTALL_LOCATION";

    /**
     * Service to compute the default contents for the Node JS installation location
     */
    public static class NodeJsRuntimeEnvironmentLocationDefaultValueService extends DefaultValueService {

        /**
         * Reads the cached location from the instance preferences. An empty value on macOS falls
         * back to /usr/local/bin. The directory is returned only if it holds "node.exe" or "node";
         * otherwise null, and the property gets no default.
         */
        protected String compute() {
            IEclipsePreferences pref = InstanceScope.INSTANCE.getNode("oracle.eclipse.tools.cloud");
            String nodeInstall = pref.get(NODE_JS_INSTALL_LOCATION, "");
            if (nodeInstall.length() == 0 && CorePlugin.IS_MACOSX) {
                // node location on Mac
                nodeInstall = "/usr/local/bin";
            }
            // The Windows executable name is probed first. Either hit returns the absolute form of
            // the directory itself, not the executable.
            File nodeJs = new File(nodeInstall, "node.exe");
            if (nodeJs.exists()) {
                return nodeJs.getParentFile().getAbsolutePath();
            }
            nodeJs = new File(nodeInstall, "node");
            if (nodeJs.exists()) {
                return nodeJs.getParentFile().getAbsolutePath();
            }
            return null;
        }
    }

    /**
     * Service to validate Node JS installation location.
     */
    public static class NodeJsRuntimeEnvironmentLocationValidationService extends ValidationService {

        /**
         * Passes only when the chosen directory holds "node.exe" or "node". An unset location
         * falls through to the same error as a directory without Node.js.
         */
        protected Status compute() {
            IApaasFacetInstallConfig cfg = context(IApaasFacetInstallConfig.class);
            if (cfg.getNodeJsLocation().content() != null) {
                File nodeDir = cfg.getNodeJsLocation().content().toFile();
                File nodeExe = new File(nodeDir, "node.exe");
                File node = new File(nodeDir, "node");
                if (nodeExe.exists() || node.exists()) {
                    return Status.createOkStatus();
                }
            }
            return Status.createErrorStatus("Node.js not found at specified location.");
        }
    }

    /**
     * The install config object
     */
    private IApaasFacetInstallConfig installConfig = null;

    /**
     * Overridden method to get the working copy of {@link IFacetedProjectWorkingCopy}, which is needed for setting the
     * project, group id and artifact id from the project name.
     */
    @Override
    public void setFacetedProjectWorkingCopy(final IFacetedProjectWorkingCopy fpjwc) {
        // The super call has to come first, because init reaches getInstallConfig, which reads the
        // working copy stored here.
        super.setFacetedProjectWorkingCopy(fpjwc);
        init(fpjwc.getProjectName());
    }

    private void init(String projName) {
        // Called for its side effect of creating the installConfig field. The setters below rely
        // on it not being null.
        getInstallConfig();
        if (projName != null) {
            final IProject proj = ResourcesPlugin.getWorkspace().getRoot().getProject(projName);
            installConfig.setProject(proj);
            // Group id and artifact id both start as the project name. Example: project "shop"
            // gives groupId "shop" and artifactId "shop".
            installConfig.setGroupId(projName);
            installConfig.setArtifactId(projName);
            
            //If there is already a pom.xml with an assembly descriptor, skip the application assembly.
            IFile pomFile = proj.getFile("pom.xml");
            if (pomFile.exists()) {
                // An assembly descriptor only counts when a pom.xml also exists. package.json is
                // checked further down on its own terms.
                IFile assembly = proj.getFile(new Path("/assembly/distribution.xml"));
                if (assembly.exists()) {
                    installConfig.setSkipApplicationAssembly(true);
                }
                //Detect the bundled web server from the existing pom.xml dependencies.
                Model pomModel;
                try {
                    pomModel = MavenPlugin.getMavenModelManager().readMavenModel(pomFile);
                    // The first dependency whose group id matches decides, and the break ends the
                    // scan. Example: a Jetty dependency listed before a Tomcat one gives "Jetty".
                    for (Dependency dep : pomModel.getDependencies()) {
                        if (dep.getGroupId().startsWith("org.apache.tomcat")) {
                            installConfig.setBundleWebServer("Tomcat");
                            break;
                        }
                        if (dep.getGroupId().startsWith("org.eclipse.jetty")) {
                            installConfig.setBundleWebServer("Jetty");
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any read or parse failure, including a dependency with no group id, is
                    // logged. The bundled server is then left unset, and the package.json check
                    // below still runs.
                    CloudPlugin.log(e);
                }
            }
            
            IFile packageJsonFile = proj.getFile("package.json");
            if (packageJsonFile.exists()) {
                // A package.json alone also turns on skipping, whether or not a pom.xml exists.
                installConfig.setSkipApplicationAssembly(true);
            }
        }
    }

    /**
     * Creates and seeds the model only on the first call, so the listeners below are registered
     * once. Every later call returns the same instance.
     */
    public IApaasFacetInstallConfig getInstallConfig() {
        if (installConfig == null) {
            installConfig = IApaasFacetInstallConfig.TYPE.instantiate(new ConfigResource(IApaasFacetInstallConfig.TYPE));
            // Starts at "1.8". The PROJECT_MODIFIED listener later replaces it with whatever Java
            // facet version the wizard selects.
            installConfig.setJavaVersion("1.8");

            // A non-null default from the Java location's default-value service is taken to mean a
            // JDK was found.
            final org.eclipse.sapphire.modeling.Path defaultJdk = installConfig.getJavaLocation().getDefaultContent();
            if (defaultJdk != null) {
                installConfig.setFoundJdk(true);
            }

            // A working copy with no project means the wizard is creating a new one rather than
            // adding facets to an existing project.
            final boolean isNewProj = getFacetedProjectWorkingCopy().getProject() == null;
            installConfig.setNewProject(isNewProj);

            final IFacetedProjectWorkingCopy fwc = getFacetedProjectWorkingCopy();
            fwc.addListener(new IFacetedProjectListener() {

                public void handleEvent(final IFacetedProjectEvent event) {
                    // Nothing here removes these listeners, so they can still fire after dispose.
                    // This check turns them into no-ops.
                    if (installConfig.disposed()) {
                        return;
                    }
                    final IProjectFacetVersion fv = event.getWorkingCopy().getProjectFacetVersion(JavaFacet.FACET);
                    if (fv != null) {
                        // Example: choosing Java facet version "11" sets the Java version to "11".
                        // If the Java facet is removed, fv is null and the last value is kept.
                        installConfig.setJavaVersion(fv.getVersionString());
                    }
                }
            }, IFacetedProjectEvent.Type.PROJECT_MODIFIED);

            fwc.addListener(new IFacetedProjectListener() {

                public void handleEvent(final IFacetedProjectEvent event) {
                    if (installConfig.disposed()) {
                        return;
                    }
                    // Each rename overwrites both ids with the new project name, replacing any
                    // values set earlier.
                    installConfig.setGroupId(fwc.getProjectName());
                    installConfig.setArtifactId(fwc.getProjectName());
                }
            }, IFacetedProjectEvent.Type.PROJECT_NAME_CHANGED);

        }
        return installConfig;
    }

    /**
     * A sapphire resource class
     */
    private final class ConfigResource extends Resource {

        /**
         * The element type this resource backs. The list binding's type() reports it for each
         * child.
         */
        private final ElementType type;

        public ConfigResource(final ElementType type) {
            // A null parent makes this the root resource of the model.
            super(null);
            this.type = type;
        }

        public ElementType type() {
            return this.type;
        }

        /**
         * Used for child elements created by the list binding's insert.
         */
        public ConfigResource(final ElementType type, final ConfigResource parent) {
            super(parent);
            this.type = type;
        }

        @Override
        protected PropertyBinding createBinding(final Property property) {
            // Value properties and element-list properties get in-memory bindings. The Node.js
            // location is the one value that gets a preference-backed binding. Any other kind of
            // property gets null.
            PropertyBinding result = null;
            if (property instanceof Value<?>) {
                // Matched by identity against the property's definition, so only that single
                // property is routed to preferences.
                if (property.definition() == IApaasFacetInstallConfig.PROP_NODE_JS_LOCATION) {
                    return new ValuePropertyBinding() {

                        @Override
                        public String read() {
                            IEclipsePreferences pref = InstanceScope.INSTANCE.getNode("oracle.eclipse.tools.cloud");
                            // Uses the same node and key as the default-value service, and returns
                            // "" when nothing has been stored.
                            return pref.get(NODE_JS_INSTALL_LOCATION, "");
                        }

                        @Override
                        public void write(final String value) {
                            IEclipsePreferences pref = InstanceScope.INSTANCE.getNode("oracle.eclipse.tools.cloud");
                            if (value != null) {
                                pref.put(NODE_JS_INSTALL_LOCATION, value);
                            }
                            else {
                                // Writing null removes the key, so later reads return "" again.
                                pref.remove(NODE_JS_INSTALL_LOCATION);
                            }
                            try {
                                // Flushing persists the change at once. A backing-store failure is
                                // only logged, and the value stays in the in-memory preference
                                // node.
                                pref.flush();
                            }
                            catch (BackingStoreException e) {
                                CloudPlugin.log(e);
                            }

                        }
                    };
                }
                // Every other value is kept only in this binding instance and starts as null, so
                // nothing outlives the model.
                result = new ValuePropertyBinding() {

                    private String value;

                    @Override
                    public String read() {
                        return this.value;
                    }

                    @Override
                    public void write(final String value) {
                        this.value = value;
                    }
                };
            }
            else if (property instanceof ElementList<?>) {
                result = new ListPropertyBinding() {

                    // Child resources are held in memory in insertion order.
                    private final List<Resource> list = new ArrayList<Resource>();

                    @Override
                    public ElementType type(final Resource resource) {
                        return ((ConfigResource)resource).type();
                    }

                    @Override
                    public List<Resource> read() {
                        return this.list;
                    }

                    @Override
                    public Resource insert(final ElementType type, final int position) {
                        // New children are parented to the enclosing ConfigResource instance.
                        final ConfigResource resource = new ConfigResource(type, ConfigResource.this);
                        this.list.add(position, resource);
                        return resource;
                    }

                    @Override
                    public void move(final Resource resource, final int position) {
                        // Moving earlier removes first and then inserts. Moving later inserts
                        // first, so the old index is still valid for removal. Example: [a,b,c]
                        // moving a to 2 gives [a,b,a,c], then [b,a,c].
                        final int oldPosition = this.list.indexOf(resource);
                        if (position < oldPosition) {
                            this.list.remove(oldPosition);
                            this.list.add(position, resource);
                        }
                        else {
                            this.list.add(position, resource);
                            this.list.remove(oldPosition);
                        }
                    }

                    @Override
                    public void remove(final Resource resource) {
                        // Removes the first entry equal to the given resource. Nothing happens if
                        // it is absent.
                        this.list.remove(resource);
                    }
                };
            }
            return result;
        }

        @SuppressWarnings({ "rawtypes", "unchecked" })
        @Override
        public <A> A adapt(final Class<A> adapterType) {
            // The project is fetched on every call, so it reflects the working copy's current
            // state.
            final IProject project = getFacetedProjectWorkingCopy().getProject();
            if (adapterType == IProject.class) {
                return (A)project;
            }
            else if (adapterType == IJavaProject.class) {
                // A JDT JavaProject is only built around a project that exists in the workspace.
                // Otherwise the result is null.
                if (project != null && project.exists()) {
                    return (A)new JavaProject(project, null);
                }
                return null;
            }
            // Every other adapter type goes to the base Resource.
            return super.adapt(adapterType);
        }
    }

    public void dispose() {
        // Requires that installConfig has been created, which happens when the working copy is
        // set.
        installConfig.dispose();
    }
}
