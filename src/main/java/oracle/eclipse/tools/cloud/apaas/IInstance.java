/*
 * Sapphire model of one running instance, used as the element type of IApplication's Instances
 * list. InstanceResource binds each property by name to an Instance getter, so "Memory" is read
 * through getMemory(). All four properties are read-only strings.
 */
package oracle.eclipse.tools.cloud.apaas;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;

public interface IInstance extends Element {

	ElementType TYPE = new ElementType(IInstance.class);

	@Label(standard = "name")
	@ReadOnly
	ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name");

	void setName(String name);

	Value<String> getName();

	@Label(standard = "status")
	@ReadOnly
	ValueProperty PROP_STAUS = new ValueProperty(TYPE, "Status");

	void setStatus(String status);

	Value<String> getStatus();

	@Label(standard = "memory")
	@ReadOnly
	ValueProperty PROP_MEMORY = new ValueProperty(TYPE, "Memory");

	void setMemory(String memory);

	Value<String> getMemory();

	@Label(standard = "instance URL")
	@ReadOnly
	ValueProperty PROP_INSTANCE_URL = new ValueProperty(TYPE, "InstanceURL");

	void setInstanceURL(String instanceURL);

	Value<String> getInstanceURL();

}
