/*
 * Groups the bucket, regin, temporary secret pair, session token, time and domain fields, each a
 * property delegated to MM with its own key and default value; the two time fields default to 0L,
 * the rest to strings.
 */
package com.norronex.upload.cos

import com.norronex.dao.kv.MM

class CosSessionCredential {

    var bucket by MM("cos_bucket", "example-bucket-0000000000")
    var regin by MM("cos_regin", "ap-guangzhou")
    var tmpSecretId by MM("cos_tmpSecretId", "")
    var tmpSecretKey by MM("cos_tmpSecretKey", "")
    var sessionToken by MM("cos_sessionToken", "")
    var expiredTime by MM("cos_expiredTime", 0L)
    var Expiration by MM("cos_Expiration", "")
    var startTime by MM("cos_startTime", 0L)
    var domain by MM("cos_domain", "")


}
