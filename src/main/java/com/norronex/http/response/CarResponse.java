/*
 * Holds parking-space and license-plate lists and turns each into a plain list of names. Both name
 * getters and both setters dereference result, so result must be set before any of them is called.
 */
package com.norronex.http.response;

import java.util.ArrayList;
import java.util.List;

public class CarResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        public List<Car> parking_spaces;
        public List<Car> license_plates;
    }

    public static class Car {
        public int id;
        public String name;
    }

    public ArrayList<String> getCarportNames() {
        ArrayList<String> names = new ArrayList<>();
        // Copies names in list order and keeps duplicates: spaces [{1,"A"},{2,"B"}] give
        // ["A","B"]; a null parking_spaces list throws NullPointerException.
        for (Car car : result.parking_spaces) {
            names.add(car.name);
        }
        return names;
    }

    public ArrayList<String> getLicenseNumberNames() {
        ArrayList<String> names = new ArrayList<>();
        for (Car car : result.license_plates) {
            names.add(car.name);
        }
        return names;
    }

    /**
     * Replaces the list inside the existing result and never creates result itself.
     */
    public void setCarports(List<Car> carports) {
        result.parking_spaces = carports;
    }

    public void setLicenseNumbers(List<Car> licenseNumbers) {
        result.license_plates = licenseNumbers;
    }
}
