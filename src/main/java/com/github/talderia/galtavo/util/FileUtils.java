/*
 * Copies bytes between plain files and content URIs, opening every stream in try-with-resources so
 * both close even when copying fails. Each public copy ends in the private stream copy, which
 * moves data in 8 KB chunks and then flushes. copyFile and copyFileToUri only forward to copy and
 * copyToUri.
 */
package com.github.talderia.galtavo.util;

import android.content.Context;
import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files, and files to and from content URIs (documents the user picked).
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies source over destination, creating or truncating it.
     */
    public static void copy(File source, File destination) throws IOException {
        // The source opens first, so a missing source throws before the destination is created or
        // truncated.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            copy(in, out);
        }
    }

    public static void copyFile(File source, File destination) throws IOException {
        copy(source, destination);
    }

    public static void copyToUri(Context context, File source, Uri destination) throws IOException {
        // Mode "wt" writes and truncates, so copying a shorter file leaves none of the document's
        // old bytes behind.
        try (InputStream in = new FileInputStream(source);
             OutputStream out = context.getContentResolver().openOutputStream(destination, "wt")) {
            // The resolver can return null instead of a stream; the check turns that into an
            // IOException, and the input stream still closes.
            if (out == null) {
                throw new FileNotFoundException("Cannot write to " + destination);
            }
            copy(in, out);
        }
    }

    public static void copyFileToUri(Context context, File source, Uri destination) throws IOException {
        copyToUri(context, source, destination);
    }

    public static void copyFromUri(Context context, Uri source, File destination) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(destination)) {
            // A null input stream from the resolver becomes an IOException in the same way.
            if (in == null) {
                throw new FileNotFoundException("Cannot read " + source);
            }
            copy(in, out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at end of stream, and exactly the bytes read are written: a final
        // partial read of 100 bytes writes just those 100.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    /**
     * Closes the stream, ignoring null and any error on closing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do: the data was already written or is not needed
        }
    }
}
