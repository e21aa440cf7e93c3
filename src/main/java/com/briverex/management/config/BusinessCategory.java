package com.briverex.management.config;

/**
 * 模块业务分类
 */
public enum BusinessCategory {

    // 公共卫生问题

    // 1、慢病管理：服务包任务
    /**
     * 1.1慢病筛查，老年人，孕产妇，
     * 1.2高血压，
     * 1.3糖尿病随访
     */
    CHRONIC,
    /**
     * 高血压随访
     */
    CHRONIC_HYPERTENSION,
    /**
     * 糖尿病随访
     */
    CHRONIC_DIABETES,
    /**
     * 结核病筛查
     */
    TUBERCULOSIS,
    // 1.4结核病
    /**
     * 结核病主面管理
     */
    TUBERCULOSIS_FIRST,
    /**
     * 结核病药物指导
     */
    TUBERCULOSIS_MEDICINE,
    // 1.5 70岁以上老年人筛查
    /**
     * 老年人保健指导
     */
    OLDMAN,
    /**
     * 老年人中医药体质辨识指导
     */
    OLDMAN_CONSTITUTION,
    /**
     * 个性化指导方案
     */
    OLDMAN_GUIDE,
    /**
     * 老年人居家自我照护能力评估
     */
    OLDMAN_SELF_CARE,
    /**
     * 老年人年度健康检查
     */
    OLDMAN_HEALTH_CHECKUP,

    /**
     * 2、电子健康档案建档评估
     */
    ARCHIVE,
    /**
     * 2.1个人健康
     */
    ARCHIVE_PERSONAL,
    /**
     * 2.2家庭健康
     */
    ARCHIVE_FAMILY,
    /**
     * 2.3建档评估
     */
    ARCHIVE_CREATE,

    // 3、1+1+3模块

    /**
     * 全科签约服务包：签约和签约续约
     * 1.重点人群签约
     * 2.老年人健康管理（65以上老人）
     * 3.电子健康档案主动服务管理
     */
    POOR,
    /**
     * 签约模块
     */
    SIGN,

    // 针对重点人群提供便利化的健康服务
    /**
     * 4、1+1+1+1：4个服务包
     * 4.1孕产妇建册随访
     */
    WOMEN_PREGNANT,
    /**
     * 4.2儿童健康管理
     */
    CHILDREN,
    /**
     * 4.3老年人健康体检
     */
    EXAM_REPORT,
    /**
     * 4.4残障人上门做康复服务
     */
    COLONY,
    /**
     * 4.5其他
     */
    MEDICAL,

    // 医疗

    /**
     * 辅助检查
     */
    ASSIST,

    /**
     * 避孕环
     */
    CONTRACEPTIVE,

    /**
     * 健康教育扫盲
     */
    LITERACY,

    // 5、智慧医疗：
    /**
     * 智慧预约：
     * 智慧问诊：网上问诊，电话问诊，远程视频
     */
    SMART,

    /**
     * 智慧诊疗:
     * 智慧住院:
     * 智慧用药：
     * 处方查询接口
     */
    TREATMENT,

    /**
     * 住院预约，床位查询
     */
    HOSPITAL_BED,

    // 6.精神分裂患者服务管理

    /**
     * 精神心理健康，精神分裂患者服务
     */
    MENTAL_DISORDERS,

    /**
     * 重点人群
     */
    KEY_GROUP,

    /**
     * 随访管理
     */
    CASE_FOLLOW_UP
}
