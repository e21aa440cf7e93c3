/*
 * Walks the inserted text by code point and rebuilds it without characters in emoji ranges.
 * Returning null tells the framework to keep the source as it is.
 */
package com.briverex.management.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji from typed or pasted text.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder();
        boolean changed = false;
        int i = start;
        while (i < end) {
            // Stepping by code point keeps surrogate pairs together, so a supplementary emoji such
            // as U+1F600 (two chars) is dropped whole.
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                changed = true;
            } else {
                builder.append(source, i, i + count);
            }
            i += count;
        }
        return changed ? builder.toString() : null;
    }

    private static boolean isEmoji(int codePoint) {
        // Besides the pictograph blocks, variation selectors, the zero-width joiner, the keycap
        // mark and tag characters are dropped too.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D || codePoint == 0x20E3
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F);
    }
}
