// Stand-in for the WTP server framework of the IDE host: a launchable URL, asked of its provider when needed.
package org.eclipse.wst.server.core.util;

import java.net.URL;

import org.eclipse.wst.server.core.model.IURLProvider2;

public class HttpLaunchable {

	private final IURLProvider2 provider;

	public HttpLaunchable(IURLProvider2 provider) {
		this.provider = provider;
	}

	public URL getURL() {
		return provider.getLaunchableURL();
	}
}
