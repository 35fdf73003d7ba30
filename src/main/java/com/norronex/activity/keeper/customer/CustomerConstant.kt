package com.norronex.activity.keeper.customer

/**
 * 客户相关的常用字段
 **/
object CustomerConstant {
    //房屋与客户管理关系
    object HOUSE_RELATIONSHIP {
        const val OWNER = 1 //业主
        const val RESIDENTS = 2 //住户
        const val FAMILY_MEMBERS = 3 //家庭成员
        const val TENANTS = 4 //租户
        const val HIRE = 5 //雇佣
        const val FRIEND = 6 //朋友
        /**
         * This code is 30, not 7, so don't assume the values are contiguous.
         */
        const val OHTERS = 30 //其他
    }

    //证件类型
    object ID_TYPE {
        /**
         * 0 means no ID type chosen, not a real document type.
         */
        const val UNSET = 0 //未设置
        const val ID_CARD = 1 //大陆居民身份证
        const val PASSPORT = 2 //护照
        const val HK_MARCAO_PASS = 3 //港澳居民来往内地通行证
        const val TW_PASS = 4 //台湾居民来往大陆通行证
        const val FOREIGNERS_PERMANENT_ID_CARD = 5 //外国人永久居留身份证
        const val RESIDENCE_FOR_HK_MACAO = 6 //港澳居住证
        const val RESIDENCE_FOR_TW = 7 // 台湾居住证
        const val HK_ID_CARD = 8 //港澳身份证
        const val MACAO_ID_CARD = 9 // 澳门身份证
        const val TW_ID_CARD = 10 // 台湾身份证
    }

    //资产类型，1=房屋，2=车位，3=车辆
    object ASSET_TYPE {
        const val HOUSE = 1
        const val PARKING_SPACE = 2
        const val VEHICLE = 3
    }

    //房屋状态
    object OwnerStatus {
        //0=未设置，1=信息错误，2=住户同居，3=空关，4=其他
        const val UNSET = 0
        /**
         * These share numbers with UNBIND_HOUSE, but the two sets are separate code lists.
         */
        const val WRONG = 1  //信息错误
        const val TOGETHER = 2  //住户同居
        const val MOVE_OUT = 3   //空关
        const val OTHERS = 4
    }

    //解绑房屋原因
    object UNBIND_HOUSE {
        /**
         * Unbind reasons are numbered separately for each asset type, so 3 means "moved out" here
         * but "other" for parking spaces.
         */
        const val SOLD = 1  //已售出
        const val MEMBER = 2  //家人关系
        const val MOVE_OUT = 3   //搬出
        const val DATA_WRONG = 4  //录入信息错误
        const val OTHER = 5  //其他原因
    }

    //解绑车位原因
    object UNBIND_PARKING_SPACE {
        const val SOLD = 1  //已售出
        const val DATA_WRONG = 2  //录入信息错误
        const val OTHER = 3  //其他原因
    }

    //解绑车辆原因
    object UNBIND_CAR {
        const val SOLD = 1  //已售出
        const val DATA_WRONG = 2  //录入信息错误
    }
}
