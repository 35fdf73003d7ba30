// Stand-in for RongCloud's CommandMessage ("RC:CmdMsg"): a command name and its data, not shown.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * RongCloud's CommandMessage also has a byte[] constructor and a CREATOR; this stub has neither,
 * so it cannot be rebuilt from bytes or a parcel.
 */
@MessageTag(value = "RC:CmdMsg", flag = MessageTag.NONE)
public class CommandMessage extends MessageContent {
    private String name;
    private String data;

    public static CommandMessage obtain(String name, String data) {
        CommandMessage message = new CommandMessage();
        message.name = name;
        message.data = data;
        return message;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("name", name);
            json.putOpt("data", data);
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(data);
    }
}
