// Stand-in for the customised EaseIMKit's com.hyphenate.easeui.bean.FastReplyBean: the quick replies of a
// conversation as the app's backend answers them ({code, data: [phrase, ...]}).
package com.hyphenate.easeui.bean;

import java.io.Serializable;
import java.util.List;

public class FastReplyBean implements Serializable {
    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
