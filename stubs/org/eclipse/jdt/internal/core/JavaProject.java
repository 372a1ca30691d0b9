// Stand-in for the Eclipse IDE host: a Java project read from its .classpath file.
package org.eclipse.jdt.internal.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JavaProject implements IJavaProject {

	private static final List<String> KINDS = List.of("", "lib", "", "src", "var", "con");

	private final IProject project;

	public JavaProject(IProject project, Object parent) {
		this.project = project;
	}

	public IPath getPath() {
		return project.getFullPath();
	}

	public IClasspathEntry[] getRawClasspath() throws CoreException {
		List<IClasspathEntry> entries = new ArrayList<>();
		IFile file = project.getFile(".classpath");
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.getLocation().toFile())
					.getElementsByTagName("classpathentry");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				// Unlisted kinds such as output give -1 and stay in the result; Eclipse drops the
				// output entry and treats a src path starting with a slash as a project.
				int kind = KINDS.indexOf(e.getAttribute("kind"));
				IPath path = kind == IClasspathEntry.CPE_SOURCE ? getPath().append(e.getAttribute("path"))
						: new org.eclipse.core.runtime.Path(e.getAttribute("path"));
				entries.add(new IClasspathEntry() {

					public int getEntryKind() {
						return kind;
					}

					public IPath getPath() {
						return path;
					}
				});
			}
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.jdt.core", e.toString(), e));
		}
		return entries.toArray(new IClasspathEntry[0]);
	}
}
