package com.mitetra.mkllovehome.enums;

/**
 * Listing type; getValue() is the code sent as collectType / previewType.
 */
public enum FangYuanTypeEnum {
    ER_SHOU_FANG(1),
    XIN_FANG(2),
    ZU_FANG(3);

    private final int value;

    FangYuanTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
