// Stand-in for Baidu location's Address: the address parts of a fix.
package com.baidu.location;

public class Address {
    public String address;
    public String province;
    public String city;
    public String cityCode;
}
