/*
 * Connects a project-based cloud application server to the Eclipse server framework by reacting to
 * workspace changes and by deploying, redeploying and undeploying projects through
 * ApaasServiceClient during publishing. initialize registers the behaviour as a workspace resource
 * listener, and dispose removes it. A change to a root pom.xml regenerates assembly/manifest.json,
 * and any other source change marks the owning module for incremental republish. The isPublishing
 * flag, set in publishStart and cleared in publishFinish, makes both handlers do nothing while a
 * publish runs. modulesInPublishing limits the per-module publish to the modules queued by the
 * list-based publishModule or addModuleInPublishing, and a delayed job refetches the application
 * list after each publish.
 */
package oracle.eclipse.tools.cloud.apaas.server;

import java.io.FileNotFoundException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.cloud.BuilderListener;
import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.OracleCloudTools;
import oracle.eclipse.tools.cloud.apaas.ApaasServiceClient;
import oracle.eclipse.tools.cloud.apaas.Application;
import oracle.eclipse.tools.cloud.apaas.IDeploymentConfigProvider;
import oracle.eclipse.tools.cloud.apaas.ManifestJson;
import oracle.eclipse.tools.cloud.apaas.facets.ApaasFacetInstallDelegate;
import oracle.eclipse.tools.cloud.apaas.facets.ManifestResource;
import oracle.eclipse.tools.cloud.common.CloudService;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;
import oracle.eclipse.tools.common.util.StringInputStream;
import oracle.eclipse.tools.common.util.fileio.FileUtil;
import oracle.eclipse.tools.common.wtp.core.ServerUtil;

import org.apache.maven.model.Model;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.m2e.core.MavenPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.internal.util.FacetedProjectUtilities;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.DeletedModule;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;
import org.osgi.framework.Bundle;

/**
 * Oracle Apaas server behavior, server lifecycle operations handler
 */
public class OracleApaasServerBehaviour extends ServerBehaviourDelegate implements IResourceChangeListener {

	@Override
	protected void initialize(IProgressMonitor monitor) {
		super.initialize(monitor);
		// From here until dispose removes it, resourceChanged receives every workspace change,
		// including changes in projects unrelated to this server.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	@Override
	public void dispose() {
		super.dispose();
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}

	/**
	 * Restart and stop both report an error status, so the framework offers neither; stop itself
	 * is empty.
	 */
	@Override
	public IStatus canRestart(String mode) {
		return CloudPlugin.createErrorStatus("Unsupported operation", new UnsupportedOperationException());
	}

	@Override
	public IStatus canStop() {
		return CloudPlugin.createErrorStatus("Unsupported operation", new UnsupportedOperationException());
	}

	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta delta = event.getDelta();
		// Some event types carry no delta; those events are ignored.
		if (delta != null) {
			try {
				// Only projects whose own delta kind is CHANGED are visited, so added or removed
				// projects are skipped here.
				IResourceDelta[] projDeltas = delta.getAffectedChildren(IResourceDelta.CHANGED);
				for (int i = 0; i < projDeltas.length; i++) {
					IResourceDelta projDelta = projDeltas[i];
					IProject proj = projDelta.getResource().getProject();
					for (IResourceDelta childDelta : projDelta.getAffectedChildren()) {
						IResource res = childDelta.getResource();
						// Only a pom.xml directly under the project root counts. The project's other
						// changes and the other projects of the event are handled as well.
						if (res.getName().equals("pom.xml") && childDelta.getKind() == IResourceDelta.CHANGED) {
							handlePomXmlChange(proj, new NullProgressMonitor());
							break;
						}
					}
					this.handleResourceChange(projDelta, proj);
				}
			} catch (Exception e) {
				// The catch sits outside the project loop, so one failure skips the remaining
				// projects of this event but does not propagate into workspace notification.
				CloudPlugin.log(e);
			}
		}
	}

	/**
	 * Walks the project delta for each server module owned by the project. Folders whose location
	 * ends in "target" are pruned, so Maven output alone never counts as a change; any pruned name
	 * matches, so src/target is skipped too. Any other file or folder sets hasChange.
	 */
	private void handleResourceChange(IResourceDelta projDelta, IProject proj) throws CoreException {
		if (ServerUtil.isAssociatedWithServer(getServer(), proj)) {
			if (isPublishing) {
				return;
			}
			for (IModule m : getServer().getModules()) {
				if (m != null && m.getProject() != null && m.getProject().equals(proj)) {
					// A one-element array lets the anonymous visitor hand its result back, because
					// captured locals must be effectively final.
					final boolean hasChange[] = new boolean[1];
					projDelta.accept(new IResourceDeltaVisitor() {
						@Override
						public boolean visit(IResourceDelta delta) throws CoreException {
							IResource res = delta.getResource();
							if (res instanceof IProject) {
								return true;
							}
							if (OracleCloudTools.isDebugMode()) {
								System.out.println("Resource changed " + res.getLocation().toString());
							}
							if (res instanceof IFolder) {
								if (((IFolder) res).getLocation().lastSegment().equals("target")) {
									return false;
								} else {
									return true;
								}
							} else {
								hasChange[0] = true;
								return true;
							}
						}
					});

					Server server = (Server) getServer();
					// With no source change, only a job is scheduled one second later; it prints a
					// debug line and returns OK without touching publish state.
					if (!hasChange[0]) {
						Job resetJob = new Job("Reset module publishing state: " + m.getName()) {
							@Override
							protected IStatus run(IProgressMonitor monitor) {
								if (OracleCloudTools.isDebugMode()) {
									System.out.println("=====>Reset module publishing state after Mvn build: "
											+ m.getName());
								}
								return Status.OK_STATUS;
							}
						};
						resetJob.schedule(1000);
					} else {
						// Marking the module incremental makes the next publish redeploy it,
						// because the CHANGED and NO_CHANGE branches of publishModule redeploy
						// only when the state is not NONE.
						server.setModulePublishState(new IModule[] { m }, IServer.PUBLISH_STATE_INCREMENTAL);
						break;
					}
				}
			}
		}
	}

	/**
	 * Acts only on projects with the oracle.cloud.apaas or oracle.cloud.apaas.web facet, and only
	 * when both assembly/manifest.json and pom.xml exist. The pom is read and the manifest text is
	 * built on the listener thread, and a job writes the file later.
	 */
	private void handlePomXmlChange(IProject proj, IProgressMonitor monitor) {
		if (!FacetedProjectUtilities.isProjectOfType(proj, "oracle.cloud.apaas")
				&& !FacetedProjectUtilities.isProjectOfType(proj, "oracle.cloud.apaas.web")) {
			return;
		}
		if (isPublishing) {
			return;
		}
		try {
			final IFile manifestFile = proj.getFile("/assembly/manifest.json");
			if (manifestFile.exists()) {
				final IFile pomFile = proj.getFile("pom.xml");
				if (pomFile.exists()) {
					Model pomModel = MavenPlugin.getMavenModelManager().readMavenModel(pomFile);
					final String content = ApaasFacetInstallDelegate.getManifestContent(proj, pomModel);
					Job updateJob = new Job("Updating manifest.json...") {
						@Override
						protected IStatus run(IProgressMonitor monitor) {
							try {
								String fileContents = FileUtil.readFile(manifestFile.getContents());
								// Writing only on a real difference avoids an extra change event.
								// The write still reaches handleResourceChange as a non-pom change
								// and marks the module for republish.
								if (!content.equals(fileContents)) {
									manifestFile.setContents(new StringInputStream(content), true, true, monitor);
								}
							} catch (CoreException ce) {
								// A CoreException becomes the job's result; any other failure is
								// only logged and the job reports OK.
								return ce.getStatus();
							} catch (Exception e) {
								CloudPlugin.log(e);
							}

							return Status.OK_STATUS;
						}
					};
					updateJob.schedule();
				}
			}
		} catch (Exception e) {
			CloudPlugin.log(e);
		}
	}

	@Override
	public void stop(boolean force) {
	}

	public void connectToCloudServer(ILaunch launch, String mode, IProgressMonitor monitor) {
		Server server = (Server) getServer();
		// Only sets the server state to started; no cloud connection is opened here, because
		// getConnection looks one up for each call.
		server.setServerState(IServer.STATE_STARTED);
	}

	@Override
	protected void publishStart(IProgressMonitor monitor) throws CoreException {
		super.publishStart(monitor);
		isPublishing = true;
	}

	@Override
	protected void publishServer(int kind, IProgressMonitor monitor) throws CoreException {
		super.publishServer(kind, monitor);
	}

	@Override
	protected void publishFinish(IProgressMonitor monitor) throws CoreException {
		// The server publish state drops to NONE only if every module is at NONE. For example,
		// with three modules and one still INCREMENTAL, the server state stays as it was.
		IModule[] modules = getServer().getModules();
		boolean allpublished = true;
		for (int i = 0; i < modules.length; i++) {
			if (getServer().getModulePublishState(new IModule[] { modules[i] }) != IServer.PUBLISH_STATE_NONE) {
				allpublished = false;
			}
		}
		if (allpublished) {
			setServerPublishState(IServer.PUBLISH_STATE_NONE);
		}
		isPublishing = false;
		// The connection is looked up before the job runs, and the one-second delay postpones the
		// refetch of the application list.
		final CloudConnection conn = getConnection();
		Job updateServerJob = new Job("Updating server...") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				refreshApplications(conn);
				return Status.OK_STATUS;
			}
		};
		updateServerJob.schedule(1000);
	}

	public CloudConnection getConnection() {
		// An empty profile id is the default when the attribute is missing; the returned
		// connection may be null, which publishModule turns into an error.
		String profileId = this.getServer().getAttribute("ATTR_CLOUD_PROFILE_ID", "");
		return OracleCloudTools.connection(profileId);
	}

	@Override
	protected void publishModule(int kind, int deltaKind, IModule[] module, IProgressMonitor monitor)
			throws CoreException {
		// An empty path is ignored, and child module paths are marked published without any
		// deployment, so only root modules reach the cloud.
		if (module.length < 1) {
			return;
		}
		if (module.length > 1) {
			if (module[0] != null) {
				setModulePublishState(module, IServer.PUBLISH_STATE_NONE);
			}
			return;
		}

		if (module[0] instanceof DeletedModule) {
			return;
		}
		// An empty queue means every module is published. Otherwise modules not queued are skipped
		// and keep their current publish state.
		if (modulesInPublishing.size() > 0 && !modulesInPublishing.contains(module[0])) {
			return;
		}

		// Removed modules skip validation because undeploying needs only the project name, not the
		// manifest.
		if (deltaKind != ServerBehaviourDelegate.REMOVED) {
			validateModule(module[0], monitor);
		}

		if (monitor.isCanceled()) {
			return;
		}

		CloudConnection conn = getConnection();
		if (conn == null) {
			String profileId = this.getServer().getAttribute("ATTR_CLOUD_PROFILE_ID", "");
			throw new CoreException(CloudPlugin
					.createInfoStatus("Error finding Oracle Cloud connection for server with profile id: " + profileId));
		}
		ApaasServiceClient client = new ApaasServiceClient(conn);

		final Server server = (Server) getServer();
		try {
			server.setModuleStatus(module, CloudPlugin.createInfoStatus("Publishing..."));

			// The provider is created anew on each publish call and bound to this server before
			// the client uses it.
			initDeploymentConfigProvider();
			client.setDeploymentConfigProvider(deploymentConfigProvider);
			IProject p = module[0].getProject();
			boolean succeeded = false;
			if (deltaKind == ServerBehaviourDelegate.ADDED) {
				CloudPlugin.logInfo("Deploying " + p.getName() + " to " + getServer().getName());
				succeeded = client.deployApplication(p, monitor);
			} else if (deltaKind == ServerBehaviourDelegate.REMOVED) {
				CloudPlugin.logInfo("Undeploying " + p.getName() + " from " + getServer().getName());
				succeeded = client.undeployApplication(p.getName(), monitor);
				if (succeeded) {
					setModulePublishState(module, IServer.PUBLISH_STATE_NONE);
				}
				this.setServerStatus(null);
				return;
			} else if (deltaKind == ServerBehaviourDelegate.CHANGED) {
				int modulePublishState = server.getModulePublishState(module);

				// A CHANGED delta redeploys only when the state is not NONE, usually because
				// handleResourceChange marked it. Otherwise it counts as success with no upload.
				if (modulePublishState != IServer.PUBLISH_STATE_NONE) {
					CloudPlugin.logInfo("Redeploying " + p.getName() + " to " + getServer().getName());
					if (monitor.isCanceled()) {
						return;
					}
					ApplicationAssembler.buildProject(p, null, monitor);
					succeeded = client.redeployApplication(p, monitor);
				} else {
					succeeded = true;
				}
			} else if (deltaKind == ServerBehaviourDelegate.NO_CHANGE) {
				int modulePublishState = server.getModulePublishState(module);
				// NO_CHANGE redeploys after a rebuild on a clean publish or when the module is
				// still unpublished; otherwise nothing is sent.
				if (kind != IServer.PUBLISH_CLEAN && modulePublishState == IServer.PUBLISH_STATE_NONE) {
					succeeded = true;
				} else {
					ApplicationAssembler.buildProject(p, null, monitor);
					CloudPlugin.logInfo("Redeploying " + p.getName() + " to " + getServer().getName());
					succeeded = client.redeployApplication(p, monitor);
				}
			}

			// On failure the publish state stays as it was, so the module is retried on the next
			// publish.
			if (succeeded) {
				server.setModulePublishState(module, IServer.PUBLISH_STATE_NONE);
			}
			server.setModuleStatus(module, CloudPlugin.createInfoStatus(""));
		} catch (Exception e) {
			// The module status is set to "Republish" one second later from a job, and the
			// exception is still rethrown to the framework.
			Job updateJob = new Job("Updating module status") {
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					server.setModuleStatus(module, CloudPlugin.createInfoStatus("Republish"));
					return Status.OK_STATUS;
				}
			};
			updateJob.schedule(1000);
			throw e;
		}
	}

	@SuppressWarnings("unchecked")
	private void initDeploymentConfigProvider() throws CoreException {
		try {
			Bundle bundle = Platform.getBundle("oracle.eclipse.tools.cloud.apaas.ui");
			@SuppressWarnings("rawtypes")
			Class cl = bundle.loadClass("oracle.eclipse.tools.cloud.apaas.ui.ApaasProjectDeploymentConfigProvider");
			@SuppressWarnings("rawtypes")
			Constructor ctor = cl.getConstructor(IServer.class);
			if (ctor == null) {
				throw new CoreException(
						CloudPlugin.createErrorStatus(String.format("Failed to load constructor for %s",
								"ApaasProjectDeploymentConfigProvider"), null));
			}
			deploymentConfigProvider = (IDeploymentConfigProvider) ctor.newInstance(this.getServer());
		} catch (Exception e) {
			throw new CoreException(
					CloudPlugin.createErrorStatus(String.format("Failed to load constructor for %s",
							"ApaasProjectDeploymentConfigProvider"), e));
		}
	}

	/**
	 * Parses manifest.json while ignoring unknown properties, and splits its command on single
	 * spaces. A missing manifest, a parse error or a null command fails the publish; a missing jar
	 * does not.
	 */
	private void validateModule(IModule module, IProgressMonitor monitor) throws CoreException {
		IProject proj = module.getProject();
		IFile manifest = ManifestResource.findManifestJson(proj);

		if (manifest == null) {
			throw new CoreException(
					CloudPlugin.createErrorStatus("manifest.json not found in project", new FileNotFoundException(
							"manifest.json")));
		}

		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

		try {
			ManifestJson manifestObj = mapper.readValue(manifest.getContents(), ManifestJson.class);
			String c = manifestObj.getCommand();
			String commandLine[] = c.split(" ");
			if (FacetedProjectUtilities.isProjectOfType(module.getProject(), "oracle.cloud.apaas.node.js")) {
				// For Node.js projects the second token is checked. With "node server.js",
				// server.js must exist relative to the project root, while a token without a .js
				// ending is not checked.
				if (commandLine.length > 1) {
					String file = commandLine[1];
					IFile jsFile = module.getProject().getFile(file);
					if (jsFile.getName().endsWith(".js")) {
						if (!jsFile.exists()) {
							throw new CoreException(
									CloudPlugin.createErrorStatus("Cannot find Node.js module " + jsFile.getName(),
											new FileNotFoundException(jsFile.getName())));
						}
					}
				}
			} else if (commandLine[0].equals("java")) {
				// For a java command the last token is taken as the jar under target. With "java
				// -jar app.jar", target/app.jar is looked up, and a missing jar triggers a build
				// instead of an error.
				String file = commandLine[commandLine.length - 1];
				IFile jarFile = module.getProject().getFile("/target/" + file);
				if (!jarFile.exists()) {
					// Missing jar: build the project to produce it
					final String msg = "Cannot find jar file " + jarFile.getLocation().toPortableString();
					CloudPlugin.logInfo(msg);
					ApplicationAssembler.buildProject(module.getProject(), null, monitor);
				}
			}
		} catch (CoreException ce) {
			throw ce;
		} catch (Exception e) {
			throw new CoreException(CloudPlugin.createErrorStatus("Missing manifest.json", e));
		}
	}

	/**
	 * Does nothing without a connection, and only an ApaasServiceDesc service has its applications
	 * fetched again.
	 */
	private void refreshApplications(CloudConnection conn) {
		if (conn == null) {
			return;
		}
		CloudService svc = conn.services().getServiceDesc(getServer());
		if (svc instanceof ApaasServiceDesc) {
			ApaasServiceDesc appSvc = (ApaasServiceDesc) svc;
			appSvc.getApplicationsFecther().fetch(true);
		}
	}

	/**
	 * True between publishStart and publishFinish; while set, handleResourceChange and
	 * handlePomXmlChange return without acting.
	 */
	private boolean isPublishing = false;

	/**
	 * Returns null unless the server adapts to OracleApaasServer. Otherwise it returns the first
	 * ApaasServiceDesc among the connection's services, or null if there is none.
	 */
	public static ApaasServiceDesc findApaasService(IServer server) {
		if (server.getAdapter(OracleApaasServer.class) == null) {
			return null;
		}
		ApaasServiceDesc appSvc = null;
		CloudConnection conn = OracleCloudTools.connection(server);
		for (Object obj : conn.services().content()) {
			if (obj instanceof ApaasServiceDesc) {
				appSvc = (ApaasServiceDesc) obj;
				break;
			}
		}
		return appSvc;
	}

	/**
	 * Looks up the connection from the profile attribute on every call, the same way getConnection
	 * does.
	 */
	public Application getApplicationStatus(String statusLocation, IProgressMonitor monitor) throws Exception {
		String profileId = this.getServer().getAttribute("ATTR_CLOUD_PROFILE_ID", "");
		CloudConnection conn = OracleCloudTools.connection(profileId);
		ApaasServiceClient client = new ApaasServiceClient(conn);

		return client.getApplicationStatus(statusLocation, monitor);
	}

	public Application getApplicationStatus(IProject p, IProgressMonitor monitor) {
		String profileId = this.getServer().getAttribute("ATTR_CLOUD_PROFILE_ID", "");
		CloudConnection conn = OracleCloudTools.connection(profileId);
		ApaasServiceClient client = new ApaasServiceClient(conn);

		Application app = client.getApplicationStatus(p, monitor);
		// Fills in a missing environment from the project facets: Node.js facet gives "Node.js",
		// either Java facet gives "Java", and any other project gets "PHP".
		if (app != null && app.getRunningDeployment() != null && app.getRunningDeployment().getEnvironment() == null) {
			if (FacetedProjectUtilities.isProjectOfType(p, "oracle.cloud.apaas.node.js")) {
				app.getRunningDeployment().setEnvironment("Node.js");
			} else if (FacetedProjectUtilities.isProjectOfType(p, "oracle.cloud.apaas")
					|| FacetedProjectUtilities.isProjectOfType(p, "oracle.cloud.apaas.web")) {
				app.getRunningDeployment().setEnvironment("Java");
			} else {
				app.getRunningDeployment().setEnvironment("PHP");
			}
		}
		return app;
	}

	/**
	 * Builds the project of the first entry only, and when the build completes, starts an
	 * incremental publish of the whole list. The list must be non-empty. Only that first module is
	 * queued, so the per-module publishModule skips the others. The listener empties the queue
	 * when the publish operation ends.
	 */
	public void publishModule(List<IModule[]> modules) {
		final IServer server = this.getServer();
		IAdaptable info = new IAdaptable() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> T getAdapter(Class<T> adapter) {
				// The adaptable answers only Shell, with the active shell, and String, with
				// "user"; any other adapter gets null.
				if (adapter == Shell.class) {
					return (T) Display.getDefault().getActiveShell();
				} else if (adapter == String.class) {
					return (T) "user";
				}
				return null;
			}
		};

		IServer.IOperationListener listener = new IServer.IOperationListener() {
			@Override
			public void done(IStatus result) {
				modulesInPublishing.clear();
			}
		};
		final IModule[] module = modules.get(0);
		modulesInPublishing.add(module[0]);

		try {
			final IProject p = module[0].getProject();
			BuilderListener builderListener = new BuilderListener() {
				@Override
				public void done(int retCode) {
					super.done(retCode);
					IFolder targetDir = p.getFolder("/target");
					if (targetDir.exists()) {
						try {
							// Refreshing target one level deep lets the workspace see the freshly
							// built jar, which validateModule checks through IFile.exists.
							targetDir.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
						} catch (Exception e) {
							// Eat exception
						}
					}
					server.publish(IServer.PUBLISH_INCREMENTAL, modules, info, listener);
				}
			};
			ApplicationAssembler.buildProject(p, builderListener, new NullProgressMonitor());
			return;
		} catch (CoreException e) {
			// If the build cannot be started, the queue is emptied so later publishes are not
			// filtered, and the error is rethrown unchecked.
			modulesInPublishing.clear();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adds without a duplicate check, and the entry stays until a list-based publish finishes or
	 * fails to start.
	 */
	public void addModuleInPublishing(IModule moduleInPublishing) {
		modulesInPublishing.add(moduleInPublishing);
	}

	/**
	 * The modules that the per-module publishModule may act on; when empty, every module is
	 * published.
	 */
	private List<IModule> modulesInPublishing = new ArrayList<IModule>();

	/**
	 * Set by initDeploymentConfigProvider on each publish and handed to the service client.
	 */
	private IDeploymentConfigProvider deploymentConfigProvider = null;
}
