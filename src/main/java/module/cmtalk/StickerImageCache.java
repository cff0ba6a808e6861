/*
 * A process-wide sticker store holding three things: the catalogue set by callers, a
 * most-recent-first history of up to MAX_USED sticker addresses, and an in-memory LRU of decoded
 * images keyed by address.
 */
package module.cmtalk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.privovio.mobilebackend.cmtalk.variable.getAllStickers.Stickers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/** The sticker catalogue, the member's recently used stickers (newest first) and loaded sticker images. */
public class StickerImageCache {
    private static final int MAX_USED = 20;
    private static StickerImageCache instance;

    private ArrayList<Stickers> allStickers;
    private final ArrayList<String> usedStickers = new ArrayList<>();
    /**
     * Each entry counts as one by default, so this holds up to 50 bitmaps and evicts the least
     * recently used.
     */
    private final LruCache<String, Bitmap> images = new LruCache<>(50);

    public static synchronized StickerImageCache getInstance() {
        if (instance == null) {
            instance = new StickerImageCache();
        }
        return instance;
    }

    public ArrayList<Stickers> getAllStickers() {
        return allStickers;
    }

    public void setAllStickers(ArrayList<Stickers> stickers) {
        allStickers = stickers;
    }

    public synchronized ArrayList<String> getUsedStickerUsedHistory() {
        // Returns a copy, so callers can't change the history outside the lock.
        return new ArrayList<>(usedStickers);
    }

    public synchronized void setUsedStickerUsedHistory(String stickerUrl) {
        // Removing first keeps each address only once: using B with history [A, B, C] gives [B, A,
        // C]. A 21st entry is dropped off the end.
        usedStickers.remove(stickerUrl);
        usedStickers.add(0, stickerUrl);
        if (usedStickers.size() > MAX_USED) {
            usedStickers.remove(MAX_USED);
        }
    }

    /** The sticker's image, loaded from its address once; null when it is no image. */
    public Bitmap getStickerImage(Context context, String url) throws IOException {
        Bitmap image = images.get(url);
        if (image == null) {
            // The download runs on the calling thread, so on Android this must be called off the
            // main thread.
            try (InputStream stream = new URL(url).openStream()) {
                image = BitmapFactory.decodeStream(stream);
            }
            // An answer that can't be decoded is not cached, so the next call downloads again.
            if (image != null) {
                images.put(url, image);
            }
        }
        return image;
    }
}
