/*
 * Maps object classes to converter factories and wraps a value with the best-fitting factory. It
 * tries an exact class match first, then any registered factory whose type is a supertype, and
 * finally a fallback that wraps the value as it is. Registration and lookup both hold the instance
 * lock.
 */
package cn.zalmevex.zip.allround;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.HashMap;

/**
 * Thread-safe.
 */
public class ConverterRegistry {

    public final Map<Class<?>, Converter.Factory<?>> converterFactories = new HashMap<>();

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <T> Converter<T> wrap(@NonNull T data) {
        Preconditions.checkNotNull(data);
        Converter.Factory<T> factory = (Converter.Factory<T>) converterFactories.get(data.getClass());
        // When several registered types are supertypes, for example Number and Object for an
        // Integer, the pick follows HashMap iteration order and is not predictable.
        if (factory == null) {
            for (Converter.Factory<?> eachFactory : converterFactories.values()) {
                if (eachFactory.getObjectType().isAssignableFrom(data.getClass())) {
                    factory = (Converter.Factory<T>) eachFactory;
                    break;
                }
            }
        }
        if (factory == null) {
            factory = (Converter.Factory<T>) fallbackConverter;
        }
        return factory.wrap(data);
    }

    public synchronized void register(@NonNull Converter.Factory<?> converterFactory) {
        // A later factory for the same type replaces the earlier one.
        converterFactories.put(converterFactory.getObjectType(), converterFactory);
    }

    /**
     * Its getObjectType throws, so register cannot accept it; wrap uses it directly and never asks
     * for its type.
     */
    public static final Converter.Factory<?> fallbackConverter = new Converter.Factory<Object>() {
        @Override
        @NonNull
        public Class<Object> getObjectType() {
            throw new UnsupportedOperationException("Not implemented");
        }

        @Override
        @NonNull
        public Converter<Object> wrap(@NonNull Object input) {
            return new ObjectWrapper(input);
        }
    };

    public static final class ObjectWrapper implements Converter<Object> {

        public final Object value;

        public ObjectWrapper(@NonNull Object value) {
            this.value = value;
        }

        @NonNull
        @Override
        public Object value() {
            return value;
        }

        @Override
        public void release() {
            // Nothing to do.
        }
    }
    
}
