package com.selritor.core.jhlabs.port;

/**
 * JH Labs' RGBAdjustFilter under the port's package.
 */
public class RGBAdjustFilter extends com.jhlabs.image.RGBAdjustFilter {

    public RGBAdjustFilter(float r, float g, float b) {
        super(r, g, b);
    }
}
