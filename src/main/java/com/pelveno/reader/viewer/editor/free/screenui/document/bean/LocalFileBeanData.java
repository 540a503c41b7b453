/*
 * Describes one local file as a row stored by LitePal. onSetFileInfos fills the path, name,
 * extension, size and modified time from a File, and callers set the open time, collection flag
 * and password. setAbsolutepath lowercases the stored path, so getFileRealPath rebuilds the
 * displayed path from the parent folder and file name, which keep their case. A row whose parent
 * is the marker "is_header" returns its absolute path unchanged instead. isEquels compares most
 * stored fields and the in-memory checked flag to tell whether a row changed.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.bean;

import android.text.TextUtils;

import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class LocalFileBeanData extends LitePalSupport implements Serializable {

    private String filenamenotextension;
    /**
     * Unique in the database; the setter lowercases and trims it, so two paths that differ only by
     * case map to the same row.
     */
    @Column(unique = true)
    private String absolutepath;
    private long length;
    private long lastmodifytime;
    private String filename;
    private String mimetype;
    private long lastopentime;
    private String parentabsolutepath;
    private String password;

    private long collectiontime;
    /**
     * Ignored by LitePal, so the checked state lives only in memory and resets when rows are
     * reloaded.
     */
    @Column(ignore = true)
    private boolean isChecked;

    private boolean iscollection;

    /**
     * @return file real path
     */
    public String getFileRealPath() {
        // Rows marked with the "is_header" parent return the stored absolute path as it is.
        if ("is_header".equals(parentabsolutepath)) {
            return absolutepath;
        }
        // Example: parent "/sdcard/Docs" and filename "Report.pdf" give "/sdcard/Docs/Report.pdf",
        // while absolutepath holds "/sdcard/docs/report.pdf"; a null or empty parent gives an
        // empty string.
        return TextUtils.isEmpty(parentabsolutepath) ?
                "" : parentabsolutepath.concat("/").concat(filename);

    }

    public boolean isEquels(LocalFileBeanData data) {

        // Requires a non-null argument whose absolutepath is set; filename, mimetype and
        // collectiontime are not compared.
        return data.isChecked == this.isChecked
                && TextUtils.equals(data.parentabsolutepath, this.parentabsolutepath)
                && data.absolutepath.equals(this.absolutepath)
                && data.lastopentime == this.lastopentime
                && data.length == this.length
                && data.iscollection == this.iscollection
                && TextUtils.equals(data.password, this.password)
                && data.lastmodifytime == this.lastmodifytime
                && data.isIscollection() == this.isIscollection()
                ;

    }

    public void onSetFileInfos(File file) {
        try {
            // Canonical paths resolve "." and ".." segments and symbolic links before the name is
            // cut off the parent path.
            String absolutePath = file.getCanonicalPath();
            String parentAbsolutePath = file.getParentFile()
                    .getCanonicalPath();

            // Example: "/sdcard/Download/a.b.pdf" under "/sdcard/Download" gives "a.b.pdf", and
            // the last dot then gives "a.b"; a name with no dot makes substring throw, which is
            // caught below.
            String fileName = absolutePath.replace(
                    parentAbsolutePath.concat("/"), "");
            String fileNameNotExtension = fileName.substring(0,
                    fileName.lastIndexOf("."));

            // An exception while deriving the names happens before any setter runs, so it leaves
            // the fields unchanged.
            this.setLength(file.length());
            this.setLastmodifytime(file.lastModified());
            this.setFilenamenotextension(fileNameNotExtension);
            this.setFilename(fileName);
            this.setMimetype(FileUtilsExtension.getExtension(absolutePath));
            this.setAbsolutepath(absolutePath);
            this.setParentabsolutepath(parentAbsolutePath);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAbsolutepath() {
        return absolutepath;
    }

    public long getCollectiontime() {
        return collectiontime;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilenamenotextension() {
        return filenamenotextension;
    }

    /**
     * Row id taken from LitePal's base object id.
     */
    public long getId() {
        return super.getBaseObjId();
    }

    /**
     * Widened to double; the adapters cast it back to long, which is exact for millisecond times
     * below 2^53.
     */
    public double getLastmodifytime() {
        return lastmodifytime;
    }

    public long getLastopentime() {
        return lastopentime;
    }

    public long getLength() {
        return length;
    }

    public String getMimetype() {
        return mimetype;
    }

    public String getParentabsolutepath() {
        return parentabsolutepath;
    }

    public String getPassword() {
        return password;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isIscollection() {
        return iscollection;
    }

    public void setAbsolutepath(String absolutepath) {
        // Locale.US keeps lowercasing independent of the device language; a null path throws here.
        this.absolutepath = absolutepath.toLowerCase(Locale.US).trim();
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCollectiontime(long collectiontime) {
        this.collectiontime = collectiontime;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilenamenotextension(String filenamenotextension) {
        this.filenamenotextension = filenamenotextension;
    }

    public void setIscollection(boolean iscollection) {
        this.iscollection = iscollection;
    }

    public void setLastmodifytime(long lastmodifytime) {
        this.lastmodifytime = lastmodifytime;
    }

    public void setLastopentime(long lastopentime) {
        this.lastopentime = lastopentime;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setMimetype(String mimetype) {
        // Normalised the same way as the absolute path; a null value throws.
        this.mimetype = mimetype.toLowerCase(Locale.US).trim();
    }

    public void setParentabsolutepath(String parentabsolutepath) {
        this.parentabsolutepath = parentabsolutepath;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "LocalFileBeanData{" +
                "absolutepath='" + absolutepath + '\'' +
                ", parentabsolutepath='" + parentabsolutepath + '\'' +
                ", filename='" + filename + '\'' +
                ", filenamenotextension='" + filenamenotextension + '\'' +
                ", length=" + length +
                ", lastmodifytime=" + lastmodifytime +
                ", mimetype='" + mimetype + '\'' +
                ", password='" + password + '\'' +
                ", iscollection=" + iscollection +
                ", collectiontime=" + collectiontime +
                ", lastopentime=" + lastopentime +
                ", isChecked=" + isChecked +
                '}';
    }
}
