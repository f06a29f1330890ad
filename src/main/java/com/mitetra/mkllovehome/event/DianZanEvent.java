package com.mitetra.mkllovehome.event;

/**
 * EventBus event posted when a video's like state changes, so every list showing that video can
 * update it.
 */
public class DianZanEvent {
    private String id;
    private boolean like;
    private int count;

    public DianZanEvent(String id, boolean like, int count) {
        this.id = id;
        this.like = like;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public boolean isLike() {
        return like;
    }

    public int getCount() {
        return count;
    }
}
