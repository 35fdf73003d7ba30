/*
 * Role codes, mostly in the form LB followed by five digits.
 */
package com.norronex.constant;

public class RoleConstant {

  //租办经理
  public static final String ZBJL = "LB10001";
  public static final String RXRKBZ = "LB10003";
  public static final String GJ = "LB10011";
  public static final String GJFZR = "LB10010";
  public static final String YWZCFZR = "LB10016";
  //城市负责人
  public static final String CSGLFZR = "LB10002";
  public static final String ZHZX = "LB10015";
  /**
   * The only code not in the LB form.
   */
  public static final String GJZL = "SCGZ";
  /**
   * Same value as ZHGLFZR, so comparing codes cannot tell these two roles apart.
   */
  public static final String GUANJIAZHULI = "LB10021";

  //智慧管理负责人
  public static final String ZHGLFZR = "LB10021";

  public static final String CXFZR = "LB10012";

}
