package cn.zalmevex.zip.allround;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Implementations must return a non-null source and may rely on both arguments being non-null.
 */
public interface SourceFactory {

    /**
     * Creates a source for the given path.
     *
     * @param context  context to access resources.
     * @param path     the path to create the source for.
     * @return         the created source.
     */
    @NonNull
    Source createSource(@NonNull Context context,
                                                       @NonNull SourcePath path);
}
