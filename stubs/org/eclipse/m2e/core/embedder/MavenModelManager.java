// Stand-in for the Eclipse IDE host: reads a pom.xml into a Maven model.
package org.eclipse.m2e.core.embedder;

import java.io.InputStream;

import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MavenModelManager {

	public Model readMavenModel(IFile pomFile) throws CoreException {
		try (InputStream in = pomFile.getContents()) {
			return new MavenXpp3Reader().read(in);
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.m2e.core", e.toString(), e));
		}
	}
}
