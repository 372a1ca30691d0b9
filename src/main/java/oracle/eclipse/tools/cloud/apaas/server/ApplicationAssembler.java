/*
 * Builds a workspace project and reports the exit code of the build, and writes a Maven model back
 * to the project's pom.xml. buildProject hands its own latch-backed listener to the Maven or npm
 * runner, blocks until that listener fires, and only then passes the code on or turns a failure
 * into a CoreException. runMaven finds mvn on the PATH, launches it as an external-tools program
 * with the project directory as working directory, and polls until it ends. saveMavenModel
 * serializes the whole model before it touches the file.
 */
package oracle.eclipse.tools.cloud.apaas.server;

import java.io.File;
import java.io.StringWriter;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import oracle.eclipse.tools.cloud.BuilderListener;
import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.apaas.facets.ExternalToolsUtil;
import oracle.eclipse.tools.common.util.StringInputStream;

import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Writer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;

/**
 * Builds an application's archive, with Maven for a pom.xml project or with npm for a
 * package.json project, and saves Maven models.
 */
public class ApplicationAssembler {

	/**
	 * Runs the build to its end, then tells the listener its exit code; without a listener, a
	 * build that fails throws a CoreException. A project with neither pom.xml nor package.json is
	 * not built, and the listener is not called.
	 */
	public static void buildProject(IProject project, BuilderListener listener, IProgressMonitor monitor)
			throws CoreException {
		// The one-element array and the latch let the anonymous listener hand its result back to
		// this thread, since a captured local must be effectively final; -1 stays when no code
		// arrives.
		final int[] exitCode = { -1 };
		final CountDownLatch done = new CountDownLatch(1);
		BuilderListener waiter = new BuilderListener() {
			@Override
			public void done(int retCode) {
				exitCode[0] = retCode;
				done.countDown();
			}
		};
		// pom.xml is checked first, so a project holding both files is built with Maven.
		if (project.getFile("pom.xml").exists()) {
			runMaven(project, "-B package", waiter, monitor);
		} else if (project.getFile("package.json").exists()) {
			ExternalToolsUtil.runNpmCommand(project, "run package", waiter, monitor);
		} else {
			return;
		}
		try {
			// runMaven has already called the listener before it returns, but the npm runner may
			// report later, so the wait covers both.
			done.await();
		} catch (InterruptedException e) {
			// The interrupt flag is restored and the method goes on with whatever code was
			// recorded, -1 if none.
			Thread.currentThread().interrupt();
		}
		if (listener != null) {
			listener.done(exitCode[0]);
		} else if (exitCode[0] != 0) {
			throw new CoreException(CloudPlugin.createErrorStatus(
					"The build of " + project.getName() + " failed with exit code " + exitCode[0] + ".", null));
		}
	}

	private static void runMaven(IProject project, String arguments, BuilderListener listener, IProgressMonitor monitor)
			throws CoreException {
		File mvn = null;
		// Scans PATH in order and tries "mvn", then "mvn.cmd", in each directory; the null guard
		// keeps the first hit, e.g. PATH "/a:/b" with /a/mvn.cmd and /b/mvn picks /a/mvn.cmd.
		for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
			for (String name : new String[] { "mvn", "mvn.cmd" }) {
				if (mvn == null && new File(dir, name).canExecute()) {
					mvn = new File(dir, name);
				}
			}
		}
		if (mvn == null) {
			throw new CoreException(CloudPlugin.createErrorStatus("Maven (mvn) not found on the PATH.", null));
		}
		// The configuration name joins tool, arguments and project, e.g. "mvn -B package[shop]".
		ILaunchConfiguration lcfg = ExternalToolsUtil.getExternalLaunchConfiguration(
				"mvn " + arguments + "[" + project.getName() + "]", mvn, project.getLocation().toFile(),
				Collections.<String, String> emptyMap(), arguments);
		IProcess process = lcfg.launch(ILaunchManager.RUN_MODE, monitor).getProcesses()[0];
		try {
			// Polls every 100 ms until mvn ends, so the caller's thread is held for the whole
			// build.
			while (!process.isTerminated()) {
				Thread.sleep(100);
			}
			listener.done(process.getExitValue());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			// An interrupted wait reports -1, which buildProject treats as a failed build.
			listener.done(-1);
		}
	}

	/**
	 * Writes the model to the project's pom.xml.
	 */
	public static void saveMavenModel(IProject project, Model model, IProgressMonitor monitor) throws CoreException {
		// Serializing into memory first means a failure of the writer leaves the existing pom.xml
		// untouched.
		StringWriter writer = new StringWriter();
		try {
			new MavenXpp3Writer().write(writer, model);
		} catch (Exception e) {
			throw new CoreException(CloudPlugin.createErrorStatus("Error writing pom.xml", e));
		}
		IFile pomFile = project.getFile("pom.xml");
		if (pomFile.exists()) {
			// KEEP_HISTORY keeps the replaced contents in the workspace local history.
			pomFile.setContents(new StringInputStream(writer.toString()), IResource.KEEP_HISTORY, monitor);
		} else {
			pomFile.create(new StringInputStream(writer.toString()), true, monitor);
		}
	}
}
