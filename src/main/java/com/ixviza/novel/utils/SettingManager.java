package com.ixviza.novel.utils;

/**
 * Reader settings kept in SharedPreUtil: theme, font size in px and read progress per book.
 */
public class SettingManager {

    private static final String READ_THEME = "readTheme";
    private static final String READ_FONT_SIZE = "readFontSize";
    private static final String READ_PROGRESS = "readProgress_";

    private static volatile SettingManager instance;

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SettingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Theme ids: 0 to 4 the swatches (0 white), 7 night.
     */
    public int getReadTheme() {
        return SharedPreUtil.getInt(READ_THEME, 0);
    }

    public void saveReadTheme(int theme) {
        SharedPreUtil.putInt(READ_THEME, theme);
    }

    /**
     * In px; 18 dp, the middle of the 15 to 21 dp range, when never set.
     */
    public int getReadFontSize() {
        return SharedPreUtil.getInt(READ_FONT_SIZE, ScreenUtils.dpToPxInt(18));
    }

    public void saveFontSize(int px) {
        SharedPreUtil.putInt(READ_FONT_SIZE, px);
    }

    /**
     * {chapter, startPos, endPos}; {1, 0, 0}, the start of chapter 1, when never saved.
     */
    public int[] getReadProgress(String bookId) {
        return new int[]{
                SharedPreUtil.getInt(READ_PROGRESS + bookId + "_chapter", 1),
                SharedPreUtil.getInt(READ_PROGRESS + bookId + "_start", 0),
                SharedPreUtil.getInt(READ_PROGRESS + bookId + "_end", 0)};
    }

    public void saveReadProgress(String bookId, int chapter, int startPos, int endPos) {
        SharedPreUtil.putInt(READ_PROGRESS + bookId + "_chapter", chapter);
        SharedPreUtil.putInt(READ_PROGRESS + bookId + "_start", startPos);
        SharedPreUtil.putInt(READ_PROGRESS + bookId + "_end", endPos);
    }
}
