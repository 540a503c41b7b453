/*
 * Builds a zip archive from a list of file and folder paths. zipFiles opens the output stream and
 * passes each path to addFileToZip, which walks folders recursively. Empty folders are written as
 * "name/" entries and file bytes are copied in 8 KB chunks. Every entry gets the claims string as
 * its entry comment. The stream is finished and closed on every exit, and IOExceptions propagate
 * to the caller.
 */
package com.pelveno.reader.viewer.editor.free.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    /**
     * Returns true for null, empty, or whitespace-only text.
     */
    private static boolean isBlank(String cs) {
        if (cs == null) return true;
        int length = cs.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean addFileToZip(File filePath, String basePath, ZipOutputStream zipOutputStream,
                                        String password) throws IOException {
        File file = filePath;
        // For example, basePath "docs" and file "a.txt" give "docs/a.txt" on Android, where the
        // separator is "/". Top-level items have an empty basePath, so they use their bare name.
        String entryName = basePath + (isBlank(basePath) ? "" : File.separator) + file.getName();
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error; that case is treated like an empty folder.
            if (files != null && files.length > 0) {
                // 递归处理子文件夹
                for (File subFile : files) {
                    if (!addFileToZip(subFile, entryName, zipOutputStream, password)) {
                        return false;
                    }
                }
            } else {
                // A trailing slash marks a directory entry, so empty folders are kept in the
                // archive.
                ZipEntry entry = new ZipEntry(entryName + "/");
                entry.setComment(password); //注意,这里并不是密码,而是条目的注释
                zipOutputStream.putNextEntry(entry);
                zipOutputStream.closeEntry();
            }
        } else { // 非文件夹
            InputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(new FileInputStream(file));
                ZipEntry entry = new ZipEntry(entryName);
                entry.setComment(password);
                zipOutputStream.putNextEntry(entry);
                int read;
                // Files are copied in 8192-byte chunks.
                int BUFFER = 8192;
                byte[] buffer = new byte[BUFFER];
                while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    zipOutputStream.write(buffer, 0, read);
                }
                zipOutputStream.closeEntry();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
        return true;
    }

    /**
     * 将指定路径的文件(文件夹)，压缩成指定路径的zip压缩包 注意的是这里的claims是自定义用户字段，而且也可以不用
     *
     * @param filePaths   文件(文件夹)的路径
     * @param zipFilePath 生成的压缩包的路径
     * @param claims      自定义的用户字段
     * @return true：成功；false：失败
     */
    public static boolean zipFiles(List<String> filePaths, String zipFilePath, String claims) throws IOException {
        // Null arguments return false before any output file is created.
        if (filePaths == null || zipFilePath == null) {
            return false;
        }

        ZipOutputStream zipOutputStream = null;
        try {

            //noinspection IOStreamConstructor
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFilePath));

            for (String fileName : filePaths) {
                // Blank paths become null.
                File srcFile = toFile(fileName);
                boolean succeed = addFileToZip(srcFile, "", zipOutputStream, claims);
                if (!succeed) {
                    return false;
                }
            }
        } finally {
            if (zipOutputStream != null) {
                // finish writes the zip central directory and close closes the file. This also
                // runs on an early false return, so a partial archive is left at zipFilePath.
                zipOutputStream.finish();
                zipOutputStream.close();
            }
        }
        return true;
    }

    private static File toFile(String filePath) {
        return isBlank(filePath) ? null : new File(filePath);
    }

    /**
     * 将指定路径的文件(文件夹)，压缩成指定路径的zip压缩包
     *
     * @param filePaths   文件(文件夹)的路径
     * @param zipFilePath 生成的压缩包的路径
     * @return true：成功；false：失败
     */
    public static boolean zipFilesWithoutComment(List<String> filePaths, String zipFilePath) throws IOException {
        // A null comment means the entries carry no comment.
        return zipFiles(filePaths, zipFilePath, null);
    }
}
