package com.selritor.core.jhlabs.port;

/**
 * JH Labs' HSBAdjustFilter under the port's package.
 */
public class HSBAdjustFilter extends com.jhlabs.image.HSBAdjustFilter {

    public HSBAdjustFilter(float h, float s, float b) {
        super(h, s, b);
    }
}
