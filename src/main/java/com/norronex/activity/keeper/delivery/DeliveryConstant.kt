package com.norronex.activity.keeper.delivery

/**
 * Numeric codes used by the delivery screens. DataStatus.FAILED and FailedReasonType values go
 * into DeliveryValidateBody as the status and reason type, so each number is part of the request
 * and must keep its value. FailedReasonType order also sets the order of the reason picker.
 * Numbering is not always continuous: MemberRelationship and EmergencyRelationships use 100 for
 * OTHERS, and EmergencyRelationships starts at 2.
 */
object DeliveryConstant {

    /** 客户资料验证状态 */
    object DataStatus {
        /** 资料不全 */
        const val INCOMPLETE = 1

        /** 待验证 */
        const val TO_BE_REVIEWED = 2

        /** 资料验证通过 */
        const val PASSED = 3

        /** 资料验证不通过 */
        const val FAILED = 4
    }

    /** 物业缴费账户状态 */
    object PropertyPaymentStatus {
        /** 待缴费 */
        const val TODO = 1

        /** 已缴费 */
        const val DONE = 2
    }

    /** 物业预缴状态 */
    object PropertyPrePayStatus {
        /** 待设置 */
        const val UNSET = 1
        /** 未完成 */
        const val UNFINISHED = 2
        /** 已设置 */
        const val DONE = 3
    }

    /** 物业自动缴费设置状态 */
    object PropertyAutoPay {
        /** 待设置 */
        const val UNSET = 1
        /** 未完成 */
        const val UNFINISHED = 2
        /** 已设置 */
        const val DONE = 3
    }

    /** 房产交接服务状态 */
    object ServiceStatus {
        /** 待完成 */
        const val INCOMPLETE = 1

        /** 已完成 */
        const val DONE = 2
    }

    /** 成员关系 */
    object MemberRelationship {
        /** 未知 */
        const val UNKNOWN = 0

        /** 已婚 */
        const val MARRIED = 1

        /** 未婚 */
        const val UNMARRIED = 2

        /** 父母 */
        const val PARENT = 3

        /** 子女 */
        const val CHILDREN = 4

        /** 其他 */
        const val OTHERS = 100
    }

    /** 证件类型 */
    object IdType {
        /** 身份证 */
        const val ID_CARD = 1

        /** 护照 */
        const val PASSPORT = 2

        /** 港澳通行证 */
        const val HK_MARCAO_PASS = 3

        /** 台湾同胞通行证 */
        const val TW_PASS = 4

        /** 外国人永久居留身份证 */
        const val FOREIGNERS_PERMANENT_ID_CARD = 5

        /** 港澳居住证 */
        const val RESIDENCE_FOR_HK_MACAO = 6

        /** 台湾居住证 */
        const val RESIDENCE_FOR_TW = 7

        /** 香港身份证 */
        const val HK_ID_CARD = 8

        /** 澳门身份证 */
        const val MACAO_ID_CARD = 9

        /** 台湾身份证 */
        const val TW_ID_CARD = 10
    }

    /** 房屋钥匙 */
    object KeyStatus {
        /** 没发钥匙 */
        const val UNISSUED = 1

        /** 已发钥匙 */
        const val ISSUED = 2

        /** 钥匙异常 */
        const val ABNORMAL = 3
    }

    /** 资料验证不通过的原因分类 */
    object FailedReasonType {
        /** 资料不匹配 */
        const val UNMATCHED = 1

        /** 资料不完整 */
        const val INCOMPLETE = 2

        /** 其他 */
        const val OTHERS = 3
    }

    /** 紧急联系人关系 */
    object EmergencyRelationships {
        /** 爱人 */
        const val LOVER = 2

        /** 亲戚 */
        const val RELATIVES = 6

        /** 朋友 */
        const val FRIENDS = 10

        /** 其他 */
        const val OTHERS = 100
    }


}
