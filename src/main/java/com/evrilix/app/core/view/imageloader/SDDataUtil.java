package com.evrilix.app.core.view.imageloader;

/**
 * The picture paths and file helpers of cache.util.SDDataUtil, under the name the image loader
 * and the photo screens use.
 */
public class SDDataUtil extends com.evrilix.app.cache.util.SDDataUtil {
}
