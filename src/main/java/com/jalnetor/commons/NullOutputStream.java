/*
 * Output stream that discards each byte; the inherited bulk writes also end here.
 */
package com.jalnetor.commons;

import java.io.IOException;
import java.io.OutputStream;

class NullOutputStream extends OutputStream {
    @Override
    public void write(int b) throws IOException {
    }
}
