// Stand-in for LitePal's org.litepal.FluentQuery (org.litepal.guolindev:core, not served here).
package org.litepal;

import java.util.List;

import org.litepal.crud.LitePalDB;

/**
 * A query under construction: where clause with arguments, order, limit and offset.
 */
public class FluentQuery {

    String[] conditions;
    String orderBy;
    String limit;
    String offset;

    /** Sets the where clause; conditions[0] is the clause and the rest are its arguments. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** Sets the order clause, for example "sort" or "openTime desc". */
    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    /** Limits the number of rows. */
    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    /** Skips this many rows (used with limit). */
    public FluentQuery offset(int value) {
        this.offset = String.valueOf(value);
        return this;
    }

    /** Runs the query and returns every matching row. */
    public <T> List<T> find(Class<T> modelClass) {
        String limitClause = limit;
        if (limitClause != null && offset != null) {
            limitClause = offset + "," + limit;
        }
        return LitePalDB.get().query(modelClass, LitePalDB.clause(conditions), LitePalDB.args(conditions),
                orderBy, limitClause);
    }

    /** Runs the query and returns the first matching row, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        String saved = limit;
        limit = "1";
        try {
            List<T> list = find(modelClass);
            return list.isEmpty() ? null : list.get(0);
        } finally {
            limit = saved;
        }
    }

    /** Counts the matching rows. */
    public int count(Class<?> modelClass) {
        return LitePalDB.get().count(modelClass, LitePalDB.clause(conditions), LitePalDB.args(conditions));
    }
}
