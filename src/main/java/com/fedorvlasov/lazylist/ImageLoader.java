package com.fedorvlasov.lazylist;

/**
 * LazyList's image loader, only declared by the adapters: here it is the Universal Image Loader,
 * which does the loading.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
}
