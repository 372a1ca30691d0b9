// Stand-in for the Sapphire framework of the IDE host: value property: text from its binding (blank reads as unset), converted by @Type, with default and checks
package org.eclipse.sapphire;

import java.util.Arrays;
import java.util.Objects;

import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.EnumSerialization;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.NumericRange;
import org.eclipse.sapphire.modeling.annotations.Required;

public class Value<T> extends Property {
	private String seen;

	Value(Element element, PropertyDef def) {
		super(element, def);
	}

	private String raw() {
		PropertyBinding b = binding();
		return seen = b == null ? null : norm(((ValuePropertyBinding) b).read());
	}

	private static String norm(String s) {
		return s == null || s.trim().isEmpty() ? null : s.trim();
	}

	public String text() {
		String t = raw();
		return t != null ? t : getDefaultText();
	}

	public T content() {
		return convert(text());
	}

	public String getDefaultText() {
		DefaultValueService s = service(DefaultValueService.class);
		DefaultValue d = def.getAnnotation(DefaultValue.class);
		return s != null ? norm(s.compute()) : d != null ? d.text() : null;
	}

	public T getDefaultContent() {
		return convert(getDefaultText());
	}

	@SuppressWarnings("unchecked")
	private T convert(String s) {
		Class<?> t = def.base(String.class);
		if (s == null || t == String.class) {
			return (T) s;
		}
		try {
			if (t == Boolean.class) {
				return (T) (s.equalsIgnoreCase("true") ? Boolean.TRUE : s.equalsIgnoreCase("false") ? Boolean.FALSE : null);
			}
			if (t.isEnum()) {
				for (Object c : t.getEnumConstants()) {
					if (s.equalsIgnoreCase(serialize(c)) || s.equalsIgnoreCase(((Enum<?>) c).name())) {
						return (T) c;
					}
				}
				return null;
			}
			return (T) t.getConstructor(String.class).newInstance(s);
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}

	private static String serialize(Object v) {
		if (v instanceof Enum) {
			Enum<?> e = (Enum<?>) v;
			try {
				EnumSerialization es = e.getDeclaringClass().getField(e.name()).getAnnotation(EnumSerialization.class);
				return es != null ? es.primary() : e.name();
			} catch (NoSuchFieldException x) {
				return e.name();
			}
		}
		return v == null ? null : v.toString();
	}

	@Override
	void write(Object value) {
		PropertyBinding b = binding();
		if (b != null) {
			String old = raw();
			((ValuePropertyBinding) b).write(serialize(value));
			if (!Objects.equals(old, raw())) {
				fire();
			}
		}
	}

	@Override
	void refresh() {
		String old = seen;
		if (!Objects.equals(old, raw())) {
			fire();
		}
	}

	// Worst of: @Required, convertibility, @NumericRange, @PossibleValues, PossibleValuesService,
	// @Unique among the siblings of a list, and the validation services.
	@Override
	public Status validation() {
		Status st = super.validation();
		String t = text();
		Label l = def.getAnnotation(Label.class);
		String label = l == null ? def.name() : l.standard().replace("&", "");
		if (t == null) {
			return def.getAnnotation(Required.class) == null ? st : worse(st, Status.createErrorStatus(label + " must be specified."));
		}
		Object c = content();
		if (c == null) {
			return worse(st, Status.createErrorStatus("\"" + t + "\" is not a valid value for " + label + "."));
		}
		// Only Integer content is range-checked in this stub, while Sapphire's range check also
		// covers other number types.
		NumericRange r = def.getAnnotation(NumericRange.class);
		if (r != null && c instanceof Integer && (!r.min().isEmpty() && (Integer) c < Integer.parseInt(r.min())
				|| !r.max().isEmpty() && (Integer) c > Integer.parseInt(r.max()))) {
			st = worse(st, Status.createErrorStatus(label + " must be between " + r.min() + " and " + r.max() + "."));
		}
		PossibleValues pv = def.getAnnotation(PossibleValues.class);
		if (pv != null && !Arrays.asList(pv.values()).contains(t)) {
			st = worse(st, Status.createErrorStatus("\"" + t + "\" is not a possible value for " + label + "."));
		}
		PossibleValuesService ps = service(PossibleValuesService.class);
		if (ps != null && !ps.values().contains(t)) {
			st = worse(st, Status.createStatus(ps.invalidValueSeverity, "\"" + t + "\" is not a possible value for " + label + "."));
		}
		if (def.getAnnotation(Unique.class) != null && element.parent() instanceof ElementList) {
			for (Object o : (ElementList<?>) element.parent()) {
				if (o != element && t.equals(((Value<?>) ((Element) o).property(def)).text())) {
					return worse(st, Status.createErrorStatus(label + " \"" + t + "\" is not unique."));
				}
			}
		}
		return st;
	}
}
