// Stand-in for the Sapphire framework of the IDE host: default text of a value property
package org.eclipse.sapphire;

import org.eclipse.sapphire.services.Service;

public abstract class DefaultValueService extends Service {
	@Override
	protected void init() {
		initDefaultValueService();
	}

	protected void initDefaultValueService() {
	}

	protected abstract String compute();
}
