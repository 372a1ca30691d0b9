/*
 * Wraps an Application as a read-only Sapphire resource. Instances becomes a list of
 * InstanceResource children, Environment is mapped to a display name, and every other property is
 * read by reflection from a getter named "get" plus the property name. Writes and removals are
 * ignored.
 */
package oracle.eclipse.tools.cloud.apaas;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;

public class ApplicationResource extends Resource {

	/**
	 * This static map is shared by all instances and refilled by each constructor; the repeated
	 * puts only overwrite the same two entries.
	 */
	private static Map<String, String> ENVIRONMENT_NAMES = new TreeMap<String, String>();
	private Application app = null;

	public ApplicationResource(Application app) {
		// With no parent, this resource is the root of its model.
		super(null);
		this.app = app;

		ENVIRONMENT_NAMES.put("node", "Node.js");
		ENVIRONMENT_NAMES.put("java", "Java");
	}

	@Override
	protected PropertyBinding createBinding(Property property) {

		PropertyDef p = property.definition();
		String name = p.name();

		if (name.equals("Instances")) {
			return createListBinding();
		} else if (name.equals("Environment")) {
			return new ValuePropertyBinding() {

				@Override
				public String read() {
					// getRunningDeployment() must not be null here. A known key maps to a display
					// name, so "node" gives "Node.js", while an unknown value such as "php" is
					// returned as is.
					String env = app.getRunningDeployment().getEnvironment();
					if (ENVIRONMENT_NAMES.get(env) != null) {
						return ENVIRONMENT_NAMES.get(env);
					}
					return env;
				}

				@Override
				public void write(String value) {
					// Nothing
				}

			};
		}

		return new AttributeValueBinding(app, name);
	}

	/**
	 * The list is layered over app.getInstances(), and each element is wrapped in an
	 * InstanceResource whose parent is this resource.
	 */
	private PropertyBinding createListBinding() {
		return new LayeredListPropertyBinding() {

			@Override
			protected List<?> readUnderlyingList() {
				return app.getInstances();
			}

			@Override
			public void remove(Resource resource) {
				// Do nothing
			}

			@Override
			protected Resource resource(Object obj) {
				Instance inst = (Instance) obj;
				return new InstanceResource(ApplicationResource.this, inst);
			}

			@Override
			public ElementType type(Resource obj) {
				return IInstance.TYPE;
			}
		};
	}

	/**
	 * Reflective read-only binding: property "Status" calls the public getStatus(). A null result
	 * reads as "", while a reflection failure prints the stack trace and reads as null.
	 */
	public static final class AttributeValueBinding extends ValuePropertyBinding {

		private final Object target;
		private final String attribute;

		public AttributeValueBinding(Object target, String attribute) {
			this.target = target;
			this.attribute = attribute;
		}

		public String read() {
			try {
				Method m = this.target.getClass().getMethod("get" + this.attribute);
				Object ret = m.invoke(this.target, (Object[]) null);
				return ret != null ? ret.toString() : "";
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public void write(String value) {
		}
	}
}
