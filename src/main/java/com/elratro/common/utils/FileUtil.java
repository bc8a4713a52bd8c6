package com.elratro.common.utils;

import java.io.File;

/**
 * File checks.
 */
public class FileUtil {

    /**
     * True when a file or folder exists at path.
     */
    public static boolean checkFileExist(String path) {
        return new File(path).exists();
    }
}
