package cn.mm.exception;

/**
 * Unchecked failure of the application's own code; the two-part forms read "area : message".
 */
public class ApplicationException extends RuntimeException {
	private static final long serialVersionUID = 6208331217614385270L;

	public ApplicationException() {
		super();
	}

	public ApplicationException(String message) {
		super(message);
	}

	public ApplicationException(String area, String message) {
		super(area + " : " + message);
	}

	public ApplicationException(String area, String message, Throwable cause) {
		super(area + " : " + message, cause);
	}
}
