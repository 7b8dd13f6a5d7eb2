/*
 * Routes log content to one formatter per FormatType, held in a static ConcurrentHashMap that is
 * filled when the class loads. Each format method looks up the type and delegates to the
 * formatter. formatIntent and formatBundle also cast the looked-up formatter to a concrete class,
 * so they work only with INTENT and BUNDLE respectively.
 */
package com.alvanex.format;

import android.content.Intent;
import android.os.Bundle;

import cn.zalmevex.zip.allround.BorderFormatter;
import cn.zalmevex.zip.allround.BundleSerializer;
import cn.zalmevex.zip.allround.Formatter;
import cn.zalmevex.zip.allround.IntentFormatter;
import cn.zalmevex.zip.allround.JsonFormatter;
import cn.zalmevex.zip.allround.MsgFormatter;
import cn.zalmevex.zip.allround.StackTraceFormatter;
import cn.zalmevex.zip.allround.ThreadFormatter;
import cn.zalmevex.zip.allround.ThrowableFormatter;

import java.util.concurrent.ConcurrentHashMap;

public class LogFormatter {

    /**
     * Public and mutable, so entries can be replaced at runtime; STACKTRACE_STR is never
     * registered here.
     */
    public static ConcurrentHashMap<FormatType, Formatter> formatters = new ConcurrentHashMap<>();

    static {
        formatters.put(FormatType.MSG, new MsgFormatter());
        formatters.put(FormatType.JSON, new JsonFormatter());
        formatters.put(FormatType.BUNDLE, new BundleSerializer());
        formatters.put(FormatType.INTENT, new IntentFormatter());
        formatters.put(FormatType.BORDER, new BorderFormatter());
        formatters.put(FormatType.STACKTRACE, new StackTraceFormatter());
        formatters.put(FormatType.THREAD, new ThreadFormatter());
        formatters.put(FormatType.THROWABLE, new ThrowableFormatter());
    }

    public enum FormatType {
        MSG, JSON, BUNDLE, INTENT, THROWABLE, BORDER, STACKTRACE, THREAD, STACKTRACE_STR
    }

    public static String formatIntent(FormatType type, Intent intent) {
        return ((IntentFormatter)formatters.get(type)).formatIntent(intent);
    }

    public static String formatBundle(FormatType type, Bundle bundle) {
        return ((BundleSerializer)formatters.get(type)).serializeBundle(bundle);
    }

    public static String formatString(FormatType type, String content) {
        Formatter formatter = formatters.get(type);
        // The only method that tolerates an unregistered type, returning the content unchanged,
        // for example with STACKTRACE_STR. BORDER receives the text wrapped in a one-element
        // array.
        return formatter != null ? (type == FormatType.BORDER ? formatter.format(new String[]{content}) : formatter.format(content)) : content;
    }

    public static String formatThread(FormatType type, Thread thread) {
        // For an unregistered type, get returns null and this call throws NullPointerException; a
        // null type also throws, because ConcurrentHashMap rejects null keys.
        return formatters.get(type).format(thread);
    }

    public static String formatStackTrace(FormatType type, StackTraceElement[] elements) {
        return formatters.get(type).format(elements);
    }

    public static String formatThrowable(FormatType type, Throwable throwable) {
        return formatters.get(type).format(throwable);
    }

}
