/*
 * Starts the local service once per test class, then gives tests short helpers: make a server
 * connected to it, add modules and publish, read an application's status through the server
 * behaviour, and build workspace projects by writing their facet file, .project and, for Node.js,
 * an app with its archive. server reads accs.baseUrl(), so it works only after startService has
 * run. Every helper reports progress to the one shared do-nothing monitor M.
 */
package oracle.eclipse.tools.cloud.apaas.server;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.eclipse.tools.cloud.apaas.ApaasServiceActivator;
import oracle.eclipse.tools.cloud.apaas.Application;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import example.ApaasExample;

import standin.ApaasStandInServer;

// Helpers of the server adapter tests: the ACCS stand-in, servers for it, publishing, and projects as the IDE keeps them.
public class ServerTestSupport {

	static final IProgressMonitor M = new NullProgressMonitor();
	static ApaasStandInServer accs;

	@BeforeClass
	public static void startService() throws Exception {
		accs = ApaasStandInServer.start(0);
	}

	@AfterClass
	public static void stopService() throws CoreException {
		// The service stops first, then only servers whose id starts with srv are deleted, so
		// servers with other ids stay for later test classes.
		accs.stop();
		for (IServer s : ServerCore.getServers()) {
			if (s.getId().startsWith("srv")) {
				s.delete();
			}
		}
	}

	static IServer server(String id) {
		// The id goes in as both the second and third argument of connect, beside the fixed
		// service name svc.
		return ApaasServiceActivator.createServer(ApaasExample.connect(accs.baseUrl(), id, id, "svc"), M);
	}

	static OracleApaasServerBehaviour behaviour(IServer s) {
		return (OracleApaasServerBehaviour) s.loadAdapter(OracleApaasServerBehaviour.class, M);
	}

	static Application app(IServer s, IProject p) {
		return behaviour(s).getApplicationStatus(p, M);
	}

	static void add(IServer s, IModule... modules) throws CoreException {
		// Module changes go to a working copy and reach the server only when it is saved. The null
		// argument means no modules are removed.
		IServerWorkingCopy wc = s.createWorkingCopy();
		wc.modifyModules(modules, null, M);
		wc.save(true, M);
	}

	static void publish(IServer s) {
		assertOk(s.publish(IServer.PUBLISH_INCREMENTAL, M));
	}

	static void assertOk(IStatus status) {
		assertTrue(messages(status), status.isOK());
	}

	static String messages(IStatus status) {
		// Only direct children are joined: a status "failed" with children "a" and "b" gives
		// "failed|a|b", which becomes the assertion message.
		StringBuilder b = new StringBuilder(status.getMessage());
		for (IStatus child : status.getChildren()) {
			b.append('|').append(child.getMessage());
		}
		return b.toString();
	}

	/** A monitor that runs r whenever the publish asks whether it is canceled. */
	static IProgressMonitor spy(Runnable r) {
		// isCanceled always answers false, so the publish runs to the end. r runs once per poll,
		// which may be any number of times, including none.
		return new NullProgressMonitor() {
			@Override
			public boolean isCanceled() {
				r.run();
				return false;
			}
		};
	}

	/** A project as the IDE keeps it, with the facets ("id:version") given. */
	static IProject project(String name, String... facets) {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		String text = "<faceted-project>\n";
		// Each facet needs exactly one colon: "jst.web:3.0" becomes <installed facet="jst.web"
		// version="3.0"/>.
		for (String f : facets) {
			text += "<installed facet=\"" + f.replace(":", "\" version=\"") + "\"/>\n";
		}
		write(p, ".settings/org.eclipse.wst.common.project.facet.core.xml", text + "</faceted-project>\n");
		// The Java nature is written only when some facet's id or version is exactly java, as in
		// "java:1.8".
		String nature = text.contains("\"java\"") ? "<natures><nature>org.eclipse.jdt.core.javanature</nature></natures>" : "";
		write(p, ".project", "<projectDescription><name>" + name + "</name>" + nature + "</projectDescription>\n");
		return p;
	}

	/** A Node.js project ready to deploy: manifest.json, server.js and an archive in target. */
	static IProject nodeApp(String name) throws Exception {
		IProject p = project(name, "oracle.cloud.apaas.node.js:1.0");
		write(p, "manifest.json", "{\"command\": \"node server.js\"}");
		write(p, "server.js", "");
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// The zip holds one empty entry. It is closed before toByteArray because closing writes
		// the end of the archive.
		try (ZipOutputStream z = new ZipOutputStream(zip)) {
			z.putNextEntry(new ZipEntry("server.js"));
		}
		p.getFile("target/app.zip").create(new ByteArrayInputStream(zip.toByteArray()), true, M);
		return p;
	}

	static void write(IProject p, String path, String text) {
		try {
			p.getFile(path).create(new ByteArrayInputStream(text.getBytes()), true, M);
		} catch (CoreException e) {
			// CoreException is wrapped unchecked so that project can call write without declaring
			// it.
			throw new IllegalStateException(e);
		}
	}

	static String read(IProject p, String path) throws Exception {
		return new String(p.getFile(path).getContents().readAllBytes());
	}
}
