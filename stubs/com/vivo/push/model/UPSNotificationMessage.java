// Stand-in for com.vivo.push.model.UPSNotificationMessage (Vivo push, a device push service): the title
// and content of a tapped notification.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private final String title;
    private final String content;

    public UPSNotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{title='" + title + "', content='" + content + "'}";
    }
}
