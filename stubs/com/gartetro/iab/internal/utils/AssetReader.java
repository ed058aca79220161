// Stand-in for the bundled Gartetro consent manager (CMP, not served): reads a raw resource as text.
package com.gartetro.iab.internal.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetReader {
    private final Context context;

    public AssetReader(Context context) {
        this.context = context;
    }

    public String loadRawResource(int id) {
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return "";
        }
    }
}
