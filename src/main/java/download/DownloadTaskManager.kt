package download

import java.util.concurrent.ConcurrentHashMap

/** The downloads running now, one task per url, with how far each has got. */
class DownloadTaskManager private constructor() {

    class Task(val url: String) {
        /** Percent done, 0–100. */
        @Volatile
        var progress: Int = 0
    }

    private val tasks = ConcurrentHashMap<String, Task>()

    /** The running task for url, null when none runs. */
    fun getTask(url: String?): Task? = url?.let { tasks[it] }

    /** Starts tracking a download of url; null when one for url runs already. */
    fun addTask(url: String): Task? {
        val task = Task(url)
        return if (tasks.putIfAbsent(url, task) == null) task else null
    }

    fun removeTask(url: String) {
        tasks.remove(url)
    }

    fun isEmpty(): Boolean = tasks.isEmpty()

    companion object {
        private val instance = DownloadTaskManager()

        @JvmStatic
        fun getInstance(): DownloadTaskManager = instance
    }
}
