/*
 * Sorts a copy of a list of scan projects by one of five keys, ascending or reversed, and leaves
 * the result in the public sortedScans list. sortScans clears and refills sortedScans, then
 * dispatchSort picks the comparison from a numeric code. An unknown code leaves the copy in input
 * order. The caller's list is not reordered, but both lists hold the same objects. Each call
 * replaces the previous result in place.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.model;

import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalScanSorter {

    /**
     * One list is reused across calls. Anyone holding a reference to it sees it change on the next
     * sortScans call.
     */
    public final List<LocalScanData> sortedScans = new ArrayList<>();

    /**
     * Codes 4097 to 4101 select name, page count, create time, open time and collection time. Any
     * other code skips sorting.
     */
    private void dispatchSort(List<LocalScanData> currentScans, int sort, boolean isReverse) {
        switch (sort) {
            // 按名称
            case 4097:
                sortByProjectName(currentScans, isReverse);
                break;
            // 按页数
            case 4098:
                sortByPictureCount(currentScans, isReverse);
                break;
            // 按创建时间
            case 4099:
                sortByCreateTime(currentScans, isReverse);
                break;
            // 按打开时间
            case 4100:
                sortByOpenTime(currentScans, isReverse);
                break;
            // 按收藏时间
            case 4101:
                sortByCollectionTime(currentScans, isReverse);
                break;
            default:
                break;
        }
    }

    /**
     * 排序扫描数据。
     *
     * @param currentScans 当前扫描数据列表
     * @param sort         排序方式
     * @param isReverse    是否倒序
     */
    public void sortScans(List<LocalScanData> currentScans, int sort, boolean isReverse) {
        // The list is cleared first so entries from an earlier call do not stay mixed in with the
        // new ones.
        sortedScans.clear();
        sortedScans.addAll(currentScans);
        dispatchSort(sortedScans, sort, isReverse);
    }

    /**
     * The long times widen to double, which stays exact up to 2^53, so millisecond values still
     * compare correctly. With times 100 and 200, ascending returns -1 and puts 100 first, while
     * reversed swaps the arguments and puts 200 first.
     */
    private static int compareByCollectionTime(boolean isReverse, LocalScanData o1,
            LocalScanData o2) {
        return isReverse ? Double.compare(o2.getCollectiontime(), o1.getCollectiontime())
                : Double.compare(o1.getCollectiontime(), o2.getCollectiontime());
    }

    private static int compareByCreateTime(boolean isReverse, LocalScanData o1,
            LocalScanData o2) {
        return isReverse ? Double.compare(o2.getCreatetime(), o1.getCreatetime())
                : Double.compare(o1.getCreatetime(), o2.getCreatetime());
    }

    private static int compareByOpenTime(boolean isReverse, LocalScanData o1, LocalScanData o2) {
        return isReverse ? Double.compare(o2.getOpentime(), o1.getOpentime())
                : Double.compare(o1.getOpentime(), o2.getOpentime());
    }

    /**
     * Each comparison calls getPicitems twice, and each call runs a database query. Sorting n
     * projects therefore runs about 2·n·log n queries.
     */
    private static int compareByPictureCount(boolean isReverse, LocalScanData o1,
            LocalScanData o2) {
        return isReverse ? Double.compare(o2.getPicitems().size(), o1.getPicitems().size())
                : Double.compare(o1.getPicitems().size(), o2.getPicitems().size());
    }

    /**
     * String.compareTo orders by UTF-16 code, case-sensitively, so "Zeta" sorts before "alpha". A
     * null projectname throws NullPointerException.
     */
    private static int compareByProjectName(boolean isReverse, LocalScanData o1,
            LocalScanData o2) {
        return isReverse ? o2.getProjectname().compareTo(o1.getProjectname())
                : o1.getProjectname().compareTo(o2.getProjectname());
    }

    private void sortByCollectionTime(List<LocalScanData> currentScans, boolean isReverse) {
        // Collections.sort is stable, so projects with equal collection times keep the order they
        // had in the copied list.
        Collections.sort(currentScans, (o1, o2) -> compareByCollectionTime(isReverse, o1, o2));
    }

    private void sortByCreateTime(List<LocalScanData> currentScans, boolean isReverse) {
        Collections.sort(currentScans, (o1, o2) -> compareByCreateTime(isReverse, o1, o2));
    }

    private void sortByProjectName(List<LocalScanData> currentScans, boolean isReverse) {
        Collections.sort(currentScans, (o1, o2) -> compareByProjectName(isReverse, o1, o2));
    }

    private void sortByOpenTime(List<LocalScanData> currentScans, boolean isReverse) {
        Collections.sort(currentScans, (o1, o2) -> compareByOpenTime(isReverse, o1, o2));
    }

    private void sortByPictureCount(List<LocalScanData> currentScans, boolean isReverse) {
        Collections.sort(currentScans, (o1, o2) -> compareByPictureCount(isReverse, o1, o2));
    }
}
