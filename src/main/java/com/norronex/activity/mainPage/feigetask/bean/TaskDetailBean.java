/*
 * Mirrors one task's detail response as public fields, with no logic except Children.getItemType.
 * It covers header values, tags, cooperators, a linked verification task, progress history, action
 * buttons, title rows, display modules and two asset lists. Each asset list nests SOPs, which nest
 * procedure steps. Electrical steps may nest one further level of Children, which a multi-type
 * list adapter renders by operation name. Flags such as isFold, and the checked and cached lists,
 * sit beside the parsed values to hold per-item view state, so the same objects serve both the
 * response and the screen.
 */
package com.norronex.activity.mainPage.feigetask.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Top-level task fields. taskId is a long, while amounts and most other ids, such as income and
 * taskPackageId, are kept as text.
 */
public class TaskDetailBean {

    public long taskId;
    public String taskTypeCode;
    public String status;
    public String statusName;
    /**
     * income and taskStandardTime are Strings, so any arithmetic or time comparison needs parsing
     * first.
     */
    public String income;
    public String completionDesc;
    public String taskName;
    public String projectCode;
    public String taskStandardTime;

    /**
     * None of the list fields below has an initializer, so each is null rather than empty until
     * filled; check for null before iterating.
     */
    public List<Tags> tags;
    public List<Cooperator> cooperator;
    /**
     * A single nested object, null when no verification task has been set.
     */
    public VerifyTask verifyTask;
    public List<TaskProgressList> taskProgressList;
    public List<Buttons> buttons;
    public List<TitleList> titleList;
    public List<ModuleList> moduleList;
    public List<AssetJobList> assetJobList;
    public String facilityExplain;
    public List<ElectricalAssetList> electricalAssetList;
    public boolean isResponsible;
    public boolean isTaskPackage;
    public String taskPackageId;
    public boolean cleanWorkFlag;
    public boolean isAssister;

    /**
     * One electrical asset with its SOPs. The sample sends entityCode as a number, but it is held
     * here as a String.
     */
    public static class ElectricalAssetList {
        /**
         * entityType : 1
         * entityCode : 1
         * name : dp1
         * location :
         * sopList : [{"sopId":1,"sopName":"NAME","electricalProcedures":[{"pid":null,"parentProcId":0,"procId":1,"procedureName":"测量稳定剂电压是否正常","operateId":3,"operateName":"多行文本","description":"","needSnap":0,"snapList":[],"sopProcType":"normal","sequence":1,"status":"ongoing","needScanCode":0,"scanCode":null,"relatedOption":"","staging":1},{"pid":null,"parentProcId":0,"procId":2,"procedureName":"多行","operateId":3,"operateName":"多行文本","description":"","needSnap":0,"snapList":[],"sopProcType":"normal","sequence":1,"status":"ongoing","needScanCode":0,"scanCode":null,"relatedOption":"","staging":1}],"procedures":[{"pid":null,"parentProcId":0,"procId":1,"procedureName":"测量稳定剂电压是否正常","operateId":3,"operateName":"多行文本","description":"","needSnap":0,"snapList":[],"sopProcType":"normal","sequence":1,"status":"ongoing","needScanCode":0,"scanCode":null,"relatedOption":"","staging":1},{"pid":null,"parentProcId":0,"procId":2,"procedureName":"多行","operateId":3,"operateName":"多行文本","description":"","needSnap":0,"snapList":[],"sopProcType":"normal","sequence":1,"status":"ongoing","needScanCode":0,"scanCode":null,"relatedOption":"","staging":1}]}]
         */

        public int entityType;
        public String entityCode;
        public String name;
        public String location;
        public List<SopList> sopList;

        /**
         * View flag for collapsing this asset's SOP list; false, the default, leaves it expanded.
         */
        public boolean isFold;

        /**
         * One SOP of an electrical asset. It carries two separate lists of the same Procedures
         * type, electricalProcedures and procedures, which hold identical entries in the sample,
         * so code must agree on which one it reads and writes.
         */
        public static class SopList {
            /**
             * sopId : 1
             * sopName : NAME
             * electricalProcedures : [{"pid":null,"parentProcId":0,"procId":1,"procedureName":"测量稳定剂电压是否正常","operateId":3,"operateName":"多行文本","description":"","needSnap":0,"snapList":[],"sopProcType":"normal","sequence":1,"status":"ongoing","needScanCode":0,"scanCode":null,"relatedOption":"","staging":1},{"pid":null,"parentProcId":0,"procId":2,"procedureName":"多行","operateId":3,"operateName":"多行文本","description":"","needSnap":0,"snapList":[],"sopProcType":"normal","sequence":1,"status":"ongoing","needScanCode":0,"scanCode":null,"relatedOption":"","staging":1}]
             * procedures : [{"pid":null,"parentProcId":0,"procId":1,"procedureName":"测量稳定剂电压是否正常","operateId":3,"operateName":"多行文本","description":"","needSnap":0,"snapList":[],"sopProcType":"normal","sequence":1,"status":"ongoing","needScanCode":0,"scanCode":null,"relatedOption":"","staging":1},{"pid":null,"parentProcId":0,"procId":2,"procedureName":"多行","operateId":3,"operateName":"多行文本","description":"","needSnap":0,"snapList":[],"sopProcType":"normal","sequence":1,"status":"ongoing","needScanCode":0,"scanCode":null,"relatedOption":"","staging":1}]
             */

            public long sopId;
            /**
             * sopId above is a long here but a String in TaskSopStaging.SopList, so it must be
             * converted when copying answers across.
             */
            public String sopName;
            public List<Procedures> electricalProcedures;
            public List<Procedures> procedures;

            public boolean isFold;

            /**
             * One step of an electrical SOP. The int need fields give expected counts or flags,
             * the matching fields such as snapList, scanCode and readNum hold what was captured,
             * and children holds sub-steps.
             */
            public static class Procedures {
                /**
                 * pid : null
                 * parentProcId : 0
                 * procId : 1
                 * procedureName : 测量稳定剂电压是否正常
                 * operateId : 3
                 * operateName : 多行文本
                 * description :
                 * needSnap : 0
                 * snapList : []
                 * sopProcType : normal
                 * sequence : 1
                 * status : ongoing
                 * needScanCode : 0
                 * scanCode : null
                 * relatedOption :
                 * staging : 1
                 */

                public Long pid;
                /**
                 * parentProcId and procId are primitives that default to 0. pid just above is a
                 * boxed Long that the sample sends as null, and unboxing it into a long then
                 * throws NullPointerException.
                 */
                public long parentProcId;
                public long procId;
                public String procedureName;
                //操作id
                public long operateId;
                public String operateName;
                public String description;
                //拍照数量
                public int needSnap;
                public List<String> snapList;
                public String sopProcType;
                /**
                 * sequence orders steps within an SOP; both sample steps carry 1, so it is not
                 * guaranteed to be unique.
                 */
                public int sequence;
                public String status;
                //扫码数量
                public int needScanCode;
                public String scanCode;
                public String relatedOption;
                public int staging;
                //有读数类，代表需要读数
                public int needReadNum;
                //读数值
                public String readNum;
                //新增保养二维码
                public String qrCode;
                //保养二维码扫描值
                public String newQrCode;
                /**
                 * needDescription is an int like the other need fields, so 0 means unset;
                 * optionList stays null when absent.
                 */
                public int needDescription;
                public List<String> optionList;
                //多行文本缓存数据
                public List<String> nativeSnapList;
                //保养单位
                public String readUnit;
                //读数类型
                public String readTypeName;

                /**
                 * Operation type of this step with its selectable options; the OperateEnum class
                 * below shows a sample with two options.
                 */
                public OperateEnum operateEnum;

                //是否收起
                public boolean isFold;
                /**
                 * Selected option ids are kept as Strings while OperateEnumListBean.enumId is a
                 * Long, so matching needs a conversion such as String.valueOf(enumId). The
                 * asset-job Procedures keeps this list as List<Long>.
                 */
                public List<String> checkedOperateEnumIdList;
                //多选缓存数据
                public List<String> checkedOptionList;
                /**
                 * Sub-steps. Children repeats this class's fields but has no children list of its
                 * own, so nesting stops at one level.
                 */
                public List<Children> children;

                /**
                 * Sub-step of a Procedures entry, shown by a multi-type list adapter with the
                 * layout getItemType picks. Its fields repeat the parent's names and types.
                 */
                public static class Children implements MultiItemEntity {
                    /**
                     * View-type ids returned by getItemType; TYPE_DEFAULT (0) covers any operation
                     * name not matched there.
                     */
                    public static final int TYPE_DEFAULT = 0;
                    public static final int TYPE_JUDGE = 1;
                    public static final int TYPE_SINGLE_SELECT_TWO = 2;
                    public static final int TYPE_SINGLE_SELECT_THREE = 3;
                    public static final int TYPE_MULTIPLE_SELECT = 4;
                    public static final int TYPE_MULTIPLE_LINE_TEXT = 5;
                    public static final int TYPE_DATE = 6;
                    public static final int TYPE_SCAN_CODE = 7;
                    public static final int TYPE_TAKE_PHOTOS = 8;
                    public static final int TYPE_NUMBER = 9;

                    public Long pid;
                    public long parentProcId;
                    public long procId;
                    public String procedureName;
                    //操作id
                    public long operateId;
                    public String operateName;
                    public String description;
                    //拍照数量
                    public int needSnap;
                    public List<String> snapList;
                    public String sopProcType;
                    public int sequence;
                    public String status;
                    //扫码数量
                    public int needScanCode;
                    public String scanCode;
                    public String relatedOption;
                    public int staging;
                    //有读数类，代表需要读数
                    public int needReadNum;
                    //读数值
                    public String readNum;
                    //新增保养二维码
                    public String qrCode;
                    //保养二维码扫描值
                    public String newQrCode;
                    public int needDescription;
                    public List<String> optionList;
                    public List<String> nativeSnapList;
                    //保养单位
                    public String readUnit;
                    //读数类型
                    public String readTypeName;

                    /**
                     * Typed as the parent's Procedures.OperateEnum, so a sub-step and its parent
                     * step share one option model.
                     */
                    public Procedures.OperateEnum operateEnum;

                    //是否收起
                    public boolean isFold;
                    public List<String> checkedOperateEnumIdList;
                    //多选缓存数据
                    public List<String> checkedOptionList;

                    //按操作名称区分条目类型
                    @Override
                    public int getItemType() {
                        // Matches operateName exactly against eight names. The sample's "多行文本"
                        // yields TYPE_MULTIPLE_LINE_TEXT (5), "单选" yields TYPE_SINGLE_SELECT_THREE
                        // (3), and any other text, such as "完成情况", yields TYPE_DEFAULT (0).
                        // operateName must be non-null, because a switch on a null String throws
                        // NullPointerException.
                        switch (operateName) {
                            case "判断":
                                return TYPE_JUDGE;
                            case "单选":
                                return TYPE_SINGLE_SELECT_THREE;
                            case "多选":
                                return TYPE_MULTIPLE_SELECT;
                            case "扫码":
                                return TYPE_SCAN_CODE;
                            case "拍照":
                                return TYPE_TAKE_PHOTOS;
                            case "数字":
                                return TYPE_NUMBER;
                            case "日期":
                                return TYPE_DATE;
                            case "多行文本":
                                return TYPE_MULTIPLE_LINE_TEXT;
                            default:
                                return TYPE_DEFAULT;
                        }
                    }

                    /**
                     * Has the same fields as Procedures.OperateEnum; its option list is typed with
                     * Procedures.OperateEnum.OperateEnumListBean rather than a class declared
                     * inside it.
                     */
                    public static class OperateEnum {
                        public int operateTypeId;
                        public String operateTypeName;
                        public String operateTypeValue;
                        public List<Procedures.OperateEnum.OperateEnumListBean> operateEnumList;

                        public static class OperateEnumListBean {
                            public Long enumId;
                            public String enumName;
                            public String enumValue;
                        }
                    }
                }

                /**
                 * Operation type of a step: an int id, a name and a short value string, plus
                 * operateEnumList, whose entries each pair an id with a display name and a short
                 * value.
                 */
                public static class OperateEnum {
                    /**
                     * operateTypeId : 1
                     * operateTypeName : 拍照
                     * operateTypeValue : snap
                     * operateEnumList : [{"enumId":1,"enumName":"成功","enumValue":"s"},{"enumId":2,"enumName":"失败","enumValue":"f"}]
                     */

                    public int operateTypeId;
                    public String operateTypeName;
                    public String operateTypeValue;
                    public List<OperateEnumListBean> operateEnumList;

                    public static class OperateEnumListBean {
                        /**
                         * enumId : 1
                         * enumName : 成功
                         * enumValue : s
                         */

                        public Long enumId;
                        /**
                         * enumId above is a boxed Long, so an entry sent without an id holds null
                         * rather than 0, and unboxing it throws.
                         */
                        public String enumName;
                        public String enumValue;
                    }
                }
            }
        }
    }

    /**
     * One asset in a job list with the same outline as ElectricalAssetList. Its SOPs hold only a
     * procedures list, and its steps carry no pid, procId or children.
     */
    public static class AssetJobList {
        /**
         * entityType : 1
         * entityCode : 3
         * name : 灯泡
         * location : 7号楼物业办公室内
         * sopList : [{"sopId":1,"sopName":"3种基本保养任务","procedures":[{"procedureName":"1.外观检查与清洁","operateEnum":{"operateTypeId":4,"operateTypeName":"完成情况","operateTypeValue":"operationenum","operateEnumList":[{"enumId":1,"enumName":"正常","enumValue":"a"},{"enumId":2,"enumName":"不正常","enumValue":"b"}]},"needSnap":1,"snapList":[],"sequence":1,"status":"ongoing","needScanCode":1,"scanCode":null,"description":""},{"procedureName":"2.通电状态检查","operateEnum":{"operateTypeId":4,"operateTypeName":"完成情况","operateTypeValue":"operationenum","operateEnumList":[{"enumId":1,"enumName":"正常","enumValue":"a"},{"enumId":2,"enumName":"不正常","enumValue":"b"}]},"needSnap":1,"snapList":[],"sequence":2,"status":"ongoing","needScanCode":1,"scanCode":null,"description":""},{"procedureName":"3.更换位置","operateEnum":{"operateTypeId":2,"operateTypeName":"判断","operateTypeValue":"switch","operateEnumList":[{"enumId":1,"enumName":"是","enumValue":"t"},{"enumId":2,"enumName":"否","enumValue":"f"}]},"needSnap":1,"snapList":[],"sequence":3,"status":"ongoing","needScanCode":1,"scanCode":null,"description":""}]}]
         */

        public int entityType;
        public String entityCode;
        public String name;
        public String location;
        public List<SopList> sopList;
        /**
         * Collapse flag for this asset's view; it is false by default.
         */
        public boolean isFold;

        /**
         * SOP of an asset job. Unlike the electrical SopList, it has no electricalProcedures list,
         * so procedures is the only step list.
         */
        public static class SopList {
            /**
             * sopId : 1
             * sopName : 3种基本保养任务
             * procedures : [{"procedureName":"1.外观检查与清洁","operateEnum":{"operateTypeId":4,"operateTypeName":"完成情况","operateTypeValue":"operationenum","operateEnumList":[{"enumId":1,"enumName":"正常","enumValue":"a"},{"enumId":2,"enumName":"不正常","enumValue":"b"}]},"needSnap":1,"snapList":[],"sequence":1,"status":"ongoing","needScanCode":1,"scanCode":null,"description":""},{"procedureName":"2.通电状态检查","operateEnum":{"operateTypeId":4,"operateTypeName":"完成情况","operateTypeValue":"operationenum","operateEnumList":[{"enumId":1,"enumName":"正常","enumValue":"a"},{"enumId":2,"enumName":"不正常","enumValue":"b"}]},"needSnap":1,"snapList":[],"sequence":2,"status":"ongoing","needScanCode":1,"scanCode":null,"description":""},{"procedureName":"3.更换位置","operateEnum":{"operateTypeId":2,"operateTypeName":"判断","operateTypeValue":"switch","operateEnumList":[{"enumId":1,"enumName":"是","enumValue":"t"},{"enumId":2,"enumName":"否","enumValue":"f"}]},"needSnap":1,"snapList":[],"sequence":3,"status":"ongoing","needScanCode":1,"scanCode":null,"description":""}]
             */

            public long sopId;
            public String sopName;
            public List<Procedures> procedures;
            public boolean isFold;

            /**
             * One step of an asset-job SOP. With no pid or procId, the only ordering field is
             * sequence, which runs 1, 2, 3 in the sample and matches the number prefixed to
             * procedureName.
             */
            public static class Procedures {
                /**
                 * procedureName : 1.外观检查与清洁
                 * operateEnum : {"operateTypeId":4,"operateTypeName":"完成情况","operateTypeValue":"operationenum","operateEnumList":[{"enumId":1,"enumName":"正常","enumValue":"a"},{"enumId":2,"enumName":"不正常","enumValue":"b"}]}
                 * needSnap : 1
                 * snapList : []
                 * sequence : 1
                 * status : ongoing
                 * needScanCode : 1
                 * scanCode : null
                 * description :
                 */

                public String procedureName;
                //操作类型
                public OperateEnum operateEnum;
                //拍照数量
                public int needSnap;
                //扫码数量
                public int needScanCode;
                //有读数类，代表需要读数
                public int needReadNum;
                public List<String> snapList;
                public int sequence;
                public String status;
                public String scanCode;
                public String description;
                public int needDescription;
                //读数值
                public String readNum;
                //新增保养二维码
                public String qrCode;
                //保养二维码扫描值
                public String newQrCode;
                //多行文本缓存数据
                public List<String> nativeSnapList;
                public int staging;

                //保养单位
                public String readUnit;
                //读数类型
                public String readTypeName;

                //是否收起
                public boolean isFold;
                /**
                 * Selected option ids are held as Long, the same type as
                 * OperateEnumListBean.enumId, so they can be compared directly with equals.
                 */
                public List<Long> checkedOperateEnumIdList;

                /**
                 * Operation type of an asset-job step. In the sample, each type offers two options
                 * through operateEnumList.
                 */
                public static class OperateEnum {
                    /**
                     * operateTypeId : 4
                     * operateTypeName : 完成情况
                     * operateTypeValue : operationenum
                     * operateEnumList : [{"enumId":1,"enumName":"正常","enumValue":"a"},{"enumId":2,"enumName":"不正常","enumValue":"b"}]
                     */

                    public int operateTypeId;
                    public String operateTypeName;
                    public String operateTypeValue;
                    public List<OperateEnumListBean> operateEnumList;

                    /**
                     * One selectable option; enumId below is a boxed Long and stays null when no
                     * id is sent.
                     */
                    public static class OperateEnumListBean {
                        /**
                         * enumId : 1
                         * enumName : 正常
                         * enumValue : a
                         */

                        public Long enumId;
                        public String enumName;
                        public String enumValue;
                    }
                }
            }
        }
    }

    /**
     * Label chip. color and bgColor are free text: the sample gives a name ("red") for one and a
     * hex code for the other, so color parsing must accept both forms.
     */
    public static class Tags {
        /**
         * name : 任务补充
         * color : red
         * bgColor : #FF0000
         */

        public String name;
        public String color;
        public String bgColor;
    }

    /**
     * A task collaborator. percent and mobile are text (the sample sends 20 and 110), duty is a
     * boolean, and workerId, absent from the sample, stays 0 when not set.
     */
    public static class Cooperator {
        /**
         * name : aaa
         * mobile : 110
         * duty : true
         * percent : 20
         * operationTime :
         */

        public String name;
        public String mobile;
        public boolean duty;
        public String percent;
        public String operationTime;
        public int workerId;
    }


    /**
     * Verification task linked to this task. Its verifyTaskList rows have the same five String
     * fields as TitleList.
     */
    public static class VerifyTask {
        public String verifyTaskId;
        public String verifyTaskName;
        public String detailUri;
        public List<VerifyTaskList> verifyTaskList;

        public static class VerifyTaskList {
            public String label;
            public String type;
            public String name;
            public String value;
            public String color;
        }
    }

    /**
     * One progress-history entry: time text, description, operator name, a success flag and an
     * operation code.
     */
    public static class TaskProgressList {
        /**
         * operationTime : 2020-07-01 00:00:00
         * operationDesc : 维修完成验收
         */

        public String createTime;
        public String operationDesc;
        public String operatorName;
        public boolean success;
        public String operationCode;
    }

    /**
     * Action button. actionId and actionType are Strings while buttonId is an int. query and body
     * are held as Strings here, unlike ForwardBean, where they are Objects.
     */
    public static class Buttons {
        /**
         * actionId : 1
         * name : 按钮
         * color : #FFFFFF
         * bgColor : #FB4E4E
         * actionType : 1
         * uri :
         * method : post
         * query : {}
         * body : {}
         */

        public String actionId;
        public String actionType;
        public int buttonId;
        public String name;
        public String color;
        public String bgColor;
        public String uri;
        public String method;
        public String query;
        public String body;
    }

    /**
     * A labelled key/value row. value stays text, so an amount such as 3000.00 keeps its two
     * decimals exactly as sent.
     */
    public static class TitleList {
        /**
         * label : 任务信息
         * type : 1
         * name : 预算总额
         * value : 3000.00
         * color : #000000
         */

        public String label;
        public String type;
        public String name;
        public String value;
        public String color;
    }

    /**
     * A named display section made up of typed entries.
     */
    public static class ModuleList {
        /**
         * moduleName : 问题描述
         * dataList : [{"name":"问题描述","type":1,"value":"哈哈哈哈或","label":"","color":"#898989","operateType":""},{"name":"报修图片","type":2,"value":["..."],"label":"","color":"#898989","operateType":""}]
         */

        public String moduleName;
        public List<DataList> dataList;

        public static class DataList {
            /**
             * name : 问题描述
             * type : 1
             * value : 哈哈哈哈或
             * label :
             * color : #898989
             * operateType :
             */

            public String name;
            public String type;
            /**
             * Held as Object because the content varies with type: in the sample, type 1 carries a
             * text string and type 2 an array of image URLs. Callers must check the runtime type
             * before casting.
             */
            public Object value;
            public String label;
            public String color;
            public String operateType;
        }
    }
}
