// Stand-in for the Easemob chat SDK's com.hyphenate.chat.EMChatRoomManager: chat rooms known on this device. With no
// chat server, fetching a room records it locally under its id (no name yet).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatRoomManager {
    private final Map<String, EMChatRoom> rooms = new HashMap<>();

    public synchronized EMChatRoom getChatRoom(String roomId) {
        return rooms.get(roomId);
    }

    public synchronized EMChatRoom fetchChatRoomFromServer(String roomId) {
        EMChatRoom room = rooms.get(roomId);
        if (room == null) {
            room = new EMChatRoom(roomId, "");
            rooms.put(roomId, room);
        }
        return room;
    }
}
