/*
 * Maps NetworkLocalLogBean to and from rows of one table: insert writes every field, the trim
 * deletes all but the LIMIT newest rows by id, and the query rebuilds beans newest first. The trim
 * is a separate call, so the table stays within LIMIT only when a caller runs it after inserting.
 */
package com.galmetra.lib.base.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 网络请求日志的读写，均在 IO 线程执行，最多保留最近 LIMIT 条
 */
class NetworkLocalLogDao(private val helper: SQLiteOpenHelper) {

    suspend fun insertNetworkLocalLog(bean: NetworkLocalLogBean) = withContext(Dispatchers.IO) {
        val values = ContentValues().apply {
            put("url", bean.url)
            put("request_method", bean.requestMethod)
            put("request_headers", bean.requestHeaders)
            put("request_body", bean.requestBody)
            put("response_body", bean.responseBody)
            put("error_msg", bean.errorMsg)
            put("trace_id", bean.traceId)
            put("timestamp", bean.timestamp)
        }
        helper.writableDatabase.insert(TABLE, null, values)
    }

    /**
     * Keeps the 200 highest ids; with ids 1..250 the subquery yields 51..250 and rows 1..50 are
     * deleted, while 200 rows or fewer are left alone.
     */
    suspend fun deleteNetworkLocalLogOverLimit() = withContext(Dispatchers.IO) {
        helper.writableDatabase.execSQL(
            "DELETE FROM $TABLE WHERE id NOT IN (SELECT id FROM $TABLE ORDER BY id DESC LIMIT ?)",
            arrayOf<Any>(LIMIT)
        )
    }

    /**
     * 全部网络请求日志，新的在前
     */
    suspend fun queryAllCourseStudyLog(): List<NetworkLocalLogBean> = withContext(Dispatchers.IO) {
        helper.readableDatabase.query(TABLE, null, null, null, null, null, "id DESC").use { c ->
            val list = ArrayList<NetworkLocalLogBean>()
            while (c.moveToNext()) {
                // Columns are looked up by name, so their order in the table does not matter; a
                // missing column throws, and the !! below throws when url, method, headers, error
                // or trace id is NULL.
                fun s(name: String): String? = c.getString(c.getColumnIndexOrThrow(name))
                list.add(
                    NetworkLocalLogBean(
                        url = s("url")!!,
                        method = s("request_method")!!,
                        header = s("request_headers")!!,
                        requestBody = s("request_body"),
                        responseBody = s("response_body"),
                        errorMsg = s("error_msg")!!,
                        traceId = s("trace_id")!!,
                        timestamp = c.getLong(c.getColumnIndexOrThrow("timestamp"))
                    )
                )
            }
            list
        }
    }

    private companion object {
        const val TABLE = "network_local_log"
        const val LIMIT = 200
    }
}
