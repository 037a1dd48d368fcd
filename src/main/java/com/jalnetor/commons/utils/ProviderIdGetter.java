/*
 * Maps a ProviderStatistic to its id field, so statistics can be keyed or compared by provider.
 */
package com.jalnetor.commons.utils;

import com.jalnetor.ads.ProviderStatistic;
import com.elmelia.Mapper;

class ProviderIdGetter implements Mapper<ProviderStatistic, String> {
    @Override
    public String map(ProviderStatistic input) {
        return input.id;
    }
}
