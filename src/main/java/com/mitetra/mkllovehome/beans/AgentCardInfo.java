package com.mitetra.mkllovehome.beans;

import java.io.Serializable;

/**
 * Agent business-card info nested in the listing detail (stakers and experts). Serializable
 * because its holders travel in intents.
 */
public class AgentCardInfo implements Serializable {
    public String agentInfoCardUrl;
}
