/*
 * Callback that hands a single integer status code to its implementer.
 */
package call.ruixun.com.zytcalllib.net;

public interface InitStatusListener {
  void receiveCode(int code);
}
