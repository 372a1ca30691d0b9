// Stand-in for the Sapphire framework of the IDE host: text binding of a value property
package org.eclipse.sapphire;

public abstract class ValuePropertyBinding extends PropertyBinding {
	public abstract String read();

	public abstract void write(String value);
}
