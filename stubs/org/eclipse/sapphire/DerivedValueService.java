// Stand-in for the Sapphire framework of the IDE host: derived text of a value property
package org.eclipse.sapphire;

import org.eclipse.sapphire.services.Service;

public abstract class DerivedValueService extends Service {
	protected abstract String compute();
}
