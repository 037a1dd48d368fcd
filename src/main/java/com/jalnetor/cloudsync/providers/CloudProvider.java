package com.jalnetor.cloudsync.providers;

import com.jalnetor.cloudsync.protocols.common.CloudProtocol;

/**
 * One of the cloud clients held by CloudProviders.
 */
public interface CloudProvider extends CloudProtocol {
}
