/*
 * Static helpers for local files and paths on Android: deleting, copying, reading, writing, sizing
 * and naming files, plus building paths under an app folder on external storage. No state is
 * shared; each method builds java.io.File objects from its arguments and works on them directly.
 * Most failures are printed and turned into false, null, 0 or an empty string rather than thrown,
 * so callers must check the return value. The deletion methods call each other: clearPath and
 * deletePath hand every subdirectory to deletePath, which recurses down to the files.
 */
package com.zenrinex.base.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {

    /**
     * 删除文件
     *
     * @param fileName 文件名
     */
    public static void deleteFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        File file = new File(fileName);

        if (file.exists()) {
            // Only a regular file is removed; a directory at that path is left in place, and the
            // result of delete is ignored.
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    public static boolean exists(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        } else {
            return new File(fileName).exists();
        }
    }

    public static boolean mkdir(String dirName) {
        File file = new File(dirName);
        // mkdirs returns false when the directory already exists as well as when creation fails,
        // so false alone does not mean the path is missing.
        return file.mkdirs();
    }

    /**
     * copy文件
     */
    public static boolean copyFile(File src, File des) {
        if (!src.exists() || !src.isFile()) {
            return false;
        }

        // A file copied onto itself is already there; deleting des below would delete src.
        if (src.getAbsoluteFile().equals(des.getAbsoluteFile())) {
            return true;
        }

        //des 是目录时无法复制
        if (des.isDirectory()) {
            return false;
        }

        //如果已存在des文件，系统覆盖它
        if (des.exists()) {
            des.delete();
        }

        // Both streams are closed on the error path too.
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(src));
             BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(des))) {
            // Copies in 2048-byte chunks; read returns the count actually filled, so only c bytes
            // are written each pass and the last short chunk is not padded.
            byte[] buffer = new byte[2048];

            int c;
            while ((c = in.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }

            in.close();
            out.flush();
            out.close();
        } catch ( IOException e ) {
            // Any read or write failure is printed and reported as false instead of being thrown.
            e.printStackTrace();
            return false;
        }

        return true;
    }


    public static boolean copyFile(String srcPath, String desPath) {
        // Wraps both paths in File and delegates, so the same checks on source, target and
        // self-copy apply.
        return copyFile(new File(srcPath), new File(desPath));
    }

    /**
     * 取得文件第一行
     */
    public static String readFileFirstLine(String strPath) {
        // This empty default is returned when opening or reading fails, since every exception is
        // swallowed; an empty file instead gives null, because readLine returns null at end of
        // stream.
        String strResult = "";
        BufferedReader bufreader = null;

        try {
            bufreader = new BufferedReader(new FileReader(strPath));
            strResult = bufreader.readLine();
        } catch ( Exception e ) {
        } finally {
            if (bufreader != null) {
                try {
                    bufreader.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }

        return strResult;
    }

    /**
     * 删除目录以及目录下的文件
     *
     * @param path 被删除目录的文件路径
     */
    public static void deletePath(String path) {
        File dirFile = new File(path);

        if (!dirFile.exists()) {
            return;
        }

        if (dirFile.isFile()) {
            dirFile.delete();
            return;
        }

        // list returns null when the directory cannot be read, so the method stops there and
        // leaves the directory in place.
        String[] sonFiles = dirFile.list();

        if (sonFiles == null) {
            return;
        }

        for ( String fileName : sonFiles ) {
            if (fileName == null) {
                continue;
            }

            String sonFilePath = null;
            // Adding a separator only when path lacks one means "/a/" and "/a" both yield "/a/x"
            // for child x.
            if (path.endsWith(File.separator)) {
                sonFilePath = path + fileName;
            } else {
                sonFilePath = path + File.separator + fileName;
            }

            File sonFile = new File(sonFilePath);

            if (sonFile.isFile()) {
                sonFile.delete();
            }

            // Subdirectories are emptied recursively first, because File.delete fails on a
            // directory that still has entries.
            if (sonFile.isDirectory()) {
                deletePath(sonFilePath);
            }
        }

        //删除空目录和文件
        dirFile.delete();
    }

    /**
     * Empties a directory but keeps it: files are deleted directly and each subdirectory is
     * removed whole through deletePath. A missing path or a plain file does nothing.
     */
    public static void clearPath(String path) {
        File dirFile = new File(path);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return;
        }

        String[] sonFiles = dirFile.list();
        if (sonFiles == null) {
            return;
        }
        for ( String fileName : sonFiles ) {
            String sonFilePath = null;
            if (path.endsWith(File.separator)) {
                sonFilePath = path + fileName;
            } else {
                sonFilePath = path + File.separator + fileName;
            }

            File sonFile = new File(sonFilePath);
            if (sonFile.isFile()) {
                sonFile.delete();
            }

            if (sonFile.isDirectory()) {
                deletePath(sonFilePath);
            }
        }
    }

    /**
     * 获取给定路径以下的所有文件占用的空间和(byte)
     *
     * @param filePath 要获取文件大小的路径
     * @return 路径下所有文件大小(byte)
     */
    public static long getFileSize(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }

        long fileSize = 0;
        File file = new File(filePath);
        if (!file.exists()) {
            return 0;
        }

        // A directory's own length is counted too, then each child's size is added through
        // recursion; e.g. a file of 100 bytes gives 100, and a directory holding two such files
        // gives its own length plus 200.
        fileSize = file.length();

        if (file.isDirectory()) {
            File[] sonFiles = file.listFiles();
            if (sonFiles != null) {
                for ( File sonFile : sonFiles ) {
                    try {
                        fileSize += getFileSize(sonFile.getAbsolutePath());
                    } catch ( StackOverflowError e ) {
                        e.printStackTrace();
                        return 0;
                    } catch ( OutOfMemoryError e ) {
                        e.printStackTrace();
                        return 0;
                    }
                }
            }
        }

        return fileSize;
    }

    /**
     * 文件是否位于外部存储空间（SDCard或存储得到SDCARD挂载目录下）
     */
    public static boolean isExternalFile(final Context context, final String path) {
        if (!TextUtils.isEmpty(path)) {
            final String externalPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();

            // The test is a plain string prefix match against the external storage root, so the
            // path must be absolute and spelled the same way to count.
            return path.startsWith(externalPath);
        }
        return false;
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String path) {
        // Examples: "/a/b/c.txt" gives "c.txt" and "/a/b/" gives "b"; a name with no slash comes
        // back unchanged. A slash at index 0 is not used as a split, so "/c" stays "/c".
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        int position = path.lastIndexOf("/");
        if (position > 0 && position < path.length() - 1) {
            path = path.substring(position + 1);
        }
        return path;
    }


    /**
     * 获取 url 路径中的文件名
     */
    public static String getFileNameByUrl(String url) {
        int position = url.lastIndexOf("?");
        if (position > 0) {
            url = url.substring(0, position);
        }

        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }

        position = url.lastIndexOf("/");
        if (position > 0 && position < url.length() - 1) {
            url = url.substring(position + 1);
        }

        return url;
    }

    /**
     * 获取路径的上级目录
     *
     * @param path 文件路径
     * @return 上级目录的路径，不存在返回null
     */
    public static String getParentFilePath(String path) {
        // One trailing slash is dropped before searching, so "/a/b/" gives "/a", "/a" gives the
        // empty string, and "a" with no slash gives null.
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        int position = path.lastIndexOf("/");
        if (position >= 0) {
            return path.substring(0, position);
        }

        return null;
    }

    /**
     * 获取不带扩展名的文件名
     */
    public static String getFileNameWithoutExtension(String path) {
        String fileName = getFileName(path);
        if (fileName != null && fileName.length() > 0) {
            int dot = fileName.lastIndexOf('.');
            // A dot at index 0 marks a hidden name rather than an extension, so ".profile" is kept
            // whole while "a.tar.gz" becomes "a.tar".
            if ((dot > 0)) {
                fileName = fileName.substring(0, dot);
            }
        }

        return fileName;
    }

    /**
     * 获取路径的扩展名
     *
     * @param path 路径
     * @return 扩展名
     */
    public static String getFileExtension(String path) {
        // Only the text after the last dot is taken, upper-cased, so "a.tar.gz" gives "GZ"; a
        // trailing dot as in "a." or no dot at all gives "".
        int position = path.lastIndexOf(".");
        if (position >= 0 && position < path.length() - 1) {
            String fileExtension = path.substring(position + 1).toUpperCase();
            return fileExtension;
        }

        return "";
    }

    /**
     * 文件重命名
     *
     * @param srcFile  之前
     * @param distFile 之后
     */
    public static boolean renameFile(String srcFile, String distFile) {
        File file = new File(srcFile);
        File newFile = new File(distFile);
        // Returns false without trying when the source is missing; otherwise the result of
        // File.renameTo decides.
        if (file.exists()) {
            return file.renameTo(newFile);
        }

        return false;
    }

    /**
     * 取SDCARD分区的剩余空间
     *
     * @param path 路径
     * @return long 剩余字节数
     */
    public static long getAvailableBytes(final String path) {
        try {
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                StatFs stat = new StatFs(path);
                // Free space is free blocks times block size, multiplied as long; e.g. 1000 blocks
                // of 4096 bytes give 4096000. An empty or missing path, or any StatFs error,
                // yields 0.
                long availableBlocks = stat.getAvailableBlocks();
                long blockSize = stat.getBlockSize();
                return availableBlocks * blockSize;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取分区的总空间
     */
    public static long getAllBytes(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        try {
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                StatFs stat = new StatFs(path);
                // Same arithmetic as getAvailableBytes but with the total block count, so the
                // result is the partition size rather than what is free.
                long allBlocks = stat.getBlockCount();
                long blockSize = stat.getBlockSize();
                return allBlocks * blockSize;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static boolean canWrite(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }

        // Probes writability by creating and then removing a hidden directory named from the
        // current time; true only when both mkdir and delete succeed, so a probe that cannot be
        // removed counts as failure.
        String fileName = "." + System.currentTimeMillis();
        File file = new File(dir, fileName);

        boolean ok = file.mkdir();
        if (ok) {
            ok = file.delete();
        }

        return ok;
    }

    /**
     * 写文件
     *
     * @param isAppend true为附加到文件后面
     */
    public static void write(String fileName, String content, boolean isAppend) {
        FileWriter fw = null;
        try {
            //如果文件不存在，则先创建文件
            File f = new File(fileName);
            // Parent directories are created before the file so FileWriter can open it; with
            // isAppend false any existing content is replaced.
            if (!f.exists()) {
                String path = f.getParent();
                File parent = new File(path);
                parent.mkdirs();
                f.createNewFile();
            }
            fw = new FileWriter(fileName, isAppend);
            fw.write(content);

        } catch ( IOException ex ) {
            ex.printStackTrace();
        } catch ( Throwable e ) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch ( Exception ex ) {
                }
            }
        }
    }

    public static String readFile(File file, String encode) {
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        BufferedReader br = null;
        String line;
        StringBuilder sb = new StringBuilder("");
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), encode));
            // readLine strips line terminators and the lines are joined with nothing between them,
            // so a file holding "a\nb" yields "ab". A missing file, a directory or a read failure
            // gives null.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch ( IOException e ) {
            e.printStackTrace();
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static byte[] readFile(File file) {
        FileInputStream fis = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            fis = new FileInputStream(file);
            byte[] b = new byte[2048];
            int len;
            // A missing or unreadable file throws inside the try and gives null; an empty file
            // gives an empty array.
            while ((len = fis.read(b, 0, b.length)) > 0) {
                baos.write(b, 0, len);
            }

            return baos.toByteArray();
        } catch ( IOException e ) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveFile(File file, byte[] bytes) {
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates any existing file, so the bytes replace the old content;
            // failures are only printed.
            fos = new FileOutputStream(file);
            fos.write(bytes);
        } catch ( IOException e ) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Picks the largest unit the size reaches and prints one decimal: 1536 gives "1.5KB", 1048576
     * gives "1.0MB", and 500 gives "500B".
     */
    public static String formatFileSize(long size) {
        if (size >= 1024 * 1024 * 1024) {
            return String.format("%1$.1fGB", size / (1024f * 1024f * 1024f));
        }

        if (size >= 1024 * 1024) {
            return String.format("%1$.1fMB", size / (1024f * 1024f));
        }
        if (size >= 1024) {
            return String.format("%1$.1fKB", size / (1024f));
        }
        return String.format("%1$dB", size);

    }

    /**
     * 保存压缩文件目录
     *
     * @return 返回路径
     */
    public static String getSavedCompressDir() {

        // Unlike getCacheFileDir, this creates the directory before returning its path; a false
        // result from mkdirs is ignored.
        File file = Environment.getExternalStorageDirectory();

        file = new File(file, "SampleApp");
        file = new File(file, "compress");
        file.mkdirs();

        return file.getPath();
    }

    /**
     * 保存下载最新的文件
     *
     * @return 返回路径
     */
    public static File buildSavedDownloadFile() {
        File file = Environment.getExternalStorageDirectory();

        file = new File(file, "SampleApp");
        file = new File(file, "download");
        // The timestamp keeps each download name distinct; only the parent directory is created,
        // not the file itself.
        file = new File(file, "rnh" + "_latest_" + System.currentTimeMillis() + ".apk");
        file.getParentFile().mkdirs();

        return file;
    }

    public static File buildSavedDownloadFile(String path) {
        File file = Environment.getExternalStorageDirectory();

        file = new File(file, "SampleApp");
        file = new File(file, "download");
        // path may include subdirectories, since mkdirs runs on the parent of the full result,
        // e.g. "a/b.bin" creates download/a.
        file = new File(file, path);
        file.getParentFile().mkdirs();

        return file;
    }

    /**
     * 保存缓存文件目录
     *
     * @return 返回路径
     */
    public static File buildSavedCacheFile(String path) {
        File file = Environment.getExternalStorageDirectory();

        file = new File(file, "SampleApp");
        file = new File(file, "cache");
        // Same layout as the download builder but under the cache folder; only directories are
        // created, never the file.
        file = new File(file, path);
        file.getParentFile().mkdirs();

        return file;
    }

    /**
     * 保存数据文件目录
     *
     * @return 返回路径
     */
    public static File buildSavedDataFile(String path) {
        File file = Environment.getExternalStorageDirectory();

        file = new File(file, "SampleApp");
        file = new File(file, "data");
        // Same pattern under the data folder, with path allowed to carry subdirectories.
        file = new File(file, path);
        file.getParentFile().mkdirs();
        return file;
    }

    public static File buildSavedUploadFile(String path) {
        File file = Environment.getExternalStorageDirectory();

        file = new File(file, "SampleApp");
        file = new File(file, "upload");
        // Same pattern under the upload folder; the returned file itself is not created.
        file = new File(file, path);
        file.getParentFile().mkdirs();

        return file;
    }

    public static String getCacheFileDir() {
        File file = Environment.getExternalStorageDirectory();

        file = new File(file, "SampleApp");
        // Only the path is built here; the directory is not created, so it may not exist yet.
        file = new File(file, "cache");

        return file.getPath();
    }
}
