// Stand-in for the uni-app X UTS runtime (not available here): a small working replacement with
// only the members that the plug-ins call.
package io.dcloud.uts

import java.lang.reflect.Modifier

/** Marks a field that the runtime's JSON binding must never leave null. */
@Target(AnnotationTarget.FIELD)
annotation class JsonNotNull

/** Base class of every typed UTS object. */
open class UTSObject {
    /** The object's fields, as the runtime shows an object to JS: {name=value, ...}. */
    override fun toString(): String {
        val classes = generateSequence<Class<*>>(javaClass) { it.superclass }.takeWhile { it != UTSObject::class.java }
        val fields = classes.toList().asReversed().flatMap { it.declaredFields.filter { field -> !Modifier.isStatic(field.modifiers) && !field.isSynthetic } }
        return fields.joinToString(", ", "{", "}") { field ->
            field.isAccessible = true
            "${field.name}=${field.get(this)}"
        }
    }
}

/** An untyped JS object: keys and values in insertion order. */
open class UTSJSONObject : UTSObject() {
    private val values = LinkedHashMap<String, Any?>()

    operator fun get(key: String): Any? = values[key]

    operator fun set(key: String, value: Any?) {
        values[key] = value
    }

    override fun toString(): String = values.toString()
}

/** The object literal `{ key: value, ... }`. */
fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject {
    val result = UTSJSONObject()
    for ((key, value) in pairs) {
        result[key] = value
    }
    return result
}

/** A function that the app hands in from JS; fnJS caches the Kotlin wrapper built for it. */
abstract class UTSCallback {
    var fnJS: Any? = null

    abstract fun invoke(vararg args: Any?): Any?
}

/** The JS array. */
open class UTSArray<T> : ArrayList<T>() {
    val length: Number
        get() = size

    fun push(vararg items: T): Number {
        addAll(items)
        return size
    }
}

/** The JS Map. */
open class Map<K, V> : LinkedHashMap<K, V>() {
    fun set(key: K, value: V): Map<K, V> {
        put(key, value)
        return this
    }
}
