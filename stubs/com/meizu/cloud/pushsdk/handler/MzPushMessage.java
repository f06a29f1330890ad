// Stand-in for com.meizu.cloud.pushsdk.handler.MzPushMessage (Meizu push, a device push service): the
// title and content of a tapped notification.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private final String title;
    private final String content;

    public MzPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MzPushMessage{title='" + title + "', content='" + content + "'}";
    }
}
