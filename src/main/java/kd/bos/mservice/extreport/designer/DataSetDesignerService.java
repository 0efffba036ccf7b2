/*
 * Serves the dataset designer. It saves and loads dataset records and their byte content, builds
 * folder trees, and lists system variables and organizations, returning most results as DesignerVO
 * rows; it also runs permission checks. The context, transaction manager and executor are injected
 * by setters and passed to domain and DAO helpers that are built lazily on first use. The setters
 * must therefore be called before any getter or service method. Loading a dataset goes from the
 * manage domain's DataSetVO, through loadDataSetContent and its optional PageManager cache, into a
 * one-row DesignerVO.
 */
package kd.bos.mservice.extreport.designer;

import com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception.DataCenterNoPermissionException;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception.DataSetRejectExecException;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception.DataSourcePermException;
import com.kingdee.bos.extreport.manage.model.ExtReportGroupVO;
import com.kingdee.bos.extreport.manage.model.ExtReportVO;
import com.kingdee.bos.framework.ksql.model.KsqlParamValue;
import com.kingdee.bos.framework.ksql.model.KsqlRowset;
import com.kingdee.bos.qing.common.context.IQingContextable;
import com.kingdee.bos.qing.common.context.QingContext;
import com.kingdee.bos.qing.common.dao.IDBAccessable;
import com.kingdee.bos.qing.common.dao.IDBExcuter;
import com.kingdee.bos.qing.common.dao.ITransactionManagement;
import com.kingdee.bos.qing.common.exception.AbstractQingException;
import com.kingdee.bos.qing.common.exception.AbstractQingIntegratedException;
import com.kingdee.bos.qing.common.systemvar.SystemVarType;
import com.kingdee.bos.qing.common.xml.XmlParsingException;
import com.kingdee.bos.qing.data.exception.ModelParseException;
import com.kingdee.bos.qing.data.exception.UnSupportDataSourceException;
import com.kingdee.bos.qing.dbmanage.exception.DBManageException;
import com.kingdee.bos.qing.util.StringUtils;
import com.kingdee.bos.report.ds.dto.DesignerVOTransferSegment;
import com.kingdee.bos.report.ds.vo.DesignerVO;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mservice.extreport.dataset.domain.ExtReportDataSetDesignerDomain;
import kd.bos.mservice.extreport.dataset.exception.DataSetErrorCodeEnum;
import kd.bos.mservice.extreport.dataset.exception.DataSetException;
import kd.bos.mservice.extreport.dataset.model.bo.DataSetModelBO;
import kd.bos.mservice.extreport.dataset.model.check.impl.DataSourceCheckerFactory;
import kd.bos.mservice.extreport.dataset.model.entity.EntityHelper;
import kd.bos.mservice.extreport.designer.domain.DataSetDesignerDomain;
import kd.bos.mservice.extreport.designer.var.SystemVar;
import kd.bos.mservice.extreport.designer.var.VarAdapter;
import kd.bos.mservice.extreport.manage.dao.impl.ExtReportGroupDaoImpl;
import kd.bos.mservice.extreport.manage.domain.DataSetManageDomain;
import kd.bos.mservice.extreport.manage.exception.ExtReportManagementException;
import kd.bos.mservice.extreport.manage.model.DataSetVO;
import kd.bos.mservice.extreport.runtime.domain.PageManager;
import kd.bos.mservice.qing.util.AppUtil;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class DataSetDesignerService implements IQingContextable,
		IDBAccessable {

	/**
	 * Shared with every lazily built helper; also read directly here for the user id and system
	 * variable values.
	 */
	private QingContext qingContext;
	private ITransactionManagement tx;
	private IDBExcuter dbExcuter;
	
	private DataSetManageDomain dataSetManageDomain;
	private DataSetDesignerDomain dataSetDesignerDomain;
	private ExtReportDataSetDesignerDomain extReportDataSetDesignerDomain;
	private ExtReportGroupDaoImpl extReportGroupDao;
	
	public void setQingContext(QingContext qingContext) {
		this.qingContext = qingContext;
	}
	
	public void setDbExcuter(IDBExcuter dbExcuter) {
		this.dbExcuter = dbExcuter;
	}
	
	public void setTx(ITransactionManagement tx) {
		this.tx = tx;
	}

	/**
	 * Built on first call from the fields as they are at that moment; a setter called afterwards
	 * does not reach an instance already created.
	 */
	public DataSetManageDomain getDataSetManageDomain() {
		if (dataSetManageDomain == null) {
			dataSetManageDomain = new DataSetManageDomain(qingContext, tx, dbExcuter);
		}
		return dataSetManageDomain;
	}
	
	/**
	 * Same lazy rule as getDataSetManageDomain, but wired through setters instead of the
	 * constructor.
	 */
	public DataSetDesignerDomain getDataSetDesignerDomain() {
		if (dataSetDesignerDomain == null) {
			dataSetDesignerDomain = new DataSetDesignerDomain();
			dataSetDesignerDomain.setDbExcuter(dbExcuter);
			dataSetDesignerDomain.setTx(tx);
			dataSetDesignerDomain.setQingContext(qingContext);
		}
		return dataSetDesignerDomain;
	}
	
	private ExtReportDataSetDesignerDomain getExtReportDataSetDesignerDomain() {
		if (extReportDataSetDesignerDomain == null) {
			extReportDataSetDesignerDomain = new ExtReportDataSetDesignerDomain(qingContext, dbExcuter, tx);
		}
		return extReportDataSetDesignerDomain;
	}
	
	public ExtReportGroupDaoImpl getExtReportGroupDaoImpl() {
		if (extReportGroupDao == null) {
			extReportGroupDao = new ExtReportGroupDaoImpl(dbExcuter);
		}
		return extReportGroupDao;
	}

	public Date getServerDate(String dateValue) {
		return new Date();
	}

	/**
	 * 保存。设置数据集
	 * @param designerVo
	 * @throws ExtReportManagementException
	 * @throws AbstractQingIntegratedException
	 */
	public String saveOrUpdate(DesignerVO designerVo, String spaceId) throws ExtReportManagementException,
			AbstractQingIntegratedException {
		// Fields are read by column name and cast; a field holding another type throws
		// ClassCastException here, before anything is saved.
		String id = (String) designerVo.getFieldContent("fid");
		String name = (String) designerVo.getFieldContent("fname");
		String groupId = (String) designerVo.getFieldContent("ffoldermetaid");
		String type = (String) designerVo.getFieldContent("ftype");
		byte[] content = (byte[]) designerVo.getFieldContent("fdatasourcecontent");
		ExtReportVO extReportVO = new ExtReportVO();
		extReportVO.setExtReportID(id);
		extReportVO.setExtReportName(name);
		extReportVO.setExtReportGroupID(groupId);
		extReportVO.setDataSetType(type);
		// The stored record is loaded only to carry its description over, since the designer row
		// has no description column and the VO would otherwise reach saveOrUpdateOld without one.
		// A SQLException is wrapped so the method declares only the report exceptions.
		try {
			DataSetVO oldDataSetVO = getDataSetManageDomain().loadDataSet(id);
			if (oldDataSetVO != null) {
				extReportVO.setDescription(oldDataSetVO.getDescription());
			}
		} catch (SQLException e) {
			throw new ExtReportManagementException(e);
		}

		// Returns the id read back from the VO after saving rather than the local id, so any id
		// set on the VO during the save is what the caller gets.
		getDataSetManageDomain().saveOrUpdateOld(extReportVO, content, qingContext.getUserId(), spaceId);
		return extReportVO.getExtReportID();
	}

	/**
	 * 通过数据集Id来查找数据源
	 * @param dataSetID
	 * @return
	 */
	public DesignerVO findDataSource(String dataSetID)
			throws AbstractQingIntegratedException, SQLException, IOException {
		
		// Stays null when no dataset has this id, so callers must handle a null result.
		DesignerVO designerVO = null;
		DataSetVO dataSetVO = getDataSetManageDomain().loadDataSet(dataSetID);
		if (dataSetVO != null) {
			designerVO = loadDataSet(dataSetVO);
		}

		return designerVO;
	}
	
	public DesignerVO findDataSource(String groupID, String groupName,
			String dataSourceID, String dbsourcename, String spaceId) throws Exception,SQLException {
		
		DesignerVO designerVO = null;
		// Looks the dataset up by group, data source and space instead of by id; null when nothing
		// matches.
		DataSetVO dataSetVO = getDataSetManageDomain().loadDataSet(groupID, groupName, dataSourceID, dbsourcename, spaceId);
		if (dataSetVO != null) {
			designerVO = loadDataSet(dataSetVO);
		}
		
		return designerVO;
	}
	
	/**
	 * 获取数据源
	 * @param dataSetVO
	 * @return
	 * @throws AbstractQingIntegratedException
	 * @throws SQLException
	 * @throws IOException
	 */
	private DesignerVO loadDataSet(DataSetVO dataSetVO) throws AbstractQingIntegratedException, SQLException, IOException {
		DesignerVO designerVO = new DesignerVO(1);
		//数据集id
		designerVO.addColumn("fid", dataSetVO.getDataSetID());
		//数据集名称
		designerVO.addColumn("fname", dataSetVO.getDataSetName());
		//数据集类型
		designerVO.addColumn("ftype", dataSetVO.getType());
		// Null content becomes an empty array, so the byte column, added as Types.BINARY, is
		// always present.
		byte[] content= loadDataSetContent(dataSetVO.getDataSetID());
		if (content == null) {
			content = new byte[0];
		}
		//数据集内容
		designerVO.addColumn("fdatasourcecontent", content, Types.BINARY);
		
		// groupName is added only for a non-empty full path, so clients must allow it to be
		// absent; systemID below is always added, even for a null group id.
		String groupName = getExtReportGroupDaoImpl().loadExtReportGroupFullPathById(dataSetVO.getDataSetGroupID());
		if (StringUtils.isNotEmpty(groupName)) {
			designerVO.addColumn("groupName", groupName);
		}
		//数据集文件夹id
		designerVO.addColumn("systemID", dataSetVO.getDataSetGroupID());
		return designerVO;
	}

	/**
	 * 加载数据集内容
	 * @param dataSetID
	 * @return
	 * @throws AbstractQingIntegratedException
	 */
	private byte[] loadDataSetContent(String dataSetID)
			throws AbstractQingIntegratedException, SQLException, IOException {
		// Three modes follow PageManager.refreshDataSet. With no flag set, the bytes are read
		// straight from the designer domain. With TRUE, they are read from the domain and stored
		// in the PageManager cache for later calls. With any other value, the cached bytes are
		// served, and the domain is used only on a cache miss, without caching that result.
		if (PageManager.refreshDataSet.get() == null) {
			return getDataSetDesignerDomain().loadDataSetContent(dataSetID);
		}
		if (Boolean.TRUE.equals(PageManager.refreshDataSet.get())) {
			byte[] content = getDataSetDesignerDomain().loadDataSetContent(
					dataSetID);
			PageManager.cacheDataSetContent(dataSetID, content);
			return content;
		}
		byte[] dataSetContent = PageManager.getDataSetContent(dataSetID);
		if (dataSetContent == null) {
			return getDataSetDesignerDomain().loadDataSetContent(dataSetID);
		}
		return dataSetContent;
	}

	public List<DesignerVO> getOutDBList() throws AbstractQingIntegratedException, SQLException {
		return getDataSetDesignerDomain().getOutDBList();
	}
	
	public DesignerVO getOutDBByDBName(String dbname) throws AbstractQingIntegratedException,
			IOException, ModelParseException, XmlParsingException {
		return getDataSetDesignerDomain().getOutDBInfoByName(dbname);
	}
	
	public String loadExtReportGroupFullPathById(String groupId) throws AbstractQingIntegratedException, SQLException {
		return getExtReportGroupDaoImpl().loadExtReportGroupFullPathById(groupId);
	}
	
	/**
	 * Null when the dataset does not exist; otherwise the creator of the space holding it.
	 */
	public String loadSpaceCreatorIdByDataSetID(String dataSetID) throws AbstractQingIntegratedException, SQLException {
		DataSetVO dataSetVO = getDataSetManageDomain().loadDataSet(dataSetID);
		if (dataSetVO != null) {
			return dataSetVO.getSpaceCreatorId();
		}
		return null;
	}
	
	public List<Map<String, Object>> getDbSourceListByGroupId(String groupId) throws AbstractQingIntegratedException, SQLException {
		return getDataSetDesignerDomain().getDbSourceListByGroupId(groupId);
	}
	
	public DesignerVOTransferSegment fetchTransferSegment(DesignerVO designerVO) {
		return getDataSetDesignerDomain().fetchTransferSegment(designerVO);
	}
	
	public KsqlRowset callProcedure(DesignerVO designerVO, int max, List<KsqlParamValue> paramValues) throws UnSupportDataSourceException, AbstractQingIntegratedException, DBManageException, SQLException {
		return getDataSetDesignerDomain().callProcedure(designerVO, max, paramValues);
	}

	/**
	 * 获得子系统列表，不含预设集型报表分组
	 */
	public List<DesignerVO> getSubSystemTree(String spaceId) throws AbstractQingIntegratedException, SQLException {
		// Wraps the space's folders under one synthetic row with uuid "root". The list therefore
		// always has exactly one element; with no folders, the root gets an empty children list.
		List<DesignerVO> result = new ArrayList<DesignerVO>(10);
		
		qingContext.getUserId();
		DesignerVO designerVO = new DesignerVO(3);
		designerVO.addColumn("uuid", "root");
		designerVO.addColumn("name", "QingRpt");
		designerVO.addColumn("isLeaf", "false");
		List<ExtReportGroupVO> groupVOs = getExtReportGroupDaoImpl().listExtReportGroup(spaceId);
		convertList2Tree(groupVOs, designerVO);
		result.add(designerVO);
		return result;
	}
	
	/**
	 * Links groups in two passes: first every group is indexed by id, then each is attached to its
	 * parent through addChild, so the input order does not matter. Groups with an empty parent id
	 * become top level. A group whose parent id is not in the list is attached nowhere and drops
	 * out of the tree. Example: A (no parent), B (parent A), C (parent X, absent) gives root, A,
	 * B, and C is omitted.
	 */
	public void convertList2Tree(List<ExtReportGroupVO> groupVOs, DesignerVO designerVO) {
		List<DesignerVO> children = new ArrayList<DesignerVO>(10);
		List<ExtReportGroupVO> parentReportGroupVOs = new ArrayList<ExtReportGroupVO>();
		Map<String, ExtReportGroupVO> categoryMap = new HashMap<String, ExtReportGroupVO>(32);
		for (ExtReportGroupVO extReportGroupVO : groupVOs) {
			categoryMap.put(extReportGroupVO.getExtReportGroupID(), extReportGroupVO);
		}
		for (ExtReportGroupVO extReportGroupVO : groupVOs) {
			String parentID = extReportGroupVO.getParentID();
			if(StringUtils.isNotEmpty(parentID)) {
				ExtReportGroupVO parent = categoryMap.get(parentID);
				if(null != parent) {
					parent.addChild(extReportGroupVO);
				}
			} else {
				parentReportGroupVOs.add(extReportGroupVO);
			}
		}
		handleTreeNode(parentReportGroupVOs, children, designerVO);
	}
	
	/**
	 * Recursively turns groups into rows with uuid, name and isLeaf columns and appends them to
	 * children. For each group that has children, a fresh list is passed down, and the recursive
	 * call sets it as that group's own row's children column.
	 */
	public void handleTreeNode(List<ExtReportGroupVO> parentReportGroupVOs, List<DesignerVO> children, DesignerVO designerVO){
		for (ExtReportGroupVO groupVO :parentReportGroupVOs) {
			DesignerVO child = new DesignerVO(3);
			child.addColumn("uuid", groupVO.getExtReportGroupID());
			child.addColumn("name", groupVO.getExtReportGroupName());
			child.addColumn("isLeaf", "true");
			children.add(child);
			if (groupVO.getChildren() != null && groupVO.getChildren().size() > 0) {
				List<DesignerVO> grandChildren = new ArrayList<DesignerVO>(10);
				handleTreeNode(groupVO.getChildren(), grandChildren, child);
			}
		}
		// Set after the loop so the column holds the finished list; with no groups it is an empty
		// list.
		designerVO.addColumn("children", children);
	}
	
	/**
	 * 获得预设集型报表分组
	 */
	public List<DesignerVO> getSubSystemPresetTree() throws AbstractQingIntegratedException, SQLException {
		// Same root shape as getSubSystemTree, but filled from the preset groups and with no space
		// filter.
		List<DesignerVO> result = new ArrayList<DesignerVO>(10);
		DesignerVO designerVO = new DesignerVO(3);
		designerVO.addColumn("uuid", "root");
		designerVO.addColumn("name", "QingRpt");
		designerVO.addColumn("isLeaf", "false");
		List<ExtReportGroupVO> groupVOs = getExtReportGroupDaoImpl().listPresetExtReportGroup();
		convertList2Tree(groupVOs, designerVO);
		result.add(designerVO);
		return result;
	}
	
	/**
	 * 返回所有系统变量定义及其当前值
	 * @return
	 */
	public List<DesignerVO> findSystemParameters() {
		// One row per system variable known to VarAdapter, with key and name both set to the
		// variable name.
		List<DesignerVO> result = new ArrayList<DesignerVO>(VarAdapter.getSystemVars().length);
		for (SystemVar systemVar : VarAdapter.getSystemVars()) {
			SystemVarType systemVarType = systemVar.getSystemVarType();
			DesignerVO designerVO = new DesignerVO(-1);
			designerVO.addColumn("key", systemVar.getName());
			designerVO.addColumn("name", systemVar.getName());
			designerVO.addColumn("alias", systemVar.getAlias());
			
			String value = null;
			// Collection-typed variables are fetched as a collection and joined into one string by
			// SysVarService.parseCollectionToString; other types use the context's own string
			// value.
			if (systemVarType.isCollectionType()) {
				Collection<Object> values = (Collection)this.qingContext.getSystemVar(systemVarType);
				value = SysVarService.parseCollectionToString(values);
			} else {
				value = this.qingContext.getSystemVarStringValue(systemVarType);
			}
			
			designerVO.addColumn("value", value);			
			
			result.add(designerVO);
			
		}
		
		return result;
	}
	
	/**
	 * 获取用户业务单元范围内的组织信息，首行为列名
	 * @return
	 */
	public List<DesignerVO> findUserOrgScopeInfo(){
		// Reads the org ids in the user's business unit range and loads the matching bos_org
		// records through the cache helper, using only id, number, name and parent.id.
		Collection<Long> values = (Collection) this.qingContext.getSystemVar(SystemVarType.BIZ_UNIT_ORGRANG_ID);
		QFilter filter = new QFilter("id", "in", values);
		Map<Object, DynamicObject> result = BusinessDataServiceHelper.loadFromCache("bos_org",
				"id,number,name,parent.id", new QFilter[] { filter });
		List<DesignerVO> queryList = new ArrayList<DesignerVO>(result.size());
		// The first row repeats the column names as values and acts as a header, so the list
		// always has at least one row even when no organization matches.
		DesignerVO designerVO = new DesignerVO(-1);
		designerVO.addColumn("id", "id");
		designerVO.addColumn("number", "number");
		designerVO.addColumn("name", "name");
		designerVO.addColumn("parentid", "parentid");
		queryList.add(designerVO);
		// Each later row holds one organization, with parentid taken from parent.id; rows follow
		// the map's iteration order.
		for(Map.Entry<Object, DynamicObject> entry : result.entrySet()) {
			DynamicObject value = entry.getValue();
			designerVO = new DesignerVO(4);
			designerVO.addColumn("id", value.getString("id"));
			designerVO.addColumn("number", value.getString("number"));
			designerVO.addColumn("name", value.getString("name"));
			designerVO.addColumn("parentid", value.getString("parent.id"));
			queryList.add(designerVO);
		}
		return queryList;
	}
	
	/**
	 * 检测当前用户是否具有数据中心权限
	 * @return true 有权限；false 无权限
	 */
	public boolean checkDBCenterPermission() {
		return getDataSetDesignerDomain().checkDBCenterPermission();
	}

	/**
	 * 检测指定用户是否具有数据中心权限
	 * @return true 有权限；false 无权限
	 */
	public boolean checkDBCenterPermissionByUserId(String userId) {
		return getDataSetDesignerDomain().checkDBCenterPermissionByUserId(userId);
	}
	
	/**
	 * 判断数据集是否是预设集存储的数据集
	 * @param dataSetId
	 * @return
	 */
	public boolean checkDataSetIsPreset(String dataSetId) {
		return getDataSetDesignerDomain().checkDataSetIsPreset(dataSetId);
	}
	
	/**
	 * 检测当前用户是否具有预设管理权限
	 * @return true 有权限；false 无权限
	 */
	public boolean checkPresetManagePermission() {
		return getDataSetDesignerDomain().checkPresetManagePermission();
	}
	
	/**
	 * 检测创建者对实体的权限
	 * @return 0 通过；1 无权限；2 检测出错；3 实体不支持轻分析
	 */
	public int checkEntityPermissionByUserId(String creatorId, String entityName) {
		// Both lookups run before either result is tested, so an error in the support check still
		// gives 2 even when permission is missing. Permission is tested first: no permission gives
		// 1 even if the entity also lacks Qing support. Only DataSetException maps to 2; a
		// creatorId that is not numeric throws NumberFormatException out of the method.
		try {
			boolean hasPermission = EntityHelper.hasPermission(Long.parseLong(creatorId), entityName);
			boolean isSupportQing = EntityHelper.isSupportQingAnalysis(entityName);
			if(hasPermission == false){
				return 1;
			}
			if(isSupportQing == false){
				return 3;
			}
			return 0;
		} catch (DataSetException e) {
			return 2;
		}
	}

	/**
	 * 检测数据中心应用的权限，无权限时返回错误信息
	 * @param appNumber
	 * @return
	 */
	public String checkDBCenterAppPerm(String appNumber){
		// Null means the check passed; a failure is reported by returning the exception's message
		// rather than throwing it.
		try {
			AppUtil.checkAppPerm(appNumber);
		} catch (AbstractQingException e) {
			return e.getMessage();
		}
		
		return null;
	}

	public void checkDataSourcePerm(String datasetId) throws DataSourcePermException, DataSetRejectExecException {
		try {
			// The model's user is replaced with the space creator, so the data source is checked
			// against the creator's rights rather than the caller's.
			DataSetModelBO modelBO = getExtReportDataSetDesignerDomain().initDataSetModelBO(datasetId);
			modelBO.setUserId(modelBO.getSpaceCreatorId());
			DataSourceCheckerFactory.checkDataSource(this.qingContext, this.tx, this.dbExcuter, modelBO);
		} catch (Exception e) {
			if(e instanceof DataSetException) {
				DataSetException exception = (DataSetException)e;
				if(exception.getErrorCode() == DataSetErrorCodeEnum.DATA_SET_REJECT_EXEC_EXCEPTION.getCode()) {
					throw new DataSetRejectExecException(e.getMessage(), e);
				}
			}
			throw new DataSourcePermException(e.getMessage(), e);
		}
	}

	/**
	 * 通过应用编码，返回数据中心的数据库信息
	 * @param appNumber
	 * @return
	 * @throws DataCenterNoPermissionException
	 */
	public DesignerVO getBizMetaDBInfo(String appNumber) throws DataCenterNoPermissionException {
		// Delegates to the designer domain, which throws DataCenterNoPermissionException when the
		// app's data center may not be used.
		return getDataSetDesignerDomain().getBizMetaDBInfo(appNumber);
	}
	
	public String findSpaceIdByReportId(String reportId) throws AbstractQingIntegratedException, SQLException {
		return getDataSetManageDomain().findSpaceIdByReportId(reportId);
	}
	
}
