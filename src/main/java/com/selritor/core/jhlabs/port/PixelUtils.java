package com.selritor.core.jhlabs.port;

/**
 * JH Labs' PixelUtils under the port's package; clamp and the other static helpers are inherited.
 */
public class PixelUtils extends com.jhlabs.image.PixelUtils {
}
