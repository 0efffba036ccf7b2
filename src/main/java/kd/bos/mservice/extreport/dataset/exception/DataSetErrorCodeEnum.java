/*
 * Error codes of DataSetException that the designer tells apart.
 */
package kd.bos.mservice.extreport.dataset.exception;

public enum DataSetErrorCodeEnum {
	DATA_SET_REJECT_EXEC_EXCEPTION(8099003), DPP_NOT_DEPLOYED_EXCEPTION(8099004);

	private final int code;

	DataSetErrorCodeEnum(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
