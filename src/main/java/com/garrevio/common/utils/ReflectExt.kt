package com.garrevio.common.utils

/** Merges this update into target; see [ReflectUtils.copyFields]. */
fun <T> T.copyFields(target: T?): T? = ReflectUtils.copyFields(this, target)
