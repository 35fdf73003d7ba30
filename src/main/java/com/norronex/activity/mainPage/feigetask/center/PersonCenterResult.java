/*
 * Holds the personal summary that the view model fills by parsing the forwarded response with
 * Gson. Gson matches JSON keys to these field names, and the activity reads the values through the
 * getters.
 */
package com.norronex.activity.mainPage.feigetask.center;

import java.math.BigDecimal;

// 个人中心实体类
public class PersonCenterResult {
    private long totayTaskTotal; // 今日任务总量
    /**
     * The activity shows this value divided by 60 and rounded to two decimals, so 90 becomes 1.5.
     */
    private BigDecimal todaySalary;
    private String exampleDesc; // 工时说明
    private BigDecimal todayStandardTime; // 今日标准工时
    /**
     * An empty or missing value hides the income row on screen.
     */
    private String todayIncome; // 今日收益

    public long getTotayTaskTotal() {
        return totayTaskTotal;
    }

    public void setTotayTaskTotal(long totayTaskTotal) {
        this.totayTaskTotal = totayTaskTotal;
    }

    public BigDecimal getTodaySalary() {
        return todaySalary;
    }

    public void setTodaySalary(BigDecimal todaySalary) {
        this.todaySalary = todaySalary;
    }

    public String getExampleDesc() {
        return exampleDesc;
    }

    public void setExampleDesc(String exampleDesc) {
        this.exampleDesc = exampleDesc;
    }

    public BigDecimal getTodayStandardTime() {
        return todayStandardTime;
    }

    public void setTodayStandardTime(BigDecimal todayStandardTime) {
        this.todayStandardTime = todayStandardTime;
    }

    public String getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(String todayIncome) {
        this.todayIncome = todayIncome;
    }
}
