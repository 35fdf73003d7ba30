/*
 * Sends a list of statistics as the JSON body. toString overrides the base serialization and
 * outputs only the list as a JSON array, not wrapped in an object; a null list gives "null".
 */
package com.norronex.http.param;

import com.google.gson.Gson;
import com.norronex.entity.CommonStatistics;

import java.util.List;

public class CommonStatisticsParam extends BasePostJsonParam {
	
	public List<CommonStatistics> getCommonStatisticsList() {
		return CommonStatisticsList;
	}

	public void setCommonStatisticsList(
			List<CommonStatistics> CommonStatisticsList) {
		this.CommonStatisticsList = CommonStatisticsList;
	}

	private List<CommonStatistics> CommonStatisticsList;
	
	public String toString(){
		return new Gson().toJson(CommonStatisticsList);
	}

}
