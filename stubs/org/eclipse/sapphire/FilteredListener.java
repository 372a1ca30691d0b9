// Stand-in for the Sapphire framework of the IDE host: listener for the events of its type argument only
package org.eclipse.sapphire;

import java.lang.reflect.ParameterizedType;

public abstract class FilteredListener<T extends Event> extends Listener {
	private final Class<?> type;

	protected FilteredListener() {
		java.lang.reflect.Type t = getClass().getGenericSuperclass();
		while (!(t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == FilteredListener.class)) {
			t = (t instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) t).getRawType() : (Class<?>) t).getGenericSuperclass();
		}
		java.lang.reflect.Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
		type = arg instanceof Class ? (Class<?>) arg : Event.class;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handle(Event event) {
		if (type.isInstance(event)) {
			handleTypedEvent((T) event);
		}
	}

	protected abstract void handleTypedEvent(T event);
}
