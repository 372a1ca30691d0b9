// Stand-in for the Sapphire framework of the IDE host: list property: the elements of the child resources of its list binding
package org.eclipse.sapphire;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ElementList<T> extends Property implements Iterable<T> {
	ElementList(Element element, PropertyDef def) {
		super(element, def);
	}

	private ListPropertyBinding list() {
		return (ListPropertyBinding) binding();
	}

	@SuppressWarnings("unchecked")
	private T element(Resource r, ElementType type) {
		if (type == null) {
			type = ElementType.of(def.base(null));
		}
		return (T) type.instantiate(r, this);
	}

	/**
	 * Reads the binding anew on each call; Sapphire's list instead keeps its elements and rereads
	 * them only on refresh.
	 */
	private List<T> elements() {
		List<T> l = new ArrayList<>();
		ListPropertyBinding b = list();
		if (b != null) {
			for (Resource r : b.read()) {
				l.add(element(r, b.type(r)));
			}
		}
		return l;
	}

	public int size() {
		return elements().size();
	}

	public T get(int index) {
		return elements().get(index);
	}

	@Override
	public Iterator<T> iterator() {
		return elements().iterator();
	}

	public T insert() {
		ElementType type = ElementType.of(def.base(null));
		T e = element(list().insert(type, size()), type);
		fire();
		return e;
	}

	public void remove(T element) {
		list().remove(((Element) element).resource());
		fire();
	}

	@Override
	void refresh() {
		fire();
	}
}
