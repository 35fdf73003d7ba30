/*
 * Holds one address-book contact returned by the contact-list request. The HTTP library fills it
 * through the setters from the response, callers read it through the getters, and toString lists
 * every field for logging.
 */
package call.ruixun.com.zytcalllib.net;

public class CallItem {
  private long id;
  private String name;
  private String sipCode;
  private String shortNum;
  private int type;
  /**
   * Like type, this is an int kept exactly as received, with no meaning or range check applied
   * here.
   */
  private int canCall;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSipCode() {
    return sipCode;
  }

  public void setSipCode(String sipCode) {
    this.sipCode = sipCode;
  }

  public String getShortNum() {
    return shortNum;
  }

  public void setShortNum(String shortNum) {
    this.shortNum = shortNum;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getCanCall() {
    return canCall;
  }

  public void setCanCall(int canCall) {
    this.canCall = canCall;
  }

  @Override
  public String toString() {
    return "CallItem{" +
        "id=" + id +
        ", name='" + name + '\'' +
        ", sipCode='" + sipCode + '\'' +
        ", shortNum='" + shortNum + '\'' +
        ", type=" + type +
        ", canCall=" + canCall +
        '}';
  }
}
