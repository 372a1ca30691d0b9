// Stand-in for the Sapphire framework of the IDE host: base of the services declared on a property; made on first use, given its property as context
package org.eclipse.sapphire.services;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;

public abstract class Service {
	private Property context;

	public final void init(Property context) {
		this.context = context;
		init();
	}

	protected void init() {
	}

	// The property when asked for a property class (Value, Property), else its element.
	public <T> T context(Class<T> type) {
		if (type.isInstance(context)) {
			return type.cast(context);
		}
		Element element = context.element();
		return type.isInstance(element) ? type.cast(element) : null;
	}

	// Results are computed on each request, so there is nothing to drop.
	public void refresh() {
	}
}
