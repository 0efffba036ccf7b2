/*
 * A failure while managing stored reports and data sets.
 */
package kd.bos.mservice.extreport.manage.exception;

public class ExtReportManagementException extends Exception {
	public ExtReportManagementException(Throwable cause) {
		super(cause);
	}
}
