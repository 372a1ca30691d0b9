// Stand-in for the Eclipse IDE host: the platform (workspace location, bundles over the class path,
// the extension registry of the plugin.xml files, and the real adapter manager of equinox.common).
package org.eclipse.core.runtime;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.internal.runtime.AdapterManager;
import org.osgi.framework.Bundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class Platform {

	private static List<IConfigurationElement> extensions;
	private static boolean adaptersRegistered;

	public static IPath getLocation() {
		return new Path(new File(System.getProperty("osgi.instance.area", System.getProperty("user.dir"))).getAbsolutePath());
	}

	/** A bundle is the class path root that holds plugin.xml; classes load through the class path. */
	public static Bundle getBundle(String symbolicName) {
		ClassLoader cl = Platform.class.getClassLoader();
		// Returns a bundle for any symbolic name, where Eclipse returns null for a bundle that is
		// not installed.
		return (Bundle) Proxy.newProxyInstance(cl, new Class<?>[] { Bundle.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getSymbolicName":
				return symbolicName;
			case "loadClass":
				return cl.loadClass((String) args[0]);
			case "getEntry":
				String root = cl.getResource("plugin.xml").toString();
				// Resolves against the first plugin.xml on the class path whatever the symbolic
				// name, and gives a URL even for an absent entry, where Eclipse gives null.
				return new URL(new URL(root.substring(0, root.length() - "plugin.xml".length())), ((String) args[0]).substring(1));
			default:
				return null;
			}
		});
	}

	public static URL asLocalURL(URL url) throws java.io.IOException {
		if ("file".equals(url.getProtocol())) {
			return url;
		}
		String name = new File(url.getPath()).getName();
		File local = new File(Files.createTempDirectory("bundle").toFile(), name);
		try (InputStream in = url.openStream()) {
			Files.copy(in, local.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		local.deleteOnExit();
		return local.toURI().toURL();
	}

	public static synchronized IAdapterManager getAdapterManager() {
		AdapterManager manager = AdapterManager.getDefault();
		if (!adaptersRegistered) {
			adaptersRegistered = true;
			for (IConfigurationElement factory : getExtensionRegistry().getConfigurationElementsFor("org.eclipse.core.runtime.adapters")) {
				try {
					manager.registerAdapters((IAdapterFactory) factory.createExecutableExtension("class"),
							Class.forName(factory.getAttribute("adaptableType")));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return manager;
	}

	public static IExtensionRegistry getExtensionRegistry() {
		return point -> {
			List<IConfigurationElement> result = new ArrayList<>();
			for (IConfigurationElement ext : extensions()) {
				// The point attribute must match exactly; Eclipse also accepts a short point id
				// qualified by the declaring plug-in.
				if (point.equals(ext.getAttribute("point"))) {
					result.addAll(List.of(ext.getChildren(null)));
				}
			}
			return result.toArray(new IConfigurationElement[0]);
		};
	}

	private static synchronized List<IConfigurationElement> extensions() {
		if (extensions == null) {
			extensions = new ArrayList<>();
			try {
				for (URL url : Collections.list(Platform.class.getClassLoader().getResources("plugin.xml"))) {
					try (InputStream in = url.openStream()) {
						Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
						extensions.addAll(List.of(new ConfigurationElement(root).getChildren("extension")));
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return extensions;
	}

	private static final class ConfigurationElement implements IConfigurationElement {

		private final Element element;

		ConfigurationElement(Element element) {
			this.element = element;
		}

		public String getName() {
			return element.getTagName();
		}

		public String getAttribute(String name) {
			return element.hasAttribute(name) ? element.getAttribute(name) : null;
		}

		public IConfigurationElement[] getChildren(String name) {
			List<IConfigurationElement> children = new ArrayList<>();
			for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
					children.add(new ConfigurationElement((Element) n));
				}
			}
			return children.toArray(new IConfigurationElement[0]);
		}

		public Object createExecutableExtension(String propertyName) throws CoreException {
			try {
				// Unlike Eclipse, uses no bundle class loader and never calls
				// setInitializationData on the new object.
				return Class.forName(getAttribute(propertyName)).getConstructor().newInstance();
			} catch (Exception e) {
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.runtime", e.toString(), e));
			}
		}
	}
}
