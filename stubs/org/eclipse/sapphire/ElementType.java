// Stand-in for the Sapphire framework of the IDE host: element type; instantiate makes a proxy of the element interface over a resource
package org.eclipse.sapphire;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ElementType {
	final Class<?> cls;
	final List<PropertyDef> defs = new ArrayList<>();

	public ElementType(Class<?> cls) {
		this.cls = cls;
	}

	// Own properties first, then those of the super-interfaces.
	public PropertyDef property(String name) {
		for (PropertyDef d : defs) {
			if (d.name().equals(name)) {
				return d;
			}
		}
		for (Class<?> i : cls.getInterfaces()) {
			ElementType t = of(i);
			PropertyDef d = t == null ? null : t.property(name);
			if (d != null) {
				return d;
			}
		}
		return null;
	}

	static ElementType of(Class<?> c) {
		try {
			Field f = c.getDeclaredField("TYPE");
			f.setAccessible(true);
			Object t = f.get(null);
			return t instanceof ElementType ? (ElementType) t : null;
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	// An element over an in-memory resource.
	public <T extends Element> T instantiate() {
		return instantiate(new Memory(null));
	}

	public <T extends Element> T instantiate(Resource resource) {
		return instantiate(resource, null);
	}

	@SuppressWarnings("unchecked")
	<T extends Element> T instantiate(Resource resource, Property parent) {
		if (resource.element == null) {
			Handler h = new Handler(resource, parent);
			resource.element = h.proxy = (Element) Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[] { cls }, h);
		}
		return (T) resource.element;
	}

	@Override
	public String toString() {
		return cls.getName();
	}

	private final class Handler implements InvocationHandler {
		final Resource resource;
		final Property parent;
		final Map<PropertyDef, Property> props = new HashMap<>();
		Element proxy;
		boolean disposed;

		Handler(Resource resource, Property parent) {
			this.resource = resource;
			this.parent = parent;
		}

		Property property(PropertyDef d) {
			Property p = props.get(d);
			if (p == null) {
				props.put(d, p = d.create(proxy));
			}
			return p;
		}

		@Override
		public Object invoke(Object self, Method m, Object[] a) throws Throwable {
			String n = m.getName();
			if (m.getDeclaringClass() == Object.class) {
				if (n.equals("equals")) {
					return self == a[0];
				}
				return n.equals("hashCode") ? (Object) System.identityHashCode(self)
						: cls.getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(self));
			}
			if (m.isDefault()) {
				return InvocationHandler.invokeDefault(self, m, a);
			}
			if (m.getDeclaringClass() == Element.class) {
				switch (n) {
				case "resource":
					return resource;
				case "parent":
					return parent;
				case "adapt":
					return resource.adapt((Class<?>) a[0]);
				case "property":
					return property((PropertyDef) a[0]);
				case "disposed":
					return disposed;
				case "dispose":
					disposed = true;
					props.values().forEach(p -> p.listeners.clear());
					return null;
				default:
					new ArrayList<>(props.values()).forEach(Property::refresh);
					return null;
				}
			}
			PropertyDef d = ElementType.this.property(n.substring(n.startsWith("is") ? 2 : 3));
			// A method that is neither a default method nor a property accessor throws here, while
			// Sapphire can route such methods to a @DelegateImplementation class.
			if (d == null) {
				throw new UnsupportedOperationException(m.toString());
			}
			if (n.startsWith("set")) {
				property(d).write(a[0]);
				return null;
			}
			return property(d);
		}
	}

	// In-memory store: values in their bindings, list items as child resources.
	private static final class Memory extends Resource {
		Memory(Resource parent) {
			super(parent);
		}

		@Override
		protected PropertyBinding createBinding(Property p) {
			if (p instanceof Value) {
				return new ValuePropertyBinding() {
					private String value;

					@Override
					public String read() {
						return value;
					}

					@Override
					public void write(String v) {
						value = v;
					}
				};
			}
			if (p instanceof ElementList) {
				return new ListPropertyBinding() {
					private final List<Resource> list = new ArrayList<>();

					@Override
					public List<Resource> read() {
						return list;
					}

					@Override
					public Resource insert(ElementType type, int position) {
						Resource r = new Memory(Memory.this);
						list.add(position, r);
						return r;
					}

					@Override
					public void remove(Resource r) {
						list.remove(r);
					}
				};
			}
			return null;
		}
	}
}
