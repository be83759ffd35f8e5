// Stand-in for CityPickerView 3.x (com.lljjcoder): how the city picker looks and where it starts,
// made with a chained Builder.
package com.lljjcoder.citywheel;

public class CityConfig {

    public enum WheelType {
        /** province only */
        PRO,
        /** province and city */
        PRO_CITY,
        /** province, city and district */
        PRO_CITY_DIS
    }

    private String title = "选择城市";
    private int titleTextSize = 18;
    private String titleTextColor = "#585858";
    private String titleBackgroundColor = "#efeff4";
    private String confirmText = "确定";
    private String confirmTextColor = "#0000ff";
    private int confirmTextSize = 16;
    private String cancelText = "取消";
    private String cancelTextColor = "#000000";
    private int cancelTextSize = 16;
    private boolean showBackground = true;
    private int visibleItemsCount = 5;
    private String province;
    private String city;
    private String district;
    private String lineColor = "#dedede";
    private int lineHeight = 1;
    private boolean showGAT = false;
    private WheelType wheelType = WheelType.PRO_CITY_DIS;

    public String getTitle() {
        return title;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getConfirmTextColor() {
        return confirmTextColor;
    }

    public int getConfirmTextSize() {
        return confirmTextSize;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getCancelTextColor() {
        return cancelTextColor;
    }

    public int getCancelTextSize() {
        return cancelTextSize;
    }

    /**
     * Whether the screen behind the picker is dimmed.
     */
    public boolean isShowBackground() {
        return showBackground;
    }

    public int getVisibleItemsCount() {
        return visibleItemsCount;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getLineColor() {
        return lineColor;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    /**
     * Whether Hong Kong, Macau and Taiwan are offered.
     */
    public boolean isShowGAT() {
        return showGAT;
    }

    public WheelType getWheelType() {
        return wheelType;
    }

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleTextSize(int size) {
            config.titleTextSize = size;
            return this;
        }

        public Builder titleTextColor(String color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            config.confirmTextColor = color;
            return this;
        }

        public Builder confirmText(String text) {
            config.confirmText = text;
            return this;
        }

        public Builder confirmTextSize(int size) {
            config.confirmTextSize = size;
            return this;
        }

        public Builder cancelTextColor(String color) {
            config.cancelTextColor = color;
            return this;
        }

        public Builder cancelText(String text) {
            config.cancelText = text;
            return this;
        }

        public Builder cancelTextSize(int size) {
            config.cancelTextSize = size;
            return this;
        }

        public Builder showBackground(boolean show) {
            config.showBackground = show;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            config.visibleItemsCount = count;
            return this;
        }

        /**
         * The province shown first; a name that a listed one starts with (e.g. 北京 for 北京市).
         */
        public Builder province(String province) {
            config.province = province;
            return this;
        }

        public Builder city(String city) {
            config.city = city;
            return this;
        }

        public Builder district(String district) {
            config.district = district;
            return this;
        }

        /**
         * The picker's list columns do not wrap round, so this has no effect.
         */
        public Builder provinceCyclic(boolean cyclic) {
            // The library's picker uses scrolling wheels, where this makes the province wheel wrap
            // round; this stub ignores the argument, as it does for the city and district
            // versions.
            return this;
        }

        /**
         * The picker's list columns do not wrap round, so this has no effect.
         */
        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        /**
         * The picker's list columns do not wrap round, so this has no effect.
         */
        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        /**
         * The picker's list columns draw no shadows, so this has no effect.
         */
        public Builder drawShadows(boolean draw) {
            // The library's wheels can draw shadows at their top and bottom edges; this stub
            // ignores the argument.
            return this;
        }

        /**
         * The colour of the lines between the rows.
         */
        public Builder setLineColor(String color) {
            config.lineColor = color;
            return this;
        }

        /**
         * The thickness, in pixels, of the lines between the rows.
         */
        public Builder setLineHeigh(int height) {
            config.lineHeight = height;
            return this;
        }

        public Builder setShowGAT(boolean show) {
            config.showGAT = show;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            config.wheelType = type;
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
