/*
 * Deletes a regular file only; directories and missing paths return false untouched.
 */
package quanedor.xinweitech.cn.quanedor.utils;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
