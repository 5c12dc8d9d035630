/*
 * Stand-in for the 4399 OperateCenter SDK, a sign-in and billing service that can't be had here:
 * its settings. It keeps the game key and orientation; the rest shape screens it doesn't draw.
 */
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {
    public final String gameKey;
    /** 0 landscape, 1 portrait. */
    public final int orientation;

    private OperateCenterConfig(Builder builder) {
        gameKey = builder.gameKey;
        orientation = builder.orientation;
    }

    public enum PopLogoStyle {POPLOGOSTYLE_ONE}

    public enum PopWinPosition {POS_LEFT}

    public static class Builder {
        private String gameKey;
        private int orientation;

        public Builder(Context context) {
        }

        public Builder setGameKey(String gameKey) {
            this.gameKey = gameKey;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            return this;
        }

        public OperateCenterConfig build() {
            return new OperateCenterConfig(this);
        }
    }
}
