/*
 * Repository whose only state is a private StateLiveData field of DecorationStatus.
 */
package com.norronex.activity.common.decoration.model;

import com.norronex.livedata.statelivedata.StateLiveData;

public class DecorationRepository {

    private StateLiveData<DecorationStatus> stateLiveData;

}
