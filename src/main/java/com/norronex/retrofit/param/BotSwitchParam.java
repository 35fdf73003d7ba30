/*
 * Gson body holding one flag; with no annotation, it is sent under the field name bot_enable.
 */
package com.norronex.retrofit.param;

public class BotSwitchParam {

    private boolean bot_enable;

    public boolean isBot_enable() {
        return bot_enable;
    }

    public void setBot_enable(boolean bot_enable) {
        this.bot_enable = bot_enable;
    }

    public BotSwitchParam(boolean bot_enable) {
        this.bot_enable = bot_enable;
    }
}
