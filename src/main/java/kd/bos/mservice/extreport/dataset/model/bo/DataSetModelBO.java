/*
 * A data set's model with the user it is checked for and the creator of its space.
 */
package kd.bos.mservice.extreport.dataset.model.bo;

import kd.bos.mservice.extreport.dataset.model.po.AbstractDataSetModel;

public class DataSetModelBO {
	private String userId;
	private final String spaceCreatorId;
	private final AbstractDataSetModel model;

	public DataSetModelBO(String userId, String spaceCreatorId, AbstractDataSetModel model) {
		this.userId = userId;
		this.spaceCreatorId = spaceCreatorId;
		this.model = model;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSpaceCreatorId() {
		return spaceCreatorId;
	}

	public AbstractDataSetModel getModel() {
		return model;
	}
}
