/*
 * Declares access to resident data: one resident's details, houses and services keyed by user id
 * and customer code, the resident list, local residents, syncing and a name search. It also holds
 * a cache-dirty flag, which HousesRepository sets whenever the user's project or grid privileges
 * change.
 */
package com.norronex.activity.resident.model.source;

import com.norronex.activity.resident.model.ResidentResult;
import com.norronex.activity.resident.model.ResidentServiceResult;
import com.norronex.entity.CustomResult;
import com.norronex.entity.Customer;
import com.norronex.retrofit.core.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

public interface ResidentDataSource {
    Observable<ResidentResult.CustomerBean> getResident(int userId, String customerCode);
    Observable<List<Customer>> getResidents();
    Observable<List<Customer>> getAndInsertLocalResidents();
    List<String> getHouses(int userId, String customerCode);
    Observable<HttpResponse<ResidentServiceResult>> getResidentService(int userId, String customerCode);
    Observable<HttpResponse<List<CustomResult>>> syncResidents();
    Observable<List<Customer>> searchResidents(String customerName);

    void setCacheDirty(boolean b);

    boolean getCacheDirty();
}
