// Stand-in for the OpenTok SDK's VideoUtils: only the Size the app passes as a preferred resolution.
package com.opentok.android;

public class VideoUtils {
    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
