/*
 * Deploys the same small project twice through ApaasServiceClient against the server returned by
 * ApaasStandInServer.start(0), and expects the second deploy's refusal to surface as a
 * CoreException carrying the service's message.
 */
package oracle.eclipse.tools.cloud.apaas;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.eclipse.tools.cloud.OracleCloudTools;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

import example.ApaasExample;
import standin.ApaasStandInServer;

public class ApaasServiceClientTest {

	@Test
	public void refusalOfTheServiceReachesTheCaller() throws Exception {
		ApaasStandInServer server = ApaasStandInServer.start(0);
		ApaasServiceDesc svc = ApaasExample.connect(server.baseUrl(), "asct-err", "asct-err", "svc");
		try {
			IProject p = ApaasExample.createProject("asct-dup", "java");
			File dir = p.getLocation().toFile();
			// The project gets a manifest.json and a target zip named after the project,
			// "asct-dup", with a single entry.
			Files.writeString(new File(dir, "manifest.json").toPath(), "{\"command\":\"run\"}");
			new File(dir, "target").mkdirs();
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "target/asct-dup.zip")))) {
				zip.putNextEntry(new ZipEntry("app.txt"));
			}
			ApaasServiceClient client = new ApaasServiceClient(svc.connection());
			// The first deploy must succeed; it registers the name that makes the second one a
			// duplicate.
			client.deployApplication(p, new NullProgressMonitor());
			String m = assertThrows(CoreException.class, () -> client.deployApplication(p, new NullProgressMonitor())).getMessage();
			assertTrue(m, m.contains("Application asct-dup already exists"));
		} finally {
			// Runs even when an assertion fails, so the connection and server do not leak into
			// later tests.
			OracleCloudTools.connections().remove(svc.connection());
			server.stop();
		}
	}
}
