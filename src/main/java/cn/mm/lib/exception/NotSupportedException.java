/*
 * Exception for unsupported operations, built on ApplicationException; the two-argument
 * constructor prefixes the message with a component, e.g. "Parser : no XML".
 */
package cn.mm.lib.exception;

/**
 * @类名: NotSupportedException.java
 */
public class NotSupportedException extends ApplicationException {
	private static final long serialVersionUID = 2013760461917493668L;

	public NotSupportedException() {
		super();
	}

	public NotSupportedException(final String message) {
		super(message);
	}

	public NotSupportedException(final String component, final String message) {
		super(new StringBuilder().append(component).append(" : ").append(message).toString());
	}

}
