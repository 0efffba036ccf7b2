/*
 * Reads and writes the content of data sets in T_QING_DATASET_CONTENT, and parses it into models.
 */
package kd.bos.mservice.extreport.manage.dao.impl;

import com.kingdee.bos.qing.common.dao.IDBExcuter;
import com.kingdee.bos.qing.common.dao.ResultHandler;
import com.kingdee.bos.qing.common.exception.AbstractQingIntegratedException;
import com.kingdee.bos.qing.common.xml.XmlUtil;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import kd.bos.mservice.extreport.dataset.model.po.AbstractDataSetModel;
import kd.bos.mservice.extreport.dataset.model.po.DBDataSetModel;
import kd.bos.mservice.extreport.manage.dao.IDataSetContentDao;
import kd.bos.mservice.extreport.manage.model.DataSetVO;

/**
 * Every model it builds is a DBDataSetModel.
 */
public class DataSetContentDaoImpl implements IDataSetContentDao {
	private IDBExcuter dbExcuter;

	public DataSetContentDaoImpl(IDBExcuter dbExcuter) {
		this.dbExcuter = dbExcuter;
	}

	public byte[] loadDataSetContent(String dataSetID) throws SQLException {
		// Reads the first row only; null when no row exists or FCONTENT is SQL NULL.
		return dbExcuter.query("SELECT FCONTENT FROM T_QING_DATASET_CONTENT WHERE FDATASETID = ?",
				new Object[] { dataSetID }, new ResultHandler<byte[]>() {
					public byte[] handle(ResultSet rs) throws SQLException {
						return rs.next() ? rs.getBytes(1) : null;
					}
				});
	}

	/** A data set with no content gets an empty model. */
	public void loadContentRealTime(Map<String, AbstractDataSetModel> dataSetMap, List<DataSetVO> voList)
			throws AbstractQingIntegratedException, SQLException {
		// One content query per listed data set.
		for (DataSetVO dataSetVO : voList) {
			AbstractDataSetModel model = new DBDataSetModel();
			byte[] content = loadDataSetContent(dataSetVO.getDataSetID());
			// With no content the model stays empty, its dbName null.
			if (content != null) {
				model.fromXml(XmlUtil.loadRootElement(new ByteArrayInputStream(content)));
			}
			// An id already in the map is overwritten.
			dataSetMap.put(dataSetVO.getDataSetID(), model);
		}
	}

	public void saveDataSetContent(String dataSetID, byte[] content) throws SQLException {
		// The delete makes the save a replace, so the id keeps one content row; the pair runs
		// inside the caller's transaction, as saveOrUpdateOld begins one.
		dbExcuter.execute("DELETE FROM T_QING_DATASET_CONTENT WHERE FDATASETID = ?", new Object[] { dataSetID });
		dbExcuter.execute("INSERT INTO T_QING_DATASET_CONTENT (FDATASETID, FCONTENT) VALUES (?, ?)",
				new Object[] { dataSetID, content });
	}
}
