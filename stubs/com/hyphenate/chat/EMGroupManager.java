// Stand-in for the Easemob chat SDK's com.hyphenate.chat.EMGroupManager. Groups live on the chat server; here group
// conversations are plain local conversations, so loading the groups has nothing to read.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
