package cn.zalmevex.zip.allround;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;

/**
 * Translates a {@link java.net.URL} into an
 * {@link java.io.InputStream} using the given
 * {@link ModelDataLoader} for {@link UrlModel}s.
 */
public class UrlModelLoader implements ModelDataLoader<URL, InputStream> {
    public final ModelDataLoader<UrlModel, InputStream> concreteLoader;

    /**
     * Default factory for loading {@link InputStream}s from {@link java.net.URL}s.
     */
    public static class UrlLoaderFactory implements ModelDataLoaderFactory<URL, InputStream> {

        @NonNull
        @Override
        public ModelDataLoader<URL, InputStream> create(LoaderRegistry loaders) {
            // The UrlModel loader is looked up once, when the factory creates this loader.
            return new UrlModelLoader(loaders.getLoader(UrlModel.class, InputStream.class));
        }

        /**
         * Holds no resources, so there is nothing to release.
         */
        @Override
        public void release() {
            // Do nothing.
        }

    }

    public UrlModelLoader(ModelDataLoader<UrlModel, InputStream> concreteLoader) {
        this.concreteLoader = concreteLoader;
    }

    @Override
    public LoadRequest<InputStream> buildRequest(@NonNull URL url, int width, int height,
            @NonNull DecodeOptions options) {
        // Wraps the URL in a UrlModel and passes size and options through unchanged.
        return concreteLoader.buildRequest(new UrlModel(url), width, height, options);
    }

    @Override
    public boolean canHandle(@NonNull URL url) {
        // Accepts every URL; whether it can really be loaded is left to concreteLoader.
        return true;
    }

}
