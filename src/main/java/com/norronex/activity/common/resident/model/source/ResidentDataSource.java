/*
 * Abstracts access to residents: a single resident and their services, a server sync, local lists
 * and keyword search. A cache-dirty flag lets callers force fresh data.
 */
package com.norronex.activity.common.resident.model.source;

import com.norronex.activity.common.resident.model.ResidentResult;
import com.norronex.activity.common.resident.model.ResidentServiceResult;
import com.norronex.entity.CustomResult;
import com.norronex.entity.Customer;
import com.norronex.retrofit.core.HttpResponse;

import io.reactivex.Observable;

import java.util.List;

public interface ResidentDataSource {

  Observable<ResidentResult.CustomerBean> getResident(int userId, String customerCode);

  Observable<HttpResponse<ResidentServiceResult>> getResidentService(int userId, String customerCode);

  Observable<HttpResponse<List<CustomResult>>> syncResidents();

  Observable<List<Customer>> getResidents();

  Observable<List<Customer>> getAndInsertLocalResidents();


  Observable<List<Customer>> searchResidents(String key);

  List<String> getHouses(int id, String customerCode);

  /**
   * HousesRepository sets this to true whenever the user's project or grid privileges change.
   */
  void setCacheDirty(boolean dirty);

  boolean getCacheDirty();
}
