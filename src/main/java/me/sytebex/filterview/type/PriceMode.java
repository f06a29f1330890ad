package me.sytebex.filterview.type;

/**
 * Price panel mode: the search key that prefixes a custom range value ("price100to200") and the
 * unit shown next to the inputs.
 */
public enum PriceMode {
    SECOND_HAND_PRICE_MODE("price", "万"),
    RENT_PRICE_MODE("rentPrice", "元");

    private final String searchKey;
    private final String unitType;

    PriceMode(String searchKey, String unitType) {
        this.searchKey = searchKey;
        this.unitType = unitType;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getUnitType() {
        return unitType;
    }
}
