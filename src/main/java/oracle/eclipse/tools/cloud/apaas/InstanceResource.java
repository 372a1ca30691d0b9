/*
 * Read-only Sapphire resource over an Instance. Every property is read reflectively through the
 * getter named after it.
 */
package oracle.eclipse.tools.cloud.apaas;

import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;

public class InstanceResource extends Resource {

	private Instance inst = null;

	/**
	 * Used by ApplicationResource's list binding so that each instance is a child of its
	 * application.
	 */
	public InstanceResource(ApplicationResource applicationResource, Instance inst) {
		super(applicationResource);
		this.inst = inst;
	}

	/**
	 * Builds a root resource with no parent, for an instance shown on its own.
	 */
	public InstanceResource(Instance inst) {
		super(null);
		this.inst = inst;
	}

	@Override
	protected PropertyBinding createBinding(Property property) {

		PropertyDef p = property.definition();
		String name = p.name();

		return new ApplicationResource.AttributeValueBinding(this.inst, name);
	}
}
