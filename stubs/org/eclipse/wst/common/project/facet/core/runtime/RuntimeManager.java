// Stand-in for the facet framework of the IDE host: runtime component types and components (equal by id and
// version).
package org.eclipse.wst.common.project.facet.core.runtime;

import java.util.Map;

public final class RuntimeManager {

	public static IRuntimeComponentType getRuntimeComponentType(String id) {
		// Any id gives a new type here; in WTP an unknown id throws IllegalArgumentException.
		return new ComponentType(id);
	}

	public static IRuntimeComponent createRuntimeComponent(IRuntimeComponentVersion version, Map<String, String> properties) {
		// The properties are dropped, unlike WTP, where the component keeps them for getProperty.
		return new Component(version);
	}

	private record ComponentType(String id) implements IRuntimeComponentType {

		public String getId() {
			return id;
		}

		public IRuntimeComponentVersion getVersion(String version) {
			return new ComponentVersion(this, version);
		}
	}

	private record ComponentVersion(IRuntimeComponentType type, String version) implements IRuntimeComponentVersion {

		public IRuntimeComponentType getRuntimeComponentType() {
			return type;
		}

		public String getVersionString() {
			return version;
		}
	}

	private record Component(IRuntimeComponentVersion version) implements IRuntimeComponent {

		public IRuntimeComponentType getRuntimeComponentType() {
			return version.getRuntimeComponentType();
		}

		public IRuntimeComponentVersion getRuntimeComponentVersion() {
			return version;
		}
	}
}
