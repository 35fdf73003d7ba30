/*
 * Posts the id of the job to delete as the job_id form field.
 */
package com.norronex.http.param;

public class DeleteJobsParam extends BasePostFormParam {

	public void setJobId(int id) {
		put("job_id", id);
	}
}
