/*
 * Memoizes Java-to-Kotlin reflection lookups, plus a per-constructor Boolean from a caller's
 * function, in four separate LRU maps bounded by size. Every lookup takes the same path: it reads
 * the map, computes the value on a miss, stores it with putIfAbsent and returns whatever value
 * ended up stored. The maps share no state, and calls need no order.
 */
package com.garrevio.common.helper

import com.fasterxml.jackson.databind.introspect.AnnotatedConstructor
import com.fasterxml.jackson.databind.util.LRUMap
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.kotlinFunction

/**
 * 缓存 Java 反射对象对应的 Kotlin 反射对象；并发写入时以先存入的值为准。
 */
class ReflectionCache(size: Int) {
    private val classCache: LRUMap<Class<Any>, KClass<Any>> = LRUMap(size, size)
    private val constructorCache: LRUMap<Constructor<Any>, KFunction<Any>> = LRUMap(size, size)
    private val methodCache: LRUMap<Method, KFunction<*>> = LRUMap(size, size)
    private val constructorFlagCache: LRUMap<AnnotatedConstructor, Boolean> = LRUMap(size, size)

    fun cachedConstructorFlag(key: AnnotatedConstructor, calc: (AnnotatedConstructor) -> Boolean): Boolean {
        // A false result is cached too, because the elvis falls through only when the entry is
        // missing, not when it is false.
        return constructorFlagCache[key] ?: calc(key).let { constructorFlagCache.putIfAbsent(key, it) ?: it }
    }

    fun kotlinClassOf(key: Class<Any>): KClass<Any> {
        return classCache[key] ?: key.kotlin.let { classCache.putIfAbsent(key, it) ?: it }
    }

    fun kotlinConstructorFunction(key: Constructor<Any>): KFunction<Any>? {
        // When kotlinFunction yields null, nothing is stored, so that lookup is computed again on
        // every call; kotlinMethodFunction behaves the same way.
        return constructorCache[key] ?: key.kotlinFunction?.let { constructorCache.putIfAbsent(key, it) ?: it }
    }

    fun kotlinMethodFunction(key: Method): KFunction<*>? {
        return methodCache[key] ?: key.kotlinFunction?.let { methodCache.putIfAbsent(key, it) ?: it }
    }
}
