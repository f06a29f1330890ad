/*
 * Share types, each carrying the string value used for it, such as miniProgram for MINIPROGRAM.
 */
package com.mitetra.mkllovehome.enums;

public enum ShareTypeEnum {

    TEXT("text"),  //文字
    PIC("pic"),    //图片
    MINIPROGRAM("miniProgram"),   //小程序
    WEBLINK("weblink");   //网页链接

    private String value;

    ShareTypeEnum(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
