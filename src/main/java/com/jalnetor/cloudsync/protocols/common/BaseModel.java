package com.jalnetor.cloudsync.protocols.common;

/**
 * Base of every JSON model of the cloud protocols (Box, Google Drive, Dropbox): public fields named
 * after the JSON names, filled and written by the JSON mapper.
 */
public class BaseModel {
}
