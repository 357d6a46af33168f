// Stand-in for the OpenCV Android SDK's OpenCVLoader, whose natives run only on Android: here it
// loads Debian's OpenCV Java natives (libopencv-java / libopencv406-jni).
package org.opencv.android;

import org.opencv.core.Core;

public class OpenCVLoader {
    /** Loads the OpenCV natives and says whether they loaded. */
    public static boolean initDebug() {
        try {
            System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
