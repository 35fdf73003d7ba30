package com.norronex.http.response;

/**
 * Answer of reporting a task. Code 1000 carries a refusal whose text is in error.
 */
public class ReportTaskResponse extends ErrorResponse {
}
