package com.galmetra.lib.base.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.blankj.utilcode.util.Utils

/**
 * 本地数据库（网络请求日志）
 */
class AppLocalDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "app_local.db", null, 1) {

    private val dao by lazy { NetworkLocalLogDao(this) }

    fun getNetworkLocalLogDao(): NetworkLocalLogDao = dao

    fun getCourseStudyLogDao() = CourseStudyLogDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE network_local_log (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, " +
                "request_method TEXT NOT NULL, request_headers TEXT NOT NULL, request_body TEXT, " +
                "response_body TEXT, error_msg TEXT NOT NULL, trace_id TEXT NOT NULL, timestamp INTEGER NOT NULL)"
        )
        db.execSQL("CREATE TABLE course_study_log (id INTEGER PRIMARY KEY AUTOINCREMENT, course_id TEXT, log TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        private val INSTANCE by lazy { AppLocalDatabase(Utils.getApp()) }

        @JvmStatic
        fun getInstance(): AppLocalDatabase = INSTANCE
    }
}
