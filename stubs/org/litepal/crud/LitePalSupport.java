// Stand-in for LitePal's org.litepal.crud.LitePalSupport (org.litepal.guolindev:core, not served here).
package org.litepal.crud;

/**
 * Base class of every model stored in the database. The row id is kept in baseObjId.
 */
public class LitePalSupport {

    /** Id of the row this object was saved to or loaded from; 0 while unsaved. */
    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    /** Whether this object has a row in the database. */
    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts this object, or writes all its fields to its row when already saved. */
    public synchronized boolean save() {
        try {
            return LitePalDB.get().save(this);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes this object to every row matching the conditions, or inserts it when none matches.
     */
    public synchronized boolean saveOrUpdate(String... conditions) {
        try {
            return LitePalDB.get().saveOrUpdate(this, conditions);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the fields that do not hold their default value to the row with this id. */
    public synchronized int update(long id) {
        return LitePalDB.get().updateById(this, id);
    }

    /** Deletes this object's row (and the rows of its one-to-many lists). */
    public synchronized int delete() {
        if (!isSaved()) return 0;
        int rows = LitePalDB.get().delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }
}
