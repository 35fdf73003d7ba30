// Stand-in for Alibaba EMAS HA's Plugin: the services HA can start.
package com.alibaba.ha.adapter;

public enum Plugin {
    tlog
}
