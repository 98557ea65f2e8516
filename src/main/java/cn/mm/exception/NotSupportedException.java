/*
 * Application exception thrown for unsupported operations.
 */
package cn.mm.exception;

public class NotSupportedException extends ApplicationException {
	private static final long serialVersionUID = 2013760461917493668L;

	public NotSupportedException() {
		super();
	}
	
	public NotSupportedException(String message) {
		super(message);
	}
	
	/**
	 * Joins area and message as "area : message".
	 */
	public NotSupportedException(final String area, final String message){
		super(area+" : "+message);
	}
}
