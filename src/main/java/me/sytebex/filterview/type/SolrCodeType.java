/*
 * Pairs each filter category with the key used in search codes and a display label; for example,
 * AREA has key "a".
 */
package me.sytebex.filterview.type;

public enum SolrCodeType {
    AREA("a", "面积"),
    FLOOR_LEVEL("c", "楼层"),
    HOUSE_YEAR("y", "房龄"),
    ORIENTATION("f", "朝向"),
    HOUSE_AGE("tags", "特色"),
    PRICES("p", "总价"),
    ROOM_COUNT("l", "户型"),
    SORT("s", "排序"),
    CUSTOMIZE_AREA("m", "自定义面积");


    private String key;
    private String showName;

    SolrCodeType(String key, String showName) {
        this.key = key;
        this.showName = showName;
    }

    public String getKey() {
        return key;
    }

    /**
     * The setters change the single shared enum constant, so a change is seen everywhere that
     * constant is used.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

}
