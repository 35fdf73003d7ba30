/*
 * Holds only a package-private, non-static baseUrl field set from HttpApiConfig's host for
 * FeigeHost.
 */
package com.norronex.retrofit.core;

import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.FeigeHost;

public class FeigeApiService {

    /**
     * baseUrl
     */
    String baseUrl = HttpApiConfig.getHost(FeigeHost.class);

}
