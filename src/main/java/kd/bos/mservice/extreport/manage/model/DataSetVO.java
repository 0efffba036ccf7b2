/*
 * A stored data set: id, name, type, folder, description and the creator of its space.
 */
package kd.bos.mservice.extreport.manage.model;

/**
 * Holds one stored data set's six values, set once by the constructor and only read afterwards
 * through getters, so an instance never changes after it is built.
 */
public class DataSetVO {
	private final String dataSetID;
	private final String dataSetName;
	private final String type;
	private final String dataSetGroupID;
	private final String description;
	private final String spaceCreatorId;

	/**
	 * Arguments come in the same order as the fields and are stored exactly as given, with no
	 * checks, so a null passes straight through to its getter.
	 */
	public DataSetVO(String dataSetID, String dataSetName, String type, String dataSetGroupID, String description,
			String spaceCreatorId) {
		this.dataSetID = dataSetID;
		this.dataSetName = dataSetName;
		this.type = type;
		this.dataSetGroupID = dataSetGroupID;
		this.description = description;
		this.spaceCreatorId = spaceCreatorId;
	}

	public String getDataSetID() {
		return dataSetID;
	}

	public String getDataSetName() {
		return dataSetName;
	}

	public String getType() {
		return type;
	}

	public String getDataSetGroupID() {
		return dataSetGroupID;
	}

	public String getDescription() {
		return description;
	}

	public String getSpaceCreatorId() {
		return spaceCreatorId;
	}
}
