/*
 * Turns each ad answer body into the type Retrofit asks for. Text that does not start with "{" or
 * "[" after trimming is taken as encrypted and is first passed through
 * AdHttpHelperImpl.getDecodeStr. Gson then parses it. Any runtime failure comes out as an
 * IOException, and the body is closed on every path.
 */
package cn.daltaro.zldkj.zldadlibrary.http.converter;

import cn.daltaro.zldkj.zldadlibrary.http.AdHttpHelperImpl;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the ad calls' answers with Gson. An answer that is not JSON text is the encrypted form and
 * is decrypted first (AdHttpHelperImpl.getDecodeStr).
 */
public class AdJsonConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    public static AdJsonConverterFactory create() {
        return new AdJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The same converter serves every return type: annotations are ignored and only type
        // reaches Gson.
        return (Converter<ResponseBody, Object>) body -> {
            try {
                String text = body.string().trim();
                // JSON text is used as it is. For example, "{\"status\":1}" skips the decode step.
                if (!text.startsWith("{") && !text.startsWith("[")) {
                    text = AdHttpHelperImpl.getDecodeStr(text);
                }
                return gson.fromJson(text, type);
            } catch (RuntimeException e) {
                throw new IOException("unreadable ad answer", e);
            } finally {
                // Closing in finally releases the connection even when reading or parsing throws.
                body.close();
            }
        };
    }
}
