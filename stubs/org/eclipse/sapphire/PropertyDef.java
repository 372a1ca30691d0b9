// Stand-in for the Sapphire framework of the IDE host: property definition; its annotations sit on the static field that holds it
package org.eclipse.sapphire;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public abstract class PropertyDef {
	final ElementType type;
	private final String name;
	private Field field;

	PropertyDef(ElementType type, String name) {
		this.type = type;
		this.name = name;
		type.defs.add(this);
	}

	public String name() {
		return name;
	}

	public <A extends Annotation> A getAnnotation(Class<A> annotation) {
		if (field == null) {
			for (Field f : type.cls.getDeclaredFields()) {
				try {
					f.setAccessible(true);
					if (Modifier.isStatic(f.getModifiers()) && f.get(null) == this) {
						field = f;
					}
				} catch (IllegalAccessException e) {
					// not ours
				}
			}
		}
		return field == null ? null : field.getAnnotation(annotation);
	}

	// @Type base, else the given default.
	Class<?> base(Class<?> dflt) {
		Type t = getAnnotation(Type.class);
		return t == null ? dflt : t.base();
	}

	List<Class<?>> serviceTypes() {
		List<Class<?>> list = new ArrayList<>();
		Service one = getAnnotation(Service.class);
		Services all = getAnnotation(Services.class);
		if (one != null) {
			list.add(one.impl());
		}
		for (Service s : all == null ? new Service[0] : all.value()) {
			list.add(s.impl());
		}
		return list;
	}

	abstract Property create(Element element);

	@Override
	public String toString() {
		return name;
	}
}
