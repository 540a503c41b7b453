/*
 * Stores one scan project as a LitePal row and passes it between Android components as a
 * Parcelable. The static helpers wrap LitePal find, save, update and delete, and the list queries
 * return an empty list instead of null. The project's pages are LocalScanItemData rows linked
 * through a "localscandata_id" column. getPicitems re-reads them from the database on every call
 * and caches the result in picitems, while setPicitems saves them. writeToParcel and the Parcel
 * constructor must read and write the fields in the same order.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.bean;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class LocalScanData extends LitePalSupport implements Parcelable {

    //尺寸
    public final static String A3 = "A3";
    public final static String A4 = "A4";
    public final static String A5 = "A5";
    public final static String US_Legal = "US Legal";
    public final static String B5 = "B5";
    public final static String BATCH = "Batch";
    public final static String SINGLE = "Single";
    /**
     * Android uses this to rebuild instances through the protected Parcel constructor, and to size
     * arrays of them.
     */
    public static final Creator<LocalScanData> CREATOR = new Creator<LocalScanData>() {
        @Override
        public LocalScanData createFromParcel(Parcel source) {
            return new LocalScanData(source);
        }

        @Override
        public LocalScanData[] newArray(int size) {
            return new LocalScanData[size];
        }
    };
    /**
     * Row id used as the key by onSaveOrUpdate, onUpdate and the page lookup in getPicitems.
     */
    private long id;
    private long collectiontime;
    private long createtime;
    private String export;
    private boolean iscollection;
    private long lastmodifytime;
    private String pagesize;
    /**
     * The "unknown" default is set on the database column and applies only when a row is written
     * without a projectname value.
     */
    @Column(defaultValue = "unknown")
    private String projectname;
    private String rotate;
    private long opentime;

    /**
     * Last page list loaded or set. It is what writeToParcel sends, so it goes stale if pages
     * change without a fresh getPicitems call.
     */
    private List<LocalScanItemData> picitems;

    public LocalScanData() {
    }

    /**
     * Pages are deleted before the project row. getPicitems looks them up by this object's id, and
     * a null bean is ignored.
     */
    public static void onDelete(LocalScanData bean) {
        if (null != bean) {
            LocalScanItemData.onDeleteAll(bean.getPicitems());
            bean.delete();
        }
    }

    public static List<LocalScanData> onQueryAll() {
        List<LocalScanData> list = LitePal.findAll(LocalScanData.class);
        return null != list ? list : new ArrayList<LocalScanData>();
    }

    /**
     * Matches rows whose iscollection column holds 1, the stored form of true.
     */
    public static List<LocalScanData> onQueryAllCollections() {
        return onQueryAll("iscollection=?", "1");
    }

    /**
     * Wraps the name in % wildcards, so "inv" becomes "%inv%" and matches "Invoice 2". SQLite LIKE
     * ignores ASCII case, and any % or _ inside name also act as wildcards.
     */
    public static List<LocalScanData> onQueryAllWithProjectName(String name) {
        return onQueryAll("projectname like ?", "%" + name + "%");
    }

    /**
     * Updates the row whose id equals bean's id, or inserts a new one when none matches, as with a
     * fresh bean whose id is still 0.
     */
    public static void onSaveOrUpdate(LocalScanData bean) {
        if (null != bean) {
            bean.saveOrUpdate("id=?", String.valueOf(bean.getId()));
        }
    }

    /**
     * Writes each listed column explicitly, so false and zero values are also stored, to the row
     * with data's id. Page items are left untouched.
     */
    public static void onUpdate(LocalScanData data) {
        if (null != data) {
            ContentValues values = new ContentValues();
            values.put("projectname", data.getProjectname());
            values.put("createtime", data.getCreatetime());
            values.put("iscollection", data.isIscollection());
            values.put("collectiontime", data.getCollectiontime());
            values.put("opentime", data.getOpentime());
            values.put("lastmodifytime", data.getLastmodifytime());
            values.put("export", data.getExport());
            values.put("rotate", data.getRotate());
            values.put("pagesize", data.getPagesize());
            LitePal.update(LocalScanData.class, values, data.getId());
        }
    }

    /**
     * Queries the database on every call and overwrites the cached picitems. Callers that loop or
     * sort on the page count pay one query per call.
     */
    public List<LocalScanItemData> getPicitems() {
        List<LocalScanItemData> items = LocalScanItemData.onQueryAll(id);
        picitems = items;
        return null != picitems ? picitems : new ArrayList<>();
    }

    /**
     * Only a non-empty list is saved, keyed by each item's absolutepath. A null or empty list just
     * replaces the cache, and existing page rows stay as they are.
     */
    public void setPicitems(List<LocalScanItemData> images) {
        if (null != images && images.size() > 0) {
            LocalScanItemData.onSaveAll(images);
        }
        this.picitems = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.projectname);
        dest.writeLong(this.createtime);
        dest.writeByte(this.iscollection ? (byte) 1 : (byte) 0);
        dest.writeLong(this.collectiontime);
        dest.writeLong(this.opentime);
        dest.writeLong(this.lastmodifytime);
        dest.writeString(this.export);
        dest.writeString(this.rotate);
        dest.writeString(this.pagesize);
        // Sends the cached list as it is, without a new query. A null list is written so that
        // createTypedArrayList reads it back as null.
        dest.writeTypedList(this.picitems);
    }

    protected LocalScanData(Parcel in) {
        this.id = in.readLong();
        this.projectname = in.readString();
        this.createtime = in.readLong();
        this.iscollection = in.readByte() != 0;
        this.collectiontime = in.readLong();
        this.opentime = in.readLong();
        this.lastmodifytime = in.readLong();
        this.export = in.readString();
        this.rotate = in.readString();
        this.pagesize = in.readString();
        this.picitems = in.createTypedArrayList(LocalScanItemData.CREATOR);
    }

    /**
     * The first element of conditions is the WHERE clause, and the rest fill its ? placeholders in
     * order, for example ("iscollection=?", "1").
     */
    public static List<LocalScanData> onQueryAll(String... conditions) {
        List<LocalScanData> list = LitePal.where(conditions).find(LocalScanData.class);
        return null != list ? list : new ArrayList<LocalScanData>();
    }

    /**
     * LitePal returns null when no row has this id, so callers must check the result.
     */
    public static LocalScanData onFind(long id) {
        return LitePal.find(LocalScanData.class, id);
    }

    public long getCollectiontime() {
        return collectiontime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getExport() {
        return export;
    }

    public long getId() {
        return id;
    }

    public long getLastmodifytime() {
        return lastmodifytime;
    }

    public long getOpentime() {
        return opentime;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getProjectname() {
        return projectname;
    }

    public String getRotate() {
        return rotate;
    }

    public boolean isIscollection() {
        return iscollection;
    }

    public void setCollectiontime(long collectiontime) {
        this.collectiontime = collectiontime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setExport(String export) {
        this.export = export;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIscollection(boolean iscollection) {
        this.iscollection = iscollection;
    }

    public void setLastmodifytime(long lastmodifytime) {
        this.lastmodifytime = lastmodifytime;
    }

    public void setOpentime(long opentime) {
        this.opentime = opentime;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }
}
