// Stand-in for the Sapphire framework of the IDE host: backing store of an element; one binding per property, made on first use
package org.eclipse.sapphire;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.sapphire.modeling.ResourceStoreException;

public abstract class Resource {
	private final Resource parent;
	private final Map<Property, PropertyBinding> bindings = new HashMap<>();
	Element element;

	protected Resource(Resource parent) {
		this.parent = parent;
	}

	public Element element() {
		return element;
	}

	public <A> A adapt(Class<A> type) {
		return parent == null ? null : parent.adapt(type);
	}

	public void save() throws ResourceStoreException {
	}

	protected abstract PropertyBinding createBinding(Property property);

	PropertyBinding binding(Property property) {
		if (!bindings.containsKey(property)) {
			bindings.put(property, createBinding(property));
		}
		return bindings.get(property);
	}
}
