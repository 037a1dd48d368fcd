/*
 * Maps a File to its length in bytes, reported as 0 for a missing file.
 */
package com.jalnetor.commons.utils;

import com.elmelia.Mapper;

import java.io.File;

class LengthGetter implements Mapper<File, Long> {
    @Override
    public Long map(File input) {
        return input.length();
    }
}
