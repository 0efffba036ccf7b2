/*
 * Serves the report designer's data-set and data-source requests. It loads stored data-set content
 * and parses it into models, lists and describes the external database connections a user may use,
 * checks data-source, data-center and preset permissions, and queries the data sets of a group.
 * All database work goes through the injected IDBExcuter. The DAOs, domains and batch transfers it
 * relies on are built lazily from the injected executor, transaction manager and context, so
 * callers must set those three before any other method runs. Connection descriptions come back as
 * DesignerVO rows whose dbtype column is taken from one shared enum-to-string mapping.
 */
package kd.bos.mservice.extreport.designer.domain;

import com.kingdee.bos.datawizard.edd.ctrlreport.app.CtrlDBUtil;
import com.kingdee.bos.datawizard.edd.ctrlsqldesign.exception.DataCenterNoPermissionException;
import com.kingdee.bos.framework.ksql.model.KsqlParamValue;
import com.kingdee.bos.framework.ksql.model.KsqlRowset;
import com.kingdee.bos.qing.common.context.QingContext;
import com.kingdee.bos.qing.common.dao.IDBExcuter;
import com.kingdee.bos.qing.common.dao.ITransactionManagement;
import com.kingdee.bos.qing.common.dao.ResultHandler;
import com.kingdee.bos.qing.common.exception.AbstractQingIntegratedException;
import com.kingdee.bos.qing.common.xml.IXmlElement;
import com.kingdee.bos.qing.common.xml.XmlParsingException;
import com.kingdee.bos.qing.common.xml.XmlUtil;
import com.kingdee.bos.qing.data.exception.ModelParseException;
import com.kingdee.bos.qing.data.exception.UnSupportDataSourceException;
import com.kingdee.bos.qing.data.model.designtime.AbstractSource;
import com.kingdee.bos.qing.data.model.designtime.DBConnectionType;
import com.kingdee.bos.qing.data.model.designtime.source.DBSource;
import com.kingdee.bos.qing.data.model.designtime.source.SuperQuerySource;
import com.kingdee.bos.qing.dbmanage.dao.DBConnectionDao;
import com.kingdee.bos.qing.dbmanage.domain.DBConnectionDomain;
import com.kingdee.bos.qing.dbmanage.exception.DBManageException;
import com.kingdee.bos.qing.dbmanage.model.DBConnection;
import com.kingdee.bos.qing.dbmanage.model.DBConnectionPO;
import com.kingdee.bos.qing.util.IntegratedHelper;
import com.kingdee.bos.qing.util.LogUtil;
import com.kingdee.bos.qing.util.StringUtils;
import com.kingdee.bos.report.ds.dto.DesignerVOTransferSegment;
import com.kingdee.bos.report.ds.vo.DesignerVO;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.db.DBRoute;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.mservice.extreport.dataset.domain.DppExecuteDomain;
import kd.bos.mservice.extreport.dataset.domain.ExtReportDataSetDesignerDomain;
import kd.bos.mservice.extreport.dataset.model.po.AbstractDataSetModel;
import kd.bos.mservice.extreport.designer.domain.betchtransfer.DataSetBatchTransfer;
import kd.bos.mservice.extreport.designer.domain.betchtransfer.DppResultSetBatchTransfer;
import kd.bos.mservice.extreport.designer.domain.betchtransfer.ResultSetBatchTransfer;
import kd.bos.mservice.extreport.manage.dao.IDataSetContentDao;
import kd.bos.mservice.extreport.manage.dao.IDataSetDao;
import kd.bos.mservice.extreport.manage.dao.IExtReportGroupDao;
import kd.bos.mservice.extreport.manage.dao.impl.DataSetContentDaoImpl;
import kd.bos.mservice.extreport.manage.dao.impl.DataSetDaoImpl;
import kd.bos.mservice.extreport.manage.dao.impl.ExtReportGroupDaoImpl;
import kd.bos.mservice.extreport.manage.domain.dbref.DBRefHandler;
import kd.bos.mservice.extreport.manage.model.DataSetVO;
import kd.bos.mservice.qingshared.integration.bizstrategyimpl.BizSourceConversionStrategyImpl;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class DataSetDesignerDomain {
    /**
     * Supplies the current user id for the listing and permission checks; if it is not set,
     * getOutDBList, checkDBCenterPermission and getDbSourceListByGroupId's collaborators fail with
     * a NullPointerException.
     */
    private QingContext qingContext;
    private ITransactionManagement tx;
    private IDBExcuter dbExcuter;
    private DBConnectionDao dbConnectionDao;
    private IDataSetContentDao dataSetContentDao;
    private ExtReportGroupDaoImpl extreportGroupDao;
    private DataSetDaoImpl dataSetDao;
    private DBRefHandler dbRefHandler;

    /**
     * Batch transfers are kept for reuse across calls; dataSetBatchTransfer assembles the segments
     * returned by fetchTransferSegment.
     */
    private DataSetBatchTransfer dataSetBatchTransfer;
    private ResultSetBatchTransfer resultSetBatchTransfer;
    private DppResultSetBatchTransfer dppResultSetBatchTransfer;

    private ExtReportDataSetDesignerDomain extReportDataSetDesignerDomain;
    private DppExecuteDomain dppExecuteDomain;
    private DBConnectionDomain dbConnectionDomain;


    /**
     * Permission item number passed to PermissionServiceHelper by both data-center permission
     * checks, so they always test the same item.
     */
    private static final String DB_CENTER_PERMISSION_BILL_NUMBER = "db_center_permission";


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
	 * Each lazy getter builds its collaborator on first call from the executor, transaction
	 * manager and context set at that moment, then reuses it. Calling a setter later does not
	 * reach a collaborator that was already built.
	 */
	private DBConnectionDao getDbConnectionDao() {
        if (dbConnectionDao == null) {
            dbConnectionDao = new DBConnectionDao(dbExcuter);
        }
        return dbConnectionDao;
    }

    private DBConnectionDomain getDbConnectionDomain(){
        if(dbConnectionDomain == null){
            dbConnectionDomain = new DBConnectionDomain(dbExcuter,tx,qingContext);
        }
        return dbConnectionDomain;
    }

    /**
     * The field is typed as the implementation but handed out through IDataSetDao.
     */
    private IDataSetDao getDataSetDao() {
        if (dataSetDao == null) {
            dataSetDao = new DataSetDaoImpl(dbExcuter);
        }
        return dataSetDao;
    }

    private IDataSetContentDao getDataSetContentDao() {
        if (dataSetContentDao == null) {
            dataSetContentDao = new DataSetContentDaoImpl(dbExcuter);
        }
        return dataSetContentDao;
    }

    private IExtReportGroupDao getExtReportGroupDao() {
        if (extreportGroupDao == null) {
            extreportGroupDao = new ExtReportGroupDaoImpl(dbExcuter);
        }
        return extreportGroupDao;
    }

    private DBRefHandler getDBRefHandler() {
        if (dbRefHandler == null) {
            dbRefHandler = new DBRefHandler(dbExcuter,tx,qingContext);
        }
        return dbRefHandler;
    }

    private DataSetBatchTransfer getDataSetBatchTransfer(){
        if(dataSetBatchTransfer == null){
            dataSetBatchTransfer = new DataSetBatchTransfer();
        }
        return dataSetBatchTransfer;
    }

    private ResultSetBatchTransfer getResultSetBatchTransfer() {
        if(resultSetBatchTransfer == null){
            resultSetBatchTransfer = new ResultSetBatchTransfer();
        }
        return resultSetBatchTransfer;
    }

    private DppResultSetBatchTransfer getDppResultSetBatchTransfer() {
        if(dppResultSetBatchTransfer == null){
            dppResultSetBatchTransfer = new DppResultSetBatchTransfer();
        }
        return dppResultSetBatchTransfer;
    }

    private ExtReportDataSetDesignerDomain getExtReportDataSetDesignerDomain(){
        if(extReportDataSetDesignerDomain == null){
            extReportDataSetDesignerDomain = new ExtReportDataSetDesignerDomain(qingContext,dbExcuter,tx);
        }
        return extReportDataSetDesignerDomain;
    }

    private DppExecuteDomain getDppExecuteDomain(){
        if(dppExecuteDomain == null){
            dppExecuteDomain = new DppExecuteDomain(qingContext,dbExcuter,tx);
        }
        return dppExecuteDomain;
    }

    /**
     * Returns the raw stored bytes for one data set; setModelContent parses these bytes as XML.
     */
    public byte[] loadDataSetContent(String dataSetID) throws AbstractQingIntegratedException, SQLException {
        return getDataSetContentDao().loadDataSetContent(dataSetID);
    }

    public Map<String, AbstractDataSetModel> loadBatchDatasetContent(Set<String> dataSetIds) throws AbstractQingIntegratedException, SQLException {
        // The map is presized to the number of requested ids.
        Map<String, AbstractDataSetModel> dataSetMap = new HashMap<String, AbstractDataSetModel>(dataSetIds.size());
        List<DataSetVO> voList =  getDataSetDao().loadDataSetByIDs(dataSetIds);
        // When none of the ids resolve to a data set, the empty map is returned without calling
        // the content DAO. Otherwise the same map is passed to loadContentRealTime and returned,
        // so its entries are whatever that call puts in it.
        if(voList.size()==0){
            return dataSetMap;
        }
        getDataSetContentDao().loadContentRealTime(dataSetMap,voList);
        return dataSetMap;
    }
    
    public void setModelContent(AbstractDataSetModel model, String dataSetId)
            throws AbstractQingIntegratedException, SQLException, XmlParsingException, IOException, InvocationTargetException, InstantiationException, IllegalAccessException, NoSuchMethodException {
        byte[] content = loadDataSetContent(dataSetId);
        // When no content is stored, the model is left unchanged and no error is raised. Otherwise
        // the bytes are read as an XML document and its root element is passed to the model's
        // fromXml.
        if (content != null) {
            ByteArrayInputStream contentInputStream = new ByteArrayInputStream(content);
            IXmlElement xmlNode = XmlUtil.loadRootElement(contentInputStream);
            model.fromXml(xmlNode);
        }
    }
    
    /**
     * 获取当前用户的所以可以使用的外部数据库
     * @return 外部数据库信息
     * @throws AbstractQingIntegratedException, SQLException
     */
    public List<DesignerVO> getOutDBList() throws AbstractQingIntegratedException, SQLException {
        List<DesignerVO> designerVOs = new ArrayList<DesignerVO>();
        String userId = qingContext.getUserId();
        List<DBConnection> connections = new ArrayList<DBConnection>();
        // A failure while loading connections is only logged and leaves the list empty, so the
        // method returns an empty result instead of throwing.
        try{
            connections = getDbConnectionDomain().loadDBConnections(userId);
        }catch(Exception e){
            LogUtil.error("暂时不处理异常", e);
        }

        for(DBConnection connection : connections){
            // Each row starts with name, id and owner. It is added to the result only once its
            // source kind is recognised, so connections of any other source kind are dropped.
            DesignerVO designerVO = new DesignerVO(2);
            designerVO.addColumn("dbcentername", connection.getName());
            designerVO.addColumn("id", connection.getId());
            designerVO.addColumn("ownerId", connection.getCreatorId());

            AbstractSource source = connection.getDbSource();
            if(source instanceof DBSource){//传统数据源
                DBSource dbsource = (DBSource) source;
                DBSource.DBType type = dbsource.getDbType();
                String dbTypeStr = getDBTypeStr(type);
                // Database types without a string mapping are skipped entirely rather than listed
                // with an empty type.
                if(StringUtils.isEmpty(dbTypeStr)){
                    continue;
                }
                designerVO.addColumn("dbtype", dbTypeStr);

                // Address is host, port and database name joined by colons; for example, host
                // dbhost, port 1521 and name orcl give dbhost:1521:orcl.
                designerVO.addColumn("address", dbsource.getDbAddress() + ":" + dbsource.getDbPort() + ":" + dbsource.getDbName());
                designerVO.addColumn("username", dbsource.getUserName());
                designerVOs.add(designerVO);
            }else if(source instanceof SuperQuerySource){//动态建模
                SuperQuerySource dataSource = (SuperQuerySource) source;
                // Super-query sources report the fixed type superQuery, and their address carries
                // no port or database name.
                designerVO.addColumn("dbtype", "superQuery");
                designerVO.addColumn("address", dataSource.getDbAddress());
                designerVO.addColumn("username", dataSource.getUserName());
                designerVOs.add(designerVO);

            }
        }
        return designerVOs;
    }

    /**
     * 根据外部数据库名称获取数据库信息
     * @return 外部数据库信息
     * @throws AbstractQingIntegratedException, IOException, ModelParseException, XmlParsingException
     */
    public DesignerVO getOutDBInfoByName(String dbname) throws AbstractQingIntegratedException, IOException, ModelParseException, XmlParsingException {
        DBConnectionPO dbConnectionPO = null;
        // A load failure is logged and treated like an unknown name, so the method returns null.
        try{
            dbConnectionPO = getDbConnectionDomain().loadDBConnectionByDBName(dbname);
        }catch(Exception e){
            LogUtil.error("暂时不处理异常", e);
        }
        if(dbConnectionPO == null){
            return null;
        }
        DBConnection connection = dbConnectionPO.toDBConnection();
        // Source type 1 is rejected only when its connection type is DBCenter. Source type 2 is
        // always rejected. Any other source type goes on to build the row.
        if(dbConnectionPO.getDbSourceType() == 1){
            AbstractSource abstractSource = connection.getDbSource();
            if(abstractSource.getDBConnectionType() ==  DBConnectionType.DBCenter){
                return null;
            }
        }else if(dbConnectionPO.getDbSourceType() == 2){
            return null;
        }
        // The creator name is resolved onto the connection object, but the returned row carries
        // only the creator id.
        connection.setCreatorName(IntegratedHelper.getUserName(dbConnectionPO.getCreatorId()));
        DesignerVO designerVO = new DesignerVO(2);
        designerVO.addColumn("dbcentername", connection.getName());
        designerVO.addColumn("id", connection.getId());
        designerVO.addColumn("ownerId", connection.getCreatorId());
        AbstractSource source = connection.getDbSource();
        if(source instanceof DBSource){//传统数据源
            DBSource dbsource = (DBSource) source;
            DBSource.DBType type = dbsource.getDbType();
            String dbTypeStr = getDBTypeStr(type);
            // Unlike getOutDBList, an unmapped database type makes the whole lookup return null.
            if(StringUtils.isEmpty(dbTypeStr)){
                return null;
            }
            designerVO.addColumn("dbtype", dbTypeStr);
            designerVO.addColumn("address", dbsource.getDbAddress() + ":" + dbsource.getDbPort() + ":" + dbsource.getDbName());
            designerVO.addColumn("username", dbsource.getUserName());
        }else if(source instanceof SuperQuerySource){//动态建模
            // Here the dbtype of a super-query source is its business meta type, not the fixed
            // superQuery value used by getOutDBList.
            designerVO.addColumn("dbtype", ((SuperQuerySource) source).getBizMetaType());
            designerVO.addColumn("address", ((SuperQuerySource) source).getDbAddress());
            designerVO.addColumn("username", ((SuperQuerySource) source).getUserName());
        }
        return designerVO;
    }


    /**
     * 判断用户是否具有访问数据源的权限
     * @param userId 用户id
     * @param dbName 数据源名称
     * @return 校验结果码，0 表示可以访问
     * @throws AbstractQingIntegratedException, SQLException
     */
    public int checkDataSourceTouchable(String userId, String dbName) throws AbstractQingIntegratedException, SQLException {
        // Checks run in order and the first failure decides the code. A null name gives 8099001, a
        // name with no stored connection gives 8099002, and a connection the user lacks permission
        // for gives 8099007. A result of 0 means every check passed.
        if (dbName==null){
            return 8099001;
        }
        // The name is resolved through the DAO directly, while the permission test goes through
        // the connection domain using the stored connection id.
        DBConnectionPO dbConnectionPO = getDbConnectionDao().loadDBConnectionByName(dbName);
        if (dbConnectionPO == null){
            return 8099002;
        }
        if (!getDbConnectionDomain().isDBConnHasPermission(userId,dbConnectionPO.getId())){
            return 8099007;
        }
        return 0;
    }

    /**
     * 根据文件夹id获取下面的所有取数sql
     * @param groupId 文件夹id
     * @return 取数sql列表
     */
    public List<Map<String,Object>> getDbSourceListByGroupId(String groupId) throws AbstractQingIntegratedException, SQLException {
        // The CASE keeps type codes '0' to '9' unchanged and turns 'a' into '10'; any other stored
        // value yields NULL. The left join keeps data sets whose group row is missing, giving them
        // a null group name. Results are sorted newest modification first.
        String sql = "SELECT D.FID, D.FGROUPID, G.FNAME AS FGROUPNAME, " +
                "CASE D.FTYPE WHEN '0' THEN '0' WHEN '1' THEN '1' WHEN '2' then '2' WHEN '3' THEN '3' WHEN '4' THEN '4' WHEN '5' then '5' WHEN '6' THEN '6' WHEN '7' then '7' WHEN '8' THEN '8' WHEN '9' THEN '9' WHEN 'a' then '10' END " +
                "AS FTYPE, D.FNAME AS FNAME,  D.FCREATORID, D.FMODIFYDATE " +
                "FROM T_QING_DATASET_INFO D " +
                "LEFT JOIN T_QING_EXTRPT_GROUP G ON G.FID = D.FGROUPID " +
                "WHERE D.FGROUPID = ? " +
                " ORDER BY D.FMODIFYDATE DESC";

        return dbExcuter.query(sql, new Object[]{groupId}, new ResultHandler<List<Map<String,Object>>>() {
            @Override
            public List<Map<String,Object>> handle(ResultSet rs) throws SQLException {
                // An empty group yields an empty list, not null.
                List<Map<String,Object>> list = new ArrayList<Map<String,Object>>(10);
                int columnCount = rs.getMetaData().getColumnCount();

                while (rs.next()) {
                    // LinkedHashMap keeps the select-list order. Keys are the metadata column
                    // names lower-cased, so callers must look them up in lower case.
                    Map<String,Object> row = new LinkedHashMap<String,Object>(columnCount);
                    for (int i = 1; i <= columnCount; i++) {
                        row.put(rs.getMetaData().getColumnName(i).toLowerCase(), rs.getObject(i));
                    }
                    list.add(row);
                }

                return list;
            }
        });
    }

    /**
     * 获取要传输的数据段
     * @param designerVO
     * @return DesignerVOTransferSegment
     */
    public DesignerVOTransferSegment fetchTransferSegment(DesignerVO designerVO){
        // The segmentTag field must hold a String; any other type fails the cast with
        // ClassCastException.
        String segmentTag = (String) designerVO.getFieldContent("segmentTag");
        return getDataSetBatchTransfer().assembleSegment(segmentTag);
    }

    /**
     * 调用存储过程，目前直接返回空的结果集
     * @return KsqlRowset 空的结果集
     * @throws AbstractQingIntegratedException, SQLException,DBManageException, UnSupportDataSourceException
     */
    public KsqlRowset callProcedure(DesignerVO designerVO, int max,List<KsqlParamValue> paramValues) throws AbstractQingIntegratedException, SQLException, DBManageException, UnSupportDataSourceException {

        byte[] dataset = (byte[]) designerVO.getFieldContent("FDATASOURCECONTENT");
        return new KsqlRowset();
    }


    public boolean checkDBCenterPermission(){
        // The context user id must parse as a decimal long; otherwise Long.parseLong throws
        // NumberFormatException to the caller.
        String userId = qingContext.getUserId();
        return PermissionServiceHelper.checkPermission(Long.parseLong(userId), "sys", DB_CENTER_PERMISSION_BILL_NUMBER, "47150e89000000ac");
    }

    /**
     * 根据用户id判断其是否拥有管理数据源的权限
     * @param userId 用户id
     * @return boolean
     */
    public boolean checkDBCenterPermissionByUserId(String userId){
        // Runs the same check as checkDBCenterPermission, but for an explicit user instead of the
        // context user, with the same numeric-id requirement.
        return PermissionServiceHelper.checkPermission(Long.parseLong(userId), "sys", DB_CENTER_PERMISSION_BILL_NUMBER, "47150e89000000ac");
    }

    /**
     * 判断数据集是否是预置的
     * @param dataSetId 数据集id
     * @return boolean
     */
    public boolean checkDataSetIsPreset(String dataSetId) {
        DataSetVO dataSetVO = null;
        try {
            // A data set counts as preset only when it is found in the preset user's space. Any
            // lookup error is logged and reported as not preset.
            dataSetVO = getDataSetDao().loadDataSetByIDAndSpaceID(dataSetId, IntegratedHelper.getPresetUserId());
            return null != dataSetVO ;
        }catch (Exception exception){
            LogUtil.error(exception.getMessage(),exception);
            return false;
        }
    }

    /**
     * 判断当前用户是否拥有预制文件设置
     * @return boolean
     */
    public boolean checkPresetManagePermission() {
        // The preset user always passes without a permission lookup.
        if (IntegratedHelper.getPresetUserId().equals(qingContext.getUserId())) {
            return true;
        }

        boolean isPresetManagePermission = false;
        try {
            // Any exception from the app lookup or the permission check yields false. This
            // includes a missing app, which fails on getId, and a non-numeric user id.
            AppInfo app = AppMetadataCache.getAppInfo("qing_rpt");
            isPresetManagePermission = PermissionServiceHelper.checkPermission(Long.valueOf(qingContext.getUserId()),
                    app.getId(), "qing_rpt_apphome", "37=775XZ9K5N");
        } catch (Exception e) {
            return isPresetManagePermission;
        }

        return isPresetManagePermission;
    }

    public DesignerVO getBizMetaDBInfo(String dataCenterName) throws DataCenterNoPermissionException{
        // Resolves the data center name to an app number, then the app's database route to a
        // DBType. The result reports that type as a lowercase string together with the data center
        // name.
        String appNumber = CtrlDBUtil.getAppNumber(dataCenterName);
        AppInfo appInfo = AppMetadataCache.getAppInfo(appNumber);

        String sourceDbRoute = appInfo.getDbRoute();
        DBRoute dbRoute = DBRoute.of(sourceDbRoute);
        DesignerVO bizMetaDBInfo =new DesignerVO(2);
        DBSource.DBType dbType= BizSourceConversionStrategyImpl.getDbType(dbRoute);
        // An unmapped type is stored here as an empty string instead of being rejected, unlike the
        // connection listings.
        String dbTypeStr = getDBTypeStr(dbType);
        bizMetaDBInfo.addColumn("dbtype", dbTypeStr);
        bizMetaDBInfo.addColumn("datacentername", dataCenterName);
        return bizMetaDBInfo;
    }

    /**
     * Shared by all connection descriptions. It returns the lowercase name for supported types and
     * an empty string for any other type, which callers treat as the unsupported marker. A null
     * type throws NullPointerException at the switch.
     */
    private String getDBTypeStr(DBSource.DBType dbType) {
        String dbTypeStr;
        switch (dbType){
            case ORACLE: dbTypeStr = "oracle";break;
            case SQLSERVER: dbTypeStr = "sqlserver"; break;
            case MYSQL: dbTypeStr = "mysql"; break;
            case DB2: dbTypeStr = "db2"; break;
            case DM: dbTypeStr = "dm"; break;
            case POSTGRESQL: dbTypeStr = "postgresql"; break;
            case GREENPLUM: dbTypeStr = "greenplum";break;
            case VASTBASE: dbTypeStr = "vastbase";break;
            case KINGBASE: dbTypeStr = "kingbase"; break;
            case CLICKHOUSE: dbTypeStr = "clickhouse"; break;
            case OSCAR: dbTypeStr = "oscar"; break;
            case GAUSSDB: dbTypeStr = "gaussdb"; break;
            default:return "";
        }
        return dbTypeStr;
    }

}
