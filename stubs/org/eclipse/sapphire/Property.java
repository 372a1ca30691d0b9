// Stand-in for the Sapphire framework of the IDE host: property of an element: listeners, declared services, validation
package org.eclipse.sapphire;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.Service;
import org.eclipse.sapphire.services.ValidationService;

public abstract class Property {
	final Element element;
	final PropertyDef def;
	final List<Listener> listeners = new ArrayList<>();
	private List<Service> services;

	Property(Element element, PropertyDef def) {
		this.element = element;
		this.def = def;
	}

	public Element element() {
		return element;
	}

	public PropertyDef definition() {
		return def;
	}

	public void attach(Listener listener) {
		listeners.add(listener);
	}

	void fire() {
		for (Listener l : new ArrayList<>(listeners)) {
			l.handle(new PropertyContentEvent());
		}
	}

	PropertyBinding binding() {
		return element.resource().binding(this);
	}

	void write(Object value) {
		throw new UnsupportedOperationException(def.name());
	}

	void refresh() {
	}

	public <S extends Service> S service(Class<S> type) {
		if (services == null) {
			services = new ArrayList<>();
			for (Class<?> c : def.serviceTypes()) {
				try {
					Constructor<?> k = c.getDeclaredConstructor();
					k.setAccessible(true);
					Service s = (Service) k.newInstance();
					services.add(s);
					s.init(this);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		for (Service s : services) {
			if (type.isInstance(s)) {
				return type.cast(s);
			}
		}
		return null;
	}

	// The worst of the declared validation services.
	public Status validation() {
		Status st = Status.createOkStatus();
		service(Service.class);
		for (Service s : services) {
			if (s instanceof ValidationService) {
				st = worse(st, ((ValidationService) s).validation());
			}
		}
		return st;
	}

	static Status worse(Status a, Status b) {
		return b != null && b.severity().compareTo(a.severity()) > 0 ? b : a;
	}
}
