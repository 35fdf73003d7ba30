/*
 * Plain holder for today, week and total cost figures as ints, each with a getter and setter; any
 * figure never set reads as 0.
 */
package com.norronex.retrofit.result.mine;

public class WorkingHoursResult {

    private int todayCost;
    private int totalCost;
    private int weekCost;

    public int getTodayCost() {
        return todayCost;
    }

    public void setTodayCost(int todayCost) {
        this.todayCost = todayCost;
    }

    public int getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(int totalCost) {
        this.totalCost = totalCost;
    }

    public int getWeekCost() {
        return weekCost;
    }

    public void setWeekCost(int weekCost) {
        this.weekCost = weekCost;
    }
}
