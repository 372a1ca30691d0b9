/*
 * Reads and writes a named property of any object by reflection, through public get<attribute>()
 * and set<attribute>(String). Failures are logged through CloudPlugin. A failed read then returns
 * null, while a getter that returns null reads as "".
 */
package oracle.eclipse.tools.cloud.apaas;

import java.lang.reflect.Method;

import oracle.eclipse.tools.cloud.CloudPlugin;

import org.eclipse.sapphire.ValuePropertyBinding;

public class AttributeValueBinding extends ValuePropertyBinding {

	private final Object target;
	private final String attribute;

	public AttributeValueBinding(Object target, String attribute) {
		this.target = target;
		this.attribute = attribute;
	}

	@Override
	public String read() {
		try {
			Method m = this.target.getClass().getMethod("get" + this.attribute);
			// getMethod throws NoSuchMethodException rather than returning null, so a missing
			// getter ends up in the catch block.
			if (m == null) {
				return null;
			}
			Object ret = m.invoke(this.target);
			return ret != null ? ret.toString() : "";
		} catch (Exception e) {
			CloudPlugin.logError("Error finding get" + this.attribute + "()", e);
		}
		return null;
	}

	@Override
	public void write(String value) {
		try {
			// The setter must take exactly one String parameter.
			Method m = this.target.getClass().getMethod("set" + this.attribute, String.class);
			if (m != null) {
				m.invoke(this.target, value);
			}
		} catch (Exception e) {
			CloudPlugin.logError("Error finding set" + this.attribute + "()", e);
		}
	}
}
