/*
 * Reads stored data sets.
 */
package kd.bos.mservice.extreport.manage.dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import kd.bos.mservice.extreport.manage.model.DataSetVO;

public interface IDataSetDao {
	/** the data sets of the known ids */
	List<DataSetVO> loadDataSetByIDs(Set<String> ids) throws SQLException;

	/** null when no data set has that id in that space */
	DataSetVO loadDataSetByIDAndSpaceID(String id, String spaceId) throws SQLException;
}
