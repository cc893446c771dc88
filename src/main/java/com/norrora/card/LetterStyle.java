package com.norrora.card;

/**
 * Background color and letter used by LetterDrawable.
 */
public final class LetterStyle {
    public int color;
    public char letter;
}
