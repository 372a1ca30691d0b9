/*
 * Jackson bean read from and written to manifest.json. Runtime and release are open maps kept in
 * insertion order, so their keys are written back in the order read or added. With NON_EMPTY
 * inclusion, null strings and empty maps are left out on writing, so a fresh instance serializes
 * to {}. Unknown properties are dropped on reading and so lost when the file is read and written
 * back.
 */
package oracle.eclipse.tools.cloud.apaas;

import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The manifest.json of an application: its runtime, launch command, release details, notes and
 * startup time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class ManifestJson {

	private Map<String, Object> runtime = new LinkedHashMap<String, Object>();
	private String command;
	private Map<String, Object> release = new LinkedHashMap<String, Object>();
	private String notes;
	private String startupTime;

	public Map<String, Object> getRuntime() {
		return runtime;
	}

	public void setRuntime(Map<String, Object> runtime) {
		this.runtime = runtime;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public Map<String, Object> getRelease() {
		return release;
	}

	public void setRelease(Map<String, Object> release) {
		this.release = release;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getStartupTime() {
		return startupTime;
	}

	public void setStartupTime(String startupTime) {
		this.startupTime = startupTime;
	}
}
