package com.norronex.http.param;

/**
 * A task's rating: the score and the words that go with it.
 */
public class RatingParam extends BasePostJsonParam {
    private int score;
    private String msg;

    public void setScore(int score) {
        this.score = score;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
