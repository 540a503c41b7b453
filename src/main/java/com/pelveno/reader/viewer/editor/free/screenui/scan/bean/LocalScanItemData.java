/*
 * Stores one scanned page image as a LitePal row, identified by its unique absolutepath, and
 * passes it between components as a Parcelable. The static helpers load pages ordered by sort and
 * save or delete them one item at a time. Saves match on absolutepath, so saving the same path
 * again updates that row instead of adding one. points and isSelecte are not stored in the
 * database, but they do travel in the parcel, so they survive passing between components and are
 * lost when a page is reloaded.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.bean;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class LocalScanItemData extends LitePalSupport implements Parcelable {

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<LocalScanItemData> CREATOR = new Creator<LocalScanItemData>() {
        @Override
        public LocalScanItemData createFromParcel(Parcel source) {
            return new LocalScanItemData(source);
        }

        @Override
        public LocalScanItemData[] newArray(int size) {
            return new LocalScanItemData[size];
        }
    };
    /**
     * Unique key for the row, which both onSaveAll and onUpdateAll match on. It is normalised by
     * setAbsolutepath before saving.
     */
    @Column(unique = true)
    private String absolutepath;
    private int degree;
    private String filtername;
    private float intensity;
    private boolean iscrop;
    private boolean isfilter;
    private String picname;
    private String projectname;
    private int sort;
    /**
     * Kept only in memory and in the parcel. Items loaded from the database always have null
     * points.
     */
    @Column(ignore = true)
    private Point[] points;

    /**
     * Selection flag that is never stored. Like points, it is carried only in the parcel.
     */
    @Column(ignore = true)
    private boolean isSelecte;

    public LocalScanItemData() {
    }

    /**
     * list must not be null. An empty list deletes nothing, and each item is removed with its own
     * delete call.
     */
    public static void onDeleteAll(List<LocalScanItemData> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LocalScanItemData.onDelete(list.get(i));
        }
    }

    /**
     * Results are always ordered by the sort column, ascending. The conditions array has the same
     * clause-then-arguments form as LocalScanData.onQueryAll.
     */
    public static List<LocalScanItemData> onQueryAll(String... conditions) {
        return LitePal.where(conditions).order("sort").find(LocalScanItemData.class);
    }

    /**
     * Builds "localscandata_id=?" from the class name. Locale.US keeps that column name the same
     * whatever the device locale is.
     */
    public static List<LocalScanItemData> onQueryAll(long scanId) {
        return onQueryAll(LocalScanData.class.getSimpleName().toLowerCase(Locale.US)
                + "_id=?", String.valueOf(scanId));
    }

    /**
     * For each item, updates the row with the same absolutepath or inserts a new one. Items are
     * saved one at a time, not in one transaction.
     */
    public static void onSaveAll(List<LocalScanItemData> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LocalScanItemData bean = list.get(i);
            bean.saveOrUpdate("absolutepath = ? ", bean.getAbsolutepath());
        }
    }

    public static void onDelete(LocalScanItemData bean) {
        bean.delete();
    }

    /**
     * Performs the same per-item save keyed on absolutepath as onSaveAll.
     */
    public static void onUpdateAll(List<LocalScanItemData> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LocalScanItemData bean = list.get(i);
            bean.saveOrUpdate("absolutepath = ? ", bean.getAbsolutepath());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.projectname);
        dest.writeString(this.absolutepath);
        dest.writeString(this.picname);
        // A null points array is allowed here, and createTypedArray reads it back as null.
        dest.writeTypedArray(this.points, flags);
        dest.writeByte(this.isSelecte ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sort);
        dest.writeInt(this.degree);
        dest.writeByte(this.iscrop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isfilter ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.intensity);
        dest.writeString(this.filtername);
    }

    protected LocalScanItemData(Parcel in) {
        this.projectname = in.readString();
        this.absolutepath = in.readString();
        this.picname = in.readString();
        this.points = in.createTypedArray(Point.CREATOR);
        this.isSelecte = in.readByte() != 0;
        this.sort = in.readInt();
        this.degree = in.readInt();
        this.iscrop = in.readByte() != 0;
        this.isfilter = in.readByte() != 0;
        this.intensity = in.readFloat();
        this.filtername = in.readString();
    }

    public String getAbsolutepath() {
        return absolutepath;
    }

    public int getDegree() {
        return degree;
    }

    public String getFiltername() {
        return filtername;
    }

    public float getIntensity() {
        return intensity;
    }

    public String getPicname() {
        return picname;
    }

    public Point[] getPoints() {
        return points;
    }

    public String getProjectname() {
        return projectname;
    }

    public int getSort() {
        return sort;
    }

    public boolean isIscrop() {
        return iscrop;
    }

    public boolean isIsfilter() {
        return isfilter;
    }

    public boolean isSelecte() {
        return isSelecte;
    }

    /**
     * Lowercases and trims the path, so " /Sdcard/A.JPG " is stored as "/sdcard/a.jpg". Lookups
     * must use the same form, and a null argument throws NullPointerException.
     */
    public void setAbsolutepath(String absolutepath) {
        this.absolutepath = absolutepath.toLowerCase(Locale.US).trim();
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public void setFiltername(String filtername) {
        this.filtername = filtername;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setIscrop(boolean iscrop) {
        this.iscrop = iscrop;
    }

    public void setIsfilter(boolean isfilter) {
        this.isfilter = isfilter;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }

    public void setPoints(Point[] points) {
        this.points = points;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public void setSelecte(boolean selecte) {
        isSelecte = selecte;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
