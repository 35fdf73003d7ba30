/*
 * Holds three URL prefixes, for the sit, uat and production environments, each ending in a work
 * order number query parameter to be appended.
 */
package com.norronex.activity.common.task

class TaskApiConfig {
    companion object {
        //sit
        const val SIT_SERVER_HOST = "https://portal-test.example/portal-ui-pc/#/ZYT-decision?workOrderNumber="
        //uat
        const val UAT_SERVER_HOST = "https://portal-uat.example/portal-ui-pc/#/ZYT-decision?workOrderNumber="
        //生产环境
        const val PRODUCTION_SERVER_HTTPS = "https://portal.example/portal-ui-pc/#/ZYT-decision?workOrderNumber="
    }
}
