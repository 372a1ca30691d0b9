// Stand-in for the Sapphire framework of the IDE host: display label of a value
package org.eclipse.sapphire.services;

public abstract class ValueLabelService extends Service {
	public abstract String provide(String value);
}
