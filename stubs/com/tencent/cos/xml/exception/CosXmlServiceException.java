// Stand-in for Tencent COS's CosXmlServiceException: an upload the store refused.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
