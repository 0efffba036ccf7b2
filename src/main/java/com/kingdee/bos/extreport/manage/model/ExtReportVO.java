/*
 * A report-side data set as the designer saves it: id, name, folder, type and description.
 */
package com.kingdee.bos.extreport.manage.model;

/**
 * Mutable bean that DataSetManageDomain.saveOrUpdateOld writes through DataSetDaoImpl.saveDataSet
 * into T_QING_DATASET_INFO.
 */
public class ExtReportVO {
	/**
	 * Null or empty marks a new data set; saveOrUpdateOld then sets a random UUID here, so callers
	 * read the assigned id back from this field.
	 */
	private String extReportID;
	private String extReportName;
	private String extReportGroupID;
	/**
	 * Stored as text in FTYPE, for example "1".
	 */
	private String dataSetType;
	private String description;

	public String getExtReportID() {
		return extReportID;
	}

	public void setExtReportID(String extReportID) {
		this.extReportID = extReportID;
	}

	public String getExtReportName() {
		return extReportName;
	}

	public void setExtReportName(String extReportName) {
		this.extReportName = extReportName;
	}

	public String getExtReportGroupID() {
		return extReportGroupID;
	}

	public void setExtReportGroupID(String extReportGroupID) {
		this.extReportGroupID = extReportGroupID;
	}

	public String getDataSetType() {
		return dataSetType;
	}

	public void setDataSetType(String dataSetType) {
		this.dataSetType = dataSetType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
