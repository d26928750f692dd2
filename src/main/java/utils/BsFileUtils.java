/*
 * Returns a path's parent directory through File.getParent, or null when it has none.
 */
package utils;

import java.io.File;

public class BsFileUtils {

    /***
     *
     * 文件所在的目录
     *
     */
    public static String getFilePath(String filePath) {
        return new File(filePath).getParent();
    }
}
