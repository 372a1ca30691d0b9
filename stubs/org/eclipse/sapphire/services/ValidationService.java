// Stand-in for the Sapphire framework of the IDE host: a validation rule of a property
package org.eclipse.sapphire.services;

import org.eclipse.sapphire.modeling.Status;

public abstract class ValidationService extends Service {
	protected abstract Status compute();

	public Status validation() {
		return compute();
	}
}
