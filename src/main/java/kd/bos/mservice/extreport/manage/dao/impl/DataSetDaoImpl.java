/*
 * Reads and writes data sets in T_QING_DATASET_INFO; a data set is read with the creator of its
 * space.
 */
package kd.bos.mservice.extreport.manage.dao.impl;

import com.kingdee.bos.extreport.manage.model.ExtReportVO;
import com.kingdee.bos.qing.common.dao.IDBExcuter;
import com.kingdee.bos.qing.common.dao.ResultHandler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kd.bos.mservice.extreport.manage.dao.IDataSetDao;
import kd.bos.mservice.extreport.manage.model.DataSetVO;

public class DataSetDaoImpl implements IDataSetDao {
	/**
	 * Column order matches the DataSetVO constructor in load; the left joins keep data sets whose
	 * space or folder row is missing, with a null creator, and the folder join is only used by
	 * loadDataSetByNames; the text ends in WHERE, so every caller appends a condition.
	 */
	private static final String SELECT = "SELECT D.FID, D.FNAME, D.FTYPE, D.FGROUPID, D.FDESCRIPTION, S.FCREATORID "
			+ "FROM T_QING_DATASET_INFO D LEFT JOIN T_QING_EXTRPT_SPACE S ON S.FID = D.FSPACEID "
			+ "LEFT JOIN T_QING_EXTRPT_GROUP G ON G.FID = D.FGROUPID WHERE ";

	private IDBExcuter dbExcuter;

	public DataSetDaoImpl(IDBExcuter dbExcuter) {
		this.dbExcuter = dbExcuter;
	}

	public DataSetVO loadDataSetByID(String id) throws SQLException {
		return load("D.FID = ?", id);
	}

	/**
	 * Ids with no data set are skipped, so the list can be shorter than the set; its order follows
	 * the set's iteration.
	 */
	public List<DataSetVO> loadDataSetByIDs(Set<String> ids) throws SQLException {
		List<DataSetVO> dataSets = new ArrayList<DataSetVO>(ids.size());
		for (String id : ids) {
			DataSetVO dataSet = loadDataSetByID(id);
			if (dataSet != null) {
				dataSets.add(dataSet);
			}
		}
		return dataSets;
	}

	public DataSetVO loadDataSetByIDAndSpaceID(String id, String spaceId) throws SQLException {
		return load("D.FID = ? AND D.FSPACEID = ?", id, spaceId);
	}

	/** The data set of that space in the folder of that id or name, with that id or name. */
	public DataSetVO loadDataSetByNames(String groupID, String groupName, String dataSetID, String dataSetName,
			String spaceId) throws SQLException {
		// Each pair matches on either value, so a null groupID matches the folder by name only;
		// with several matches load returns the first row read, and there is no ORDER BY.
		return load("D.FSPACEID = ? AND (D.FGROUPID = ? OR G.FNAME = ?) AND (D.FID = ? OR D.FNAME = ?)", spaceId,
				groupID, groupName, dataSetID, dataSetName);
	}

	/** Updates the data set, or inserts it when it is new or not stored; stamps the modify date. */
	public void saveDataSet(ExtReportVO vo, String userId, String spaceId, boolean isNew) throws SQLException {
		// One timestamp serves both the update and the insert.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// Unless isNew, the update runs first and its affected-row count decides: an id not in the
		// table updates 0 rows, so the insert runs; the update leaves FCREATORID as stored.
		if (isNew || dbExcuter.execute("UPDATE T_QING_DATASET_INFO SET FNAME = ?, FGROUPID = ?, FTYPE = ?, "
				+ "FDESCRIPTION = ?, FSPACEID = ?, FMODIFYDATE = ? WHERE FID = ?", new Object[] { vo.getExtReportName(),
				vo.getExtReportGroupID(), vo.getDataSetType(), vo.getDescription(), spaceId, now, vo.getExtReportID() }) == 0) {
			dbExcuter.execute("INSERT INTO T_QING_DATASET_INFO (FID, FNAME, FGROUPID, FTYPE, FDESCRIPTION, FSPACEID, "
					+ "FCREATORID, FMODIFYDATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { vo.getExtReportID(),
					vo.getExtReportName(), vo.getExtReportGroupID(), vo.getDataSetType(), vo.getDescription(), spaceId,
					userId, now });
		}
	}

	/**
	 * Only the first row is read; null when none matches.
	 */
	private DataSetVO load(String where, Object... params) throws SQLException {
		return dbExcuter.query(SELECT + where, params, new ResultHandler<DataSetVO>() {
			public DataSetVO handle(ResultSet rs) throws SQLException {
				return rs.next() ? new DataSetVO(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4),
						rs.getString(5), rs.getString(6)) : null;
			}
		});
	}
}
