// Stand-in for pjsua2's CodecFmtp: a codec format parameter.
package org.pjsip.pjsua2;

public class CodecFmtp {
    private String name = "";
    private String val = "";

    public String getName() {
        return name;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
