/*
 * One viewing record for a property. It holds the leading agent's code, name, department and
 * avatar address, and the customer's number, id and phone. It also holds the start and creation
 * times and the processing and workflow status codes. Times are plain strings, so any parsing
 * falls to the caller.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

public class FYDetailDaikanListItem implements Serializable {

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 带看id
     */
    public int daikanId;

    /**
     * 客户编号
     */
    public String customerNo;

    /**
     * 带看编号
     */
    public String daikanNo;

    /**
     * 头像地址
     */
    public String headPortait;

    /**
     * 带看经纪人部门名称
     */
    public String inspectOwnerDeptName;

    /**
     * 带看经纪人编码
     */
    public String inspectOwnerUserCode;

    /**
     * 带看经纪人名称
     */
    public String inspectOwnerUserName;

    /**
     * 带看开始时间
     */
    public String inspectStartTime;

    /**
     * 客源id
     */
    public long keyuanId;

    /**
     * 手机号
     */
    public String phone;

    /**
     * 处理状态
     */
    public String processStatusCode;

    /**
     * 流程状态
     */
    public String workflowStatusCode;
}
