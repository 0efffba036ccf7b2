/*
 * Reads the stored content of data sets.
 */
package kd.bos.mservice.extreport.manage.dao;

import com.kingdee.bos.qing.common.exception.AbstractQingIntegratedException;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import kd.bos.mservice.extreport.dataset.model.po.AbstractDataSetModel;
import kd.bos.mservice.extreport.manage.model.DataSetVO;

public interface IDataSetContentDao {
	/** null when none is stored */
	byte[] loadDataSetContent(String dataSetID) throws SQLException;

	/** Puts each listed data set's model, parsed from its content, into the map under its id. */
	void loadContentRealTime(Map<String, AbstractDataSetModel> dataSetMap, List<DataSetVO> voList)
			throws AbstractQingIntegratedException, SQLException;
}
