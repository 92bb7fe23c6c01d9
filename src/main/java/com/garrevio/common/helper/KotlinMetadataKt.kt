/*
 * Tells Kotlin-compiled classes apart by counting the kotlin.Metadata annotations declared
 * directly on the class.
 */
package com.garrevio.common.helper

private const val kotlinMetadataName = "kotlin.Metadata"

/**
 * 检测类上是否恰好声明了一个 `kotlin.Metadata` 注解。
 */
fun Class<*>.isKotlinClass(): Boolean {
    return declaredAnnotations.count { it.annotationClass.java.name == kotlinMetadataName } == 1
}
