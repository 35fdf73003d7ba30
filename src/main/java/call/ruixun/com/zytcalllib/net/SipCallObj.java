/*
 * Holds the SIP account record returned by the device SIP info request in NetWorkAction. It
 * carries the SIP number and password together with device, address, project and enclosure fields
 * and an integer type. The HTTP library fills it through the setters from the response body, and
 * callers read it back through the getters. toString renders every field for logging.
 */
package call.ruixun.com.zytcalllib.net;

public class SipCallObj {
  /**
   * No field is validated, trimmed or null-checked here. Keys missing from the response leave the
   * string fields null and leave type at 0.
   */
  private String deviceCode;
  private String ipAddress;
  private String projectId;
  private String projectName;
  private String sipNo;
  private String sipPassword;
  private String deviceName;
  private String enclosureId;
  private int type;

  public String getDeviceName() {
    return deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public String getEnclosureId() {
    return enclosureId;
  }

  public void setEnclosureId(String enclosureId) {
    this.enclosureId = enclosureId;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getSipNo() {
    return sipNo;
  }

  public void setSipNo(String sipNo) {
    this.sipNo = sipNo;
  }

  public String getSipPassword() {
    return sipPassword;
  }

  public void setSipPassword(String sipPassword) {
    this.sipPassword = sipPassword;
  }

  public String getDeviceCode() {
    return deviceCode;
  }

  public void setDeviceCode(String deviceCode) {
    this.deviceCode = deviceCode;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public String getProjectId() {
    return projectId;
  }

  public void setProjectId(String projectId) {
    this.projectId = projectId;
  }

  public String getProjectName() {
    return projectName;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  /**
   * The text is built by string concatenation, so a null field appears as the word null rather
   * than throwing.
   */
  @Override
  public String toString() {
    return "SipCallObj{" +
        "deviceCode='" + deviceCode + '\'' +
        ", ipAddress='" + ipAddress + '\'' +
        ", projectId='" + projectId + '\'' +
        ", projectName='" + projectName + '\'' +
        ", sipNo='" + sipNo + '\'' +
        ", sipPassword='" + sipPassword + '\'' +
        ", deviceName='" + deviceName + '\'' +
        ", enclosureId='" + enclosureId + '\'' +
        ", type=" + type +
        '}';
  }
}
