/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The images that answers name, served as small plain placeholders: a solid 16x16 PNG whose colour
 * follows from the image's name, so different images look different. Pictures uploaded to
 * util/ImageUpload (multipart, the files under imageFile) are kept (table uploads) and served as
 * they came under the new image id that the answer's context gives.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Images {
    private static final int SIZE = 16;

    private Images() {
    }

    static void register(StubServer s) {
        s.boss("util/ImageUpload", Images::upload);
    }

    /** Keeps the uploaded picture (the first one sent) under a new id: the context. */
    private static Answer upload(Call c) {
        List<byte[]> pictures = c.files == null ? null : c.files.get("imageFile");
        if (pictures == null || pictures.isEmpty() || pictures.get(0).length == 0) return Answer.fail("UPLOAD101", "没有图片");
        byte[] picture = pictures.get(0);
        boolean jpeg = picture.length > 1 && (picture[0] & 0xff) == 0xff && (picture[1] & 0xff) == 0xd8;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("imageId", c.data.newId("IMG_UPLOAD") + (jpeg ? ".jpg" : ".png"));
        r.put("bytes", picture);
        c.data.insert("uploads", r);
        return Answer.ok("UPLOAD100", "上传成功", r.get("imageId"));
    }

    /**
     * The image a GET names (the imageId query value, as GlideUtils asks util/ImageDownload, else the
     * last path segment): a placeholder when the data holds that name or it ends as an image file;
     * anything else is not found.
     */
    static Answer answer(Data data, String path, String rawQuery) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("imageId=")) {
                    try {
                        name = URLDecoder.decode(pair.substring(8), "UTF-8");
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        String lower = name.toLowerCase();
        Map<String, Object> upload = data.find("uploads", "imageId", name);
        if (upload != null) {
            return Answer.bytes(200, lower.endsWith(".jpg") ? "image/jpeg" : "image/png", (byte[]) upload.get("bytes"));
        }
        if (data.names(name) || lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return Answer.bytes(200, "image/png", png(name));
        }
        return Answer.bytes(404, "text/plain", ("no image " + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A solid square PNG in a colour taken from the name (kept mid-bright so it shows on white and black). */
    static byte[] png(String name) {
        int h = name.hashCode();
        int r = 64 + (h & 0x7f), g = 64 + ((h >> 8) & 0x7f), b = 64 + ((h >> 16) & 0x7f);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < SIZE; y++) {
                raw.write(0);
                for (int x = 0; x < SIZE; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(b);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream i = new DataOutputStream(ihdr);
            i.writeInt(SIZE);
            i.writeInt(SIZE);
            i.write(new byte[]{8, 2, 0, 0, 0});
            chunk(o, "IHDR", ihdr.toByteArray());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.writeInt(body.length);
        o.write(t);
        o.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        o.writeInt((int) crc.getValue());
    }
}
