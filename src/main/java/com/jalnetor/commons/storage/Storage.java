package com.jalnetor.commons.storage;

/**
 * Storage service bound in the injector; no member is called yet.
 */
public interface Storage {
}
