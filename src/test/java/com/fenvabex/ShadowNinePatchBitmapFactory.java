/*
 * Robolectric shadow for BitmapFactory.decodeResource. It decodes as the base shadow does, then
 * rereads the raw resource as a PNG and attaches the npTc chunk's bytes as the bitmap's nine-patch
 * chunk. The scan walks the chunks in file order and stops at IEND or on any read error, returning
 * the bitmap without a chunk.
 */
package com.fenvabex;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Legacy graphics leaves a resource bitmap without its nine-patch chunk; this reads the npTc chunk aapt wrote. */
@Implements(BitmapFactory.class)
public class ShadowNinePatchBitmapFactory extends ShadowBitmapFactory {
  @Implementation
  protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
    Bitmap bitmap = ShadowBitmapFactory.decodeResource(res, id, options);
    try (DataInputStream in = new DataInputStream(res.openRawResource(id))) {
      // Skips the 8-byte PNG signature. Each chunk then has a 4-byte big-endian length, a 4-byte
      // type, the data and a 4-byte CRC.
      in.skipBytes(8);
      while (true) {
        int length = in.readInt();
        byte[] type = new byte[4];
        in.readFully(type);
        byte[] data = new byte[length];
        in.readFully(data);
        // Skips the CRC, which is not checked.
        in.skipBytes(4);
        if ("npTc".equals(new String(type, "US-ASCII"))) {
          ReflectionHelpers.callInstanceMethod(bitmap, "setNinePatchChunk", ClassParameter.from(byte[].class, data));
          return bitmap;
        }
        if ("IEND".equals(new String(type, "US-ASCII"))) return bitmap;
      }
    } catch (IOException e) {
      return bitmap;
    }
  }
}
