/*
 * Holds the app's fixed server addresses and response codes as string constants; nothing here is
 * computed at run time. Most values are host-less request paths that begin with "/" and end in
 * ".do", grouped by feature under comment headings. WISDOM_IP is an absolute base address, and
 * URL_GETCHECKLIST is a full page address rather than a ".do" path. The six-digit strings near the
 * end are single result codes and the lower and upper bounds of a warning range and a business
 * range. Every member is a public static final String initialised with a literal, so Java inlines
 * its value into each class that uses it, and a change here needs those classes rebuilt too.
 */
package com.briverex.management.config;

public class HttpConstant {
    /**
     * The compiler cannot check that these paths exist on the server, so a wrong character shows
     * up only when the request is made.
     */
    public static final String GET_SIGNING_DETAIL = "/app/doctorClient/getSignDetail.do";
    public static final String GET_PERFORMANCE_DOCTOR_LIST = "/app/doctorClient/manpowerService/getDoctorList.do";
    public static final String SEND_SPECIAL_REQUIREMENTS = "/app/doctorClient/HBSpecialRequirements.do";
    /**
     * Each _NEW constant sits beside its counterpart and differs only in having New before ".do"
     * in the server name, so callers choose the endpoint purely by which constant they reference.
     */
    public static final String GET_PERFORMANCE_PACK_LIST = "/app/doctorClient/manpowerService/getSPList.do";
    public static final String GET_PERFORMANCE_PACK_LIST_NEW = "/app/doctorClient/manpowerService/getSPListNew.do";
    public static final String GET_PERFORMANCE_PERSON_LIST = "/app/doctorClient/manpowerService/getPersonList.do";
    public static final String GET_PERFORMANCE_PERSON_LIST_NEW = "/app/doctorClient/manpowerService/getPersonListNew.do";
    public static final String GET_PERFORMANCE_HISTORY = "/app/doctorClient/manpowerService/getHistory.do";
    public static final String GET_PERFORMANCE_HISTORY_NEW = "/app/doctorClient/manpowerService/getHistoryNew.do";
    public static final String GET_PERFORMANCE_DO = "/app/doctorClient/manpowerService/service.do";
    /**
     * This path sits under /qianyue rather than /app like its neighbours, so any code that assumes
     * the /app prefix when building or matching paths would not cover it.
     */
    public static final String GET_PERSON_FWB_INFOS = "/qianyue/hangworkCxManage/getPersonFwbInfos.do";
    public static final String ADVISORY_VIDEO_PUSH = "/app/doctorClient/videoPUSH.do";
    public static final String ADVISORY_CALL_PUSH = "/app/doctorClient/numberPrivacyProtection.do";//电话拨打参数
    /**
     * An absolute base with scheme, port and the /appmain segment but no trailing slash. Because
     * the relative paths start with "/", plain concatenation such as WISDOM_IP + DOCTOR_LOGIN ends
     * in /appmain/app/doctorLogin.do, with exactly one slash at the join.
     */
    public static final String WISDOM_IP = "http://api.health-service.example:6060/appmain";



    /**
     * These account paths sit directly under /app, while most of the feature paths that follow add
     * a /doctorClient segment.
     */
    public static final String DOCTOR_LOGIN = "/app/doctorLogin.do";//医生登录
    public static final String URL_CERITIFICATION = "/app/authentication.do";//认证
    public static final String URL_MODIFY_PASSWORD = "/app/updatePassword.do";//修改密码
    public static final String CHECK_VERSION = "/app/doctorClient/getVersion.do";//获取app更新信息
    public static final String CHECK_VERSION_NEW = "/app/doctorClient/getVersionInfo.do";//获取app更新信息
    public static final String URL_SIGN_PROTOCOL = "/app/doctorClient/signProtocol.do";//签约协议
    public static final String URL_SIGN_DETAIL_PROTOCOL = "/app/doctorClient/signDetProtocol.do";//签约协议
    public static final String MODIFY_PHONE = "/app/doctorClient/modifyTelByOrderId.do";//签约修改手机号
    public static final String URL_ORDER_QUERY = "/app/doctorClient/orderQuery.do";//签约订单查询
    public static final String URL_VERSION_LIST = "/app/doctorClient/getDCVersionInformationList.do";//获取版本列表
    /**
     * The V2 suffix is part of the server path itself, not a separate parameter.
     */
    public static final String URL_POOR_VISIT_CREATE = "/app/doctorClient/poorHousehold/saveOrUpdateV2.do";//保存贫困户家医服务
    public static final String URL_POOR_VISIT_LIST = "/app/doctorClient/poorHousehold/getList.do";//获取贫困户家医服务列表
    public static final String URL_POOR_VISIT_INFO = "/app/doctorClient/poorHousehold/getDetail.do";//获取贫困户家医及详情服务
    public static final String URL_ARCHIVE_PERSONAL = "/app/doctorClient/healthRecord.do";  //根据身份证号查询个人档案
    public static final String URL_SERVICE_LIST = "/app/doctorClient/getMyServiceRecordList.do";//获取签约服务记录列表
    public static final String URL_SERVICE_STATITICS = "/app/doctorClient/getMyServiceRecordReport.do";//获取服务记录统计
    public static final String URL_SERVICE_CATEGORY = "/app/doctorClient/myServiceRecord/getProjectType.do";//获取服务项目分类
    public static final String URL_ARCHIVE_FAMILY = "/app/doctorClient/familyRecord/getInfo.do";//我的签约家庭列表
    public static final String URL_SIGNED_PERSONLIST = "/app/doctorClient/getSignedPersonList.do";  //获取所有签约人员列表
    public static final String URL_TUBERCULOSIS_MEDCINE = "/app/doctorClient/chronicDisease/tuber/getTuberVisitList.do";  //获取 结核病随访记录
    public static final String URL_TUBERCULOSIS_FIRST = "/app/doctorClient/chronicDisease/tuber/getTuberVisit.do";  //获取 结核病登记信息
    public static final String URL_GET_MESSAGE_AREA = "/app/doctorClient/getRegions.do";  //查询本机构和下级机构信息
    public static final String URL_GET_MESSAGE_CATEGORY = "/app/doctorClient/getPersonType.do";//获取所有人群分类
    public static final String URL_CREATE_MESSAGE = "/app/doctorClient/msgPush.do";  //推送消息
    public static final String URL_MESSAGE_MY_CREATE_LIST = "/app/doctorClient/getPushMsgList.do";  //推送消息列表
    public static final String URL_MESSAGE_MY_CREATE_DETAIL = "/app/doctorClient/getPushMsgDetail.do";
    public static final String URL_OLDMAN_SELF_CARE = "/app/doctorClient/AFB/getArchFamilyBasic.do";
    public static final String URL_OLDMAN_CONSTITUTION = "/app/doctorClient/opm/sanshisan.do";
    public static final String URL_OLDMAN_GUIDE = "/app/doctorClient/oldHguide/getOldHguide.do";

    public static final String URL_PREGNANT = "/app/doctorClient/cd/lady/getLadyPreFc1001.do";
    public static final String URL_PREDETAIL = "/app/doctorClient/cd/lady/ladyPreFcDetail.do";
    public static final String URL_ARCHIVE_CREATE = "/app/doctorClient/PF/addArch.do";//新建电子档案
    public static final String SHOWLIST = "/app/doctorClient/PF/showList.do";

    public static final String GET_SIGNING_PACK_INFO = "/app/doctorClient/getServicePackByIdNumber.do";

    // 检查单
    public static final String URL_GETCHECKLIST = "http://records.checklist-portal.example/phonetwo/index.html";
    /**
     * Unlike URL_GETCHECKLIST just above, which is a complete address of an HTML page, this is a
     * relative ".do" path like the others.
     */
    public static final String URL_GETCHECKLIST2 = "/app/getCheckList.do";

    //评估开始地址和登记开始地址
    public static final String URL_ADDHOSP_FILINGINFO = "/app/doctorClient/addHospFilingInfo.do";  //根据档案号添加建档等级登记信息
    /**
     * These two go through /childrenHealth, while the rest of this group sits directly under
     * /doctorClient.
     */
    public static final String URL_TOADDPAGE = "/app/doctorClient/childrenHealth/toAddPage.do";  //添加跳转
    public static final String URL_ADDORSHOWPAGE = "/app/doctorClient/childrenHealth/toAddOrShowPage.do";  //添加或显示跳转
    public static final String URL_HOSP_FILINGLIST = "/app/doctorClient/getHospFilingList.do";  //获取评估和登记列表
    public static final String URL_HOSP_FILINGDETAIL = "/app/doctorClient/getHospFilingDetail.do";  //获取评估和建档详细信息
    public static final String URL_HOSPITAI_LISTBYRCMS  = "/app/doctorClient/getHospitalListByRCMS.do";      //获取医院列表
    public static final String URL_MODIFY_HOSPFILINGINFO  = "/app/doctorClient/modifyHospFilingInfo.do";  ///根据id数组 修改登记信息


    //恶性肿瘤接口收案开始
    public static final String GET_FILE_ERROR_CORRECTIONLIST = "/app/getFileErrorCorrectionList.do";//获取居民修改信息列表
    public static final String TURN_DOWN_FILE_ERROR_CORRECTION = "/app/turnDownFileErrorCorrection.do";//退档
    /**
     * The ZcExamine paths here share their sub-path with the three name-lookup constants further
     * down, from GET_HOSPITAL_INFOBYNAME to GET_DISEASE_BYNAME.
     */
    public static final String GET_ZCEXAMINELIST = "/app/ZcExamine/getZcExamineList.do";//患者列表
    public static final String GET_ZCEXAMINE_BYZZID = "/app/ZcExamine/getZcExamineByZZID.do";//根据恶性肿瘤ID查询恶性肿瘤信息
    public static final String SAVE_ZZINFO = "/app/ZcExamine/saveZzInfo.do";//保存恶性肿瘤信息
    public static final String GET_ORG_NAME_LIST_BY_APP = "/app/getOrgNameListByAPP.do";//获取机构名称列表
    //恶性肿瘤接口收案结束

    //慢病接口
    public static final String GET_SYS_CODE_LIST = "/app/getSysCodeList.do";//获取所有的字典表信息
    /**
     * This constant and GET_INDEX_YHREGIONNEW carry the same inline comment but name different
     * endpoints; the second one ends in New.
     */
    public static final String GET_SERVICE_ADDRESS = "/app/getIndexYHRegion.do";//查询辖区
    public static final String GET_INDEX_YHREGIONNEW = "/app/getIndexYHRegionNew.do";//查询辖区
    public static final String GET_SERVICE_LIST = "/app/doctorClient/getVisitList.do";//获取活动、讲座、入户访视列表
    public static final String GET_PERSON_LIST = "/app/doctorClient/getArchiveList.do";//获取档案列表
    public static final String GET_POOR_PERSON_LIST = "/app/doctorClient/poorHousehold/getPopList.do";//慢病贫困户列表
    public static final String SAVE_IDCARD = "/app/doctorClient/savePersonByScanIdCard.do";//新增档案
    public static final String UPLOAD_IDCARD = "/app/doctorClient/uploadIdCardImg.do";//上传身份证
    /**
     * One path serves several patient categories, so the server can only tell them apart by
     * request data, not by the URL.
     */
    public static final String SAVE = "/app/coMageReport/save.do";//保存脑卒中、冠心病、糖尿病、高血压、老年人患者
    public static final String FIND_COMAGE_REPORTINFO = "/app/findCoMageReportInfo.do";//查询脑卒中、冠心病、糖尿病、高血压、老年人患者
    public static final String GET_COURSE_LIST = "/app/course/getCourseList.do";//课程列表
    public static final String SUBMIT_VIDEO_TIME = "/app/course/submitVideoTime.do";//上传课程时间
    //医院信息

    public static final String GET_HOSPITAL_INFOBYNAME = "/app/ZcExamine/getHospitalInfoByName.do";//根据名称获取医院信息
    public static final String GET_PERSON_INFOBYNAME = "/app/ZcExamine/getPersonInfoByName.do";//根据名称获取患者信息
    public static final String GET_DISEASE_BYNAME = "/app/ZcExamine/getDiseaseByName.do";//根据名称获取疾病名称
    /**
     * The pairs down to GET_KEY_GROUPS_SAVE_OR_UPDATE_NEW follow one pattern: the _NEW path
     * repeats the base file name with New appended before ".do". For example, getList.do becomes
     * getListNew.do.
     */
    public static final String GET_KEY_GROUPS_LIST = "/app/doctorClient/keyPopulation/getList.do";//重点人群接口（所有重点人群list列表）
    public static final String GET_KEY_GROUPS_LIST_NEW = "/app/doctorClient/keyPopulation/getListNew.do";//重点人群接口（所有重点人群list列表）
    public static final String GET_KEY_GROUPS_VISIT_LAST = "/app/doctorClient/keyPopulation/lastVisitDetail.do";//获取重点人群最后一次随访信息
    public static final String GET_KEY_GROUPS_VISIT_LAST_NEW = "/app/doctorClient/keyPopulation/lastVisitDetailNew.do";//获取重点人群最后一次随访信息
    public static final String GET_KEY_GROUPS_VISIT_DETAIL = "/app/doctorClient/keyPopulation/visitDetail.do";//获取重点人群详情
    public static final String GET_KEY_GROUPS_VISIT_DETAIL_NEW = "/app/doctorClient/keyPopulation/visitDetailNew.do";//获取重点人群详情
    public static final String GET_KEY_GROUPS_SAVE_OR_UPDATE = "/app/doctorClient/keyPopulation/saveOrUpDateVisit.do";//保存重点人群详情
    public static final String GET_KEY_GROUPS_SAVE_OR_UPDATE_NEW = "/app/doctorClient/keyPopulation/saveOrUpDateVisitNew.do";//保存重点人群详情
    public static final String FIND_INTELLI_GENT_DEVICElIST = "/app/findIntelligentDeviceList.do";//本工作站所有智能设备信息
    public static final String FIND_INTELLI_DEVICElIST = "/app/findSmartCheckBoxPersonnelList.do";//智能设备下签约或辖区所有人员
    public static final String FIND_BLOOD_PRESSURE_BYID_NUMBER = "/app/findBloodPressureByIdNumber.do";//根据身份证号码获取血压列表
    public static final String FIND_BILLD_GLUCOSE_BYID_NUMBER = "/app/findBloodGlucoseByIdNumber.do";//根据身份证号码获取血糖列表
    public static final String FIND_INTELLIGENT_DEVICE = "/app/findIntelligentDevice.do";//根据唯一码查询智能设备信息进行类型判断
    /**
     * The path, not the constant name, decides the endpoint: this one ends in
     * uploadSmartDeviceData.do and the next one in saveSmartDeviceData.do.
     */
    public static final String UPDATE_SMART_DEVICE_DATA = "/app/uploadSmartDeviceData.do";//修改智能人员测量数据信息
    public static final String UPLOAD_DEVICE_DATA = "/app/saveSmartDeviceData.do";//保存智能人员测量数据信息
    public static final String GET_SMART_DEVICE_DATA_LIST = "/app/getSmartDeviceDataList.do";//智能人员测量数据列表

    /**
     * Profile, session and team paths sit directly under /app, without the /doctorClient segment.
     */
    public static final String GET_MY_INFO = "/app/findDocInfo.do";//获取我的信息
    public static final String MODIFY_MY_INFO = "/app/updateDocInfo.do";//修改我的信息
    public static final String CANCELL_APP = "/app/delDoctorSeesion.do";//注销
    public static final String GET_MYGROUP = "/app/doctorGetTeamMx.do";//获取我的团队
    public static final String GET_CHILDEREN_INFOLIST = "/app/doctorClient/childrenHealth/getChildrenInfoList.do";//获取儿童基本信息列表
    public static final String GET_G_X_Y = "/app/doctorClient/cd/hbp/bpData.do";//获取高血压数据
    public static final String GET_T_N_B = "/app/doctorClient/cd/diab/DiabData.do";//获取糖尿病数据
    public static final String SAVETSUGGESTION ="/app/saveTSuggestion.do";
    /**
     * The scheduling paths share /expectantMotherSub with the pregnancy list and reservation paths
     * in the group further down.
     */
    public static final String CREATE_SCHEDULING = "/app/doctorClient/expectantMotherSub/schedule.do";//创建预约
    public static final String CHECK_SCHEDULING = "/app/doctorClient/expectantMotherSub/scheduleCheck.do";//检查
    public static final String MODIFY_SCHEDULING = "/app/doctorClient/expectantMotherSub/editSchedule.do";//修改预约
    public static final String GET_SCHEDULING = "/app/doctorClient/expectantMotherSub/scheduleList.do";//查询预约排班列表
    // 健康咨询
    public static final String ADVISORY_CONFIRM = "/app/doctorClient/affirmConsultInfo.do";//诊中
    public static final String ADVISORY_COMMIT_RESULT = "/app/doctorClient/saveConsultInfo.do";//诊毕
    /**
     * The paths from here to ADVISORY_OVERDUE live under /app/healthAdvisory rather than
     * /app/doctorClient like the two above.
     */
    public static final String ADVISORY_DATA = "/app/healthAdvisory/searchDataShow.do";//首页数据
    public static final String ADVISORY_LIST = "/app/healthAdvisory/searchAdvisoryList.do";//咨询列表
    public static final String ADVISORY_DETAIL = "/app/healthAdvisory/searchAdvisoryDetails.do";//咨询详情
    public static final String ADVISORY_PIC_REPLY = "/app/healthAdvisory/saveImgReply.do";//图片回复
    public static final String ADVISORY_OVERDUE = "/app/healthAdvisory/searchOverdueList.do";//逾期
    public static final String GET_CONSULT_LIST = "/app/doctorClient/questionList.do";
    public static final String GET_CONSULT_DETAIL = "/app/doctorClient/questionDetail.do";
    public static final String GET_CONSULT_REPLY = "/app/doctorClient/replyQuestion.do";
    // 签约
    public static final String GET_SIGNING_VERIFY_LIST = "/app/doctorClient/getSignList.do";
    public static final String GET_SIGNING_VERIFY_TAG = "/app/doctorClient/getAuditInfo.do";
    public static final String SEND_SIGNING_VERIFY = "/app/doctorClient/auditInfo.do";
    public static final String GET_SIGNING_RENEW_LIST = "/app/doctorClient/getExtSignList.do";
    public static final String SEND_SIGNING_RENEWAL = "/app/doctorClient/extSignServiceBag.do";
    public static final String GET_SIGNING_DATA = "/app/doctorClient/getServiceBagInfo.do";
    public static final String SEND_SIGNING = "/app/doctorClient/signServiceBag.do";
    public static final String GET_SIGNING_POOR = "/app/doctorClient/getPPSignList.do";
    /**
     * This one leaves its group's /app/doctorClient prefix and points straight under /app.
     */
    public static final String GET_SIGNING_INFO = "/app/findProfileInformation.do";
    public static final String SAVE_SIGNING_POOR = "/app/doctorClient/saveUnsignedReason.do";
    // 孕妇预约
    public static final String GET_EXPECT_PREGNANCYLIST = "/app/doctorClient/expectantMotherSub/pregnancyList.do";//孕妇列表
    public static final String GET_RESERVATION = "/app/doctorClient/expectantMotherSub/subscribeList.do";//查询孕妇预约列表
    public static final String RESERVATION = "/app/doctorClient/expectantMotherSub/audit.do";//审核预约信息
    public static final String ADD_EXPECT_PREGNANCY = "/app/doctorClient/cd/lady/addLadyPreFc1001.do";//添加孕产妇信息
    /**
     * From here on the values are result codes, not paths. A code read from a response at run time
     * is a separate String object, so compare it with equals, never with ==.
     */
    public static final String NO_DATA = "020000";
    public static final String SESSION_TIMEOUT = "010000";
    public static final String ERROR_SYSTEM = "030100";
    public static final String SUCCESS_CODE = "000000";
    // 警告信息错误码范围
    public static final String WARNING_MESSAGE_MIN = "040100";
    /**
     * All the codes here have six digits, so String.compareTo orders them as their numbers would.
     * For example, "040500" compares above WARNING_MESSAGE_MIN and not above this bound, which
     * places it in the range. A code of a different length would break that ordering.
     */
    public static final String WARNING_MESSAGE_MAX = "040999";
    // 业务错误码范围
    public static final String BUSSINESS_CODE_MIN = "050100";
    /**
     * Same pattern as the warning bounds. WAITING_PAY below, "050102", falls between "050100" and
     * "050999", so a range check alone would also count it as a business code.
     */
    public static final String BUSSINESS_CODE_MAX = "050999";
    public static final String WAITING_PAY = "050102";
    // 个人中心
    public static final String TASK_TODO_HOME_NUM = "/app/doctorClient/agencyDataShow.do";// 待办数量
    /**
     * Most personal-centre paths sit under /doctorClient, but the two message paths below go
     * straight under /app.
     */
    public static final String WAIT_INTERVIEW = "/app/doctorClient/getPendingList.do";// 待办列表
    public static final String WAIT_TODO_ADD = "/app/doctorClient/addTask.do";// 添加任务
    public static final String WAIT_TODO_LIST = "/app/doctorClient/searchTaskList.do";// 任务列表
    public static final String WAIT_TODO_UPDATE = "/app/doctorClient/updateTask.do";// 修改任务
    public static final String MESSAGE_DETAIL = "/app/getMessageList.do";// 详情
    public static final String MESSAGE_LIST = "/app/getMessage.do";// 列表
    public static final String GET_HOME_STATISTICS = "/app/doctorClient/topDataShow.do"; // 首页统计数据
    /**
     * The ILL_BED series sits directly under /app. Its review flow uses separate endpoints for the
     * review list, the review itself, and the pass and fail outcomes.
     */
    public static final String ILL_BED_VISIT_RECEIPT = "/app/getHomeVisitReceipt.do";// 卧床的访视回执查看
    public static final String ILL_BED_ADD_INTERVIEW = "/app/addHomeVisitReceipt.do";// 卧床病人访问回执添加
    public static final String ILL_BED_PERSONINFO = "/app/searchPatientByIdNumber.do";  // 根据身份证获取个人信息
    public static final String ILL_BED_EVALUATE = "/app/getEvaluationList.do";  // 康复训练评估表
    public static final String ILL_BED_ADD_SERVICE = "/app/addServiceRecord.do";  // 添加服务记录
    public static final String ILL_BED_SERVICE_HISTORY = "/app/getServiceRecord.do";  // 服务记录（历史）
    public static final String ILL_BED_SERVCIE_DETAIL = "/app/getServiceRecordDetails.do";  // 服务记录详情
    public static final String ILL_BED_ADD_SERVICE_SUMMARY = "/app/addServiceSummary.do";  // 家庭康复护理卧床病人服务小结
    public static final String ILL_BED_ADD_CAPABILITY = "/app/addSurvivalSkills.do";  // 添加生存技能评估表
    public static final String ILL_BED_ADD_CAPABILITY_DETAIL = "/app/addSurvivalSkillsDetails.do";  // 添加生存技能评估表明细
    public static final String ILL_BED_CAPABILITY = "/app/getSurvivalSkills.do";  //获取主页评估
    public static final String ILL_BED_GET_CAPABILITY_DETAIL = "/app/getSurvivalSkillsDetails.do";  //获取详情评估
    public static final String ILL_BED_CANCEL = "/app/weaning.do";  // 提交停床申请
    public static final String ILL_BED_CANCEL_LIST = "/app/getWeaningReviewList.do";  // 停床审核页面
    public static final String ILL_BED_CANCEL_VERTIFY = "/app/weaningReview.do";  // 停床审核
    public static final String ILL_BED_FAIL_VERTIFY = "/app/auditNotPassed.do";  // 审核不通过
    public static final String ILL_BED_PASS_VERTIFY = "/app/examinationPassed.do";  // 审核通过
    public static final String ILL_BED_CREATE_VERTIFY = "/app/getBuildBedList.do";  // 待审核建床申请列表
    public static final String ILL_BED_DOCTOR_LIST = "/app/getDoctorByTeam.do"; // 协作单位医生列表
    public static final String ILL_BED_SERVICE_COMMENT = "/app/getServiceComment.do"; // 服务反馈
    public static final String ILL_BED_MANAGE_LIST = "/app/getPatientManagementList.do"; // 访视管理页面
    public static final String ILL_BED_SEARCH_MEDCINE = "/app/searchMedicinesInspection.do"; // 搜索药品检查
    public static final String ILL_BED_MODIFY_STATUS = "/app/updateBuildBedStatus.do"; // 修改审核状态
    public static final String ILL_BED_BREATHING_HOME_NUMBE = "/app/getBreathingHomeNumber.do";
    // 精神疾病接口begin
    public static final String BASICINFO = "/app/mentalHealth/basicInfo.do";//获取基本信息页面所有信息
    /**
     * The mental-health paths share /app/mentalHealth. The two saveOrUpdate ones below split base
     * information from visit records.
     */
    public static final String MENTAL = "/app/mentalHealth/mental.do";//精卫风险评估页面所有信息
    public static final String VISIT_DETAIL = "/app/mentalHealth/visitDetail.do";
    public static final String SAVE_OR_UPDATE_BASE_INFO = "/app/mentalHealth/saveOrUpdateBaseInfo.do";
    public static final String SAVE_OR_UPDATE_VISIT = "/app/mentalHealth/saveOrUpdateVisit.do";
    // 精神疾病接口end
    // 老人自主管理
    public static final String ADD_SERVICE_RECORD_DETAILS_BY_DATE = "/app/saveServiceRecordDetails.do";
    /**
     * Of the three _BY_DATE constants, only this get path has ByDate in its server name; the save
     * path above and the delete path below do not.
     */
    public static final String GET_SERVICE_RECORD_DETAILS_BY_DATE = "/app/getServiceRecordDetailsByDate.do";
    public static final String DELETE_SERVICE_RECORD_DETAILS_BY_DATE = "/app/deleteServiceRecordDetails.do";

    // 避孕用品申请
    public static final String ADD_CONTRACEPTIVES_TOOLS = "/app/contraceptives/saveOrUpdate.do";
    /**
     * FIND_LIST has no feature word in its name; only its path ties it to the contraceptives
     * sub-path it shares with the constant above.
     */
    public static final String FIND_LIST = "/app/contraceptives/findList.do";

    // 重大疾病拍照修改
    public static final String FTP_UPLOAD = "/app/fileUploadByFTP.do";//ftp上传图片

    // 健康教育
    public static final String SELECT_EHREDU_HEALTHEDU_LIST = "/app/ehrEduHealthedu/selectEhrEduHealtheduList.do";
    /**
     * Shares the ehrEduHealthedu sub-path with the list path above.
     */
    public static final String EHR_EDUHEALTH_EDU_SAVE_ORUPDATE = "/app/ehrEduHealthedu/ehrEduHealtheduSaveOrUpdate.do";
}
