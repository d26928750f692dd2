/*
 * Defines the photo directory, a QlhHmzj folder at the external storage root.
 */
package utils;

import android.os.Environment;

public class QlhBuild {

    /***
     *
     * 图片的存放的目录
     *
     */
    public final static String IMG_DIR= Environment.getExternalStorageDirectory().getAbsolutePath()+"/QlhHmzj";


}
