/*
 * Holds a parsed video list response. Data carries the page number and a list of VideoData, each
 * with its author, title, cover and file URLs and its like state. The only setters are for the
 * data block, the list and the two like fields. So the list can be replaced, and a video's like
 * state and count can be changed in place without refetching.
 */
package com.mitetra.mkllovehome.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Video list response {code, message, data: {pageNo, data: [video]}}. Serializable because the
 * list is passed to the player screen as an intent extra.
 */
public class FYVideoBean implements Serializable {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private int pageNo;
        private List<VideoData> data;

        public int getPageNo() {
            return pageNo;
        }

        public List<VideoData> getData() {
            return data;
        }

        /**
         * Stores the given list reference without copying it, so later changes to that list show
         * up here.
         */
        public void setData(List<VideoData> data) {
            this.data = data;
        }

        public static class VideoData implements Serializable {
            private String videoId;
            private String userCode;
            private String userName;
            private String headPortrait;
            private String title;
            private String coverUrl;
            private String fileUrl;
            private boolean like;
            private int likeCount;

            public String getVideoId() {
                return videoId;
            }

            public String getUserCode() {
                return userCode;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public String getTitle() {
                return title;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            /**
             * Named getLike rather than isLike. Nothing in this class keeps likeCount in step with
             * like; a caller that flips one must update the other itself.
             */
            public boolean getLike() {
                return like;
            }

            public void setLike(boolean like) {
                this.like = like;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }
        }
    }
}
