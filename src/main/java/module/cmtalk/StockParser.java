/*
 * Colours every occurrence of each known stock's name and id in a message with
 * ColorCollection.CHAT_MANAGER. Matching is case-sensitive, and spans from different words may
 * overlap.
 */
package module.cmtalk;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.privovio.chipk.internal.Stock;

import java.util.ArrayList;

import module.chipk.ColorCollection;

/** Finds the stocks named in a chat message (by name or id) and marks them. */
public class StockParser {
    private final ArrayList<Stock> stocks;

    public StockParser(ArrayList<Stock> stocks) {
        this.stocks = stocks;
    }

    public SpannableString parse(String message) {
        SpannableString text = new SpannableString(message);
        for (Stock stock : stocks) {
            for (String word : new String[]{stock.getName(), stock.getId()}) {
                // An empty word would match at the same index without advancing, looping forever.
                if (word.isEmpty()) {
                    continue;
                }
                // The next search starts after the match, so "2330 台積電 2330" marks the id 2330 at
                // 0 and at 9.
                for (int at = message.indexOf(word); at >= 0; at = message.indexOf(word, at + word.length())) {
                    text.setSpan(new ForegroundColorSpan(ColorCollection.CHAT_MANAGER), at, at + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return text;
    }
}
