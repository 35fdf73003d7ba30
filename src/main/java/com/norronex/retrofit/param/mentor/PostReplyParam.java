/*
 * Holds a reply keyed by an int id, with an evaluation option and a status code kept as strings
 * and set independently.
 */
package com.norronex.retrofit.param.mentor;

public class PostReplyParam {
    private int id;
    private String evaluationOption;
    private String statusCode;

    public void setId(int id) {
        this.id = id;
    }

    public void setEvaluationOption(String evaluationOption) {
        this.evaluationOption = evaluationOption;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
