// Stand-in for com.fm.openinstall.model.AppData (OpenInstall install attribution): the channel and the
// custom data a install link carried; empty when there is none.
package com.fm.openinstall.model;

public class AppData {
    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public boolean isEmpty() {
        return (channel == null || channel.isEmpty()) && (data == null || data.isEmpty());
    }

    @Override
    public String toString() {
        return "AppData{channel='" + channel + "', data='" + data + "'}";
    }
}
