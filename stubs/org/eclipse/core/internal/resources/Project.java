// Stand-in for the Eclipse IDE host: a project; its natures are the <nature> entries of its .project file.
package org.eclipse.core.internal.resources;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class Project extends Resource implements IProject {

	public Project(IPath path) {
		super(path);
	}

	public int getType() {
		return PROJECT;
	}

	public void create(IProgressMonitor monitor) {
		getLocation().toFile().mkdirs();
	}

	public boolean hasNature(String natureId) throws CoreException {
		return description().contains("<nature>" + natureId + "</nature>");
	}

	/** Adds a nature to .project, as the IDE does when a plug-in configures a project. */
	public void addNature(String natureId) throws CoreException {
		if (!hasNature(natureId)) {
			String text = description().replace("</natures>", "\t<nature>" + natureId + "</nature>\n\t</natures>");
			getFile(".project").setContents(new ByteArrayInputStream(text.getBytes()), true, false, null);
		}
	}

	public void build(int kind, IProgressMonitor monitor) {
	}

	private String description() throws CoreException {
		IFile file = getFile(".project");
		try {
			return file.exists() ? new String(Files.readAllBytes(file.getLocation().toFile().toPath())) : "";
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", e.toString(), e));
		}
	}
}
