package com.ixviza.novel.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Chapter files live in the app's cache dir: book/<bookId>/<chapter>.txt for read chapters and
 * download/<bookName>/ for whole-book downloads, so clearing the cache clears them too.
 */
public class FileUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static File getChapterFile(String bookId, int chapter) {
        return fileIn(new File(AppUtils.getAppContext().getCacheDir(), "book/" + bookId), chapter + ".txt");
    }

    /**
     * The whole-book text file of a download, with its "handler_<n>_<name>" marker lines.
     */
    public static File downloadFile(String bookName, String bookId) {
        return fileIn(downloadDir(), bookName + "_" + bookId + ".txt");
    }

    /**
     * Records the "_"-joined chapter names of a downloaded book.
     */
    public static boolean downloadChapters(String bookName, String names) {
        return writeFile(fileIn(new File(downloadDir(), bookName), "chapters.txt").getAbsolutePath(), names, false);
    }

    public static File getChapterDownloadFile(String bookName, int sortNumber) {
        return fileIn(new File(downloadDir(), bookName), sortNumber + ".txt");
    }

    /**
     * Writes UTF-8 text, replacing the file unless append; false on failure.
     */
    public static boolean writeFile(String path, String content, boolean append) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(path, append), UTF_8);
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static File downloadDir() {
        return new File(AppUtils.getAppContext().getCacheDir(), "download");
    }

    private static File fileIn(File dir, String name) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }
}
