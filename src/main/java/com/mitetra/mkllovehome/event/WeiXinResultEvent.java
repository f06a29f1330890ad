/*
 * Wraps a SendAuth.Resp in a BaseEvent, exposed through a public field set by the constructor.
 */
package com.mitetra.mkllovehome.event;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WeiXinResultEvent extends BaseEvent{
    public WeiXinResultEvent(SendAuth.Resp resp){
        this.resp=resp;
    }

    public SendAuth.Resp resp;
}
