/*
 * A failure in loading or checking a data set, with its error code (0 when it has none).
 */
package kd.bos.mservice.extreport.dataset.exception;

public class DataSetException extends Exception {
	private int errorCode;

	public DataSetException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public DataSetException(String message, Throwable cause) {
		super(message, cause);
	}

	public int getErrorCode() {
		return errorCode;
	}
}
