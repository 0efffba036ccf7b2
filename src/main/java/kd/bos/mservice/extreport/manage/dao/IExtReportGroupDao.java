/*
 * Reads report folders.
 */
package kd.bos.mservice.extreport.manage.dao;

public interface IExtReportGroupDao {
}
