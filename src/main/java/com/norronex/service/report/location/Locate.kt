/*
 * Strategy interface for one device kind's location session and its scan options.
 */
package com.norronex.service.report.location

import com.baidu.location.LocationClientOption

abstract class Locate {
    abstract fun start()

    abstract fun stop()

    abstract fun setupOptions(locationOptions: LocationClientOption)
}
