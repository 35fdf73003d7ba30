package com.norronex.serverapi.host;

import com.norronex.serverapi.HttpApiConfig;

/**
 * Subclasses must supply production and test. Dev defaults to test, self to the custom host and
 * stage to production unless overridden.
 */
public abstract class BaseHost {
    protected abstract String getProHost();

    /**
     * 获取自定义的 host
     */
    protected String getSelfHost() {
        return HttpApiConfig.getCustomHost();
    }

    /**
     * 获取开发环境的 host
     */
    protected String getDevHost() {
        return getTestHost();
    }

    /**
     * 获取测试环境的 host
     */
    protected abstract String getTestHost();

    /**
     * 获取预发布环境的 host
     */
    protected String getStageHost() {
        return getProHost();
    }

    /**
     * A null env throws NullPointerException at the switch.
     */
    public String getHost(EnvType env) {
        switch (env) {
            case ENV_DEV:
                return getDevHost();
            case ENV_SIT:
                return getTestHost();
            case ENV_UAT:
                return getStageHost();
            case ENV_PRO:
                return getProHost();
            case ENV_SELF:
                return getSelfHost();
        }
        // Reached only by an EnvType constant with no case above, which then gets production.
        return getProHost();
    }
}
