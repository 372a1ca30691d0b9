// Stand-in for the Sapphire framework of the IDE host: possible values of a value property, checked by Value.validation()
package org.eclipse.sapphire;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.Service;

public abstract class PossibleValuesService extends Service {
	protected Status.Severity invalidValueSeverity = Status.Severity.ERROR;

	@Override
	protected void init() {
		initPossibleValuesService();
	}

	protected void initPossibleValuesService() {
	}

	protected abstract void compute(Set<String> values);

	public Set<String> values() {
		Set<String> values = new LinkedHashSet<>();
		compute(values);
		return values;
	}
}
