// Stand-in for the Sapphire framework of the IDE host: list binding over a list of plain objects, one resource per object (by identity)
package org.eclipse.sapphire;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public abstract class LayeredListPropertyBinding extends ListPropertyBinding {
	private Map<Object, Resource> resources = new IdentityHashMap<>();

	protected abstract List<?> readUnderlyingList();

	protected abstract Resource resource(Object obj);

	protected Object insertUnderlyingObject(ElementType type, int position) {
		throw new UnsupportedOperationException();
	}

	private Resource cached(Map<Object, Resource> old, Object obj) {
		Resource r = old.get(obj);
		resources.put(obj, r = r != null ? r : resource(obj));
		return r;
	}

	@Override
	public List<Resource> read() {
		Map<Object, Resource> old = resources;
		resources = new IdentityHashMap<>();
		List<Resource> list = new ArrayList<>();
		List<?> objs = readUnderlyingList();
		if (objs != null) {
			for (Object obj : objs) {
				list.add(cached(old, obj));
			}
		}
		return list;
	}

	@Override
	public Resource insert(ElementType type, int position) {
		return cached(resources, insertUnderlyingObject(type, position));
	}
}
