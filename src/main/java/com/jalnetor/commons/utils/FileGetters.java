/*
 * Shares one stateless Mapper instance per property, since interface fields are implicitly public
 * static final, so callers reuse these constants instead of building the package-private getter
 * classes themselves.
 */
package com.jalnetor.commons.utils;

import com.jalnetor.ads.ProviderStatistic;
import com.elmelia.Mapper;

import java.io.File;

public interface FileGetters {
    Mapper<File, String> absolutePathGetter = new AbsolutePathGetter();
    Mapper<File, String> pathGetter = new PathGetter();
    Mapper<File, String> nameGetter = new NameGetter();
    Mapper<File, Long> lengthGetter = new LengthGetter();
    Mapper<File, Long> lastModifiedGetter = new LastModifiedGetter();
    Mapper<ProviderStatistic, String> providerIdGetter = new ProviderIdGetter();
}
