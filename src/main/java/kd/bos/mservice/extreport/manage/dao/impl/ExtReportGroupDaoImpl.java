/*
 * Reads report folders from T_QING_EXTRPT_GROUP: the folders of a space, of the preset space, and
 * a folder's full path.
 */
package kd.bos.mservice.extreport.manage.dao.impl;

import com.kingdee.bos.extreport.manage.model.ExtReportGroupVO;
import com.kingdee.bos.qing.common.dao.IDBExcuter;
import com.kingdee.bos.qing.common.dao.ResultHandler;
import com.kingdee.bos.qing.util.IntegratedHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kd.bos.mservice.extreport.manage.dao.IExtReportGroupDao;

public class ExtReportGroupDaoImpl implements IExtReportGroupDao {
	private IDBExcuter dbExcuter;

	public ExtReportGroupDaoImpl(IDBExcuter dbExcuter) {
		this.dbExcuter = dbExcuter;
	}

	public List<ExtReportGroupVO> listExtReportGroup(String spaceId) throws SQLException {
		return list("FSPACEID = ?", spaceId);
	}

	/** The preset space's id is the preset user's id. */
	public List<ExtReportGroupVO> listPresetExtReportGroup() throws SQLException {
		return listExtReportGroup(IntegratedHelper.getPresetUserId());
	}

	/** The folder names from the top folder down to this one, joined with "/"; null for an unknown id. */
	public String loadExtReportGroupFullPathById(String groupId) throws SQLException {
		String fullPath = null;
		List<ExtReportGroupVO> groups = list("FID = ?", groupId);
		while (!groups.isEmpty()) {
			ExtReportGroupVO group = groups.get(0);
			fullPath = fullPath == null ? group.getExtReportGroupName() : group.getExtReportGroupName() + "/" + fullPath;
			groups = list("FID = ?", group.getParentID());
		}
		return fullPath;
	}

	private List<ExtReportGroupVO> list(String where, String param) throws SQLException {
		return dbExcuter.query("SELECT FID, FNAME, FPARENTID FROM T_QING_EXTRPT_GROUP WHERE " + where,
				new Object[] { param }, new ResultHandler<List<ExtReportGroupVO>>() {
					public List<ExtReportGroupVO> handle(ResultSet rs) throws SQLException {
						List<ExtReportGroupVO> groups = new ArrayList<ExtReportGroupVO>();
						while (rs.next()) {
							groups.add(new ExtReportGroupVO(rs.getString(1), rs.getString(2), rs.getString(3)));
						}
						return groups;
					}
				});
	}
}
