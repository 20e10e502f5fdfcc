/*
 * Stores novel chapters as local files through FileUtils and reads them back. getChapterFile
 * treats a chapter as cached only if its file holds more than 50 bytes, and saveChapterFile writes
 * one chapter's formatted text. writeFile2Disk copies an HTTP response body into a file and
 * reports progress through HttpCallBack. readBook splits one downloaded book file into chapters at
 * marker lines containing "handler_". It saves each chapter through saveDownloadChapter, then
 * passes the joined list of chapter names to FileUtils.downloadChapters.
 */
package com.ixviza.novel.utils;

import android.text.TextUtils;

import com.ixviza.novel.datas.model.ChapterData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CacheManager {

    /**
     * Returns null for a missing file, an empty file or one of 50 bytes or fewer, so callers treat
     * any of these as not cached and fetch the chapter again.
     */
    public static File getChapterFile(String noverName, int chapterId){
        File file = FileUtils.getChapterFile(noverName, chapterId);
        //校验数据
        if (file != null && file.length() > 50){
            return file;
        }
        return null;
    }


    public static void saveChapterFile(String noverName, int chapterId, ChapterData data){
        // Collapses each "\r\n\r\n" into a single "\r\n" before formatting, so "a\r\n\r\nb" is
        // stored as "a\r\nb".
        String content = data.content.replace("\r\n\r\n","\r\n");
        File file = FileUtils.getChapterFile(noverName, chapterId);
        FileUtils.writeFile(file.getAbsolutePath(), StringUtils.formatContent(content),false);
    }



    /**
     *保存文件到SD卡
     * @return false when the file cannot be opened or the body is not read to its end
     */
    public static boolean writeFile2Disk( Response<ResponseBody> response, File file, HttpCallBack callBack) {
        InputStream is = null;
        byte[] buf = new byte[1024];
        int len = 0;
        OutputStream os = null;
        try {
            is = response.body().byteStream();
            // Running count of bytes written; onLoading gets this cumulative total, not the size
            // of each read, so reads of 1024 and then 300 bytes report 1024 and then 1324.
            long total = 0;
            os = new FileOutputStream(file);
            //读取
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                total += len;
                callBack.onLoading(total);
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            //关闭IO流
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called once per chunk written by writeFile2Disk, with the total bytes written so far.
     */
    public interface HttpCallBack{
        void onLoading(long bufferCount);
    }



    /**
     * 完成批量新增 章节的工作
     * @param noverName 小说名称
     * @param noverId 小说ID
     */
    public static void readBook(String noverName,String noverId) {
        try {
            File downFile = FileUtils.downloadFile(noverName,noverId);
            // Collects the name part of each marker, joined by "_", and is passed whole to
            // FileUtils.downloadChapters after the loop.
            StringBuilder chapterNames = new StringBuilder();
            if (downFile != null && downFile.exists()) {
                InputStreamReader read = new InputStreamReader(new FileInputStream(downFile));
                BufferedReader buf = new BufferedReader(read);
                String line;
                // Gathers the blank-stripped lines that follow a marker, each ending in "\n",
                // until the next marker line is reached.
                String chapterContent = "";
                while ((line = buf.readLine()) != null) {
                    String buffer = StringUtils.replaceBlank(line);
                    if (line.contains("handler_")) {
                        // For "handler_3_abc" this gives ["handler", "3", "abc"]; the text is
                        // saved at sort number 2, and "abc" joins chapterNames.
                        String[] lineArr = buffer.split("_");
                        if (!TextUtils.isEmpty(chapterContent)) {
                            chapterNames.append("_").append(lineArr[2]);
                            ChapterData chapterData = new ChapterData(lineArr[2],chapterContent);
                            saveDownloadChapter(noverName,noverId,Integer.parseInt(lineArr[1]) - 1 , chapterData);
                            // Resetting the buffer after each save makes every chapter start
                            // empty, so no text carries over into the next chapter.
                            chapterContent = "";
                        } else {
                            // On the first marker there is no separator yet, so chapterNames reads
                            // "abc_def_...".
                            chapterNames.append(lineArr[2]);
                        }
                    } else {
                        chapterContent = chapterContent + buffer + "\n";
                    }
                }
                // The name list is written only when at least one marker line was seen.
                if (!TextUtils.isEmpty(chapterNames)) {
                    FileUtils.downloadChapters(noverName,chapterNames.toString());
                }
                read.close();
                buf.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 保存下载的一章到小说本地
     */
    private static void saveDownloadChapter(String fileName,String noverId,int sortNumber, ChapterData chapterData) {
        // Uses the same blank-line collapse and formatting as saveChapterFile. The path comes from
        // getChapterDownloadFile, keyed by sort number rather than chapter id.
        String content = chapterData.content.replace("\r\n\r\n", "\r\n");
        File file = FileUtils.getChapterDownloadFile(fileName,sortNumber);
        FileUtils.writeFile(file.getAbsolutePath(), StringUtils.formatContent(content), false);

    }
}
