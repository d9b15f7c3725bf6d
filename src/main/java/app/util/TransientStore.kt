/*
 * Holds values in a process-wide concurrent map under string keys, so one screen can hand data to
 * another without persisting it. Every reader goes through get, and most getters remove the entry
 * by default, so values are usually read once. The getters cast without checking and fall back to
 * a default when the key is absent.
 */
package app.util

import app.track.TrackSpecUtils
import com.bralerix.app.track.TrackSpec
import java.util.concurrent.ConcurrentHashMap

/**
 * 临时存储类
 *
 * 用于跨界面临时存储数据，但不需要持久化持久化存储
 *
 */
object TransientStore {
    private val store = ConcurrentHashMap<String, Any>()

    /**
     * 获取存储值
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, remove: Boolean): T? {
        val value = store[key]
        if (remove) {
            store.remove(key)
        }
        // Generics are erased, so this cast checks nothing, and a wrong type fails only where the
        // result is first used as a concrete type.
        return value as T?
    }

    /** The stored value, or defValue when there is none. */
    fun <T> get(key: String, defValue: T?, remove: Boolean): T? = get<T>(key, remove) ?: defValue

    /** The stored value, or defValue when there is none; read once unless remove is false. */
    fun <T> getValueOrNull(key: String, defValue: T?, remove: Boolean = true): T? =
        getValueOrDefault(key, defValue, remove)

    /**
     * 获取列表值
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getList(key: String, defValue: List<T> = emptyList(), remove: Boolean = true): List<T> {
        val value = get<Any>(key, remove)
        // A stored value that is not a List falls back to defValue, and its element types are
        // never checked.
        val result = (value as? List<T>) ?: defValue
        return result
    }

    /**
     * 获取值或默认值
     */
    fun <T> getValueOrDefault(key: String, defValue: T? = null, remove: Boolean = true): T? {
        val value = get<T>(key, remove)
        return value ?: defValue
    }

    /**
     * 获取字符串值
     */
    fun getString(key: String, defValue: String = "", remove: Boolean = true): String {
        return get<String>(key, remove) ?: defValue
    }

    /**
     * 获取跟踪规范
     */
    fun getTrackSpec(): TrackSpec? {
        // This uses the default remove flag, so the spec is taken out of the store, and the caller
        // gets a new TrackSpec passed with it to TrackSpecUtils.copyFrom.
        val existTrackSpec = getValueOrDefault<TrackSpec>("track_spec")
        if (existTrackSpec != null) {
            val trackSpec = TrackSpec()
            TrackSpecUtils.copyFrom(trackSpec, existTrackSpec)
            return trackSpec
        }
        return null
    }

    /**
     * 获取或创建一个新的跟踪规范
     */
    fun getTrackSpecOrNew(): TrackSpec {
        val trackSpec = getTrackSpec()
        return (trackSpec ?: TrackSpec())
    }

    /**
     * 存储值
     */
    fun put(key: String, value: Any): TransientStore {
        store[key] = value
        return this
    }

    /**
     * 设置跟踪规范
     */
    fun setTrackSpec(spec: TrackSpec) {
        put("track_spec", spec)
    }

    /**
     * 移除值
     */
    fun remove(key: String) {
        store.remove(key)
    }
}
