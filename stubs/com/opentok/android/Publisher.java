// Stand-in for the OpenTok SDK's Publisher: a PublisherKit with a camera to cycle (front and back).
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {
    private int camera;

    Publisher(Context context, String name) {
        super(context, name);
    }

    public void cycleCamera() {
        camera = (camera + 1) % 2;
    }

    public static class Builder {
        private final Context context;
        private String name = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, name);
        }
    }
}
