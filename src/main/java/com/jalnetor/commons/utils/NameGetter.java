/*
 * Maps a File to its name, the last segment of its path.
 */
package com.jalnetor.commons.utils;

import com.elmelia.Mapper;

import java.io.File;

class NameGetter implements Mapper<File, String> {
    @Override
    public String map(File input) {
        return input.getName();
    }
}
