package cn.zalmevex.zip.allround;

public interface Function5<T1, T2, T3, T4, T5, R> {
    /**
     * Implementations may throw checked exceptions, so callers must handle Exception.
     */
    @Nullness
    R apply(@Nullness T1 v1, @Nullness T2 v2, @Nullness T3 v3, @Nullness T4 v4, @Nullness T5 v5) throws Exception;
}
