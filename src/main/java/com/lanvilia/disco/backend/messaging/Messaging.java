package com.lanvilia.disco.backend.messaging;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;

/**
 * The messaging backend's client, the type that MessagingRequest is made with.
 */
public class Messaging extends AbstractGoogleJsonClient {

    public Messaging(AbstractGoogleJsonClient.Builder builder) {
        super(builder);
    }
}
