/*
 * Maps a File to its last-modified time in epoch milliseconds, which File reports as 0 when
 * unknown.
 */
package com.jalnetor.commons.utils;

import com.elmelia.Mapper;

import java.io.File;

class LastModifiedGetter implements Mapper<File, Long> {
    @Override
    public Long map(File input) {
        return input.lastModified();
    }
}
