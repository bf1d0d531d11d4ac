// Stand-in for the outside library ImageSelector (class com.yuyh.library.imgsel.config.ISListConfig): the
// settings ISNav's picking screen follows. The pictures are picked in the system's own picker, which draws its
// own screen; so of the settings only multiSelect and maxNum change what happens. The looks (colours, title,
// back icon), the camera entry, cropping and remembering the last choice are accepted and not used.
package com.yuyh.library.imgsel.config;

public class ISListConfig {

    /** Whether more than one picture may be picked. */
    public final boolean multiSelect;
    /** How many pictures are kept at most. */
    public final int maxNum;

    private ISListConfig(Builder builder) {
        multiSelect = builder.multiSelect;
        maxNum = builder.maxNum;
    }

    public static class Builder {
        private boolean multiSelect = true;
        private int maxNum = 9;

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            return this;
        }

        public Builder btnBgColor(int color) {
            return this;
        }

        public Builder btnTextColor(int color) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder backResId(int resId) {
            return this;
        }

        public Builder title(String title) {
            return this;
        }

        public Builder titleColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public ISListConfig build() {
            return new ISListConfig(this);
        }
    }
}
