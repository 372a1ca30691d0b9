// Stand-in for the Oracle cloud core plug-in: a runtime name must differ from every other runtime's name.
package oracle.eclipse.tools.cloud.internal;

import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;

public class UniqueTargetNameValidationService extends ValidationService {

	@Override
	protected Status compute() {
		Value<?> name = context(Value.class);
		IRuntimeWorkingCopy wc = name.element().adapt(IRuntimeWorkingCopy.class);
		IRuntime original = wc == null ? null : wc.getOriginal();
		for (IRuntime runtime : ServerCore.getRuntimes()) {
			if (runtime != original && runtime.getName().equals(name.text())) {
				return Status.createErrorStatus("A runtime named \"" + name.text() + "\" already exists.");
			}
		}
		return Status.createOkStatus();
	}
}
