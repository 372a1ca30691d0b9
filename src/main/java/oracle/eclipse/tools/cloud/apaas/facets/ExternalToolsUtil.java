package oracle.eclipse.tools.cloud.apaas.facets;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Map;

import oracle.eclipse.tools.cloud.BuilderListener;
import oracle.eclipse.tools.cloud.CloudPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Collections of utility methods used to manipulate external tools
 *
 */
public class ExternalToolsUtil {
	
	/**
	 * Launch configuration type of the platform's external tools "Program" launcher. The attribute
	 * keys set below belong to that launcher.
	 */
	private static final String LAUNCH_CONFIG_ID = "org.eclipse.ui.externaltools.ProgramLaunchConfigurationType"; //$NON-NLS-1$	

	/**
	 * Gets a launch configuration suitable for launching an external program.
	 * 
	 * @param name A user visible name of the configuration
	 * @param programFile the file being launched
	 * @param workingDirectory the working directory for launched processes
	 * @param envVars environment variables
	 * @param argument CLI arguments
	 * @return the saved launch configuration
	 * @throws CoreException
	 */
	public static ILaunchConfiguration getExternalLaunchConfiguration(String name, File programFile, File workingDirectory, Map<String, String> envVars, String argument) throws CoreException {
		ILaunchManager launchMgr = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationWorkingCopy lcfgwc = null;
		ILaunchConfigurationType launchType = launchMgr.getLaunchConfigurationType(LAUNCH_CONFIG_ID);

		// The lookup is by exact name, so repeated calls with the same name reuse and overwrite
		// one saved configuration instead of piling up duplicates. The first match wins.
		for (ILaunchConfiguration l : launchMgr.getLaunchConfigurations(launchType)) {
			if (l.getName().equals(name)) {
				lcfgwc = l.getWorkingCopy();
				break;
			}
		}

		if (lcfgwc == null) {
			// A null container stores the configuration in workspace metadata, not as a file
			// inside a project.
			lcfgwc = launchType.newInstance(null, name);
		}
		lcfgwc.setAttribute("org.eclipse.ui.externaltools.ATTR_LOCATION", programFile.getAbsolutePath()); //$NON-NLS-1$
		lcfgwc.setAttribute("org.eclipse.ui.externaltools.ATTR_WORKING_DIRECTORY", workingDirectory.getAbsolutePath()); //$NON-NLS-1$
		// This replaces the whole environment map on every call. Entries from an earlier save are
		// not merged in.
		lcfgwc.setAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, envVars);
		lcfgwc.setAttribute("org.eclipse.ui.externaltools.ATTR_TOOL_ARGUMENTS", argument); //$NON-NLS-1$
		// Attributes take effect only once saved. The saved configuration is returned, not the
		// working copy.
		return lcfgwc.doSave();
	}
	
	/**
	 * Runs an NPM commend from a project root.
	 * 
	 * @param project the project must have a package.json configuration file.
	 * @param argument what to pass in as the argument to npm
	 * @param listener listens to npm task completion.
	 * @param monitor progress monitor for the launch
	 */
	public static void runNpmCommand(final IProject project, final String argument, final BuilderListener listener, final IProgressMonitor monitor) {
		IEclipsePreferences pref = InstanceScope.INSTANCE.getNode("oracle.eclipse.tools.cloud"); //$NON-NLS-1$
		// An unset preference yields an empty string. The lookups below then fail, and the user is
		// sent to the preference page.
		String nodeInstall = pref.get("NODE_JS_INSTALL_LOCATION", ""); //$NON-NLS-1$ //$NON-NLS-2$
		boolean isUnix = false;
		try {
			// first, assume we are Windows.  we can check two places for node
			File nodeJs = new File(nodeInstall, "node.exe"); //$NON-NLS-1$
			if (!nodeJs.exists()) {
				nodeJs = new File(nodeInstall, "node"); //$NON-NLS-1$
				if (!nodeJs.exists()) {
					throw new CoreException(CloudPlugin.createErrorStatus("Node.js not found.", new FileNotFoundException(nodeInstall))); //$NON-NLS-1$
				}
				// A bare "node" binary is the only platform signal used. It picks "npm" instead of
				// "npm.cmd" below.
				isUnix = true;
			}
			File npm = new File(nodeJs.getParentFile(), isUnix ? "npm" : "npm.cmd"); //$NON-NLS-1$ //$NON-NLS-2$
			// on OS/X npm can either be here or in this other folder
			if (!npm.exists() && isUnix) {
				// This fallback is only tried for the Unix layout, and its existence is not
				// checked here.
				npm = new File("/usr/local/bin/npm"); //$NON-NLS-1$
			}
			// The name combines argument and project, e.g. "npm install[demo]", so each command
			// and project pair keeps its own reusable configuration.
			ILaunchConfiguration lcfg = ExternalToolsUtil.getExternalLaunchConfiguration(
					"npm " + argument + "[" + project.getName() + "]", npm, project.getLocation().toFile(), Collections.EMPTY_MAP, argument); //$NON-NLS-1$ //$NON-NLS-2$
			ILaunch launch = lcfg.launch(ILaunchManager.RUN_MODE, monitor);
			IProcess[] procs = launch.getProcesses();
			// Any argument containing "start" returns here without ever calling the listener.
			if (argument.indexOf("start") >= 0) { //$NON-NLS-1$
				// we can't wait in the case of `npm start `
				return;
			}
			// With no process the listener is likewise never called.
			if (procs.length <= 0) {
				return;
			}
			// Polling runs on a background thread so this method returns at once. The listener is
			// called from that thread, not the UI thread, and an interrupt does not stop the loop.
			Thread watcher = new Thread() {
				public void run() {
					super.run();
					while (!procs[0].isTerminated()) {
						try {
							Thread.sleep(100);
							// Each 100 ms tick reports 10 work units, so ten seconds of running
							// reports 1000 units.
							monitor.worked(10);
						} catch (InterruptedException e) {
							// ignore
						}
					}
					try {
						listener.done(procs[0].getExitValue());
					} catch (DebugException e) {
						// -1 signals failure when the exit value cannot be read.
						listener.done(-1);
					}
				}
			};
			watcher.start();
		} catch (CoreException e) {
			// Dialogs must open on the UI thread. asyncExec lets this handler run from any calling
			// thread.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					Shell shell = Display.getDefault().getActiveShell();
					ErrorDialog.openError(shell, 
							"Error running Node.js. Please configure Node.js installation location in Eclipse preference.", e.getMessage(), e.getStatus());
			        // The error dialog is modal, so the preference page opens only after the user
			        // closes it.
			        String pageId = "oracle.eclipse.tools.cloud.apaas.ui.nodeJs"; //$NON-NLS-1$
			        PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell, pageId, new String[] { pageId }, null);
			        dialog.open();
				}				
			});
			// The listener gets -1 right away, before the dialogs are shown.
			listener.done(-1);
		}
	}

	/**
	 * Launches node with the argument in the project folder and does not wait. The result is
	 * always 0, and a missing node raises a RuntimeException, not a CoreException.
	 */
	public static int runNodeJs(IProject project, String argument, IProgressMonitor monitor) throws CoreException {
		IEclipsePreferences pref = InstanceScope.INSTANCE.getNode("oracle.eclipse.tools.cloud"); //$NON-NLS-1$
		String nodeInstall = pref.get("NODE_JS_INSTALL_LOCATION", ""); //$NON-NLS-1$ //$NON-NLS-2$
		File nodeJs = new File(nodeInstall, "node.exe"); //$NON-NLS-1$
		if (!nodeJs.exists()) {
			nodeJs = new File(nodeInstall, "node"); //$NON-NLS-1$
			if (!nodeJs.exists()) {
				throw new RuntimeException("Node.js not found at " + nodeInstall); //$NON-NLS-1$
			}
		}
		ILaunchConfiguration lcfg = ExternalToolsUtil.getExternalLaunchConfiguration(
				"Node.js " + argument + "[" + project.getName() + "]", nodeJs, project.getLocation().toFile(), Collections.EMPTY_MAP, argument); //$NON-NLS-1$ //$NON-NLS-2$
		lcfg.launch(ILaunchManager.RUN_MODE, monitor);
		return 0;
	}
}
