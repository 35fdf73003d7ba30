/*
 * Holds one question: its topic, choice list, answer, status, tips, and start and expiry times as
 * text. answer, status and tips have setters, so the held question can be updated in place after
 * the staff member answers.
 */
package com.norronex.http.response;

import java.util.List;

/**
 * One night-school question. Status "0" means still open; answer is the index of the chosen
 * option as text.
 */
public class QuestionResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String topic;
        private List<String> choices;
        /**
         * As an index in text, "2" picks choices.get(2), the third option; it is null on a new
         * instance until an answer is stored.
         */
        private String answer;
        private String status;
        private String tips;
        private String start_time;
        private String expired;

        public String getTopic() {
            return topic;
        }

        public List<String> getChoices() {
            return choices;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        /**
         * The getter is in camel case while the field keeps start_time.
         */
        public String getStartTime() {
            return start_time;
        }

        public String getExpired() {
            return expired;
        }
    }
}
