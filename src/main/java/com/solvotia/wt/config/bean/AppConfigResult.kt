/*
 * Pairs the settings with a release key string; the key defaults to empty.
 */
package com.solvotia.wt.config.bean

data class AppConfigResult(
    var configurations: AppConfig=AppConfig(),
    var releaseKey:String=""
)
