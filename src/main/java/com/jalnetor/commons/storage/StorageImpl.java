/*
 * An empty Storage implementation; it holds no state and adds no methods.
 */
package com.jalnetor.commons.storage;

public class StorageImpl implements Storage {
}
