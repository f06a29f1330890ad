// Stand-in for the Easemob chat SDK's com.hyphenate.push.EMPushType: the device push channels.
package com.hyphenate.push;

public enum EMPushType {
    NORMAL, HMSPUSH, MIPUSH, MEIZUPUSH, OPPOPUSH, VIVOPUSH, FCM
}
