// Stand-in for the Sapphire framework of the IDE host: validation status
package org.eclipse.sapphire.modeling;

public final class Status {
	public enum Severity {
		OK, WARNING, ERROR
	}

	private final Severity severity;
	private final String message;

	private Status(Severity severity, String message) {
		this.severity = severity;
		this.message = message;
	}

	public static Status createStatus(Severity severity, String message) {
		return new Status(severity, message);
	}

	public static Status createOkStatus() {
		return new Status(Severity.OK, "");
	}

	public static Status createErrorStatus(String message) {
		return new Status(Severity.ERROR, message);
	}

	public Severity severity() {
		return severity;
	}

	public String message() {
		return message;
	}

	public boolean ok() {
		return severity == Severity.OK;
	}

	@Override
	public String toString() {
		return severity + ": " + message;
	}
}
