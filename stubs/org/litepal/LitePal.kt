// Stand-in for LitePal's org.litepal.LitePal (org.litepal.guolindev:core, not served here): a small ORM over
// android.database.sqlite that reads assets/litepal.xml and creates one table per mapped model.
package org.litepal

import org.litepal.crud.LitePalDB

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

/**
 * Entry point of the database: set-up and the static query / delete / update calls.
 */
object LitePal {

    /** Keeps the application context; the database opens on first use. */
    @JvmStatic
    fun initialize(context: Context) {
        LitePalDB.initialize(context)
    }

    /** The opened database (created or upgraded from litepal.xml). */
    @JvmStatic
    fun getDatabase(): SQLiteDatabase = LitePalDB.get().database

    /** Starts a query; conditions[0] is the where clause and the rest are its arguments. */
    @JvmStatic
    fun where(vararg conditions: String?): FluentQuery = FluentQuery().where(*conditions)

    /** Starts a query sorted by the given order clause. */
    @JvmStatic
    fun order(column: String?): FluentQuery = FluentQuery().order(column)

    /** The row with this id, or null. */
    @JvmStatic
    fun <T> find(modelClass: Class<T>, id: Long): T? =
        LitePalDB.get().query(modelClass, "id = ?", arrayOf(id.toString()), null, null).firstOrNull()

    /** All rows of the model, or the rows with the given ids. */
    @JvmStatic
    fun <T> findAll(modelClass: Class<T>, vararg ids: Long): List<T> {
        if (ids.isEmpty()) return LitePalDB.get().query(modelClass, null, null, null, null)
        val marks = ids.joinToString(",") { "?" }
        return LitePalDB.get().query(modelClass, "id in ($marks)", ids.map { it.toString() }.toTypedArray(), null, null)
    }

    /** Deletes the row with this id (and the rows of its one-to-many lists); returns the rows deleted. */
    @JvmStatic
    fun delete(modelClass: Class<*>, id: Long): Int = LitePalDB.get().delete(modelClass, id)

    /** Deletes the rows matching the conditions (all rows when none are given). */
    @JvmStatic
    fun deleteAll(modelClass: Class<*>, vararg conditions: String?): Int =
        LitePalDB.get().deleteAll(modelClass, LitePalDB.clause(conditions), LitePalDB.args(conditions))

    /** Writes the values to the row with this id; returns the rows updated. */
    @JvmStatic
    fun update(modelClass: Class<*>, values: ContentValues, id: Long): Int =
        LitePalDB.get().updateValues(modelClass, values, "id = ?", arrayOf(id.toString()))

    /** Writes the values to the rows matching the conditions; returns the rows updated. */
    @JvmStatic
    fun updateAll(modelClass: Class<*>, values: ContentValues, vararg conditions: String?): Int =
        LitePalDB.get().updateValues(modelClass, values, LitePalDB.clause(conditions), LitePalDB.args(conditions))
}
