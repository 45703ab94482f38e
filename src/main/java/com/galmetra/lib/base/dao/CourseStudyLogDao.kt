/*
 * Insert adds a row, query returns (id, text) pairs and delete removes rows by id, so a caller can
 * delete just the rows it read even if newer rows arrived meanwhile.
 */
package com.galmetra.lib.base.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteOpenHelper

/**
 * 待上传的课程学习日志（CourseStudyLogBean 的 JSON），按课程存取；在调用线程执行
 */
class CourseStudyLogDao(private val helper: SQLiteOpenHelper) {

    /**
     * A null courseId stores SQL NULL; such rows come back only from query(null), because
     * "course_id = ?" never matches NULL.
     */
    fun insert(courseId: String?, log: String) {
        helper.writableDatabase.insert(TABLE, null, ContentValues().apply { put("course_id", courseId); put("log", log) })
    }

    /** courseId 为 null 时取全部：(id, JSON) 列表，先存的在前 */
    fun query(courseId: String?): List<Pair<Long, String>> =
        helper.readableDatabase.query(TABLE, arrayOf("id", "log"), courseId?.let { "course_id = ?" }, courseId?.let { arrayOf(it) }, null, null, "id")
            .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) to c.getString(1) else null }.toList() }

    fun delete(ids: List<Long>) {
        ids.forEach { helper.writableDatabase.delete(TABLE, "id = ?", arrayOf(it.toString())) }
    }

    private companion object {
        const val TABLE = "course_study_log"
    }
}
